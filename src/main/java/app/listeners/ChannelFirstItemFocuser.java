/*
 * Runnable that gives focus to the first row of ChannelFragment.channelList; if row 0 has no bound
 * view holder, such as before layout or when scrolled away, it does nothing.
 */
package app.listeners;

import android.support.v7.widget.RecyclerView;

import com.dorravik.live.ui.ChannelFragment;

public final class ChannelFirstItemFocuser implements Runnable  {
    public final ChannelFragment fragment;
    public ChannelFirstItemFocuser(ChannelFragment fragment) { this.fragment = fragment; }

    @Override
    public final void run()
    {
        RecyclerView.ViewHolder holder = this.fragment.channelList.findViewHolderForAdapterPosition(0);
        if(holder!=null){
            holder.itemView.requestFocus();
        }
    }
}
