/*
 * Reads the row position from the view's Integer tag. If that position indexes a channel, its id
 * becomes the adapter's playing channelId, and the click is then forwarded to the adapter's
 * clickListener if set.
 */
package app.ui.adapter;

import android.view.View;

public final class ChannelClickListener implements android.view.View.OnClickListener {
    public final ChannelAdapter adapter;

    public ChannelClickListener(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        int position = ((Integer)view.getTag()).intValue();
        if (position < adapter.channels.size()) {
            adapter.channelId = adapter.channels.get(position).getChannel_id();
        }
        if (position != adapter.selectedPosition) {
            adapter.getClass();
        }
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(view);
        }
    }
}
