/*
 * Handles D-pad keys on the soccer screen's date items. Every key-down sends message 41 to the
 * application handler if it exists. Right moves focus into the match list when there are matches,
 * otherwise into the category list. Up on the first date returns to the selected category, Down on
 * the last date is consumed so focus stays put, and Left sends message 64. Each view's tag must be
 * its date String.
 */
package app.listeners;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.SoccerFragment;

import app.ui.FocusHelper;

public final class SoccerFragmentKeyListener implements View.OnKeyListener {

    public final SoccerFragment fragment;

    public SoccerFragmentKeyListener(SoccerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down is handled, so each press acts once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        Handler handler = StartApplication.getInstance().handler;
        if (handler != null) {
            handler.sendEmptyMessage(41);
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // With no matches, focus goes to the selected category view in categoryList.
            RecyclerView recyclerView = this.fragment.soccerInfos.size() > 0 ? this.fragment.soccerList : this.fragment.categoryList;
            View itemView = this.fragment.soccerInfos.size() > 0 ? this.fragment.selectedMatchView : this.fragment.selectedCategoryView;
            FocusHelper.focusItem(itemView, recyclerView, recyclerView, 0);
            return true;
        }

        else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // dates must be non-empty; Up on any other date falls through to false and normal
            // focus movement.
            if (((String) view.getTag()).equals(this.fragment.dates.get(0))) {
                FocusHelper.focusItem(null, this.fragment.categoryList, this.fragment.categoryList, this.fragment.selectedCategoryIndex);
                return true;
            }
        }

        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            String tag = (String) view.getTag();
            // Consuming Down on the last date keeps focus from leaving the date column.
            if (tag.equals(this.fragment.dates.get(this.fragment.dates.size() - 1))) {
                return true;
            }
        }

        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (handler != null) {
                handler.sendEmptyMessage(64);
            }
            // Left is consumed even when the handler is null and no message is sent.
            return true;
        }

        return false;
    }
}
