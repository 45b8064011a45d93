/*
 * Key listener for ChannelListAdapter rows. It logs each key code and view under the
 * ChannelAdapter tag, then returns the adapter keyListener's result, or false when none is set.
 */
package app.ui.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class ChannelKeyLogListener implements android.view.View.OnKeyListener {
    public final ChannelListAdapter adapter;

    public ChannelKeyLogListener(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        android.support.design.widget.LogUtils.i("ChannelAdapter", "keycode:" + keyCode + " view:" + view);
        if (adapter.keyListener != null) {
            return adapter.keyListener.onKey(view, keyCode, event);
        } else {
            return false;
        }
    }
}
