/*
 * Passes each focus change on to the channel list adapter's focusChangeListener, and does nothing
 * while that field is null.
 */
package app.ui.adapter;

import android.view.View;

public final class ForwardingFocusListener implements View.OnFocusChangeListener{
    public final ChannelListAdapter owner;
    public ForwardingFocusListener(ChannelListAdapter owner) {
        this.owner = owner;
    }
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (this.owner.focusChangeListener != null) this.owner.focusChangeListener.onFocusChange(view, hasFocus);
    }
}
