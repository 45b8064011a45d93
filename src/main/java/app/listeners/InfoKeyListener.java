/*
 * Handles keys on an info-page view. Every key-down posts message 41 to the application's handler
 * when one is set, then the D-pad keys steer focus.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.InfoFragment;

public final class InfoKeyListener implements View.OnKeyListener {
    public final InfoFragment fragment;

    public InfoKeyListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events send message 41. Right, up and down are consumed so
        // focus stays put; left moves to the check-update text.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Handler handler = StartApplication.getInstance().handler;
            if (handler != null) {
                handler.sendEmptyMessage(41);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                fragment.checkUpdateText.requestFocus();
                return true;
            }
        }
        // Key-up events and other key-downs, such as the centre key, return false, so the view's
        // default handling still runs.
        return false;
    }
}
