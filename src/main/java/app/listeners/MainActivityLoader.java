/*
 * Reads every channel from the activity's dbHelper, builds one channel list for each entry of
 * activity.categories into categoryChannelMap, then posts MainActivityRefreshTask to mainHandler.
 * The map is cleared and rebuilt while holding its own lock, so readers that also lock on it see
 * either the old content or the full new content. A failure anywhere is printed and swallowed. The
 * refresh is posted in every case, even after a partly built map.
 */
package app.listeners;

import android.support.design.widget.LogUtils;

import com.dorravik.live.bean.CatagoryBean;
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.ui.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Fills categoryChannelMap for the loaded categories, then posts the restore of the last channel.
 * Of the local categories, index 1 is the favourites list itself and the other one holds every
 * channel of a non-serial category once.
 */
public final class MainActivityLoader implements Runnable {

    public final MainActivity activity;

    public MainActivityLoader(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        try {
            // The channels were stored in channel number order; each category keeps that order.
            List<ChBean> all = this.activity.dbHelper.queryChBeanAll();
            // A null result counts as no channels, which gives every category an empty list.
            if (all == null) {
                all = new ArrayList<>();
            }
            synchronized (this.activity.categoryChannelMap) {
                this.activity.categoryChannelMap.clear();
                for (int i = 0; i < this.activity.categories.size(); i++) {
                    CatagoryBean category = this.activity.categories.get(i);
                    List<ChBean> list;
                    if (!category.isLocal()) {
                        list = new ArrayList<>();
                        for (ChBean channel : all) {
                            // Remote categories take only channels whose category id equals their
                            // own.
                            if (category.getId().equals(channel.getCategory_id())) {
                                list.add(channel);
                            }
                        }
                    } else if (i == 1) {
                        // Later changes to favoriteChannels show through the map without a reload.
                        list = this.activity.favoriteChannels;
                    } else {
                        // A channel of a serial category is listed only through a normal one.
                        list = new ArrayList<>();
                        for (ChBean channel : all) {
                            // When serialCategoryMap is null, every channel is kept.
                            if (this.activity.serialCategoryMap == null || !this.activity.serialCategoryMap.containsKey(channel.getCategory_id())) {
                                list.add(channel);
                            }
                        }
                        // Repeats are removed by ChBean's equals and hashCode, keeping the
                        // first-seen order.
                        list = new ArrayList<>(new LinkedHashSet<>(list));
                    }
                    // A later category with the same id replaces the earlier list.
                    this.activity.categoryChannelMap.put(category.getId(), list);
                }
            }
            LogUtils.i("MainActivity", "load channels done.size:" + this.activity.categoryChannelMap.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the refresh runs even after an exception.
        this.activity.mainHandler.post(new MainActivityRefreshTask(this.activity));
    }
}
