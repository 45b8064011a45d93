/*
 * Reports every key event, down and up alike, as user activity by resetting the timeout through
 * the shared handler. It returns false so the key is still handled normally.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;

public final class UserActivityKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Handler handler = StartApplication.getInstance().handler;
        if (handler != null) {
            // 41: reset timeout task
            handler.sendEmptyMessage(41);
        }

        return false;
    }

}
