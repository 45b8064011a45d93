/*
 * Key listener for channel rows. It returns the adapter keyListener's result, or false when none
 * is set, so the key goes on to default handling.
 */
package app.ui.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class ChannelKeyListener implements android.view.View.OnKeyListener {
    public final ChannelAdapter adapter;

    public ChannelKeyListener(ChannelAdapter adapter) {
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
