/*
 * Drives MainActivity through the MainScreen helper to check the picture-in-picture menu, the
 * load-error toast, time-shift on the progress bar and the due-reminder dialog. Every test first
 * calls start(), which launches the activity and fires the main surface's creation so a player
 * exists. play() then picks a category and a row in the channel panel and waits for the panel to
 * hide. setUp builds a fresh MainScreen for each test, and tearDown stops it.
 */
package com.dorravik.live.ui;

import static com.dorravik.live.ui.MainScreen.focus;
import static com.dorravik.live.ui.MainScreen.row;
import static com.dorravik.live.ui.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.bean.SubscribeItem;
import com.dorravik.live.db.VodDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.dialog.SubscribePlayDialog;
import app.video.VideoPlayerTest;

/** Picture in picture, time-shift and the reminder due (issue 8), from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class PlaybackExtrasTest {
    /**
     * Owns the activity's lifecycle; start() fills activity and panel from it.
     */
    private MainScreen screen;
    private MainActivity activity;
    private ChannelFragment panel;

    @Before
    public void setUp() throws Exception {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        // If the MainScreen constructor threw, screen stays null and there is nothing to stop.
        if (screen != null) {
            screen.stop();
        }
    }

    private void start() throws Exception {
        activity = screen.start();
        panel = activity.channelFragment;
        // The main surface comes up, so the player builds its media player.
        surfaceCreated(activity.findViewById(R.id.main_surface));
    }

    private static void surfaceCreated(SurfaceView surface) {
        // Robolectric's SurfaceView never calls its holder callbacks by itself, so each registered
        // callback is called here with the view's own holder.
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Runs the work the callbacks posted to the main looper, so the player exists before the
        // test goes on.
        MainScreen.idle();
    }

    /** Plays a row of a category from the panel, which hides the panel. */
    private void play(int category, int position) throws Exception {
        // The panel and its category layout must be showing before rows can be fetched from its
        // lists.
        activity.showPanel();
        panel.showCategoryLayout();
        // Focusing the category row fills channelList with that category's channels, so it must
        // come before the channel row is looked up.
        focus(row(panel.categoryList, category));
        View view = row(panel.channelList, position);
        focus(view);
        view.performClick();
        // The click hides the panel later on the main looper, so the panel's disappearance is
        // polled for rather than asserted at once.
        waitFor(() -> activity.channelListLayout.getVisibility() == View.GONE);
    }

    private void pip(int id) {
        // Clicks a button by id in the PIP menu dialog and runs the looper; the test opens the
        // menu with MENU first.
        activity.pipMenuDialog.findViewById(id).performClick();
        MainScreen.idle();
    }

    @Test
    public void pipAddsTheBrowsedChannelSwitchesBothChannelsWithTheirGroupsAndCloses() throws Exception {
        start();
        play(3, 2);                                   // main: News n10
        activity.showPanel();
        panel.showCategoryLayout();
        // Only focusing the row browses Sport's s1 without playing it, so the main channel stays
        // n10.
        focus(row(panel.categoryList, 2));            // browse Sport, s1
        focus(row(panel.channelList, 0));
        // BACK hides the panel, and MENU then opens the PIP menu over playback.
        screen.press(KeyEvent.KEYCODE_BACK);
        screen.press(KeyEvent.KEYCODE_MENU);
        assertTrue(activity.pipMenuDialog.isShowing());
        // Swap with no PIP window does nothing.
        pip(R.id.pip_switch);
        assertEquals("code-n10", activity.currentProgramCode);
        // The channel browsed last, s1, goes into the small window, not the one playing.
        pip(R.id.pip_add);
        assertEquals(View.VISIBLE, activity.pipWindow.getVisibility());
        assertEquals("code-s1", activity.smallProgramCode);

        screen.press(KeyEvent.KEYCODE_MENU);
        pip(R.id.pip_switch);
        assertEquals("code-s1", activity.currentProgramCode);
        // The main side takes the PIP channel's group, Sport at index 2, and its row in that
        // group.
        assertEquals(2, activity.currentGroupIndex);
        assertEquals("s1", activity.currentChannels.get(activity.currentChannelPos).getChannel_id());
        assertEquals("code-n10", activity.smallProgramCode);
        // The PIP side keeps n10's place from play(3, 2): group 3, position 2.
        assertEquals(3, activity.pipGroupIndex);
        assertEquals(2, activity.pipChannelIndex);

        screen.press(KeyEvent.KEYCODE_MENU);
        pip(R.id.pip_close);
        assertEquals(View.GONE, activity.pipWindow.getVisibility());
        assertNull(activity.smallPlayer);
        assertFalse(activity.pipMenuDialog.isShowing());
        // The closed dialog's button is still clicked: with no PIP window the swap must leave the
        // main channel as it is.
        pip(R.id.pip_switch);
        assertEquals("code-s1", activity.currentProgramCode);

        // PIP of the main channel itself: closing it leaves the main stream served.
        VideoPlayerTest.download(activity, "code-s1", "#EXTM3U\n#EXTINF:2.0,\ns1-0.ts\n");
        // Opening and closing the panel with BACK leaves the browse on s1, so the next add puts
        // the main channel into the small window too.
        activity.showPanel();
        screen.press(KeyEvent.KEYCODE_BACK);
        screen.press(KeyEvent.KEYCODE_MENU);
        pip(R.id.pip_add);
        assertEquals("code-s1", activity.smallProgramCode);
        // The small window's surface is created so its player actually starts on code-s1.
        surfaceCreated(activity.smallSurfaceView);
        screen.press(KeyEvent.KEYCODE_MENU);
        pip(R.id.pip_close);
        // The main channel's URL must still answer 200 after the small player that shared code-s1
        // is closed.
        assertEquals(200, VideoPlayerTest.status("http://127.0.0.1:9997/code-s1"));
    }

    @Test
    public void aLiveChannelThatFailsToPlayShowsTheLoadError() throws Exception {
        start();
        ShadowToast.reset();
        // n10 has no stream to serve, so its playback fails.
        play(3, 2);                                   // n10: the proxy stand-in has no stream for it
        waitFor(() -> activity.getString(R.string.film_load_error).equals(ShadowToast.getTextOfLatestToast()));
        // The buffering indicator must be hidden once the error shows.
        assertEquals(View.GONE, activity.findViewById(R.id.main_buffering).getVisibility());
    }

    @Test
    public void timeShiftMovesWithinTheLimitAndNotPastNow() throws Exception {
        start();
        // The bar's 0 to 10000 covers the seven hours from 06:00 to 13:00; the expected values put
        // now at 12:00.
        play(2, 0);                                   // Sport s1: 06:00-13:00, time-shift allowed
        assertTrue(activity.progressBar.isEnabled());
        // 06:00 is six hours back, past the 3.5 hour limit: refused.
        activity.progressBar.setProgress(0);
        // The key is reported handled even though the seek is refused.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Time shift reach max time"));
        // Half way (09:30) is 2.5 hours back: the key moves the bar and key-up seeks there.
        activity.progressBar.setProgress(5000);
        screen.press(KeyEvent.KEYCODE_DPAD_LEFT);
        int progress = activity.progressBar.getProgress();
        assertTrue(progress < 5000);
        assertTrue(activity.timeshiftActive);
        // The seek target is start plus duration times progress over 10000; if the key left 4900,
        // that is 06:00 plus 49% of seven hours, 09:25:48.
        assertEquals(activity.programStartTime + activity.programDuration * progress / 10000, activity.seekPosition);
        assertEquals(View.VISIBLE, activity.timeshiftBg.getVisibility());
        // Forward stops at now (12:00 is 6/7 of the programme, 12:18 is 9000).
        activity.progressBar.setProgress(9000);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertEquals(9000, activity.progressBar.getProgress());
    }

    @Test
    public void aDueReminderOffersToPlayItsChannelOrIsDismissed() throws Exception {
        long now = System.currentTimeMillis();
        // Both subscriptions began a second ago and end in an hour, so both are due as soon as the
        // activity starts.
        for (String[] due : new String[][]{{"due-1", "n9"}, {"due-2", "n10"}}) {
            SubscribeItem item = new SubscribeItem();
            item.setEpg_id(due[0]);
            item.setCh_id(due[1]);
            item.setName(due[0]);
            item.setStart(now - 1000);
            item.setEnd(now + 3600000);
            VodDao.getInstance().insertSubscribeItem(item);
        }
        start();
        // The reminder check runs after start, so its dialog is polled for.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SubscribePlayDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        // OK closes the dialog and switches playback to the reminder's channel, n9.
        first.findViewById(R.id.sub_play_ok).performClick();
        MainScreen.idle();
        assertFalse(first.isShowing());
        assertEquals("code-n9", activity.currentProgramCode);

        // The next check, ten seconds on, offers the other one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Dialog second = ShadowDialog.getLatestDialog();
        // A new SubscribePlayDialog, not the first one again, stands for the n10 reminder.
        assertTrue(second != first && second instanceof SubscribePlayDialog);
        second.findViewById(R.id.sub_play_cancel).performClick();
        assertFalse(second.isShowing());
        // Cancel only closes the dialog; playback stays on n9.
        assertEquals("code-n9", activity.currentProgramCode);
    }
}
