/*
 * Shows feedback question strings, one feedback_question_item row each. Each bound row gets focus
 * and click listeners, plus a key listener when the adapter's keyListener is set at bind time.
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

public final class FeedbackAdapter 
    extends RecyclerView.Adapter {
    public static final class FeedbackViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.feedback_question_item_bg);
        }
    }

    public Context context;
    public android.view.View.OnClickListener clickListener;
    public android.view.View.OnKeyListener keyListener;
    public List items;

    public FeedbackAdapter(Context context, ArrayList items) {
        clickListener = null;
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
        FeedbackViewHolder itemHolder = (FeedbackViewHolder)holder;
        // The tag is set before the bounds check, so it holds the position even for a row that is
        // otherwise left unbound.
        itemHolder.itemView.setTag(Integer.valueOf(position));
        if (position < items.size()) {
            // Items must be CharSequence values, or the cast throws.
            itemHolder.title.setText((CharSequence)items.get(position));
            itemHolder.itemView.setOnFocusChangeListener(new FeedbackFocusListener(this));
            itemHolder.itemView.setOnClickListener(new FeedbackClickListener(this));
            // The key listener is attached only if keyListener is non-null when the row is bound.
            // Setting it later does not reach rows already bound, and a reused holder keeps any
            // key listener it had.
            if (keyListener != null) {
                itemHolder.itemView.setOnKeyListener(new FeedbackKeyListener(this));
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedbackViewHolder(LayoutInflater.from(context).inflate(R.layout.feedback_question_item, parent, false));
    }
}
