/*
 * Click listener for ChannelListAdapter rows. It forwards each click to the adapter's
 * clickListener field when one is set and does nothing otherwise.
 */
package app.ui.adapter;

import android.view.View;

public final class CategoryClickListener implements android.view.View.OnClickListener {
    public final ChannelListAdapter adapter;

    public CategoryClickListener(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(view);
        }
    }
}
