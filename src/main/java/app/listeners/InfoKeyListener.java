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
    public boolean onKey(View view, int key, KeyEvent event) {
        // Only key-down events (action 0) send message 41. Right, up and down are consumed so
        // focus stays put; left moves to the check-update text.
        if (event.getAction() == 0) {
            Handler handler = StartApplication.getInstance().handler;
            if (handler != null) {
                handler.sendEmptyMessage(41);
            }
            if (key == 22 || key == 19 || key == 20) {
                return true;
            } else if (key == 21) {
                fragment.checkUpdateText.requestFocus();
                return true;
            }
        }
        return false;
    }
}
