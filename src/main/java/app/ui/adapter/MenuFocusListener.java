/*
 * Turns a menu row's title red while it has focus and white when focus leaves, logging each
 * change. It then forwards the change to the adapter's focusListener if set. The holder is the one
 * bound with this listener, so the title changed is always that row's.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;

public final class MenuFocusListener implements android.view.View.OnFocusChangeListener {
    public final MenuAdapter adapter;

    public final MenuAdapter.MenuViewHolder holder;
    
    public MenuFocusListener(MenuAdapter adapter, MenuAdapter.MenuViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        android.support.design.widget.LogUtils.i("h", "MenuFragAdapter focus:" + hasFocus + " v:" + view);
        TextView titleView;
        int color;
        if (hasFocus) {
            titleView = holder.title;
            color = adapter.context.getResources().getColor(R.color.red);
        } else {
            titleView = holder.title;
            color = adapter.context.getResources().getColor(R.color.white);
        }
        titleView.setTextColor(color);
        if (adapter.focusListener != null) {
            adapter.focusListener.onFocusChange(view, hasFocus);
        }
    }
}
