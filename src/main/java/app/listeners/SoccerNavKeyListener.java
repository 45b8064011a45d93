/*
 * Handles D-pad keys on category items, whose Integer tag is their index in
 * fragment.categoryNames. Message 41 goes to the application's handler on every event. On
 * key-down, up is swallowed, down jumps to the match list, and left and right are stopped only at
 * the row's ends.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.SoccerFragment;
import app.ui.FocusHelper;

public final class SoccerNavKeyListener implements View.OnKeyListener {
    public final SoccerFragment fragment;

    public SoccerNavKeyListener(SoccerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        Handler handler = StartApplication.getInstance().handler;
        if (handler != null) {
            handler.sendEmptyMessage(41);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                int index = (Integer) view.getTag();
                // Only the first item sends left to the date list; from index 2, for example, left
                // returns false and default focus moves along the row.
                if (index == 0) {
                    int datePos = fragment.dateAdapter.findSelectedPosition();
                    FocusHelper.focusItem(null, fragment.dateList, fragment.dateList, datePos);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                int index = (Integer) view.getTag();
                // With five categories, index 4 consumes right, so focus stays on the last item.
                if (index == fragment.categoryNames.size() - 1) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                FocusHelper.focusItem(fragment.selectedMatchView, fragment.soccerList, fragment.soccerList, 0);
                return true;
            }
        }
        return false;
    }
}
