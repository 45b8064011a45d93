/*
 * Redirects D-pad presses from a soccer view. On key-down, left goes to the match list with the
 * saved match view and index 0, and up goes to the category list at the saved index.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.ui.SoccerFragment;
import app.ui.FocusHelper;

public final class SoccerDpadKeyListener implements View.OnKeyListener {
    public final SoccerFragment fragment;

    public SoccerDpadKeyListener(SoccerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                FocusHelper.focusItem(fragment.selectedMatchView, fragment.soccerList, fragment.soccerList, 0);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                FocusHelper.focusItem(null, fragment.categoryList, fragment.categoryList, fragment.selectedCategoryIndex);
            }
        }
        // Every event is consumed, whatever the key or action, so no key reaches the view's
        // default handling.
        return true;
    }
}
