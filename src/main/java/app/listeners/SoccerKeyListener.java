package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.SoccerFragment;
import app.ui.FocusHelper;

public final class SoccerKeyListener implements View.OnKeyListener {
    public final SoccerFragment fragment;

    public SoccerKeyListener(SoccerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int key, KeyEvent event) {
        // Message 41 is sent on every key event, both down and up, before any other handling.
        Handler handler = StartApplication.getInstance().handler;
        if (handler != null) {
            handler.sendEmptyMessage(41);
        }
        // Action 0 is ACTION_DOWN. Left, right and up are consumed and move focus to the date
        // list, the top button or the saved category. Other keys fall through.
        if (event.getAction() == 0) {
            if (key == 21) {
                int year = fragment.dateAdapter.findSelectedPosition();
                FocusHelper.focusItem(null, fragment.dateList, fragment.dateList, year);
                return true;
            } else if (key == 22) {
                fragment.topButton.requestFocus();
                return true;
            } else if (key == 19) {
                FocusHelper.focusItem(null, fragment.categoryList, fragment.categoryList, fragment.selectedCategoryIndex);
                return true;
            }
        }
        return false;
    }
}
