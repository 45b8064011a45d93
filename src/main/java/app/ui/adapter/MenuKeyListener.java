/*
 * Forwards each key event on a menu row to the adapter's keyListener and returns its result.
 * MenuAdapter attaches it only when that field is non-null at bind time.
 */
package app.ui.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class MenuKeyListener implements android.view.View.OnKeyListener {
    public final MenuAdapter adapter;

    public MenuKeyListener(MenuAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return adapter.keyListener.onKey(view, keyCode, event);
    }
}
