/*
 * Returns whatever the CategoryAdapter's keyListener returns, reading the field on each event.
 * With no listener it returns false, leaving the key unconsumed.
 */
package app.ui.adapter;

import android.view.KeyEvent;
import android.view.View;

/**
 * Forwards key events to the category adapter's key listener.
 */
public final class KeyForwarder implements View.OnKeyListener {

    public final CategoryAdapter adapter;

    public KeyForwarder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (adapter.keyListener != null) {
            return adapter.keyListener.onKey(v, keyCode, event);
        } else {
            return false;
        }
    }
}
