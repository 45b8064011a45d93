package app.ui.adapter;

import android.view.View;

public final class ForwardingFocusListener implements View.OnFocusChangeListener{
    public final ItemListAdapter owner;
    public ForwardingFocusListener(ItemListAdapter owner) {
        this.owner = owner;
    }
    @Override
    public final void onFocusChange(View view, boolean focus) {
        // The owner's listener is read on every event, so one set later still takes effect. While
        // it is null, events are dropped.
        if (this.owner.focusChangeListener != null) this.owner.focusChangeListener.onFocusChange(view, focus);
    }
}
