package app.epg;

import com.dorravik.live.mvp.bean.LiveEpg;

import java.util.Comparator;

public final class EpgStartTimeComparator implements Comparator {
	@Override
	public final int compare(Object obj, Object obj2) {
		LiveEpg first = (LiveEpg) obj;
		LiveEpg second = (LiveEpg) obj2;
		return first.getStart_time().compareTo(second.getStart_time()) > 0 ? 1
				: first.getStart_time().compareTo(second.getStart_time()) == 0 ? 0
		: -1;
	}
}
