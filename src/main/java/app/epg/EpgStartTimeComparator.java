/*
 * Orders LiveEpg entries by ascending startTime in milliseconds; EpgSyncTask sorts each fetched
 * day with it before saving it.
 */
package app.epg;

import com.dorravik.live.mvp.bean.LiveEpg;

import java.util.Comparator;

public final class EpgStartTimeComparator implements Comparator {
	@Override
	public final int compare(Object lhs, Object rhs) {
		// The casts throw ClassCastException if the sorted list holds anything but LiveEpg.
		LiveEpg first = (LiveEpg) lhs;
		LiveEpg second = (LiveEpg) rhs;
		// By the start instant, as entries shifted across midnight carry other dates.
		return first.getStartTime() > second.getStartTime() ? 1
				: first.getStartTime() == second.getStartTime() ? 0
		: -1;
	}
}
