/*
 * Key-down handler with no state: each press sends message 41 to the application handler, and left
 * also sends 55. Left, up and down are consumed so focus does not move; right and other keys are
 * left to the system.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;

public final class MainKeyListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        Handler handler = StartApplication.getInstance().handler;
        if (handler != null)
            handler.sendEmptyMessage(41);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (handler != null)
                    handler.sendEmptyMessage(55);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                return true;
            default:
                return false;
        }
    }

}
