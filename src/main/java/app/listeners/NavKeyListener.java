/*
 * Key handler that sends message 41 on every key event and 55 on left, then consumes left, right
 * and down so focus stays put. It has no ACTION_DOWN check, so a single press reaches the handler
 * on both key-down and key-up and sends each message twice.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;

//边框陷阱
public final class NavKeyListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        Handler handler = StartApplication.getInstance().handler;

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
                return true;
            default:
                return false;
        }
    }

}
