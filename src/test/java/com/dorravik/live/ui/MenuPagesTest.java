/*
 * Checks the main menu's pages (favourites, reminders, search, lock, soccer, info, messages, apps)
 * and the settings dialog, each reached from a started MainActivity by focusing menu items and
 * pressing keys. setUp builds a MainScreen and seeds a favourite and two preferences before any
 * activity exists, so each test calls start itself after adding any data of its own. page focuses
 * a menu item by its position in PAGES and returns the page the activity then shows. ok, press and
 * focus all run the main looper so listeners, posted messages and background results land before
 * assertions, and tearDown stops the activity and the server.
 */
package com.dorravik.live.ui;

import static com.dorravik.live.ui.MainScreen.NOW;
import static com.dorravik.live.ui.MainScreen.day;
import static com.dorravik.live.ui.MainScreen.focus;
import static com.dorravik.live.ui.MainScreen.idle;
import static com.dorravik.live.ui.MainScreen.row;
import static com.dorravik.live.ui.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.bean.CatagoryBean;
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.bean.EventBusType;
import com.dorravik.live.bean.SubscribeItem;
import com.dorravik.live.db.VodDao;
import com.dorravik.live.setUi.SetDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.content.ContentServer;

/** The main menu's pages and the settings dialog (issue 6), each reached from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MenuPagesTest {
    /**
     * The order of the main menu items; page() uses an index here as the child position in
     * menuList.
     */
    private static final String[] PAGES = {"channels", "search", "soccer", "menu", "lock", "info", "message", "app"};
    /**
     * The same database the activity reads, so rows added here are what the pages load.
     */
    private final VodDao dao = VodDao.getInstance();
    private MainScreen screen;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        screen = new MainScreen();
        // The favourite is what MENU on a channel stored before.
        ChBean favorite = new ChBean();
        favorite.setChannel_id("a1");
        favorite.setCategory_id("adult");
        favorite.setProgram_code("code-a1");
        favorite.setProgram_state(1);
        dao.addChBean(favorite);
        // Stored before start. The code later appears as a QR code in the settings dialog, and
        // APPSWITCH starts false so the switch tab's click can be seen to set it.
        StartApplication.preferences.edit().putString("code", "ABCD-EFGH-1234-5678")
                .putBoolean("APPSWITCH", false).commit();
    }

    @After
    public void tearDown() {
        screen.stop();
    }

    private void start() throws Exception {
        activity = screen.start();
    }

    /** Focuses the main menu item of the page, as the D-pad does. */
    @SuppressWarnings("unchecked")
    private <T> T page(String name) {
        // getChildAt counts only laid-out children, so the item must be on screen. A page of
        // another class than T fails with ClassCastException at the caller's assignment.
        focus(activity.menuList.getChildAt(Arrays.asList(PAGES).indexOf(name)));
        return (T) activity.currentPage;
    }

    /** Clicks a row, as OK does, and lets the messages run. */
    private static void ok(View view) {
        view.performClick();
        idle();
    }

    /** The focused view (Activity.getCurrentFocus() reads null under Robolectric). */
    private View focused() {
        return activity.getWindow().getDecorView().findFocus();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void favouritesPageListsThemAndOkPlaysOne() throws Exception {
        start();
        MenuFragment menu = page("menu");
        FavoriteFragment favorites = (FavoriteFragment) menu.currentFragment;
        // The favourites list fills asynchronously. Its one item is the a1 seeded in setUp, so the
        // count reads 1/1.
        waitFor(() -> favorites.channelList.getAdapter().getItemCount() == 1);
        assertEquals("1/1", text(favorites.countText));
        // The keys of the first tab reach the favourites page: RIGHT moves into its list.
        focus(row(menu.tabList, 0));
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        View focused = focused();
        assertSame(favorites.channelList, focused.getParent());
        // OK on the focused favourite plays a1, whose media code is code-a1.
        ok(focused);
        assertEquals("code-a1", activity.currentProgramCode);
    }

    /**
     * Builds a one-hour reminder on n2 that begins at start.
     */
    private static SubscribeItem reminder(String epgId, String name, long start) {
        SubscribeItem item = new SubscribeItem();
        item.setEpg_id(epgId);
        item.setName(name);
        item.setCh_id("n2");
        item.setStart(start);
        item.setEnd(start + 3600000L);
        return item;
    }

    @Test
    public void subscriptionsPageCancelsOneAndReloadsOnTheEpgEvent() throws Exception {
        // "late" is inserted first, so the early-first order on screen comes from the page sorting
        // reminders by start.
        dao.insertSubscribeItem(reminder("late", "Late show", NOW + 7200000L));
        dao.insertSubscribeItem(reminder("early", "Early show", NOW + 3600000L));
        start();
        MenuFragment menu = page("menu");
        focus(row(menu.tabList, 1));
        SubscribeFragment subscriptions = (SubscribeFragment) menu.currentFragment;
        View first = row(subscriptions.recyclerView, 0);
        assertEquals("Early show", text(first.findViewById(R.id.subscribe_item_title)));
        // RIGHT from the tab moves focus to the first reminder row.
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(first, focused());
        // OK cancels the reminder; the page stays, with the next one focused.
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(dao.querySubscribeById("early"));
        assertEquals(1, subscriptions.items.size());
        assertEquals(1, activity.subscribeItems.size());
        assertSame(menu, activity.currentPage);
        waitFor(() -> row(subscriptions.recyclerView, 0).hasFocus());
        assertEquals("Late show", text(focused().findViewById(R.id.subscribe_item_title)));
        // With none left, focus goes back to the Subscriptions tab.
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(subscriptions.items.isEmpty());
        waitFor(() -> row(menu.tabList, 1).hasFocus());
        assertSame(menu, activity.currentPage);
        assertSame(subscriptions, menu.currentFragment);
        // A reload with none shows the empty text; the next one with some shows the list again.
        EventBus.getDefault().post(new EventBusType());
        // The reload runs off the event, so the test waits for the empty view instead of checking
        // at once.
        waitFor(() -> subscriptions.noDataView.getVisibility() == View.VISIBLE);
        dao.insertSubscribeItem(reminder("late", "Late show", NOW + 7200000L));
        // The EPG screen stores a new reminder and posts the event.
        dao.insertSubscribeItem(reminder("new", "New show", NOW + 600000L));
        EventBus.getDefault().post(new EventBusType());
        // "new" begins 10 minutes after NOW, before "late" at two hours, so it heads the list.
        waitFor(() -> subscriptions.items.size() == 2);
        assertEquals("New show", ((SubscribeItem) subscriptions.items.get(0)).getName());
        waitFor(() -> subscriptions.listContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, subscriptions.noDataView.getVisibility());
        // OK on a reminder the database no longer holds subscribes it again; its row stays.
        dao.deleteSubscribeItemById("new");
        // Row 0 is "new", which was deleted from the database but is still in the page's items.
        ok(row(subscriptions.recyclerView, 0));
        assertNotNull(dao.querySubscribeById("new"));
        assertEquals(2, subscriptions.items.size());
    }

    /** Presses the keypad keys of a text, as OK on each. */
    private static void type(SearchFragment search, String keys) throws Exception {
        // Each character must be in keys_array. Otherwise indexOf gives −1 and row() waits until
        // the timeout.
        for (char key : keys.toCharArray()) {
            ok(row(search.keyBoardList, Arrays.asList(search.keys_array).indexOf(String.valueOf(key))));
        }
    }

    @Test
    public void searchKeypadListsTheMatchesAndOkPlaysOne() throws Exception {
        start();
        SearchFragment search = page("search");
        // RIGHT on the menu item reaches the page and moves into its keypad.
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // The keypad's first key, tagged "A", takes the focus.
        assertEquals("A", focused().getTag());
        // Of the short titles n10, n2, n9, s1 and a1, only n10 holds "n1", and the count of 1
        // shows the upper-case keys match the lower-case title.
        type(search, "N1");
        assertEquals("N1", search.searchInput.getText().toString());
        assertEquals("1", text(search.resultCountText));
        assertEquals(View.GONE, search.noResultText.getVisibility());
        // RIGHT from the keypad's right column reaches the match beside it; OK plays it.
        focus(row(search.keyBoardList, Arrays.asList(search.keys_array).indexOf("F")));
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(row(search.channelList, 0), focused());
        // CENTER on the match plays n10, whose media code is code-n10.
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("code-n10", activity.currentProgramCode);
    }

    @Test
    public void searchMatchesAnywhereInTheShortTitleAndNoMatchShowsTheEmptyText() throws Exception {
        start();
        SearchFragment search = page("search");
        // "1" occurs in s1, n10 and a1: three channels, the serial one included.
        type(search, "1");
        assertEquals("3", text(search.resultCountText));
        // A row bound again for a channel with nothing on air shows no programme.
        ok(search.clearButton);
        type(search, "N2");
        // n2's 11:00–13:00 programme is on air. n9's only programme starts at 14:00, so the reused
        // row must clear its text.
        assertEquals("on-air", text(row(search.channelList, 0).findViewById(R.id.chn_epg)));
        ok(search.clearButton);
        type(search, "N9");
        assertEquals("", text(row(search.channelList, 0).findViewById(R.id.chn_epg)));
        ok(search.clearButton);
        // No short title holds a Z, so the empty text replaces the list.
        type(search, "Z");
        assertEquals("0", text(search.resultCountText));
        assertEquals(View.VISIBLE, search.noResultText.getVisibility());
        assertEquals(View.GONE, search.channelList.getVisibility());
    }

    private List<String> categoryIds() {
        List<String> ids = new ArrayList<>();
        for (CatagoryBean category : activity.categories) {
            ids.add(category.getId());
        }
        return ids;
    }

    /** Opens the lock page by keys, enters the password and presses OK on the serial category. */
    private void toggleAdultLock() throws Exception {
        LockFragment lock = page("lock");
        // RIGHT from the menu item moves into the page's password field.
        screen.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(lock.passwordInput, focused());
        lock.passwordInput.setText("1234");
        // DOWN moves focus off the field before CENTER confirms. The reset makes sure only this
        // confirmation's toast is read.
        screen.press(KeyEvent.KEYCODE_DPAD_DOWN);
        ShadowToast.reset();
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(activity.getString(R.string.password_result_fail), ShadowToast.getTextOfLatestToast());
        // 0808 opens the category list, whose first row, the serial Adult category, takes focus;
        // the last CENTER toggles its lock.
        lock.passwordInput.setText("0808");
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertSame(lock, activity.currentPage);
        assertEquals(View.VISIBLE, lock.categoriesContainer.getVisibility());
        View adult = row(lock.categoriesList, 0);
        waitFor(adult::hasFocus);
        assertEquals("Adult", text(adult.findViewById(R.id.category_name)));
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void lockPageTogglesALockThatPersistsAndHidesTheCategory() throws Exception {
        start();
        assertTrue(categoryIds().contains("adult"));
        toggleAdultLock();
        // The lock removes the category from the activity's list asynchronously, and the database
        // row records it.
        waitFor(() -> !categoryIds().contains("adult"));
        assertTrue(dao.queryCategoryBeanByCategoryId("adult").get(0).isLock());
        // The lock holds on the next start.
        screen.controller.pause().stop().destroy();
        // start() replaces the controller and waits for the new activity's data, and the lock then
        // comes back from the database.
        start();
        assertTrue(activity.serialCategoryMap.get("adult").isLock());
        assertFalse(categoryIds().contains("adult"));
        // Toggling a second time unlocks the category and brings it back.
        toggleAdultLock();
        waitFor(() -> categoryIds().contains("adult"));
        assertFalse(dao.queryCategoryBeanByCategoryId("adult").get(0).isLock());
    }

    @Test
    public void soccerPageShowsTheSyncedMatchesOfTheChosenDateAndCategoryAndOkPlays() throws Exception {
        start();
        // The soccer data syncs in a background task, so the page is opened only after that task
        // finishes.
        waitFor(() -> activity.soccerSyncTask.getStatus() == AsyncTask.Status.FINISHED);
        SoccerFragment soccer = page("soccer");
        // A week back to a week ahead, today selected.
        assertEquals(15, soccer.dates.size());
        assertEquals(day(-7), soccer.dates.get(0));
        assertEquals(day(7), soccer.dates.get(14));
        // Position 7 of 0..14 is day(0).
        assertEquals(7, soccer.dateAdapter.findSelectedPosition());
        // The all-channels entry comes first, then one name for each game title among the synced
        // matches.
        assertEquals(Arrays.asList(activity.getString(R.string.all_channel), "Cup", "League"), soccer.categoryNames);
        View match = row(soccer.soccerList, 0);
        assertEquals(1, soccer.soccerInfos.size());
        assertEquals("Reds", text(match.findViewById(R.id.soccer_1_name)));
        assertEquals("Blues", text(match.findViewById(R.id.soccer_2_name)));
        assertEquals("20:00-21:45", text(match.findViewById(R.id.soccer_list_item_duration)));
        // channel_no and channel_title, joined by a space.
        assertEquals("2 n2", text(match.findViewById(R.id.soccer_list_item_channel_name)));
        // Position 9 is day(2), which has no match; position 8 is day(1), m2's date.
        focus(row(soccer.dateList, 9));
        assertTrue(soccer.soccerInfos.isEmpty());
        focus(row(soccer.dateList, 8));
        assertEquals("m2", soccer.soccerInfos.get(0).getId());
        // With day(1) still chosen, category 2 (League) filters m2 out and category 1 (Cup) keeps
        // it. OK then plays its channel, n9.
        focus(row(soccer.categoryList, 2));
        assertTrue(soccer.soccerInfos.isEmpty());
        focus(row(soccer.categoryList, 1));
        assertEquals(1, soccer.soccerInfos.size());
        ok(row(soccer.soccerList, 0));
        assertEquals("code-n9", activity.currentProgramCode);
    }

    private static String toastAfterClick(View view) throws Exception {
        // Reset first, so the wait sees only a toast from this click, since the answer arrives
        // asynchronously.
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void infoPageComparesTheServerVersionWithItsOwn() throws Exception {
        start();
        // A content stand-in whose data this test writes.
        File data = Files.createTempDirectory("apps").toFile();
        // The first server is stopped before the new one binds the same host. The new one is what
        // stop() shuts down at the end.
        screen.server.stop();
        screen.server = new ContentServer(data, "epg1.example");
        InfoFragment info = page("info");
        assertEquals(activity.getString(R.string.version) + "1.0", text(info.versionText));
        String app = "[{\"package\":\"" + activity.getPackageName() + "\",\"apk_path\":\"live.apk\",\"versioncode\":";
        // A versioncode of 2 brings the new-version toast and 1 the newest-version text, so the
        // comparison is against the app's own code. An empty list gives the failure text. The file
        // is rewritten before each click.
        MainScreen.write(data, "apps.json", app + "\"2\"}]");
        assertEquals(activity.getString(R.string.found_new_verion), toastAfterClick(info.checkUpdateText));
        MainScreen.write(data, "apps.json", app + "\"1\"}]");
        assertEquals("Current Version is the newest.", toastAfterClick(info.checkUpdateText));
        MainScreen.write(data, "apps.json", "[]");
        assertEquals(activity.getString(R.string.check_update_fail), toastAfterClick(info.checkUpdateText));
    }

    @Test
    public void infoPageFeedbackListsTheProblemsAndConfirmsSending() throws Exception {
        start();
        InfoFragment info = page("info");
        // OK on feedback opens a popup listing nine problems.
        ok(info.feedbackText);
        View popup = info.popup.getContentView();
        RecyclerView problems = popup.findViewById(R.id.feedback_question_list);
        assertEquals(9, problems.getAdapter().getItemCount());
        // Choosing a problem shows the notice at once; the success text comes only after 5 s of
        // looper time.
        ok(row(problems, 2));
        TextView status = popup.findViewById(R.id.feedback_status_text);
        assertEquals(activity.getString(R.string.notice_tip), text(status));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.send_success_tip), text(status));
        // The popup's button closes it and clears the popup field.
        ok(popup.findViewById(R.id.feedback_status_button));
        assertNull(info.popup);
        // BACK and leaving the page before the confirmation is due is no crash.
        ok(info.feedbackText);
        ok(row((RecyclerView) info.popup.getContentView().findViewById(R.id.feedback_question_list), 2));
        // The popup is dismissed and the page replaced before the delayed confirmation is due. The
        // 5 s then run it against a fragment that is no longer added.
        info.popup.dismiss();
        page("message");
        assertFalse(info.isAdded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void messageAndAppPagesOpen() throws Exception {
        start();
        MessageFragment messages = page("message");
        assertTrue(messages.getView().isShown());
        AppFragment apps = page("app");
        assertTrue(apps.getView().isShown());
        // Opening the app page removes the message page's fragment.
        assertFalse(messages.isAdded());
    }

    private static String decode(ImageView view) throws Exception {
        // Copies the image's ARGB pixels into the array that ZXing's luminance source reads.
        // decode throws when no QR code is found.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void settingsDialogSwapsItsFourTabs() throws Exception {
        start();
        // The channel panel's settings button opens SetDialog as a fragment tagged "SetDialog".
        ok(activity.channelFragment.rootView.findViewById(R.id.tvSet));
        SetDialog dialog = (SetDialog) activity.getSupportFragmentManager().findFragmentByTag("SetDialog");
        assertEquals("V 1.0", text(dialog.infoFragment.getView().findViewById(R.id.tvVersion)));
        // Focusing each side item swaps the tab shown. The download tab's image must decode to the
        // phone app link.
        focus(dialog.binding.secondItem);
        assertEquals("https://downloads.example/phone.apk",
                decode((ImageView) dialog.downloadFragment.getView().findViewById(R.id.ivCode)));
        focus(dialog.binding.thirdItem);
        // APPSWITCH was false from setUp, so reading true shows that the click toggled it.
        ok(dialog.switchFragment.switchView);
        assertTrue(StartApplication.preferences.getBoolean("APPSWITCH", false));
        focus(dialog.binding.fourthItem);
        // The fourth tab's QR code holds the code stored in setUp.
        assertEquals("ABCD-EFGH-1234-5678", decode(dialog.ativagoesFragment.codeView));
        // Showing a later tab removed the first one, so the info tab is no longer added.
        assertFalse(dialog.infoFragment.isAdded());
    }
}
