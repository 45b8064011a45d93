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

/**
 * Tab items must be MyTabItem. Icons come from each item's normal and focus resources.
 */
public final class TabAdapter 
    extends RecyclerView.Adapter {
    public static final class TabViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView iconView;

        public ImageView selectView;
        public TabViewHolder(View itemview) {
            super(itemview);
            titleView = (TextView)itemview.findViewById(R.id.menu_tab_item_text);
            iconView = (ImageView)itemview.findViewById(R.id.menu_tab_item_icon);
            selectView = (ImageView)itemview.findViewById(R.id.menu_tab_item_select);
        }
    }

    public static final int INITIAL_VALUE = 0;
    public Context context;
    public View firstView;

    public View selectedView;
    public android.view.View.OnFocusChangeListener focusListener;
    public android.view.View.OnKeyListener keyListener;
    public List items;

    public TabAdapter(Context context1, ArrayList arraylist) {
        firstView = null;
        selectedView = null;
        focusListener = null;
        keyListener = null;
        context = context1;
        items = arraylist;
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
    public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        TabViewHolder tabviewholder = (TabViewHolder)viewholder;
        // The position is stored as an Integer tag.
        tabviewholder.itemView.setTag(Integer.valueOf(i));
        if (i < items.size()) {
            tabviewholder.titleView.setText(((MyTabItem)items.get(i)).getTabItemText());
            tabviewholder.iconView.setBackgroundResource(((MyTabItem)items.get(i)).getTabItemNormalIcon());
            // firstView is set only once, for the first row ever bound, and only that row's marker
            // is made VISIBLE here.
            if (firstView == null) {
                firstView = tabviewholder.itemView;
                tabviewholder.selectView.setVisibility(0);
            }
            // The focus listener captures i. A rebound holder gets a new listener with its new
            // position.
            tabviewholder.itemView.setOnFocusChangeListener(new TabFocusListener(this, tabviewholder, i));
            tabviewholder.itemView.setOnClickListener(new TabClickListener(this));
            // Always attached, since TabKeyListener checks for a null outer listener itself.
            tabviewholder.itemView.setOnKeyListener(new TabKeyListener(this));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerview, int i) {
        return new TabViewHolder(LayoutInflater.from(context).inflate(R.layout.menu_tab_item, recyclerview, false));
    }
}
