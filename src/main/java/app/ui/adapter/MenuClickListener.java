/*
 * Forwards each click on a menu row to the adapter's clickListener when one is set; otherwise the
 * click does nothing.
 */
package app.ui.adapter;

import android.view.View;

public final class MenuClickListener implements android.view.View.OnClickListener {
    public final MenuAdapter adapter;

    public MenuClickListener(MenuAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(view);
        }
    }
}
