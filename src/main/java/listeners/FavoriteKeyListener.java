package listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.FavoriteFragment;

/**
 * On key down every key resets the timeout. Right is consumed so focus stays in the list; left
 * sends 64 and is consumed.
 */
public final class FavoriteKeyListener implements View.OnKeyListener {
    public final FavoriteFragment fragment;

    public FavoriteKeyListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Handler handler = StartApplication.getInstance().handler;
            if (handler != null) {
                // 41: reset timeout task
                handler.sendEmptyMessage(41);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (handler != null) {
                    // 64: left key up
                    handler.sendEmptyMessage(64);
                }
                return true;
            }
        }
        return false;
    }
}
