/*
 * Orders LiveEpg entries by ascending start time for a raw Comparator; other element types fail
 * the cast with ClassCastException.
 */
package app.listeners;

import com.dorravik.live.mvp.bean.LiveEpg;

import java.util.Comparator;

public final class LiveEpgStartTimeComparator implements Comparator {

    public LiveEpgStartTimeComparator(){
    }

    @Override
    public final int compare(Object o1, Object o2) {
        LiveEpg lhs = (LiveEpg) o1;
        LiveEpg rhs = (LiveEpg) o2;
        // Start times 100 and 200 give -1, 200 and 100 give 1, and equal times give 0.
        if (lhs.getStartTime() > rhs.getStartTime()) {
            return 1;
        }
        return lhs.getStartTime() == rhs.getStartTime() ? 0 : -1;
    }
}
