/*
 * Forwards a click on an EPG row to the adapter's clickListener, read at click time, and does
 * nothing while that field is null.
 */
package app.ui.adapter;

import android.view.View;

public final class EpgClickListener implements View.OnClickListener {

    public final EpgAdapter adapter;

    public EpgClickListener(EpgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(v);
        }
    }
}
