/*
 * Orders GetColumnsResultData objects by ascending int sequence. Comparing rather than subtracting
 * keeps pairs such as Integer.MIN_VALUE and 1 from overflowing into the wrong sign.
 */
package app.listeners;

import com.dorravik.live.mvp.beanResult.GetColumnsResultData;

import java.util.Comparator;

/**
 * 利用column.getSequence()排序
 */

public class ColumnSequenceComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        GetColumnsResultData column = (GetColumnsResultData) o1;
        GetColumnsResultData otherColumn = (GetColumnsResultData) o2;

        int l = column.getSequence();
        int r = otherColumn.getSequence();
        return (l > r) ? 1 : ((l == r) ? 0 : -1);
    }
}
