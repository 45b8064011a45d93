/*
 * Loads stored categories from the database into MainActivity's shared lists, then starts
 * MainActivityLoader on a new thread. "channel" categories are always listed; "serial" ones all go
 * into serialCategoryMap, but only unlocked ones are listed. A listed category is appended to
 * categories and groupNames, and playbackChannelKeys maps its id to its index in categories. Every
 * stored id of any type is also appended to removedCategoryIds. The loop holds the
 * categoryChannelMap lock.
 */
package app.listeners;

import android.support.design.widget.LogUtils;

import com.dorravik.live.bean.CatagoryBean;
import com.dorravik.live.ui.MainActivity;

import java.util.HashMap;
import java.util.List;

public final class MainActivityCategoryLoader implements Runnable {

    public final MainActivity activity;

    public MainActivityCategoryLoader(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        try {
            List<CatagoryBean> storedCategories = this.activity.dbHelper.queryCategoryBeanAll();
            // A null or empty result skips all loading, but the next loader still starts below.
            if (storedCategories != null && storedCategories.size() > 0) {
                int size = storedCategories.size();
                synchronized (this.activity.categoryChannelMap) {
                    for (int i = 0; i < size; i++) {
                        CatagoryBean catagoryBean = storedCategories.get(i);
                        String type = catagoryBean.getType();
                        // Types other than "channel" and "serial", and a null type, are neither
                        // listed nor mapped, yet are still logged and recorded in
                        // removedCategoryIds.
                        if (type != null && type.equals("channel")) {
                            // The index is read before add, so it equals the new entry's position:
                            // with 3 categories already present, the id maps to 3.
                            int categoryIndex = this.activity.categories.size();
                            this.activity.categories.add(catagoryBean);
                            this.activity.playbackChannelKeys.put(catagoryBean.getId(), categoryIndex);
                            this.activity.groupNames.add(catagoryBean.getId());
                        } else if (type != null && type.equals("serial")) {
                            // The map is created only when the first serial category is seen, so
                            // it stays null if none exist.
                            if (this.activity.serialCategoryMap == null) {
                                this.activity.serialCategoryMap = new HashMap<>();
                            }
                            catagoryBean.setType("serial");
                            this.activity.serialCategoryMap.put(catagoryBean.getId(), catagoryBean);
                            // Locked serial categories can still be looked up by id in
                            // serialCategoryMap, but are absent from categories and groupNames.
                            if (!catagoryBean.isLock()) {
                                int categoryIndex = this.activity.categories.size();
                                this.activity.categories.add(catagoryBean);
                                this.activity.playbackChannelKeys.put(catagoryBean.getId(), categoryIndex);
                                this.activity.groupNames.add(catagoryBean.getId());
                            }
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("local category id:");
                        stringBuilder.append(catagoryBean.getId());
                        stringBuilder.append(" title:");
                        stringBuilder.append(catagoryBean.getName());
                        stringBuilder.append(" lock=");
                        stringBuilder.append(catagoryBean.isLock());
                        stringBuilder.append(" local=");
                        stringBuilder.append(catagoryBean.isLocal());
                        LogUtils.i("MainActivity", stringBuilder.toString());
                        // Runs for every stored category, whatever branch it took above.
                        this.activity.removedCategoryIds.add(catagoryBean.getId());
                    }
                }
                // This summary is logged only when the query returned entries.
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(">>>>>>>>>>>>>>>>load category done.size:");
                stringBuilder2.append(this.activity.categories.size());
                stringBuilder2.append(" time:");
                stringBuilder2.append(System.currentTimeMillis());
                LogUtils.i("MainActivity", stringBuilder2.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the next loader starts even after an empty result or an exception.
        Thread thread = new Thread(new MainActivityLoader(this.activity));
        thread.start();
    }
}
