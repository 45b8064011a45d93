package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;

/**
 * Colours a menu row's title red while focused and white otherwise, then passes the event on to
 * the adapter's outer listener.
 */
public final class MenuFocusListener implements android.view.View.OnFocusChangeListener {
    public final MenuAdapter adapter;

    public final MenuAdapter.MenuViewHolder holder;
    
    public MenuFocusListener(MenuAdapter menuAdapter, MenuAdapter.MenuViewHolder menuViewHolder) {
        adapter = menuAdapter;
        holder = menuViewHolder;
    }

    public final void onFocusChange(View view, boolean flag) {
        android.support.design.widget.LogUtils.i("h", (new StringBuilder()).append("MenuFragAdapter focus:").append(flag).append(" v:").append(view).toString());
        TextView textview;
        int i;
        if (flag) {
            textview = holder.title;
            i = adapter.context.getResources().getColor(R.color.red);
        } else {
            textview = holder.title;
            i = adapter.context.getResources().getColor(R.color.white);
        }
        textview.setTextColor(i);
        // The outer listener runs after the recolour, so it already sees the new title colour.
        if (adapter.focusListener != null) {
            adapter.focusListener.onFocusChange(view, flag);
        }
    }
}
