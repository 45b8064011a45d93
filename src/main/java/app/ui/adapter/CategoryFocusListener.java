package app.ui.adapter;

import android.view.View;

public final class CategoryFocusListener implements android.view.View.OnFocusChangeListener {
    public final ChannelListAdapter adapter;

    public CategoryFocusListener(ChannelListAdapter channellistadapter) {
        adapter = channellistadapter;
    }

    /**
     * Neither branch changes state, and focus changes are not forwarded to any outer listener.
     */
    public final void onFocusChange(View view, boolean flag) {
        if (flag) {
            adapter.getClass();
        } else {
            adapter.getClass();
        }
    }
}
