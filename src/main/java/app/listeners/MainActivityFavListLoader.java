/*
 * Reloads favoriteChannels from the database, dropping duplicate entries while keeping the order
 * in which they first appear.
 */
package app.listeners;

import android.support.design.widget.LogUtils;

import com.dorravik.live.ui.MainActivity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MainActivityFavListLoader implements Runnable {

    public final MainActivity activity;

    public MainActivityFavListLoader(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        try {
            // Clearing first keeps repeated runs from piling up old entries; if the query fails,
            // the list is left empty.
            if (this.activity.favoriteChannels.size() > 0) {
                this.activity.favoriteChannels.clear();
            }
            List storedFavorites = this.activity.dbHelper.queryFavChBeans();
            if (storedFavorites != null && storedFavorites.size() > 0) {
                // LinkedHashSet removes duplicates by equals and hashCode and keeps first-seen
                // order, so [A, B, A] becomes [A, B].
                Set uniqueFavorites = new LinkedHashSet();
                uniqueFavorites.addAll(storedFavorites);
                // The list returned by dbHelper is changed in place to hold the de-duplicated
                // entries.
                storedFavorites.clear();
                storedFavorites.addAll(uniqueFavorites);
                this.activity.favoriteChannels.addAll(storedFavorites);
            }
            // Logged even when nothing was loaded, reporting 0.
            LogUtils.i("MainActivity", "mFavListData.size()=" + this.activity.favoriteChannels.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
