/*
 * Lets the DOWN key leave the activation code field and focus the activity's activate button.
 */
package listeners;

import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.ui.ActivatorActivity;

/** DOWN on the code field moves the focus to the activate button. */
public final class ActivatorKeyListener implements View.OnKeyListener {
    public final ActivatorActivity activity;

    public ActivatorKeyListener(ActivatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down of DPAD_DOWN is consumed. Key-up and other keys return false, so the
        // view's default handling still runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            activity.activateButton.requestFocus();
            return true;
        }
        return false;
    }
}
