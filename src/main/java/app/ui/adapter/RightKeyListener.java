package app.ui.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class RightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only a DPAD_RIGHT press is consumed, and releases pass through.
        return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
