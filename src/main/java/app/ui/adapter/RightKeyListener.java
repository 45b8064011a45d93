package app.ui.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class RightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // 0 is ACTION_DOWN and 22 is KEYCODE_DPAD_RIGHT. Only that press is consumed, and releases
        // pass through.
        return event.getAction() == 0 && keyCode == 22;
    }
}
