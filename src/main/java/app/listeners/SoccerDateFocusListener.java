/*
 * Listens on the date rows of SoccerFragment. On gaining focus it refills soccerInfos from vodDao
 * for that date and for the fragment's selectedCategory, then records the date on both the
 * fragment and its dateAdapter. Losing focus does nothing, so the last focused date stays
 * selected.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.bean.SoccerInfo;
import com.dorravik.live.ui.SoccerFragment;

import java.util.List;

/**
 * Focusing a date shows the matches of that date in the selected category. The tag holds the date
 * string.
 */
public final class SoccerDateFocusListener implements View.OnFocusChangeListener {
    public final SoccerFragment fragment;

    public SoccerDateFocusListener(SoccerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The tag must be a String. A null tag throws at the equals check below.
            String date = (String) view.getTag();
            android.support.design.widget.LogUtils.i("SoccerFragment", "mDateAdapter onFocusChange date:" + date);
            // Matches are reloaded only when the date changes.
            if (!date.equals(fragment.selectedDate)) {
                // The list is cleared and refilled in place, not replaced.
                fragment.soccerInfos.clear();
                List<SoccerInfo> infos;
                // The all-channels entry queries with a null title.
                if (fragment.getString(R.string.all_channel).equals(fragment.selectedCategory)) {
                    infos = fragment.vodDao.querySoccersByTitleDate(null, date);
                } else {
                    infos = fragment.vodDao.querySoccersByTitleDate(fragment.selectedCategory, date);
                }
                // A null result leaves the list empty.
                if (infos != null) {
                    fragment.soccerInfos.addAll(infos);
                }
                // The saved item view belonged to the old list, so it is cleared.
                fragment.selectedMatchView = null;
                fragment.soccerAdapter.refresh();
            }
            // Set on every focus, even when unchanged, so the adapter's copy stays equal to the
            // fragment's.
            fragment.selectedDate = fragment.dateAdapter.selectedDate = date;
        }
    }
}
