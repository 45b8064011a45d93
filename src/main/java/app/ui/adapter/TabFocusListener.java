package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.bean.MyTabItem;

/**
 * position is captured at bind time and indexes adapter.items to pick the focus and normal icons.
 */
public final class TabFocusListener implements android.view.View.OnFocusChangeListener {
    public final TabAdapter adapter;

    public final TabAdapter.TabViewHolder holder;

    public final int position;
    
    public TabFocusListener(TabAdapter tabAdapter, TabAdapter.TabViewHolder tabViewHolder, int i) {
        adapter = tabAdapter;
        holder = tabViewHolder;
        position = i;
    }

    public final void onFocusChange(View view, boolean flag) {
        android.support.design.widget.LogUtils.i("k0", (new StringBuilder()).append("MenuFragAdapter focus:").append(flag).append(" v:").append(view).toString());
        // On focus gain, the select marker (GONE) is hidden on the tab that last lost focus,
        // unless that tab is this one.
        if (flag) {
            if (adapter.selectedView != null && adapter.selectedView != view) {
                ((ImageView)adapter.selectedView.findViewById(R.id.menu_tab_item_select)).setVisibility(8);
            }
            holder.iconView.setBackgroundResource(((MyTabItem)adapter.items.get(position)).getTabItemFocusIcon());
            android.support.v4.app.TextHelper.setTextColor(adapter.context, R.color.black, holder.titleView);
        } else {
            ImageView imageview = (ImageView)view.findViewById(R.id.menu_tab_item_icon);
            if (imageview != null) {
                imageview.setBackgroundResource(((MyTabItem)adapter.items.get(position)).getTabItemNormalIcon());
            }
            TextView textview = (TextView)view.findViewById(R.id.menu_tab_item_text);
            if (textview != null) {
                android.support.v4.app.TextHelper.setTextColor(adapter.context, R.color.white, textview);
            }
            ImageView imageview1 = (ImageView)view.findViewById(R.id.menu_tab_item_select);
            if (imageview1 != null) {
                imageview1.setVisibility(0);
            }
            adapter.selectedView = view;
        }
        if (adapter.focusListener != null) {
            adapter.focusListener.onFocusChange(view, flag);
        }
    }
}
