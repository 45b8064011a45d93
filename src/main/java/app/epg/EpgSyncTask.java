/*
 * Fetches EPG schedules in the background for a list of EpgRequest items, one HTTP GET per pending
 * channel and date, and saves the results through VodDao. doInBackground loops over the list in
 * passes until a pass sends no request, so requests still pending after a failure are tried again;
 * each request's state, failCount and lastAttempt are changed in place and are the only record of
 * progress. Parsed entries get an MD5-based id, are merged into stored entries or added, moved to
 * device-local times, sorted, saved and posted to the application handler. newClient and
 * newRequest build the HTTP pieces, and the call field holds the one open call.
 */
package app.epg;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.bean.EpgStatus;
import com.dorravik.live.db.VodDao;
import com.dorravik.live.mvp.bean.LiveEpg;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.xutils.common.util.MD5;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public final class EpgSyncTask extends AsyncTask
{
    /**
     * Set to the simple class name in the static block and used only as a log tag.
     */
    public static final String TAG;
    public Gson gson;
    /**
     * The open call, if any: an earlier call is cancelled before a new one is made, and the field
     * is cleared after every request, so at most one call is open at a time.
     */
    public Call call;
    /**
     * All three formats use the device's default time zone and are not thread-safe; only this
     * task's doInBackground uses them.
     */
    public SimpleDateFormat dateTimeFormat;
    public SimpleDateFormat timeFormat;
    public SimpleDateFormat dateFormat;
    
    public EpgSyncTask() {
        this.dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.timeFormat = new SimpleDateFormat("HH:mm:ss");
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.gson = new Gson();
    }
    
    @Override
    public final Object doInBackground(final Object[] params) {
        // params[0] must be a List of EpgRequest; its items are changed in place and the method
        // always returns null.
        final List listEpgData = ((List[]) params)[0];
        final VodDao dao = VodDao.getInstance();
        // One client serves every request of every pass.
        final OkHttpClient client = newClient();
        // Another pass is made as long as the previous pass sent a request.
        boolean again = true;
        while (again && !this.isCancelled()) {
            again = false;
            try {
                for (int i = 0; i < listEpgData.size(); i++) {
                    final EpgRequest epgRequest = (EpgRequest) listEpgData.get(i);
                    // Checked before each request so a cancel stops the task between requests.
                    if (this.isCancelled()) {
                        break;
                    }
                    // Requests already stored (1) or given up (2) are skipped, so a pass that only
                    // skips ends the loop.
                    if (epgRequest.state != 0) {
                        continue;
                    }
                    // lastAttempt is set only after an exception, so only those requests wait;
                    // e.g. a failure at time t seen again at t + 1200 ms sleeps 1800 ms.
                    if (epgRequest.lastAttempt > 0L) {
                        final long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - epgRequest.lastAttempt < 3000L) {
                            android.support.design.widget.LogUtils.i(EpgSyncTask.TAG,
                                    "time:" + Long.toString(currentTimeMillis - epgRequest.lastAttempt));
                            // Waits out the rest of the 3 s pause, then tries again.
                            try {
                                Thread.sleep(3000L - (currentTimeMillis - epgRequest.lastAttempt));
                            } catch (InterruptedException e) {
                                // An interrupt ends only this pass; the outer loop then stops if
                                // the task is cancelled or no earlier request in this pass set
                                // again.
                                break;
                            }
                        }
                    }
                    // The path is /cache/tvod/epg/<channelId>/<date> when tvodId is set, otherwise
                    // /cache/live/epg/<channelId>/<date>.
                    final StringBuilder urlBuilder = new StringBuilder();
                    if (epgRequest.tvodId != null) {
                        urlBuilder.append("/cache/tvod/epg/").append(epgRequest.channelId);
                    }
                    else {
                        urlBuilder.append("/cache/live/epg/").append(epgRequest.channelId);
                    }
                    // newRequest sits outside the per-request try, so an exception from it is not
                    // counted as a failure of this request.
                    final Request request = newRequest(epgRequest.hosts, urlBuilder.append("/").append(epgRequest.date).toString());
                    try {
                        // Cancels any call still open so only one runs at a time.
                        if (this.call != null) {
                            this.call.cancel();
                            this.call = null;
                        }
                        this.call = client.newCall(request);
                        // Blocks until the response arrives; a network error or a 10 s timeout
                        // throws and lands in the catch below as one counted failure.
                        final Response response = this.call.execute();
                        final ResponseBody body = response.body();
                        // A cancel during the call leaves the request at state 0; the loop
                        // condition then sees the cancel and exits.
                        if (this.isCancelled()) {
                            again = true;
                            break;
                        }
                        final int code = response.code();
                        // Only 200 and 206 pass this test; any other code, e.g. 204 or 404, gives
                        // the request up at once without counting failures.
                        if (!(code >= 200 && code < 300) || (code != 200 && code != 206)) {
                            epgRequest.state = 2;
                            this.call.cancel();
                            this.call = null;
                            response.body().close();
                        }
                        else {
                            // Malformed JSON throws here and is counted as a failure by the catch
                            // below.
                            final List epgList = this.gson.fromJson(body.string(), new EpgListType().getType());
                            if (epgList == null || epgList.size() <= 0) {
                                // An empty list first sets failCount to 3 while the request stays
                                // pending; a second empty response finds 3 and gives the request
                                // up.
                                if (epgRequest.failCount == 3) {
                                    epgRequest.state = 2;
                                }
                                epgRequest.failCount = 3;
                            }
                            else {
                                final ArrayList result = new ArrayList<>();
                                // The device's standard offset from UTC in milliseconds, without
                                // daylight saving.
                                final int rawOffset = TimeZone.getDefault().getRawOffset();
                                for (int n = 0; n < epgList.size(); n++) {
                                    final LiveEpg epg = (LiveEpg) epgList.get(n);
                                    // The id is built from the server's own date and start time,
                                    // before the 24:00 rewrite and the time-zone shift, so the
                                    // same server entry maps to the same id on every fetch.
                                    epg.setEpg_id(buildEpgId(epg.getChannel_id(), epg.getDate(), epg.getStart_time()));
                                    final LiveEpg stored = dao.queryEpg(epg.getEpg_id());
                                    if (stored != null) {
                                        // A stored entry is only updated when it lacks details.
                                        if (stored.getMedia_code() == null
                                                || stored.getMedia_code().equals("00000000-0000-0000-0000-000000000000")
                                                || stored.getEpg_description() == null) {
                                            // A media code from the server replaces the stored one
                                            // only for tvod requests.
                                            if (epgRequest.tvodId != null && epg.getMedia_code() != null
                                                    && !epg.getMedia_code().equals("00000000-0000-0000-0000-000000000000")) {
                                                stored.setMedia_code(epg.getMedia_code());
                                            }
                                            if (epg.getEpg_description() != null) {
                                                stored.setEpg_description(epg.getEpg_description());
                                            }
                                            if (epg.getEpg_subtitle() != null && !epg.getEpg_subtitle().isEmpty()) {
                                                stored.setEpg_subtitle(epg.getEpg_subtitle());
                                            }
                                            // The channel number is copied only when it differs
                                            // from the channel id.
                                            if (!epg.getChannel_number().equals(epg.getChannel_id())) {
                                                stored.setChannel_number(epg.getChannel_number());
                                            }
                                            // Updated stored entries join the result; stored
                                            // entries that already have all details are skipped
                                            // entirely, so they are neither saved again nor
                                            // posted.
                                            result.add(stored);
                                        }
                                        continue;
                                    }
                                    // An end of 24:00:00 becomes 23:59:59 and a start of 24:00:00
                                    // becomes 00:00:00, both on the entry's own date, since the
                                    // "HH" pattern expects hours up to 23.
                                    if (epg.getEnd_time().equals("24:00:00")) {
                                        epg.setEnd_time("23:59:59");
                                    }
                                    if (epg.getStart_time().equals("24:00:00")) {
                                        epg.setStart_time("00:00:00");
                                    }
                                    final String startText = epg.getDate() + " " + epg.getStart_time();
                                    final String endText = epg.getDate() + " " + epg.getEnd_time();
                                    long startTime = 0L;
                                    long endTime;
                                    try {
                                        // Example: device at UTC+8 (rawOffset 28,800,000 ms) and
                                        // timezone "3600", read as seconds by the ×1000;
                                        // "10:00:00" parsed in the device zone is 02:00 UTC, and
                                        // adding 28,800,000 − 3,600,000 = 25,200,000 ms gives
                                        // 09:00 UTC, which is 10:00 at UTC+1.
                                        final long parsedStart = this.dateTimeFormat.parse(startText).getTime();
                                        final long parsedEnd = this.dateTimeFormat.parse(endText).getTime();
                                        // Shifts from the entry's time zone to the device's.
                                        startTime = parsedStart + (rawOffset
                                                - Integer.valueOf(epg.getTimezone()).intValue() * 1000);
                                        endTime = parsedEnd + (rawOffset
                                                - Integer.valueOf(epg.getTimezone()).intValue() * 1000);
                                    }
                                    catch (ParseException ex) {
                                        // If either text fails to parse, both times stay 0 and the
                                        // entry is still saved, with epoch-based text.
                                        ex.printStackTrace();
                                        endTime = 0L;
                                    }
                                    epg.setStartTime(startTime);
                                    epg.setEndTime(endTime);
                                    // The text fields are rewritten from the shifted instants in
                                    // the device zone, and the date comes from the start, so an
                                    // entry moved past midnight takes the next day's date.
                                    epg.setStart_time(this.timeFormat.format(new Date(startTime)));
                                    epg.setEnd_time(this.timeFormat.format(new Date(endTime)));
                                    epg.setDate(this.dateFormat.format(new Date(startTime)));
                                    result.add(epg);
                                }
                                // Sorted by instant, so stored and new entries come out in airing
                                // order.
                                Collections.sort(result, new EpgStartTimeComparator());
                                dao.addAllEpg(result);
                                // Listeners get the saved list as message 56 only when the
                                // application has a handler.
                                final Handler handler = StartApplication.getInstance().handler;
                                if (handler != null) {
                                    final Message message = handler.obtainMessage();
                                    message.what = 56;
                                    message.obj = result;
                                    handler.sendMessage(message);
                                }
                                // Records the channel and date as fetched (status 1) under the id
                                // channelId + ":" + date.
                                final EpgStatus status = new EpgStatus();
                                status.setChannel_id(((EpgRequest) listEpgData.get(i)).channelId);
                                status.setStatus(1);
                                status.setDate(((EpgRequest) listEpgData.get(i)).date);
                                status.setId(((EpgRequest) listEpgData.get(i)).channelId + ":"
                                        + ((EpgRequest) listEpgData.get(i)).date);
                                dao.addEpgStatus(status);
                                ((EpgRequest) listEpgData.get(i)).state = 1;
                            }
                            // After a 200 or 206 response the call is closed and the body
                            // released, whether or not the list was stored.
                            if (this.call != null) {
                                this.call.cancel();
                                this.call = null;
                            }
                            response.body().close();
                            System.gc();
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        // The third counted failure gives the request up; lastAttempt makes the
                        // next try wait out the 3 s pause.
                        epgRequest.failCount += 1;
                        epgRequest.lastAttempt = System.currentTimeMillis();
                        if (epgRequest.failCount == 3) {
                            epgRequest.state = 2;
                        }
                    }
                    finally {
                        // Runs after every request, so the call field is always null when the next
                        // request starts.
                        if (this.call != null) {
                            this.call.cancel();
                        }
                        this.call = null;
                    }
                    // Any request that reached the server, whatever its outcome, asks for another
                    // pass.
                    again = true;
                }
            }
            catch (IndexOutOfBoundsException ex) {
                // Only indexes read outside the per-request try reach here; the whole task ends.
                ex.printStackTrace();
                android.support.design.widget.LogUtils.e(EpgSyncTask.TAG, "IndexOutOfBoundsException!!!!");
                break;
            }
        }
        // Logs the list size and the time when the task exits.
        android.support.design.widget.LogUtils.e("1111111111", ">>>>>>>>>>>>done exit!task listEpgData.size:"
                + listEpgData.size() + "  " + System.currentTimeMillis());
        return null;
    }
    
    /** The client of the EPG servers' requests (also SoccerSyncTask's). */
    static OkHttpClient newClient() {
        // With logging at NONE this interceptor writes nothing; connect, read and write each time
        // out after 10 s.
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(loggingInterceptor);
        clientBuilder.addInterceptor(new app.net.PassThroughInterceptor());
        final TimeUnit seconds = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(10, seconds);
        clientBuilder.readTimeout(10, seconds);
        clientBuilder.writeTimeout(10, seconds);
        return clientBuilder.build();
    }
    
    /** A GET of path on one of the hosts, with the headers the EPG servers expect. */
    static Request newRequest(final ArrayList hosts, final String path) {
        // Random.nextInt() % size lies in −(size−1)..size−1, and +1 shifts that range;
        // out-of-range values fall back to 0. With 3 hosts the values are −1..3, and −1 and 3 both
        // pick index 0, so that host is chosen most often. An empty list throws
        // ArithmeticException here.
        int hostIndex = new Random().nextInt() % hosts.size() + 1;
        if (hostIndex < 0 || hostIndex >= hosts.size()) {
            hostIndex = 0;
        }
        final String host = (String) hosts.get(hostIndex);
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Cache-Control", "no-cache");
        // The URL targets the chosen host while the Host header always names serverAddress.
        requestBuilder.addHeader("Host", StartApplication.getInstance().serverAddress);
        final String authorization = "Bearer " + StartApplication.getInstance().defaultCode;
        requestBuilder.addHeader("Authorization", authorization);
        // path must start with "/" because it is appended straight to the host.
        requestBuilder.url("http://" + host + path);
        requestBuilder.method("GET", null);
        return requestBuilder.build();
    }
    
    /**
     * The id is the hex MD5 of channelId, date and startTime joined with no separator, so equal
     * inputs always give equal ids; if MD5 is unavailable it returns an empty string.
     */
    public static String buildEpgId(String channelId, String date, String startTime) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update((channelId + date + startTime).getBytes());
            return MD5.toHexString(digest.digest());
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
    
    @Override
    public final void onCancelled() {
        super.onCancelled();
    }
    
    static {
        TAG = EpgSyncTask.class.getSimpleName();
    }
}
