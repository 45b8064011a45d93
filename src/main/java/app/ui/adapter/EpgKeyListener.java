/*
 * Passes key events to the adapter's keyListener without a null check. EpgAdapter attaches it only
 * when that field is set, so the field must stay set.
 */
package app.ui.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class EpgKeyListener implements View.OnKeyListener {

    public final EpgAdapter adapter;

    public EpgKeyListener(EpgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return adapter.keyListener.onKey(v, keyCode, event);
    }
}
