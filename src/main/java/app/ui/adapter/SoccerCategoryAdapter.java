/*
 * Binds a list of strings as soccer category rows. Each row shows its string, carries its position
 * as tag, and passes focus, click and key events to listener objects built around this adapter.
 * SoccerCategoryFocusListener marks the name selected while the row has focus.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for Soccer Category List
 */
public final class SoccerCategoryAdapter extends RecyclerView.Adapter {
    public static final int initialIndex = 0;

    public Context context;
    public List<String> items;
    public View.OnFocusChangeListener focusListener = null;
    public View.OnKeyListener keyListener = null;

    /**
     * The list is kept as given, even when null; getItemCount then reports 0, so no row is bound.
     */
    public SoccerCategoryAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SoccerCategoryViewHolder itemHolder = (SoccerCategoryViewHolder) holder;
        // A position outside the list leaves the holder as it was.
        if (position < items.size()) {
            itemHolder.nameView.setText(items.get(position));
            itemHolder.itemView.setTag(position);
            itemHolder.itemView.setOnFocusChangeListener(new SoccerCategoryFocusListener(this, itemHolder));
            itemHolder.itemView.setOnClickListener(new SoccerCategoryClickListener(this));
            // The key forwarder is attached only when keyListener is set at bind time, so the
            // owner must assign it before the list is shown. SoccerCategoryKeyListener calls it
            // without a null check.
            if (keyListener != null) {
                itemHolder.itemView.setOnKeyListener(new SoccerCategoryKeyListener(this));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.soccer_category_item, parent, false);
        return new SoccerCategoryViewHolder(view);
    }

    public static final class SoccerCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public SoccerCategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.soccer_category_item);
        }
    }

}
