/*
 * Restyles CategoryAdapter rows as focus moves, then forwards every change to the adapter's
 * focusListener if one is set. On gain it marks the holder's name selected, gives it the menu
 * background and records the row as adapter.selectedView.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;

public final class CategoryItemFocusListener implements android.view.View.OnFocusChangeListener {
    public final CategoryAdapter adapter;

    public final CategoryAdapter.CategoryViewHolder holder;

    
    public CategoryItemFocusListener(CategoryAdapter adapter, CategoryAdapter.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            holder.nameView.setSelected(true);
            holder.nameView.setBackgroundResource(R.color.menu_item_bg);
            adapter.selectedView = view;
        } else {
            // The loss branch styles the row stored in selectedView by the last gain, not the view
            // passed in. If that row has a category_name view, it clears the selection, turns the
            // text white and clears the background.
            TextView nameView = (TextView)adapter.selectedView.findViewById(R.id.category_name);
            if (nameView != null) {
                nameView.setSelected(false);
                nameView.setTextColor(adapter.context.getResources().getColor(R.color.white));
                nameView.setBackgroundResource(R.color.transparent);
            }
        }
        if (adapter.focusListener != null) {
            adapter.focusListener.onFocusChange(view, hasFocus);
        }
    }
}
