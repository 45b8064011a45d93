/*
 * Orders CatagoryBean objects by ascending sequence, each converted through Integer.valueOf; for
 * sequences 3 and 7 it returns -1, so 3 sorts first.
 */
package app.listeners;

import com.dorravik.live.bean.CatagoryBean;

import java.util.Comparator;

/**
 * 利用category.getSequence()排序
 */

public class CategorySequenceComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        CatagoryBean category = (CatagoryBean) o1;
        CatagoryBean otherCategory = (CatagoryBean) o2;

        int l = Integer.valueOf(category.getSequence());
        int r = Integer.valueOf(otherCategory.getSequence());
        return (l > r) ? 1 : ((l == r) ? 0 : -1);
    }
}
