/*
 * Logs each focus change and sets the category name's selected state to match focus. It then
 * forwards the event to the adapter's focusListener if one is set.
 */
package app.ui.adapter;

import android.support.design.widget.LogUtils;
import android.view.View;

public final class SoccerCategoryFocusListener implements View.OnFocusChangeListener {

    public final SoccerCategoryAdapter adapter;
    public final SoccerCategoryAdapter.SoccerCategoryViewHolder holder;

    public SoccerCategoryFocusListener(SoccerCategoryAdapter adapter,
                                SoccerCategoryAdapter.SoccerCategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int initialIndex = SoccerCategoryAdapter.initialIndex;
        LogUtils.i("s0", "MenuFragAdapter focus:" + hasFocus + " v:" + v);
        holder.nameView.setSelected(hasFocus);
        if (adapter.focusListener != null) {
            adapter.focusListener.onFocusChange(v, hasFocus);
        }
    }
}
