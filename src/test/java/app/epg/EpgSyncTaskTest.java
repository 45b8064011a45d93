/*
 * Runs EpgSyncTask and SoccerSyncTask under Robolectric against a local ContentServer that serves
 * an epg.json generated into a temporary folder. setUp fixes the default zone to UTC and writes
 * two days of two programmes for channels e1 and e2, plus two edge entries. It also installs an
 * application handler that keeps every message with what 56 as one posted day. sync builds one
 * EpgRequest per "channel date" string, runs the task to completion and then idles the main looper
 * so posted days arrive before assertions. Tests then check request state and failCount, what
 * VodDao stored, and the "host path" lines the server logged.
 */
package app.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.bean.SoccerStatus;
import com.dorravik.live.db.VodDao;
import com.dorravik.live.mvp.bean.LiveEpg;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.content.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class EpgSyncTaskTest {
    private ContentServer server;
    /**
     * Filled only on the main looper, in the order the task posts days.
     */
    private final List<List<LiveEpg>> posted = new ArrayList<>();
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * Joins one JSON object as text with no escaping, so arguments must not contain quotes.
     * Channel fills both channel_id and channel_number, and timezone is written unquoted (the tz
     * case uses 3600 for UTC+1).
     */
    private static String entry(String channel, String date, String start, String end, String title, int timezone) {
        return "{\"channel_id\":\"" + channel + "\",\"channel_number\":\"" + channel + "\",\"date\":\"" + date
                + "\",\"start_time\":\"" + start + "\",\"end_time\":\"" + end + "\",\"epg_title\":\"" + title
                + "\",\"media_code\":\"00000000-0000-0000-0000-000000000000\",\"timezone\":" + timezone + "}";
    }

    @Before
    public void setUp() throws Exception {
        // UTC on the device makes the time conversions in the last test give fixed strings;
        // tearDown puts back the saved zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        File data = Files.createTempDirectory("content").toFile();
        List<String> epg = new ArrayList<>();
        for (String channel : Arrays.asList("e1", "e2")) {
            for (String date : Arrays.asList("2024-03-01", "2024-03-02")) {
                epg.add(entry(channel, date, "06:00:00", "08:00:00", channel + date + "a", 0));
                epg.add(entry(channel, date, "08:00:00", "09:30:00", channel + date + "b", 0));
            }
        }
        // An end of 24:00 and a nonzero timezone, used by
        // endAt24AndTimeZoneAreTurnedIntoDeviceTime.
        epg.add(entry("tz", "2024-03-01", "22:00:00", "24:00:00", "late", 3600));
        // A start of 24:00 with an end of 00:30.
        epg.add(entry("midnight", "2024-03-01", "24:00:00", "00:30:00", "night", 0));
        // List.toString gives "[a, b, ...]", which is a valid JSON array because every element is
        // already JSON object text.
        Files.write(new File(data, "epg.json").toPath(), epg.toString().getBytes(StandardCharsets.UTF_8));
        server = new ContentServer(data, "epg1.example");
        // What MainActivity does before it starts the task.
        StartApplication.getInstance().serverAddress = "epg1.example";
        // The handler runs on the main looper, so nothing reaches posted until the looper is
        // idled; messages with any other what are ignored.
        StartApplication.getInstance().handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 56) {
                    posted.add((List<LiveEpg>) msg.obj);
                }
            }
        };
    }

    @After
    public void tearDown() {
        // Stopping the server lets the next test start its own.
        server.stop();
        TimeZone.setDefault(zone);
    }

    /**
     * The default host list puts epg1 first, and the first test checks that the second host is
     * never asked when epg1 answers.
     */
    private List<EpgRequest> sync(String... channelDates) throws Exception {
        return sync(Arrays.asList("epg1.example", "epg2.example"), channelDates);
    }

    private List<EpgRequest> sync(List<String> hosts, String... channelDates) throws Exception {
        List<EpgRequest> requests = new ArrayList<>();
        for (String channelDate : channelDates) {
            EpgRequest request = new EpgRequest();
            // "e1 2024-03-01" splits into channelId "e1" and date "2024-03-01".
            request.channelId = channelDate.split(" ")[0];
            request.date = channelDate.split(" ")[1];
            // Each request gets its own mutable copy of the host list.
            request.hosts = new ArrayList<>(hosts);
            requests.add(request);
        }
        // The Object[] cast passes the array itself as the parameter array, so the task receives
        // one parameter: the whole request list. get() blocks until the background work ends.
        new EpgSyncTask().execute((Object[]) new List[]{requests}).get();
        // Delivers the messages the task posted to the handler installed in setUp.
        shadowOf(Looper.getMainLooper()).idle();
        return requests;
    }

    @Test
    public void epgOfTwoChannelsAndTwoDatesIsStoredAndPosted() throws Exception {
        List<EpgRequest> requests = sync("e1 2024-03-01", "e1 2024-03-02", "e2 2024-03-01", "e2 2024-03-02");
        // One posted day per request, in request order, so posted.get(i) belongs to
        // requests.get(i).
        assertEquals(4, posted.size());
        for (int i = 0; i < 4; i++) {
            EpgRequest request = requests.get(i);
            // State 1 is what every request that the server can answer ends with.
            assertEquals(1, request.state);
            List<LiveEpg> day = posted.get(i);
            assertEquals(request.channelId + request.date + "a", day.get(0).getEpg_title());
            assertEquals(request.channelId + request.date + "b", day.get(1).getEpg_title());
            // The stored EPG row is found by the id built from channel, date and the 06:00:00
            // start; the status row is keyed "channel:date".
            String id = EpgSyncTask.buildEpgId(request.channelId, request.date, "06:00:00");
            assertEquals(request.channelId + request.date + "a", VodDao.getInstance().queryEpg(id).getEpg_title());
            assertEquals(request.date, VodDao.getInstance().queryEpgStatus(request.channelId + ":" + request.date).getDate());
        }
        for (String line : server.requests) {
            // Every logged line names epg1, so the second host stayed unused.
            assertTrue(line, line.startsWith("epg1.example /cache/live/epg/e"));
        }
    }

    @Test
    public void aChannelTheServerLacksIsRetriedThenFailed() throws Exception {
        EpgRequest request = sync("none 2024-03-01").get(0);
        // Channel "none" is not in the file: epg1 is asked exactly twice, the request ends in
        // state 2, and nothing is posted.
        assertEquals(2, request.state);
        assertEquals(Arrays.asList("epg1.example /cache/live/epg/none/2024-03-01",
                "epg1.example /cache/live/epg/none/2024-03-01"), server.requests);
        assertTrue(posted.isEmpty());
    }

    @Test
    public void aServerThatRefusesIsTriedThreeTimesThenFailed() throws Exception {
        // Port 9 refuses the connection, and failCount shows three tries before state 2.
        EpgRequest request = sync(Arrays.asList("epg1.example:9"), "e1 2024-03-01").get(0);
        assertEquals(3, request.failCount);
        assertEquals(2, request.state);
    }

    @Test
    public void aSoccerDateTheServerLacksIsRetriedThenFailedAndADoneDateIsNotAskedAgain() throws Exception {
        SoccerStatus done = new SoccerStatus();
        done.setId("2024-03-01");
        done.setStatus(1);
        // 2024-03-01 is stored with status 1 beforehand, so only 2024-03-02 is requested.
        VodDao.getInstance().addSoccerStatus(done);
        // The soccer task takes the host list and the date list as two separate parameters.
        new SoccerSyncTask().execute(new ArrayList<>(Arrays.asList("epg1.example")), Arrays.asList("2024-03-01", "2024-03-02")).get();
        String lacking = "epg1.example /cache/live/soccer/2024-03-02";
        // A missing soccer date is asked three times, against two for a missing EPG channel, and
        // its stored status becomes 2.
        assertEquals(Arrays.asList(lacking, lacking, lacking), server.requests);
        assertEquals(2, VodDao.getInstance().querySoccerStatus("2024-03-02").getStatus());
    }

    @Test
    public void endAt24AndTimeZoneAreTurnedIntoDeviceTime() throws Exception {
        sync("tz 2024-03-01");
        LiveEpg late = posted.get(0).get(0);
        // 22:00-24:00 at UTC+1 is 21:00-22:59:59 on a UTC device.
        assertEquals("21:00:00", late.getStart_time());
        assertEquals("22:59:59", late.getEnd_time());
        assertEquals("2024-03-01", late.getDate());
        // 2024-03-01T00:00Z is 1709251200 s; adding 21 h (75600 s) gives 1709326800 s. The end is
        // 7199 s later, at 1709333999 s, because 24:00 becomes one second before midnight.
        assertEquals(1709326800000L, late.getStartTime());
        assertEquals(1709333999000L, late.getEndTime());
        // A start at 24:00 is the day's 00:00; the end stays.
        sync("midnight 2024-03-01");
        LiveEpg night = posted.get(1).get(0);
        assertEquals("00:00:00", night.getStart_time());
        assertEquals("00:30:00", night.getEnd_time());
        // The start moves back to 00:00 while the end stays at 00:30, so the start stays before
        // the end.
        assertTrue(night.getStartTime() < night.getEndTime());
    }
}
