/*
 * Logs each focus change and colors the row's playing label red while it has focus and white
 * otherwise. It then forwards the event to the adapter's focusListener if set.
 */
package app.ui.adapter;

import android.support.design.widget.LogUtils;
import android.view.View;

import com.dorravik.live.R;

public final class SoccerListFocusListener implements View.OnFocusChangeListener {

    public final SoccerListAdapter adapter;
    public final SoccerListAdapter.SoccerListViewHolder holder;

    public SoccerListFocusListener(SoccerListAdapter adapter,
                            SoccerListAdapter.SoccerListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int initialIndex = SoccerListAdapter.initialIndex;
        LogUtils.i("w0", "MenuFragAdapter focus:" + hasFocus + " v:" + v);
        // Both colors are resolved from the adapter's context resources on every focus change
        // rather than cached.
        holder.playingLabel.setTextColor(hasFocus ? adapter.context.getResources().getColor(R.color.red) :
                adapter.context.getResources().getColor(R.color.white));
        if (adapter.focusListener != null) {
            adapter.focusListener.onFocusChange(v, hasFocus);
        }
    }
}
