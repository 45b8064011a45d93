/*
 * Key listener for tab rows. It returns the adapter keyListener's result, or false when none is
 * set, so the key falls through to default handling.
 */
package app.ui.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class TabKeyListener implements android.view.View.OnKeyListener {
    public final TabAdapter adapter;
    public TabKeyListener(TabAdapter adapter) {
        this.adapter = adapter;
    }
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (adapter.keyListener != null) {
            return adapter.keyListener.onKey(view, keyCode, event);
        } else {
            return false;
        }
    }
}
