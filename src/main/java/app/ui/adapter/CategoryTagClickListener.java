package app.ui.adapter;

import android.view.View;

public final class CategoryTagClickListener implements android.view.View.OnClickListener {
    public final CategoryAdapter adapter;

    public CategoryTagClickListener(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The tag must be an Integer. Any other type throws ClassCastException. Forwards to the
     * adapter's clickListener, if one is set.
     */
    public final void onClick(View view) {
        ((Integer)view.getTag()).intValue();
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(view);
        }
    }
}
