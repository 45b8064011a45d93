/*
 * Click listener for tab rows. Its handler only calls getClass on the adapter, so a click changes
 * nothing.
 */
package app.ui.adapter;

import android.view.View;

public final class TabClickListener implements android.view.View.OnClickListener {
    public final TabAdapter adapter;
    public TabClickListener(TabAdapter adapter) {
        this.adapter = adapter;
    }
    public final void onClick(View view) {
        adapter.getClass();
    }
}
