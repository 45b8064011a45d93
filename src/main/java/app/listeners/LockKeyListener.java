/*
 * Key handler in LockFragment that keeps D-pad focus under control. Each key-down sends message
 * 41; left also sends 55 and is consumed, right is consumed with no effect, and down moves focus
 * to submitButton. Up and other keys go to the system.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.LockFragment;

public final class LockKeyListener implements View.OnKeyListener {

    public final LockFragment fragment;
    public LockKeyListener(LockFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down acts, so message 41, and 55 on left, go out once per press.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        final Handler handler = StartApplication.getInstance().handler;
        if (handler != null)
            handler.sendEmptyMessage(41);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (handler != null)
                    handler.sendEmptyMessage(55);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down is consumed after moving focus by hand, so the system does not move it a
                // second time.
                this.fragment.submitButton.requestFocus();
                return true;
            default:
                return false;
        }
    }
}
