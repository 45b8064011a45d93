/*
 * Adds space to the right of each item in the soccer lists: the first adapter position gets the
 * _45dp dimension and every other position the _79dp one.
 */
package app.listeners;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.ui.SoccerFragment;

public final class SoccerFragmentItemDecoration extends RecyclerView.ItemDecoration {

    public final SoccerFragment fragment;

    public SoccerFragmentItemDecoration(SoccerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Position is -1 when the view has no adapter position, which gives the wider gap.
        int position = recyclerView.getChildAdapterPosition(view);
        if (position == 0) {
            // getDimension returns pixels as a float and the int cast truncates, so 59.9 becomes
            // 59; the other sides of rect are left unchanged.
            rect.right = (int) this.fragment.context.getResources().getDimension(R.dimen._45dp_in1080p);
        } else {
            rect.right = (int) this.fragment.context.getResources().getDimension(R.dimen._79dp_in1080p);
        }
    }
}
