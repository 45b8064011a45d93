/*
 * Passes a click to SubscribeAdapter's clickListener, read at click time, and ignores the click
 * while that field is null.
 */
package app.ui.adapter;

import android.view.View;

public final class ForwardClickListener implements View.OnClickListener {

    public final SubscribeAdapter adapter;

    public ForwardClickListener(SubscribeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(v);
        }
    }
}
