package app.listeners;

import com.dorravik.live.ui.ChannelFragment;

import app.ui.FocusHelper;

/**
 * Holds a date position. After notifyDataSetChanged runs on both EPG adapters, it scrolls the date
 * list there and the programme list to the adapter's current position.
 */
public final class ChannelFragmentRefreshTask implements Runnable {

    public final ChannelFragment fragment;
    public final int position;

    public ChannelFragmentRefreshTask(ChannelFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        this.fragment.epgDateAdapter.notifyDataSetChanged();
        this.fragment.epgAdapter.notifyDataSetChanged();
        FocusHelper.scrollToItem(this.fragment.epgDateList, this.position);
        // findPlayingPosition is read after the adapter calls, so it reflects their result.
        FocusHelper.scrollToItem(this.fragment.epgList, this.fragment.epgAdapter.findPlayingPosition());
    }
}
