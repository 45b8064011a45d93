/*
 * Runs in the background, fetching each date's match list over HTTP, parsing it with Gson and
 * storing matches, categories and a status per date through the shared VodDao. Requests go through
 * the client and request builder of EpgSyncTask, which are given the host list. Each date loops on
 * its own status until it is done or failed, so a failing date is retried at once, with no pause
 * between tries. A cancel is checked before every request and ends the task without saving the
 * current date's status.
 */
package app.epg;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorravik.live.bean.SoccerCategory;
import com.dorravik.live.bean.SoccerInfo;
import com.dorravik.live.bean.SoccerStatus;
import com.dorravik.live.db.VodDao;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Stores the soccer schedule of the given dates (params: the EPG hosts, then the dates, oldest
 * first) from /cache/live/soccer/{date}, with a category per game_title, and drops the matches
 * before the first date. A date whose answer lists matches is done (SoccerStatus 1) and not asked
 * again; an empty answer or an error counts as a failure, and the third marks the date failed (2).
 */
public final class SoccerSyncTask extends AsyncTask
{
    public Gson gson = new Gson();

    @Override
    public final Object doInBackground(final Object[] params) {
        // Raw casts: params must be an ArrayList of hosts, then a List of date strings, or a
        // ClassCastException is thrown.
        final ArrayList hosts = (ArrayList) params[0];
        final List<String> dates = (List<String>) params[1];
        final VodDao dao = VodDao.getInstance();
        final OkHttpClient client = EpgSyncTask.newClient();
        // dates.get(0) throws on an empty list, so at least one date is needed.
        dao.deleteOldSoccer(dates.get(0));
        for (final String date : dates) {
            final SoccerStatus stored = dao.querySoccerStatus(date);
            // Only status 1 is skipped. A date stored as failed (2) is tried again with a fresh
            // error count.
            if (stored != null && stored.getStatus() == 1) {
                continue;
            }
            final SoccerStatus status = new SoccerStatus();
            status.setId(date);
            status.setDate(date);
            // Only the setStatus calls below end this loop.
            while (status.getStatus() == 0) {
                if (this.isCancelled()) {
                    return null;
                }
                List<SoccerInfo> soccers = null;
                // try-with-resources closes the response. A reply other than 200 leaves soccers
                // null, and that counts as a failure.
                try (Response response = client.newCall(EpgSyncTask.newRequest(hosts, "/cache/live/soccer/" + date)).execute()) {
                    if (response.code() == 200) {
                        soccers = this.gson.fromJson(response.body().string(), new TypeToken<List<SoccerInfo>>() {}.getType());
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (soccers == null || soccers.isEmpty()) {
                    // Traced: the first failure sets err_count to 1, the second to 2, and the
                    // third to 3, which sets status 2 and ends the loop.
                    status.setErr_count(status.getErr_count() + 1);
                    if (status.getErr_count() == 3) {
                        status.setStatus(2);
                    }
                    continue;
                }
                final List<SoccerCategory> categories = new ArrayList<>();
                for (final SoccerInfo soccer : soccers) {
                    final SoccerCategory category = new SoccerCategory();
                    category.setTitle(soccer.getGame_title());
                    categories.add(category);
                }
                dao.addAllSoccer(soccers);
                // Saved by title, so a title listed twice is one category.
                dao.addAllSoccerCategory(categories);
                status.setStatus(1);
            }
            // Saved once per date, whether done or failed. A cancel returns before this point.
            dao.addSoccerStatus(status);
        }
        return null;
    }
}
