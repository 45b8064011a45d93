/*
 * Clears the fragment's epgFocusView, then sends message 68 to the application handler with the
 * clicked view's Integer tag as arg1; nothing is sent when the handler is null.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.ChannelFragment;

public final class ChannelItemClickListener implements View.OnClickListener {

    public final ChannelFragment fragment;

    public ChannelItemClickListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.epgFocusView = null;
        Handler handler = StartApplication.getInstance().handler;
        if (handler == null) {
            return;
        }
        // The tag must be an Integer: a null tag unboxes to int and throws NullPointerException,
        // and any other type fails the cast.
        handler.sendMessage(handler.obtainMessage(68, (Integer) view.getTag(), 0));
    }
}
