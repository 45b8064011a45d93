/*
 * Focus listener whose callback does nothing, whether focus is gained or lost.
 */
package app.listeners;

import android.view.View;

public final class NoOpFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // no operation
    }
}
