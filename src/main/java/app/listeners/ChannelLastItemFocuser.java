/*
 * Runnable that focuses the channelList row at the last index of mainActivity.currentChannels,
 * e.g. index 11 for 12 channels; nothing happens when that row has no view holder, and an empty
 * list gives index -1.
 */
package app.listeners;

import android.support.v7.widget.RecyclerView;

import com.dorravik.live.ui.ChannelFragment;

public final class ChannelLastItemFocuser implements Runnable  {
    public final ChannelFragment fragment;
    public ChannelLastItemFocuser(ChannelFragment fragment) { this.fragment = fragment; }

    @Override
    public final void run()
    {
        RecyclerView.ViewHolder holder = this.fragment.channelList.findViewHolderForAdapterPosition(this.fragment.mainActivity.currentChannels.size()-1);
        if(holder!=null){
            holder.itemView.requestFocus();
        }
    }

}
