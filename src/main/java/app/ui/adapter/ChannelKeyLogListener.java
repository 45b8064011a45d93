package app.ui.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class ChannelKeyLogListener implements android.view.View.OnKeyListener {
    public final ChannelListAdapter adapter;

    public ChannelKeyLogListener(ChannelListAdapter channellistadapter) {
        adapter = channellistadapter;
    }

    /**
     * Logs every key event, including down, up and repeat, before forwarding. Returns false with
     * no outer listener, so default handling proceeds.
     */
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        android.support.design.widget.LogUtils.i("ChannelAdapter", (new StringBuilder()).append("keycode:").append(i).append(" view:").append(view).toString());
        if (adapter.keyListener != null) {
            return adapter.keyListener.onKey(view, i, keyevent);
        } else {
            return false;
        }
    }
}
