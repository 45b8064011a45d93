/*
 * Focus-change listener holding a ChannelListAdapter. Both the gain and the loss branch only call
 * getClass on that adapter, so a focus change alters no view and no state.
 */
package app.ui.adapter;

import android.view.View;

public final class CategoryFocusListener implements android.view.View.OnFocusChangeListener {
    public final ChannelListAdapter adapter;

    public CategoryFocusListener(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            adapter.getClass();
        } else {
            adapter.getClass();
        }
    }
}
