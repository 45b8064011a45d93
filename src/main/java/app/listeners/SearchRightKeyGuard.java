/*
 * Key-down handler in the search screen: every press sends message 41, and right is consumed only
 * while resultContainer is GONE, so focus cannot move into a hidden result area.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.SearchFragment;

// 结果区隐藏时拦截右键
public final class SearchRightKeyGuard implements View.OnKeyListener {
    public final SearchFragment fragment;
    public SearchRightKeyGuard(SearchFragment fragment) { this.fragment = fragment;}

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        Handler handler = StartApplication.getInstance().handler;
        if (handler != null)
            handler.sendEmptyMessage(41);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // When the container is visible, the case falls through to default and returns
                // false, letting the system move focus right.
                if(this.fragment.resultContainer.getVisibility()==View.GONE)
                    return true;
            default:
                return false;
        }
    }
}
