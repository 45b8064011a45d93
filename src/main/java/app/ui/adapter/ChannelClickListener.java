package app.ui.adapter;

import android.view.View;

import com.dorravik.live.bean.ChBean;

public final class ChannelClickListener implements android.view.View.OnClickListener {
    public final ChannelAdapter adapter;

    public ChannelClickListener(ChannelAdapter channeladapter) {
        adapter = channeladapter;
    }

    /**
     * Records the clicked row's channel id as the playing one. Rows show the play animation only
     * when they are next bound, since nothing is refreshed here.
     */
    public final void onClick(View view) {
        int i = ((Integer)view.getTag()).intValue();
        if (i < adapter.channels.size()) {
            adapter.channelId = ((ChBean) adapter.channels.get(i)).getChannel_id();
        }
        if (i != adapter.selectedPosition) {
            adapter.getClass();
        }
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(view);
        }
    }
}
