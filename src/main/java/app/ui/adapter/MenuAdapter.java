/*
 * Shows a list of strings as alpha_item rows. Each bound row gets MenuFocusListener and
 * MenuClickListener, plus MenuKeyListener when keyListener is set at bind time; all of them read
 * this adapter's fields when they fire.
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

public final class MenuAdapter 
    extends RecyclerView.Adapter {
    public static final class MenuViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public MenuViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.alpha_item);
        }
    }

    public static final int INITIAL_VALUE = 0;
    public Context context;
    public android.view.View.OnClickListener clickListener;
    public android.view.View.OnFocusChangeListener focusListener;
    public android.view.View.OnKeyListener keyListener;
    public List items;

    public MenuAdapter(Context context, ArrayList items) {
        clickListener = null;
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
        MenuViewHolder itemHolder = (MenuViewHolder)holder;
        if (position < items.size()) {
            // Items must be CharSequence values, or the cast throws.
            itemHolder.title.setText((CharSequence)items.get(position));
            // Unlike the channel and feedback rows, the tag here is the item value itself, not its
            // position, so handlers can read the text from the view.
            itemHolder.itemView.setTag(items.get(position));
            itemHolder.itemView.setOnFocusChangeListener(new MenuFocusListener(this, itemHolder));
            itemHolder.itemView.setOnClickListener(new MenuClickListener(this));
            // As in the feedback list, the key listener is attached only when keyListener is
            // already set, and a reused holder keeps any earlier one.
            if (keyListener != null) {
                itemHolder.itemView.setOnKeyListener(new MenuKeyListener(this));
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.alpha_item, parent, false));
    }
}
