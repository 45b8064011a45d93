/*
 * Orders SubscribeItem entries by ascending start value for Collections.sort. Equal starts compare
 * as 0 and keep their relative order under that stable sort.
 */
package app.listeners;

import com.dorravik.live.bean.SubscribeItem;

import java.util.Comparator;

public final class SubscribeStartComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        SubscribeItem item1 = (SubscribeItem) o1;
        SubscribeItem item2 = (SubscribeItem) o2;
        if (item1.getStart() > item2.getStart()) {
            return 1;
        } else if (item1.getStart() == item2.getStart()) {
            return 0;
        } else {
            return -1;
        }
    }

}
