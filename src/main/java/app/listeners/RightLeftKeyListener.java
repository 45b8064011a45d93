/*
 * Key-down handler that sends message 41 for every press and 55 for left. It consumes both left
 * and right, so horizontal moves never change focus; up, down and other keys go to the system.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;

public final class RightLeftKeyListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        Handler handler = StartApplication.getInstance().handler;
        if (handler != null)
            handler.sendEmptyMessage(41);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if(handler !=null)
                   handler.sendEmptyMessage(55);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
            default:
                return false;
        }
    }
}
