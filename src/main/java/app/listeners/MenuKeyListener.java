/*
 * Routes key-down events from the menu. Each one resets the timeout through the shared handler.
 * DPAD_LEFT is consumed after posting message 64. Other keys go to the current content fragment's
 * onKeyDown, whose result decides whether the key is consumed. On key-up, or with no current
 * fragment, the key is not consumed.
 */
package app.listeners;

import android.os.Handler;
import android.support.design.widget.LogUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.MenuFragment;

public final class MenuKeyListener implements View.OnKeyListener {
    public final MenuFragment menuFragment;

    public MenuKeyListener(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtils.i("MenuFragment", "mMenuAdapter keyCode:" + keyCode + " view:" + view);
            Handler handler = StartApplication.getInstance().handler;
            if (handler != null) {
                // 41: reset timeout task
                handler.sendEmptyMessage(41);
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (handler != null) {
                    // 64: left key up
                    handler.sendEmptyMessage(64);
                }
                // Left is consumed even when the handler is null.
                return true;
            }
            if (menuFragment.currentFragment != null) {
                return menuFragment.currentFragment.onKeyDown(view, keyCode);
            }
        }
        return false;
    }
}
