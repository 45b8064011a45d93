/*
 * Focus listener for program-guide rows in ChannelFragment. On every focus change, gain or loss,
 * it records the view as epgFocusView. On gain it fills the detail area with the program's
 * start-end time, channel title and description.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.bean.EpgPosItem;
import com.dorravik.live.mvp.bean.LiveEpg;
import com.dorravik.live.ui.ChannelFragment;

import java.util.List;

public final class EpgFocusListener implements View.OnFocusChangeListener  {
    public final ChannelFragment fragment;
    public EpgFocusListener(ChannelFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        final ChannelFragment channelFragment = this.fragment;
        channelFragment.epgFocusView = v;
        if (hasFocus)
        {
            final EpgPosItem item  = ((EpgPosItem)v.getTag());
            final List epgs = channelFragment.epgItems;
            final int pos = item.pos;
            // The tag must be an EpgPosItem; a pos outside epgItems leaves the previous details
            // showing.
            if(pos>=0 && pos < epgs.size()) {
                final LiveEpg epg = (LiveEpg) epgs.get(item.pos);
                channelFragment.epgTime.setText(epg.getStart_time() + "-" + epg.getEnd_time());
                channelFragment.epgChannelName.setText(epg.getChannel_title());
                channelFragment.epgDesc.setText(epg.getEpg_description());
            }
        }
    }
}
