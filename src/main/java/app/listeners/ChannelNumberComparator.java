/*
 * Orders LiveChannel objects by ascending channel number, converted through Integer.valueOf; any
 * other element type fails the cast with a ClassCastException.
 */
package app.listeners;

import com.dorravik.live.mvp.bean.LiveChannel;

import java.util.Comparator;

public class ChannelNumberComparator implements Comparator {

    @Override

    public int compare(Object o1, Object o2) {
        LiveChannel info = (LiveChannel) o1;
        LiveChannel otherInfo = (LiveChannel) o2;
        int l = Integer.valueOf(info.getChannel_number());
        int r = Integer.valueOf(otherInfo.getChannel_number());
        return (l > r) ? 1 : ((l == r) ? 0 : -1);
    }

}
