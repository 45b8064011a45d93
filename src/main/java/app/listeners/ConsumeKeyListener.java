/*
 * Consumes every key event, down and up alike, so the view's own key handling never runs.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

public final class ConsumeKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return true;
    }
}
