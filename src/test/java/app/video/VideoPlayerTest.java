package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.branenor.udppush.BraneNorPlayerMessageService;
import com.branenor.ukingmodule.ukingjnic;
import com.dorravik.live.ui.CrashHandler;
import com.dorravik.live.ui.PlayerHandler;
import com.dorravik.live.ui.PlayerServiceConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private Activity activity;
    private SurfaceView surface;
    /**
     * Holds only what codes, in arrival order, and is appended to on the main looper.
     */
    private final List<Integer> events = new ArrayList<>();
    private final Handler notifyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            events.add(msg.what);
        }
    };

    /** Puts a playlist where the proxy stand-in serves downloads from (the app's files folder). */
    public static void download(Context context, String code, String playlist) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), code));
        out.write(playlist.getBytes("UTF-8"));
        out.close();
    }

    /** Runs the main looper until the condition holds (the player opens its URL on a worker thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Tries up to 500 times with 10 ms sleeps, about 5 s in all, and idles the main looper
        // each time so handler messages run. The final assert fails if the condition never held.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        surface = new SurfaceView(activity);
        // Two one-segment live playlists, so live1 and live2 can both be played.
        download(activity, "live1", "#EXTM3U\n#EXTINF:2.0,\nlive1-0.ts\n");
        download(activity, "live2", "#EXTM3U\n#EXTINF:2.0,\nlive2-0.ts\n");
    }

    private VideoPlayer newPlayer(boolean isLive) {
        // As MainActivity builds it; the surface callback Robolectric never fires is called here.
        VideoPlayer player = new VideoPlayer(activity, surface, notifyHandler, new PlayerHandler(), isLive);
        // Without this call the renderer never gets a surface to draw on.
        player.renderer.surfaceCreated(surface.getHolder());
        return player;
    }

    public static int status(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A port with no listener makes getResponseCode throw ConnectException, which the
            // crash test relies on.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void liveChannelPlaysThroughTheProxyAndAnotherChannelStopsTheFirst() throws Exception {
        final VideoPlayer player = newPlayer(true);
        player.playUrl("live1", true);
        // The code is turned into the proxy URL and kept in the player's playUrl field.
        assertEquals("http://127.0.0.1:9997/live1", player.playUrl);
        // Once code 61697 has arrived, the player must be playing.
        waitFor(() -> events.contains(61697));
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(200, status("http://127.0.0.1:9997/live1"));
        // A code with no downloaded playlist gives 404.
        assertEquals(404, status("http://127.0.0.1:9997/unknown"));

        events.clear();
        player.playUrl("live2", true);
        // The first channel stops during the call itself, before the second URL has opened.
        assertFalse(player.mediaPlayer.isPlaying());
        waitFor(() -> events.contains(61697));
        assertEquals("http://127.0.0.1:9997/live2", player.playUrl);
        assertTrue(player.mediaPlayer.isPlaying());
        player.releaseMediaPlayer();
    }

    /** Plays a code the proxy has nothing downloaded for, six times. */
    private void failSixTimes(final VideoPlayer player, boolean isLive) throws Exception {
        for (int i = 1; i <= 6; i++) {
            player.playUrl("missing", isLive);
            final int count = i;
            // Waiting for errorCount to reach i shows that it rises by exactly one per failed
            // play: 1, 2, and so on up to 6.
            waitFor(() -> player.errorCount == count);
        }
    }

    @Test
    public void errorsAreReportedAndTheSixthReleasesOnlyACatchUpPlayer() throws Exception {
        VideoPlayer live = newPlayer(true);
        failSixTimes(live, true);
        // After six errors the live player still holds its media player.
        assertTrue(live.mediaPlayer != null);
        live.releaseMediaPlayer();

        events.clear();
        VideoPlayer catchUp = newPlayer(false);
        failSixTimes(catchUp, false);
        // The catch-up player reports each of the six failures as 61700 and ends with its media
        // player set to null.
        assertEquals(6, events.stream().filter(e -> e == 61700).count());
        // An error is not the end of the programme.
        assertFalse(events.contains(61703));
        assertNull(catchUp.mediaPlayer);
    }

    @Test
    public void proxyEventReachesThePlayersMessageHandlerOverUdp() throws Exception {
        // Registers the created service's binder with the shadow so bindService connects to it.
        ServiceController<BraneNorPlayerMessageService> service = Robolectric.buildService(BraneNorPlayerMessageService.class).create();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, BraneNorPlayerMessageService.class), service.get().onBind(null));
        activity.bindService(new Intent(activity, BraneNorPlayerMessageService.class), new PlayerServiceConnection(9997), 1);
        VideoPlayer player = newPlayer(true);
        // Lets onServiceConnected run before the event is sent.
        shadowOf(Looper.getMainLooper()).idle();

        // Event 4 with an empty string goes in as if from native code, and the wait passes once
        // MainActivity logs a line ending ":4".
        ukingjnic.postEventFromNative(ukingjnic.getInstance(), 4, "");
        waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.endsWith(":4")));
        service.get().onUnbind(null);
        player.releaseMediaPlayer();
    }

    @Test
    public void aCrashReleasesTheLiveProxy() throws Exception {
        VideoPlayer player = newPlayer(true);
        player.playUrl("live1", true);
        // Confirms that the proxy is serving before the crash.
        assertEquals(200, status("http://127.0.0.1:9997/live1"));
        // StartApplication installs the handler as the app starts.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
        try {
            // After the default handler runs, nothing listens on 9997, so the connection is
            // refused.
            status("http://127.0.0.1:9997/live1");
            throw new AssertionError("the proxy still serves");
        } catch (java.net.ConnectException expected) {
        }
        player.releaseMediaPlayer();
        // The exception goes on to the handler that was in place before.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // A recorder replaces the default handler before the CrashHandler is built, and it must
        // receive the same throwable exactly once.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            RuntimeException crash = new RuntimeException();
            new CrashHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(Arrays.asList(crash), handedOn);
        } finally {
            // Restores the handler that was installed earlier, even when the assert fails.
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }
}
