package app.ui.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class TabKeyListener implements android.view.View.OnKeyListener {
    public final TabAdapter adapter;
    public TabKeyListener(TabAdapter tabAdapter) {
        adapter = tabAdapter;
    }
    /**
     * Returns false with no outer listener, so the key falls through to default handling.
     */
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        if (adapter.keyListener != null) {
            return adapter.keyListener.onKey(view, i, keyevent);
        } else {
            return false;
        }
    }
}
