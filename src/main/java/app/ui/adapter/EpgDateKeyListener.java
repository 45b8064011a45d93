/*
 * Hands key events on a date row to EpgDateAdapter's keyListener and returns its result. With no
 * listener it returns false, so the key is left unconsumed for the view's default handling.
 */
package app.ui.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class EpgDateKeyListener implements View.OnKeyListener {

    public final EpgDateAdapter dateAdapter;

    public EpgDateKeyListener(EpgDateAdapter adapter) {
        this.dateAdapter = adapter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (dateAdapter.keyListener != null) {
            return dateAdapter.keyListener.onKey(v, keyCode, event);
        } else {
            return false;
        }
    }
}
