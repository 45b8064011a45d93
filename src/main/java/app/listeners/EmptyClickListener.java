/*
 * Click listener that consumes clicks and does nothing.
 */
package app.listeners;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        return;
    }
}
