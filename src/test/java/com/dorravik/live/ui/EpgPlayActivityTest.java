/*
 * Opens EpgPlayActivity under Robolectric with a channel and a two-programme day passed as extras.
 * Each programme's media code is served by the local proxy on port 9998 as a 600-second VOD
 * playlist. start binds BraneNorPlayerMessageService through the shadow, gives the renderer its
 * surface by hand, and waits until the screen has the 600000 ms duration and is playing. key sends
 * a down and an up, then idles the looper. Tests move the looper clock with idleFor to drive
 * timers for seeking, pausing, advancing at the end, hiding the info bar, the volume overlay, the
 * hud and the speed display.
 */
package com.dorravik.live.ui;

import static app.video.VideoPlayerTest.download;
import static app.video.VideoPlayerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.branenor.udppush.BraneNorPlayerMessageService;
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.mvp.bean.LiveEpg;
import com.dorravik.live.service.FloatService;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EpgPlayActivityTest {
    private ServiceController<BraneNorPlayerMessageService> service;
    private ActivityController<EpgPlayActivity> controller;
    private EpgPlayActivity activity;

    /** Opens the catch-up screen as the main screen does, on entry pos of a two-entry day of 10-minute programmes. */
    private void start(int pos) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<LiveEpg> day = new ArrayList<>();
        for (String title : new String[]{"First", "Second"}) {
            LiveEpg epg = new LiveEpg();
            epg.setEpg_title(title);
            // The media code also names the downloaded playlist, so each programme plays its own
            // file.
            epg.setMedia_code("vod-" + title);
            day.add(epg);
            // Two 300.0 s segments and ENDLIST give 600 s, which matches the 600000 ms duration
            // start waits for.
            download(app, "vod-" + title, "#EXTM3U\n#EXTINF:300.0,\na.ts\n#EXTINF:300.0,\nb.ts\n#EXT-X-ENDLIST\n");
        }
        service = Robolectric.buildService(BraneNorPlayerMessageService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BraneNorPlayerMessageService.class), service.get().onBind(null));
        ChBean channel = new ChBean();
        channel.setTitle("News");
        channel.setChannel_number("101");
        // The activity reads the channel, the day list and the starting index from the extras
        // channel, epg_list and epg_pos.
        Intent intent = new Intent(app, EpgPlayActivity.class).putExtra("channel", channel)
                .putExtra("epg_list", day).putExtra("epg_pos", pos);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        controller = Robolectric.buildActivity(EpgPlayActivity.class, intent).setup();
        activity = controller.get();
        // Robolectric never fires the surface callback, so it is called here, as VideoPlayerTest
        // does.
        activity.player.renderer.surfaceCreated(activity.videoView.getHolder());
        waitFor(() -> activity.duration == 600000L && activity.player.mediaPlayer.isPlaying());
    }

    private void key(int keyCode) {
        // Both a down and an up are sent, as a real key press would send them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        service.get().onUnbind(null);
        // Skipped when a test has already destroyed the activity; a test that only finished it is
        // still taken through pause, stop and destroy.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void catchUpPlaysSeeksPausesAdvancesAndLeavesWithThePosition() throws Exception {
        start(0);
        assertEquals("News", activity.programName.getText().toString());
        assertEquals("First", activity.currentEpg.getText().toString());
        assertEquals("Second", activity.nextEpg.getText().toString());
        // 600 s shows as 00:10:00.
        assertEquals("00:10:00", activity.totalDuration.getText().toString());

        // One RIGHT step is 50 of 10000: 0.5% of 600 s is 3 s.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(50, activity.progressBar.getProgress());
        // 50 of 10000 is 0.5%, and 0.5% of 600 s is 3 s.
        assertEquals(3, activity.player.mediaPlayer.getCurrentPosition() / 1000);
        assertEquals(3, activity.playState);
        // The player reports its progress once a second of real time.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One real second has passed, so either 3 or 4 s may show.
        assertTrue(activity.startTime.getText().toString().matches("00:00:0[34]"));

        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(activity.player.mediaPlayer.isPlaying());
        // CENTER toggles between paused and playing.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.player.mediaPlayer.isPlaying());

        // At the end the next programme plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        waitFor(() -> activity.player.mediaPlayer.isPlaying());
        assertEquals(1, activity.epgPos);
        assertEquals("Second", activity.currentEpg.getText().toString());
        // The next entry's media code becomes the new proxy URL.
        assertEquals("http://127.0.0.1:9998/vod-Second", activity.player.playUrl);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, activity.infoBar.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        // The first BACK is consumed without finishing; the second finishes with result code 1.
        assertFalse(activity.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void theEndOfTheLastProgrammeLeavesWithItsPosition() throws Exception {
        // Starting on the last entry means there is nothing to advance to, so the end finishes the
        // activity with result code 1.
        start(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void volumeMuteAndDeleteKeys() throws Exception {
        start(0);
        // "audio" is the audio service, and stream 3 is STREAM_MUSIC; the volume starts at 5.
        AudioManager audio = (AudioManager) activity.getSystemService("audio");
        audio.setStreamVolume(3, 5, 0);
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(activity.floatShown);
        // The overlay's bar mirrors the stream volume, and the mute icon stays hidden while
        // unmuted.
        assertEquals(audio.getStreamVolume(3), activity.voiceProgress.progress);
        assertEquals(View.GONE, activity.muteIcon.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The overlay closes within 2 s without further keys.
        assertFalse(activity.floatShown);

        key(KeyEvent.KEYCODE_VOLUME_MUTE);
        // MUTE toggles the stream mute and the icon together.
        assertEquals(View.VISIBLE, activity.muteIcon.getVisibility());
        assertTrue(audio.isStreamMute(3));
        key(KeyEvent.KEYCODE_VOLUME_MUTE);
        assertFalse(audio.isStreamMute(3));

        key(KeyEvent.KEYCODE_DEL);
        assertEquals(View.VISIBLE, activity.hudView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second the hud view holds four children; a second DEL hides it.
        assertEquals(4, activity.hudView.getChildCount());
        key(KeyEvent.KEYCODE_DEL);
        assertEquals(View.GONE, activity.hudView.getVisibility());

        // A volume overlay still up when playback closes goes with it.
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(activity.floatView.isAttachedToWindow());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the activity detaches the overlay.
        assertFalse(activity.floatView.isAttachedToWindow());
    }

    @Test
    public void theMeasuredSpeedShowsWhilePlaying() throws Exception {
        start(0);
        // Received bytes are 0 when FloatService is created and 300 × 1024 = 307200 a second
        // later; 307200 / 1024 per second shows as 300KB/S.
        ShadowTrafficStats.setTotalRxBytes(0);
        Robolectric.buildService(FloatService.class).create();
        ShadowTrafficStats.setTotalRxBytes(300 * 1024);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("300KB/S", activity.speedText.getText().toString());
    }
}
