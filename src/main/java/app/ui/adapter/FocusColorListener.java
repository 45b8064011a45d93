/*
 * Colours a subscription row's title, weekday and date texts with color_focused3 when the row
 * gains focus and white when it loses focus.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;

public final class FocusColorListener implements View.OnFocusChangeListener {
    public final SubscribeAdapter owner;
    public final SubscribeAdapter.SubscribeViewHolder holder;
    public FocusColorListener(SubscribeAdapter owner, SubscribeAdapter.SubscribeViewHolder holder) {
        this.owner=owner;
        this.holder=holder;
    }
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TextView textView;
        Context context;
        int color;
        textView=this.holder.titleView;
        if(hasFocus) {
            context=this.owner.context;
            color=R.color.color_focused3;
        } else {
            context=this.owner.context;
            color=R.color.white;
        }
        // The same colour goes to all three views, so they always change together.
        android.support.v4.app.TextHelper.setTextColor(context,color,textView);
        android.support.v4.app.TextHelper.setTextColor(this.owner.context,color,this.holder.weekView);
        android.support.v4.app.TextHelper.setTextColor(this.owner.context,color,this.holder.dateView);
    }
}
