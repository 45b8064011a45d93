package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.SoccerFragment;
import app.ui.FocusHelper;

/**
 * Key handling for the category row. Each view's tag holds its Integer index.
 */
public final class SoccerNavKeyListener implements View.OnKeyListener {
    public final SoccerFragment fragment;

    public SoccerNavKeyListener(SoccerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int key, KeyEvent event) {
        // Message 41 is sent on every key event, both down and up.
        Handler handler = StartApplication.getInstance().handler;
        if (handler != null) {
            handler.sendEmptyMessage(41);
        }
        if (event.getAction() == 0) {
            if (key == 19) {
                return true;
            } else if (key == 21) {
                int index = (Integer) view.getTag();
                if (index == 0) {
                    int year = fragment.dateAdapter.findSelectedPosition();
                    FocusHelper.focusItem(null, fragment.dateList, fragment.dateList, year);
                    return true;
                }
            } else if (key == 22) {
                int index = (Integer) view.getTag();
                // Right is consumed on the last category so focus cannot run off the end of the
                // row.
                if (index == fragment.categoryNames.size() - 1) {
                    return true;
                }
            } else if (key == 20) {
                FocusHelper.focusItem(fragment.selectedCategoryView, fragment.soccerList, fragment.soccerList, 0);
                return true;
            }
        }
        return false;
    }
}
