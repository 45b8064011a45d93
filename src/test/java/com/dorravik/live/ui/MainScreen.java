/*
 * Builds the world each UI test runs in. It sets a fixed time zone in which the clock reads noon
 * and writes JSON files for columns, channels, EPG and soccer, which a ContentServer serves. It
 * also resets stored preferences and database rows and binds the player message service. A test
 * constructs it, calls start to launch MainActivity and wait for its data, and calls stop to
 * destroy the activity and stop the server. In between, press, focus, row, waitFor and idle move
 * keys and focus and run the main looper in small steps, because results arrive from background
 * loads and posted messages rather than at once.
 */
package com.dorravik.live.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.support.design.widget.LogUtils;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.branenor.udppush.BraneNorPlayerMessageService;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.db.VodDao;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import stubs.content.ContentServer;

/**
 * The main screen behind the licence, as a login leaves it, with the content stand-in serving
 * columns, channels, EPG and the soccer schedule. The device clock reads 12:00 at class load, so
 * the day's programmes never cross midnight.
 */
final class MainScreen {
    /**
     * Read once when the class loads; every date and programme time in the data is relative to it.
     */
    static final long NOW = System.currentTimeMillis();
    /**
     * This offset makes NOW read 12:00. If NOW is 05:30 UTC within its day, NOW % 86400000 is
     * 19,800,000, so the offset is 43,200,000 − 19,800,000 = 23,400,000 ms (+06:30). At 18:00 UTC
     * the offset is −21,600,000 (−06:00). A SimpleTimeZone built this way has no daylight saving,
     * so every day is exactly 24 h.
     */
    static final TimeZone ZONE = new SimpleTimeZone((int) (12 * 3600000L - NOW % 86400000L), "TEST");
    /**
     * Must stay below ZONE, because static fields initialise in order and day() reads ZONE.
     */
    static final String TODAY = day(0);
    static final String YESTERDAY = day(-1);
    static final String MEDIA = "11111111-2222-3333-4444-555555555555";

    /**
     * A test may replace this with a server for other data; stop() stops whichever one is current.
     */
    ContentServer server;
    /**
     * Reassigned by each start, and set to null by a test that destroyed the activity itself.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /**
     * Formats the calendar date offset days from NOW in ZONE. Because NOW is noon there, adding
     * whole days never lands near midnight.
     */
    static String day(int offset) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(ZONE);
        return format.format(new Date(NOW + offset * 86400000L));
    }

    /**
     * Builds one EPG record. Its timezone is ZONE's raw offset in whole seconds, for example 23400
     * for +06:30, so record times match the device zone.
     */
    static String epg(String channel, String date, String start, String end, String title, String media) {
        return "{\"channel_id\":\"" + channel + "\",\"date\":\"" + date + "\",\"start_time\":\"" + start
                + "\",\"end_time\":\"" + end + "\",\"epg_title\":\"" + title + "\",\"media_code\":\"" + media
                + "\",\"timezone\":" + ZONE.getRawOffset() / 1000 + "}";
    }

    /**
     * Builds one channel record whose title and short title are the id and whose media code is
     * "code-" plus the id, which the tests read back as currentProgramCode.
     */
    static String channel(String category, String id, String number, int tvod) {
        return "{\"category_id\":\"" + category + "\",\"channel_id\":\"" + id + "\",\"channel_number\":\"" + number
                + "\",\"title\":\"" + id + "\",\"short_title\":\"" + id + "\",\"live_tvod\":" + tvod
                + ",\"media_code\":\"code-" + id + "\",\"sequence\":1}";
    }

    /** Writes the data folder, starts the stand-in and clears what a former run stored. */
    MainScreen() throws Exception {
        // Set before any date is formatted or the activity starts, so the app sees the same noon
        // clock as the data.
        TimeZone.setDefault(ZONE);
        // A TV box has a remote and no touch screen.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        File data = Files.createTempDirectory("content").toFile();
        // Sequences 9, 10 and 20 put sport, news and adult after the local categories; adult has
        // the serial type.
        write(data, "columns.json", "[{\"column\":\"channel\",\"id\":\"news\",\"title\":\"News\",\"title_en\":\"News\",\"type\":\"channel\",\"sequence\":10},"
                + "{\"column\":\"channel\",\"id\":\"adult\",\"title\":\"Adult\",\"title_en\":\"Adult\",\"type\":\"serial\",\"sequence\":20},"
                + "{\"column\":\"channel\",\"id\":\"sport\",\"title\":\"Sport\",\"title_en\":\"Sport\",\"type\":\"channel\",\"sequence\":9}]");
        // Written out of number order, so the tests check that the app sorts channels by number.
        write(data, "channels.json", "[" + channel("news", "n10", "10", 0) + "," + channel("news", "n2", "2", 0) + ","
                + channel("news", "n9", "9", 0) + "," + channel("sport", "s1", "1", 2) + "," + channel("adult", "a1", "30", 0) + "]");
        String zero = "00000000-0000-0000-0000-000000000000";
        // n2 gets four programmes today around noon, one on air from 11:00 to 13:00, plus one
        // yesterday. n9 has one at 14:00, the same start as n2's "future", and s1 has one on air.
        write(data, "epg.json", "[" + epg("n2", TODAY, "09:00:00", "10:00:00", "past", MEDIA) + ","
                + epg("n2", TODAY, "10:00:00", "11:00:00", "past-no-media", zero) + ","
                + epg("n2", TODAY, "11:00:00", "13:00:00", "on-air", MEDIA) + ","
                + epg("n2", TODAY, "14:00:00", "15:00:00", "future", zero) + ","
                + epg("n9", TODAY, "14:00:00", "15:00:00", "same-start", zero) + ","
                + epg("n2", YESTERDAY, "20:00:00", "21:00:00", "yesterday", MEDIA) + ","
                + epg("s1", TODAY, "06:00:00", "13:00:00", "long", MEDIA) + "]");
        // m1 is today on n2 and m2 tomorrow on n9, under different game titles, for the soccer
        // page's date and category filters.
        write(data, "soccer.json", "[{\"id\":\"m1\",\"raw_date\":\"" + TODAY + "\",\"game_title\":\"League\",\"team_1\":\"Reds\",\"team_2\":\"Blues\","
                + "\"start_time\":\"20:00\",\"end_time\":\"21:45\",\"channel_id\":\"n2\",\"channel_no\":\"2\",\"channel_title\":\"n2\"},"
                + "{\"id\":\"m2\",\"raw_date\":\"" + day(1) + "\",\"game_title\":\"Cup\",\"team_1\":\"Lions\",\"team_2\":\"Eagles\","
                + "\"start_time\":\"18:30\",\"end_time\":\"20:15\",\"channel_id\":\"n9\",\"channel_no\":\"9\",\"channel_title\":\"n9\"}]");
        // Other runs on this machine may hold the stand-in's address for a while.
        for (long end = System.currentTimeMillis() + 120000; server == null; Thread.sleep(500)) {
            try {
                // Construction throws BindException while the address is held. It is retried every
                // 500 ms until the deadline, and then the assert fails the setup.
                server = new ContentServer(data, "epg1.example");
            } catch (java.net.BindException e) {
                assertTrue("address kept busy", System.currentTimeMillis() < end);
            }
        }
        // Static fields outlive a test in the same JVM, so the server selection left by an earlier
        // test is reset here.
        StartApplication.epgServer = "";
        StartApplication.epgServerList = null;
        // Stores the user and the EPG host, the values a login leaves, which MainActivity reads
        // when it starts.
        StartApplication.preferences.edit().putString("uid", LogUtils.encode("user")).putString("epgip", LogUtils.encode("epg1.example")).commit();
        VodDao dao = VodDao.getInstance();
        // The database persists across tests, so categories, channels and reminders from a former
        // run are deleted.
        dao.deleteCategoryBeanAll();
        dao.deleteChBeanAll();
        dao.deleteSubscribeAll();
        Application app = RuntimeEnvironment.getApplication();
        // Registering the service's binder makes bindService for that component hand it to the
        // activity's connection.
        BraneNorPlayerMessageService service = Robolectric.setupService(BraneNorPlayerMessageService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BraneNorPlayerMessageService.class), service.onBind(null));
    }

    static void write(File dir, String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts MainActivity directly and waits until the channels and the EPG of n2 are in. */
    MainActivity start() throws Exception {
        // setup() takes the activity through create, start, post-create and resume, and makes its
        // window visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Channels, s1's EPG and both days of n2's EPG load in the background. Waiting for all of
        // them keeps later assertions from racing the loads.
        waitFor(() -> activity.currentChannels.size() > 0 && activity.channelEpgMap.get("s1") != null
                && activity.channelEpgMap.get("n2") != null && activity.channelEpgMap.get("n2").get(YESTERDAY) != null);
        return activity;
    }

    void stop() {
        // The finally block stops the server even if destroying the activity throws, so the next
        // test can bind the address.
        try {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** Runs the main looper in small steps until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows a 20 s real-time limit. Each pass advances the main looper 20 ms and sleeps 20 ms
        // so background threads can deliver their results; a failed assert ends the wait with
        // AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    static void idle() {
        // Runs the main-looper tasks due within the next 20 ms of the looper's clock, so short
        // delayed posts also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The row view of a list at a position, after a layout pass. */
    static View row(RecyclerView list, int position) throws Exception {
        // A holder exists only once the RecyclerView has laid out that position. A position that
        // never appears, such as −1, waits until the timeout.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Presses a key on the focused view, down then up, through the activity. An arrow key that
     * nothing consumed moves focus as the window does.
     */
    void press(int keyCode) {
        // If the activity consumed the DOWN event, focus is left to whatever handled it.
        if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
            // Keys other than the four arrows map to 0 and move nothing.
            int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                    : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                    : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                    : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
            View focused = activity.getWindow().getDecorView().findFocus();
            // focusSearch finds the neighbouring view in that direction. next stays null when no
            // view has focus or none lies that way.
            View next = direction == 0 || focused == null ? null : focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        // UP is sent whether or not DOWN was consumed, and then the looper runs so posted handlers
        // act.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** Focuses a view and lets the focus listeners run. */
    static void focus(View view) {
        view.requestFocus();
        idle();
    }
}
