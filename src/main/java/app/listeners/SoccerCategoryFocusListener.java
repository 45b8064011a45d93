/*
 * Reloads the match list when focus lands on a soccer category. The view's Integer tag indexes
 * fragment.categoryNames. A new category is queried from vodDao by that name and
 * fragment.selectedDate. Refocusing the current category only updates the saved index and view
 * that the key listeners use to return focus.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.bean.SoccerInfo;
import com.dorravik.live.ui.SoccerFragment;

import java.util.List;

public final class SoccerCategoryFocusListener implements View.OnFocusChangeListener {
    public final SoccerFragment fragment;

    public SoccerCategoryFocusListener(SoccerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            int index = (Integer) view.getTag();
            String category = fragment.categoryNames.get(index);
            android.support.design.widget.LogUtils.i("SoccerFragment", "mSoccerCategoryAdapter onFocusChange pos:" + index);
            if (fragment.selectedCategory == null || !fragment.selectedCategory.equals(category)) {
                fragment.soccerInfos.clear();
                List<SoccerInfo> infos;
                // The all-channels label queries with a null title instead of its own name.
                if (category.equals(fragment.getString(R.string.all_channel))) {
                    infos = fragment.vodDao.querySoccersByTitleDate(null, fragment.selectedDate);
                } else {
                    infos = fragment.vodDao.querySoccersByTitleDate(category, fragment.selectedDate);
                }
                // A null result leaves the list empty, since it was cleared above.
                if (infos != null) {
                    fragment.soccerInfos.addAll(infos);
                }
                // The saved match view belonged to the old list, so it is cleared before the
                // adapter refreshes.
                fragment.selectedMatchView = null;
                fragment.soccerAdapter.refresh();
                fragment.selectedCategory = category;
            }
            fragment.selectedCategoryIndex = index;
            fragment.selectedCategoryView = view;
        }
    }
}
