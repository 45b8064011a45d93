/*
 * Shows MyTabItem entries as menu_tab_item rows with text, a normal icon and a select indicator.
 * The first holder ever bound is stored in firstView and shows the indicator. After that,
 * TabFocusListener moves the indicator and the focus icon between rows and tracks the indicated
 * row in selectedView. Each bind attaches focus, click and key listeners, and the key listener
 * forwards to keyListener, which may be set at any time.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.bean.MyTabItem;

import java.util.ArrayList;
import java.util.List;

public final class TabAdapter 
    extends RecyclerView.Adapter {
    public static final class TabViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView iconView;

        public ImageView selectView;
        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.menu_tab_item_text);
            iconView = (ImageView)itemView.findViewById(R.id.menu_tab_item_icon);
            selectView = (ImageView)itemView.findViewById(R.id.menu_tab_item_select);
        }
    }

    public static final int INITIAL_VALUE = 0;
    public Context context;
    public View firstView;

    public View selectedView;
    public android.view.View.OnFocusChangeListener focusListener;
    public android.view.View.OnKeyListener keyListener;
    /**
     * Elements must be MyTabItem, because binding and TabFocusListener cast them.
     */
    public List items;

    public TabAdapter(Context context, ArrayList items) {
        firstView = null;
        selectedView = null;
        focusListener = null;
        keyListener = null;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TabViewHolder itemHolder = (TabViewHolder)holder;
        // The tag holds the position as an Integer even when the position is out of range and
        // nothing else is bound.
        itemHolder.itemView.setTag(Integer.valueOf(position));
        if (position < items.size()) {
            itemHolder.titleView.setText(((MyTabItem)items.get(position)).getTabItemText());
            itemHolder.iconView.setBackgroundResource(((MyTabItem)items.get(position)).getTabItemNormalIcon());
            // firstView is never cleared here, so only the first bind in the adapter's life shows
            // the indicator from this code. Binding never hides the indicator, so a reused holder
            // keeps whatever indicator state it had.
            if (firstView == null) {
                firstView = itemHolder.itemView;
                itemHolder.selectView.setVisibility(View.VISIBLE);
            }
            // The focus listener captures position. A rebound holder gets a new listener with its
            // new position.
            itemHolder.itemView.setOnFocusChangeListener(new TabFocusListener(this, itemHolder, position));
            itemHolder.itemView.setOnClickListener(new TabClickListener(this));
            itemHolder.itemView.setOnKeyListener(new TabKeyListener(this));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(context).inflate(R.layout.menu_tab_item, parent, false));
    }
}
