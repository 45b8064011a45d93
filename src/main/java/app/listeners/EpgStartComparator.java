/*
 * Orders LiveEpg entries by ascending start time for Collections.sort. Equal start times compare
 * as 0, so the stable sort keeps their existing order.
 */
package app.listeners;

import com.dorravik.live.mvp.bean.LiveEpg;

import java.util.Comparator;

public final class EpgStartComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        LiveEpg epg1 = (LiveEpg) o1;
        LiveEpg epg2 = (LiveEpg) o2;
        if (epg1.getStartTime() > epg2.getStartTime()) {
            return 1;
        } else if (epg1.getStartTime() == epg2.getStartTime()) {
            return 0;
        } else {
            return -1;
        }
    }

}
