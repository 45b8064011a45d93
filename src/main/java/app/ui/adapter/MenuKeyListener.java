package app.ui.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class MenuKeyListener implements android.view.View.OnKeyListener {
    public final MenuAdapter adapter;

    public MenuKeyListener(MenuAdapter menuAdapter) {
        adapter = menuAdapter;
    }

    /**
     * Attached only when adapter.keyListener was set at bind time. The return value decides
     * whether the key is consumed.
     */
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        return adapter.keyListener.onKey(view, i, keyevent);
    }
}
