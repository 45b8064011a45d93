/*
 * Drives MainActivity under Robolectric on a landscape 960x540 screen and checks the channel
 * panel, the serial-category password, network loss, favourites, the programme guide and
 * reminders. Each test gets a fresh MainScreen in setUp, which writes the content data, starts the
 * content server and launches the activity; tearDown stops both. Keys go through screen.press and
 * focus changes through focus and row, and all of these run the main looper so listeners act
 * before the assertions read the activity's and the panel's fields. Category positions follow
 * MainScreen's data: 0 all, 1 favorite, 2 sport, 3 news, 4 adult.
 */
package com.dorravik.live.ui;

import static com.dorravik.live.ui.MainScreen.focus;
import static com.dorravik.live.ui.MainScreen.row;
import static com.dorravik.live.ui.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.bean.CatagoryBean;
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.db.VodDao;
import com.dorravik.live.mvp.bean.LiveEpg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.dialog.SubscribeSwitchDialog;

/** The main screen's jobs (issue 5), each from MainActivity started behind the licence. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MainActivityTest {
    /**
     * Holds the content server and the activity controller, so tearDown can stop both even when a
     * test fails.
     */
    private MainScreen screen;
    private MainActivity activity;
    private ChannelFragment panel;

    @Before
    public void setUp() throws Exception {
        // Writes the data and starts the server before any activity exists; start() then blocks
        // until the channels and n2's programmes have loaded.
        screen = new MainScreen();
        activity = screen.start();
        // The channel panel fragment whose lists, layouts and adapters the tests focus and read.
        panel = activity.channelFragment;
    }

    @After
    public void tearDown() {
        // screen stays null when the MainScreen constructor threw, and this check keeps that first
        // failure from being hidden by a NullPointerException.
        if (screen != null) {
            screen.stop();
        }
    }

    /**
     * Reduces channels to their ids in the same order, so lists compare directly with
     * Arrays.asList.
     */
    private static List<String> ids(List<ChBean> channels) {
        List<String> ids = new ArrayList<>();
        for (ChBean channel : channels) {
            ids.add(channel.getChannel_id());
        }
        return ids;
    }

    /** LEFT opens the category column; focusing a category there returns its channels. */
    private List<String> browse(int position) throws Exception {
        // LEFT is sent only while the category column is hidden, so repeated browse calls do not
        // press it again.
        if (panel.categoryLayout.getVisibility() != View.VISIBLE) {
            screen.press(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        // Focusing a category row, without clicking it, is what fills currentChannels with that
        // category's channels.
        focus(row(panel.categoryList, position));
        return ids(activity.currentChannels);
    }

    /** Focuses a channel row of the panel. */
    private View channel(int position) throws Exception {
        View view = row(panel.channelList, position);
        focus(view);
        return view;
    }

    @Test
    public void opensWithThePanelShowingCategoriesInOrderAndTheirChannels() throws Exception {
        assertEquals(View.VISIBLE, activity.channelListLayout.getVisibility());
        List<String> names = new ArrayList<>();
        for (CatagoryBean category : activity.categories) {
            names.add(category.getId());
        }
        // Local "all" and "favorite" first, then by sequence: 9 before 10; the serial one is listed.
        assertEquals(Arrays.asList("all", "favorite", "sport", "news", "adult"), names);
        // Five rows: the two local categories plus the three columns.
        assertEquals(5, panel.categoryAdapter.getItemCount());
        // Channel order is by number: 1, 2, 9, 10; a1 of the serial category is left out.
        assertEquals(Arrays.asList("s1", "n2", "n9", "n10"), ids(activity.currentChannels));
        // The adapter shows the same four channels that currentChannels holds.
        assertEquals(4, panel.channelAdapter.getItemCount());
    }

    @Test
    public void browsingShowsACategorysChannelsAndASerialOneNeedsThePassword() throws Exception {
        // The news channels are written as n10, n2, n9 and come back sorted by number.
        assertEquals(Arrays.asList("n2", "n9", "n10"), browse(3));
        // A row that showed no programme shows the one on air of the channel it is bound to next.
        assertEquals(View.GONE, row(panel.channelList, 1).findViewById(R.id.chn_epg).getVisibility());
        // Row 1 is n9, whose only programme starts at 14:00, so nothing is on air at 12:00.
        // Browsing "all" rebinds row 1 to n2, whose 11:00–13:00 programme is on air.
        browse(0);
        TextView onAir = row(panel.channelList, 1).findViewById(R.id.chn_epg);
        assertEquals(View.VISIBLE, onAir.getVisibility());
        assertEquals("on-air", onAir.getText().toString());
        browse(3);
        // The count shows the three news channels.
        assertEquals("3", panel.channelCount.getText().toString());
        browse(4);
        // The serial category shows the password prompt in place of the channel list.
        assertEquals(View.VISIBLE, panel.passwordLayout.getVisibility());
        assertEquals(View.GONE, panel.channelListLayout.getVisibility());
        panel.passwordInput.setText("1234");
        panel.passwordSubmit.performClick();
        // A wrong password keeps the prompt open and clears the input.
        assertEquals(View.VISIBLE, panel.passwordLayout.getVisibility());
        assertEquals("", panel.passwordInput.getText().toString());
        // 0808 is accepted while no PASSWORD preference is stored.
        panel.passwordInput.setText("0808");
        panel.passwordSubmit.performClick();
        assertEquals(View.GONE, panel.passwordLayout.getVisibility());
        assertEquals(View.VISIBLE, panel.channelListLayout.getVisibility());
        assertEquals(Arrays.asList("a1"), ids(activity.currentChannels));
        // The lock password is a setting: another stored one replaces 0808.
        StartApplication.preferences.edit().putString("PASSWORD", "2468").commit();
        // Leaving and re-entering the serial category asks again, now checked against the stored
        // 2468.
        browse(3);
        browse(4);
        panel.passwordInput.setText("0808");
        panel.passwordSubmit.performClick();
        assertEquals(View.VISIBLE, panel.passwordLayout.getVisibility());
        panel.passwordInput.setText("2468");
        panel.passwordSubmit.performClick();
        assertEquals(View.GONE, panel.passwordLayout.getVisibility());
    }

    @Test
    public void aLostNetworkShowsTheNetworkDialogAfterAPauseAndAfterSettings() throws Exception {
        // The loss comes after a pause and a resume, so the dialog must still appear once the
        // activity has been resumed again.
        screen.controller.pause().resume();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast reads as a loss.
        shadowOf(manager).setActiveNetworkInfo(null);
        for (int loss = 0; loss < 2; loss++) {
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Broadcast receivers run on the main looper, so the looper is idled before the dialog
            // is checked.
            MainScreen.idle();
            assertTrue(activity.networkDialog.isShowing());
            // Settings opens the system settings and closes the dialog, at each loss.
            activity.networkDialog.settingButton.performClick();
            assertEquals("com.android.settings.Settings",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theChannelListWrapsAtBothEnds() throws Exception {
        // News has three channels at positions 0..2. UP on the first lands on the last, and DOWN
        // on the last lands on the first.
        browse(3);
        channel(0);
        screen.press(KeyEvent.KEYCODE_DPAD_UP);
        // browsedChannelIndex changes only after the key has been handled, so the test waits for
        // it before checking focus.
        waitFor(() -> activity.browsedChannelIndex == 2);
        assertTrue(row(panel.channelList, 2).hasFocus());
        screen.press(KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> activity.browsedChannelIndex == 0);
        assertTrue(row(panel.channelList, 0).hasFocus());
    }

    @Test
    public void playingAChannelHidesThePanelAndIsRestoredOnTheNextStart() throws Exception {
        browse(3);
        // Row 1 of news is n9. Its media code, group 3 and position 1 become the activity's
        // current channel.
        channel(1).performClick();
        waitFor(() -> activity.channelListLayout.getVisibility() == View.GONE);
        assertEquals("code-n9", activity.currentProgramCode);
        assertEquals(3, activity.currentGroupIndex);
        assertEquals(1, activity.currentChannelPos);
        // The first activity is destroyed and a second one started, to check that group, position
        // and code are restored from what the first one stored.
        screen.controller.pause().stop().destroy();
        // Cleared so that tearDown does not try to pause a destroyed controller if the next start
        // fails.
        screen.controller = null;
        MainActivity next = screen.start();
        assertEquals(3, next.currentGroupIndex);
        assertEquals(1, next.currentChannelPos);
        assertEquals("code-n9", next.currentProgramCode);
    }

    @Test
    public void menuOnAChannelAddsItToFavouritesAndMenuAgainRemovesIt() throws Exception {
        browse(3);
        channel(0);
        // MENU on n2, row 0 of news, adds it to the activity's list, to the favorite category's
        // channels and to the database.
        screen.press(KeyEvent.KEYCODE_MENU);
        assertEquals(Arrays.asList("n2"), ids(activity.favoriteChannels));
        assertEquals(Arrays.asList("n2"), ids(activity.categoryChannelMap.get("favorite")));
        assertEquals(Arrays.asList("n2"), ids(VodDao.getInstance().queryFavChBeans()));
        // A second MENU on the same channel removes it from all three.
        screen.press(KeyEvent.KEYCODE_MENU);
        assertTrue(activity.favoriteChannels.isEmpty());
        assertTrue(VodDao.getInstance().queryFavChBeans().isEmpty());
        // While the favourites are browsed, MENU takes the channel off the list shown.
        screen.press(KeyEvent.KEYCODE_MENU);
        // The third MENU re-added n2, so category 1, favorite, lists it.
        assertEquals(Arrays.asList("n2"), browse(1));
        channel(0);
        screen.press(KeyEvent.KEYCODE_MENU);
        assertTrue(activity.currentChannels.isEmpty());
    }

    @Test
    public void rightOnAChannelShowsTodaysProgrammesWithTheOneOnAirMarkedAndAnotherDateOnFocus() throws Exception {
        browse(3);
        channel(0);
        // RIGHT on a focused channel opens its programmes. The dates are yesterday and today, the
        // two days MainScreen wrote for n2.
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.VISIBLE, panel.epgLayout.getVisibility());
        assertEquals(Arrays.asList(MainScreen.YESTERDAY, MainScreen.TODAY), panel.dates);
        List<String> titles = new ArrayList<>();
        for (Object epg : panel.epgItems) {
            titles.add(((LiveEpg) epg).getEpg_title());
        }
        // Today's programmes are sorted by start: 09:00, 10:00, then 11:00–13:00, which is on air
        // at 12:00, then 14:00.
        assertEquals(Arrays.asList("past", "past-no-media", "on-air", "future"), titles);
        View onAir = row(panel.epgList, 2);
        assertEquals(activity.getString(R.string.is_playing),
                ((TextView) onAir.findViewById(R.id.epg_item_tv_play)).getText().toString());
        // Focusing the yesterday date replaces the list with that day's single programme.
        focus(row(panel.epgDateList, 0));
        assertEquals("yesterday", ((LiveEpg) panel.epgItems.get(0)).getEpg_title());
        assertEquals(1, panel.epgItems.size());
    }

    @Test
    public void okOnProgrammesSubscribesUnsubscribesSwitchesAndSendsPastOnesToCatchUp() throws Exception {
        VodDao dao = VodDao.getInstance();
        browse(3);
        channel(0);
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Index 3 is the 14:00 "future" programme, the only one not yet started. OK on it adds a
        // reminder, and OK again removes it.
        String futureId = ((LiveEpg) panel.epgItems.get(3)).getEpg_id();
        row(panel.epgList, 3).performClick();
        assertNotNull(dao.querySubscribeById(futureId));
        assertEquals(futureId, activity.subscribeItems.get(0).getEpg_id());
        row(panel.epgList, 3).performClick();
        assertNull(dao.querySubscribeById(futureId));
        assertTrue(activity.subscribeItems.isEmpty());

        // A programme of another channel at the same start time offers to switch.
        row(panel.epgList, 3).performClick();
        // Row 1 is n9, whose only programme, at index 0, also starts at 14:00, which clashes with
        // the n2 reminder just set again.
        focus(channel(1));
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        String sameId = ((LiveEpg) panel.epgItems.get(0)).getEpg_id();
        row(panel.epgList, 0).performClick();
        // The latest dialog is the switch offer. Its OK replaces the n2 reminder with the n9 one,
        // leaving exactly one reminder.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SubscribeSwitchDialog && dialog.isShowing());
        dialog.findViewById(R.id.sub_switch_ok).performClick();
        assertNull(dao.querySubscribeById(futureId));
        assertNotNull(dao.querySubscribeById(sameId));
        assertEquals(1, activity.subscribeItems.size());
        assertEquals(sameId, activity.subscribeItems.get(0).getEpg_id());

        // A past programme with media goes to catch-up; one without media does not.
        channel(0);
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Row 1, "past-no-media", starts nothing. Row 0, "past", opens EpgPlayActivity for a
        // result with its position, channel and the programme list.
        row(panel.epgList, 1).performClick();
        MainScreen.idle();
        // getNextStartedActivityForResult returns null when nothing was started since the last
        // read.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        row(panel.epgList, 0).performClick();
        MainScreen.idle();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EpgPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("epg_pos", -1));
        assertEquals("n2", ((ChBean) intent.getSerializableExtra("channel")).getChannel_id());
        assertFalse(((List) intent.getSerializableExtra("epg_list")).isEmpty());
    }
}
