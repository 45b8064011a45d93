/*
 * Moves focus out of a match item with the D-pad: to the date list on the left, the top button on
 * the right, or the saved category above.
 */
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
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Message 41 is sent for every event before the action check, so key-up events send it
        // too, unlike InfoKeyListener.
        Handler handler = StartApplication.getInstance().handler;
        if (handler != null) {
            handler.sendEmptyMessage(41);
        }
        // Left, right and up are consumed and move focus to the date list, the top button or
        // the saved category. Other keys fall through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // The date list is entered at the position its adapter reports as selected.
                int datePos = fragment.dateAdapter.findSelectedPosition();
                FocusHelper.focusItem(null, fragment.dateList, fragment.dateList, datePos);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                fragment.topButton.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                FocusHelper.focusItem(null, fragment.categoryList, fragment.categoryList, fragment.selectedCategoryIndex);
                return true;
            }
        }
        // Down, other keys and all key-up events return false and keep the default handling.
        return false;
    }
}
