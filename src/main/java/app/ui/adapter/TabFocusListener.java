/*
 * Restyles tab rows as focus moves and forwards each change to the adapter's focusListener if set.
 * Gain shows the item's focus icon and a black title. Loss restores the normal icon and white
 * title, shows the indicator and records the row as selectedView.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.bean.MyTabItem;

public final class TabFocusListener implements android.view.View.OnFocusChangeListener {
    public final TabAdapter adapter;

    public final TabAdapter.TabViewHolder holder;

    public final int position;
    
    public TabFocusListener(TabAdapter adapter, TabAdapter.TabViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        android.support.design.widget.LogUtils.i("k0", "MenuFragAdapter focus:" + hasFocus + " v:" + view);
        if (hasFocus) {
            // Example, with the loss on tab A delivered before the gain on tab B: A's loss shows
            // A's indicator and sets selectedView to A, then B's gain hides A's indicator. If
            // focus leaves the tab row instead, no gain follows, so A keeps its indicator.
            if (adapter.selectedView != null && adapter.selectedView != view) {
                adapter.selectedView.findViewById(R.id.menu_tab_item_select).setVisibility(View.GONE);
            }
            holder.iconView.setBackgroundResource(((MyTabItem)adapter.items.get(position)).getTabItemFocusIcon());
            android.support.v4.app.TextHelper.setTextColor(adapter.context, R.color.black, holder.titleView);
        } else {
            // The position captured at bind time, not the view's tag, picks the item whose icons
            // are used.
            ImageView iconView = (ImageView)view.findViewById(R.id.menu_tab_item_icon);
            if (iconView != null) {
                iconView.setBackgroundResource(((MyTabItem)adapter.items.get(position)).getTabItemNormalIcon());
            }
            TextView titleView = (TextView)view.findViewById(R.id.menu_tab_item_text);
            if (titleView != null) {
                android.support.v4.app.TextHelper.setTextColor(adapter.context, R.color.white, titleView);
            }
            ImageView selectView = (ImageView)view.findViewById(R.id.menu_tab_item_select);
            if (selectView != null) {
                selectView.setVisibility(View.VISIBLE);
            }
            adapter.selectedView = view;
        }
        if (adapter.focusListener != null) {
            adapter.focusListener.onFocusChange(view, hasFocus);
        }
    }
}
