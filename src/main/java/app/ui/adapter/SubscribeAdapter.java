/*
 * RecyclerView adapter over a raw list of SubscribeItem objects. It inflates subscribe_item rows
 * and binds each name, weekday and start date-time, formatted from the item's start time in
 * milliseconds. Each bind attaches a new focus listener and click forwarder built around this
 * adapter, plus the shared keyListener, so listeners set on the adapter before binding reach every
 * row. refreshItems redraws all rows after the list has been changed in place.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.bean.SubscribeItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Subscription rows: programme name, weekday and start time, and the cancel action. The tag is the
 * row position.
 */
public final class SubscribeAdapter extends RecyclerView.Adapter {
    public static final class SubscribeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView weekView;
        public TextView dateView;

        public SubscribeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.subscribe_item_title);
            weekView = (TextView) itemView.findViewById(R.id.subscribe_item_week);
            dateView = (TextView) itemView.findViewById(R.id.subscribe_item_date);
        }
    }

    public Context context;
    /**
     * The caller's list itself is kept, not a copy, so changes to it show after refreshItems.
     */
    public List items;
    public View.OnClickListener clickListener = null;
    public View.OnKeyListener keyListener = null;
    /**
     * Both formats use the default locale and time zone. "E" gives a short weekday name such as
     * "Mon" in English.
     */
    public SimpleDateFormat weekFormat = new SimpleDateFormat("E");
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public SubscribeAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public final void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubscribeViewHolder itemHolder = (SubscribeViewHolder) holder;
        SubscribeItem item = (SubscribeItem) items.get(position);
        // The tag is set on every bind, so only rows that are bound again after a change carry the
        // new position.
        itemHolder.itemView.setTag(position);
        itemHolder.titleView.setText(item.getName());
        // getStart is read as milliseconds since the epoch.
        Date start = new Date(item.getStart());
        itemHolder.weekView.setText(weekFormat.format(start));
        itemHolder.dateView.setText(dateFormat.format(start));
        ((TextView) itemHolder.itemView.findViewById(R.id.subscribe_cancel)).setText(context.getString(R.string.cancel));
        // A recycled view gets new listeners on every bind, and they replace the old ones.
        itemHolder.itemView.setOnFocusChangeListener(new FocusColorListener(this, itemHolder));
        itemHolder.itemView.setOnClickListener(new ForwardClickListener(this));
        // A null keyListener clears any key listener left from earlier binds.
        itemHolder.itemView.setOnKeyListener(keyListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubscribeViewHolder(LayoutInflater.from(context).inflate(R.layout.subscribe_item, parent, false));
    }
}
