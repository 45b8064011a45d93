/*
 * Feeds a RecyclerView with one row per CatagoryBean. Each row shows the bean's name or its
 * English name, and a lock icon when the bean is locked. Its focus, click and key events go to
 * small listener objects that hold this adapter. The owner fills the public listener fields;
 * KeyForwarder reads keyListener when a key arrives, so that field may be set after rows are
 * bound.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.design.widget.LogUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.bean.CatagoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for Category List
 */
public final class CategoryAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<CatagoryBean> categories;
    public View selectedView = null;
    public View.OnFocusChangeListener focusListener = null;
    public View.OnKeyListener keyListener = null;
    public View.OnClickListener clickListener = null;
    public boolean useName = true;

    /**
     * A null list is replaced by an empty ArrayList, so later get and size calls never see null.
     * isRoot picks the label field for every row: true uses getName, false uses getEn_name.
     */
    public CategoryAdapter(Context context, List<CatagoryBean> categories, boolean isRoot) {
        this.context = context;
        if (categories != null) {
            this.categories = categories;
        } else {
            this.categories = new ArrayList<>();
        }
        useName = isRoot;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for an in-range item whose isLocal() is false, and 1 for a local item or any
        // position outside the list. onCreateViewHolder inflates the same layout for both types.
        if (position >= 0 && position < categories.size() && !categories.get(position).isLocal()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder itemHolder = (CategoryViewHolder) holder;
        itemHolder.itemView.setTag(position);
        if (useName) {
            itemHolder.nameView.setText(categories.get(position).getName());
        } else {
            itemHolder.nameView.setText(categories.get(position).getEn_name());
        }

        // GONE rather than INVISIBLE lets an unlocked row take no space for the icon. Visibility
        // is set on every bind because holders are reused.
        itemHolder.itemView.findViewById(R.id.category_lock_icon)
                .setVisibility(categories.get(position).isLock() ? View.VISIBLE : View.GONE);

        if (categories.get(position).getName().equals("HOT")) {
            LogUtils.i("ChannelCategoryAdapter", "onBindViewHolder hot");
        }

        // New listener objects are made on each bind, replacing whatever a reused holder carried
        // from its earlier position.
        itemHolder.itemView.setOnFocusChangeListener(new CategoryItemFocusListener(this, itemHolder));
        itemHolder.itemView.setOnClickListener(new CategoryTagClickListener(this));
        itemHolder.itemView.setOnKeyListener(new KeyForwarder(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.category_name);
        }
    }

}
