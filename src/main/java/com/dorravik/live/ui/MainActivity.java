/*
 * onCreate binds the views and the player, starts loaders that fill the lists from the database,
 * then asks the server for columns. onColumnsLoaded stores the categories and requests the
 * channels. onChannelLoaded stores the channels, starts the EPG and soccer syncs, and reloads the
 * categories; restoreLastChannel then picks what to play. mainHandler is the hub: it is published
 * on StartApplication, so other classes drive the screen by message codes, and it also runs the
 * hide and reminder timers. The fields currentChannels, currentGroupIndex, browsedGroupIndex and
 * currentChannelPos are shared by playing, panel browsing and picture-in-picture, and must stay
 * consistent with categories.
 */
package com.dorravik.live.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.LogUtils;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.branenor.udppush.BraneNorPlayerMessageService;
import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.base.BaseActivity;
import com.dorravik.live.base.BaseFragment;
import com.dorravik.live.bean.CatagoryBean;
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.bean.SubscribeItem;
import com.dorravik.live.db.VodDao;
import com.dorravik.live.mvp.bean.ApkInfoItem;
import com.dorravik.live.mvp.bean.LiveChannel;
import com.dorravik.live.mvp.bean.LiveEpg;
import com.dorravik.live.mvp.beanResult.GetColumnsResultData;
import com.dorravik.live.view.NumberSeekBar;

import app.epg.EpgRequest;
import app.epg.EpgSyncTask;
import app.epg.SoccerSyncTask;
import app.listeners.CategorySequenceComparator;
import app.listeners.ChannelNumberComparator;
import app.listeners.ColumnSequenceComparator;
import app.listeners.DataErrorToastTask;
import app.listeners.MainActivityBackKeyListener;
import app.listeners.MainActivityCategoryLoader;
import app.listeners.MainActivityEpgLoader;
import app.listeners.MainActivityFavListLoader;
import app.listeners.MainActivityProgramProgressFocusListener;
import app.listeners.MainActivityTimeShiftKeyListener;
import app.listeners.PipButtonListener;
import app.ui.dialog.PipMenuDialog;
import app.ui.dialog.ProgressDialog;
import app.ui.dialog.SubscribePlayDialog;
import app.video.VideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import presenter.ApkInfoPresenter;
import presenter.ChannelPresenter;
import presenter.ColumnsPresenter;
import view.ApkInfoView;
import view.ChannelView;
import view.ColumnsView;

/**
 * The main screen: the live player, the channel panel with the main menu pages, the info bar with
 * the time-shift progress, the picture-in-picture window and the reminders.
 */
public class MainActivity extends BaseActivity implements ColumnsView, ChannelView, ApkInfoView {
    public static final String TAG = "MainActivity";
    /**
     * Static, so it can be read without an instance; true only between onResume and onPause.
     */
    public static boolean activityVisible = false;

    public VodDao dbHelper = VodDao.getInstance();
    /**
     * A position in this list is the group index used by currentGroupIndex, browsedGroupIndex,
     * pipGroupIndex and the saved "last_group".
     */
    public ArrayList<CatagoryBean> categories = new ArrayList<>();
    /**
     * Maps a category id to its channels; reloadCategories also takes this object as the lock
     * while it clears the lists.
     */
    public final Map<String, List<ChBean>> categoryChannelMap = new HashMap<>();
    public Map<String, Integer> playbackChannelKeys = new HashMap<>();
    public List<String> groupNames = new ArrayList<>();
    public Collection<String> removedCategoryIds = new HashSet<>();
    public HashMap<String, CatagoryBean> serialCategoryMap = null;
    /**
     * A copy of the channels of the group shown in the panel; channel positions everywhere index
     * into this list.
     */
    public ArrayList<ChBean> currentChannels = new ArrayList<>();
    public ArrayList<ChBean> favoriteChannels = new ArrayList<>();
    /**
     * Keyed by channel id, then by date as dateFormat writes it; mergeEpg fills it under its own
     * lock.
     */
    public final HashMap<String, Map<String, List<LiveEpg>>> channelEpgMap = new HashMap<>();
    /**
     * Replaced in place by message 51; subscribeCheckTask reads from it.
     */
    public ArrayList<SubscribeItem> subscribeItems = new ArrayList<>();
    /**
     * Read once when the activity is built; it picks title or title_en for the info bar.
     */
    public boolean chineseLocale = Locale.getDefault().getLanguage().equals("zh");

    /**
     * The group of the playing channel. playChannel sets it to browsedGroupIndex, and hidePanel
     * brings browsedGroupIndex back to it.
     */
    public int currentGroupIndex = 0;
    public int browsedGroupIndex = 0;
    /**
     * Position of the playing channel in currentChannels; it is saved as "last_channel".
     */
    public int currentChannelPos = 0;
    public int browsedChannelIndex = 0;
    /**
     * -1 means no picture-in-picture candidate, and showPip then does nothing. hidePanel copies
     * the browsed row here.
     */
    public int pipChannelIndex = -1;
    public int pipGroupIndex = -1;

    public VideoPlayer mainPlayer;
    public VideoPlayer smallPlayer;
    /**
     * The URL now playing. restoreLastChannel compares against it so it does not restart the same
     * stream; onStop clears it.
     */
    public String currentProgramCode;
    public String smallProgramCode;
    public ChBean smallChannel;
    public int playState = 3;
    /**
     * Times in milliseconds: the window of the programme on air, which the time-shift progress
     * maps onto 0 to 10000.
     */
    public long seekPosition;
    public long programDuration;
    public long programStartTime;
    /**
     * While set, updateProgramInfo leaves the window and progress alone; playChannel clears it.
     */
    public boolean timeshiftActive;
    /**
     * While set, hidePanel keeps the picture-in-picture candidate it has.
     */
    public boolean pipVisible;
    public boolean pipMenuShowing;
    /**
     * Set in onDestroy; DownloadApkThread checks it before each read and before installing.
     */
    public boolean downloadCancelled;

    public NumberSeekBar progressBar;
    public View channelListLayout;
    public View infoBar;
    public TextView infoChannelName;
    public TextView infoProgramName;
    public View bufferingView;
    public View timeshiftBg;
    public View pipWindow;
    public TextView pipChannelName;
    public SurfaceView smallSurfaceView;
    public ViewGroup smallVideoContainer;
    public ViewGroup menuList;
    public View contentView;
    public ChannelFragment channelFragment;
    public BaseFragment currentPage;
    // The main menu's pages, in the order of its items.
    public static final Class<? extends BaseFragment>[] PAGE_TYPES = new Class[]{ChannelFragment.class, SearchFragment.class,
            SoccerFragment.class, MenuFragment.class, LockFragment.class, InfoFragment.class, MessageFragment.class, AppFragment.class};
    /**
     * Created on first use by showPage. Index = menu item tag = PAGE_TYPES index; message 64
     * relies on pages[3] being the MenuFragment.
     */
    public BaseFragment[] pages = new BaseFragment[PAGE_TYPES.length];
    /**
     * The menu item that last took focus; message 55 returns focus to it.
     */
    public View selectedMenuView;
    public Dialog pipMenuDialog;
    /**
     * Bound in onCreate and unbound in onDestroy.
     */
    public PlayerServiceConnection serviceConnection = new PlayerServiceConnection(9997);
    public EpgSyncTask epgSyncTask;
    public SoccerSyncTask soccerSyncTask;
    public ColumnsPresenter columnsPresenter;
    public ChannelPresenter channelPresenter;
    public ApkInfoPresenter apkInfoPresenter;
    /**
     * Used for the EPG date keys and the stored status key "channelId:yyyy-MM-dd"; all must use
     * this same pattern to match.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Epg ids already offered. Nothing shown removes one, so each programme is offered at most
     * once while this activity lives.
     */
    public Set<String> dueShown = new HashSet<>();

    /**
     * Created with the activity on the main thread, so every case runs on the UI thread. The codes
     * come from other classes through StartApplication.handler.
     */
    public Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.i(TAG, "handleMessage what:" + msg.what);
            switch (msg.what) {
                // Rebuilds the channel rows, if the channel page exists.
                case 4:
                    if (channelFragment != null) {
                        channelFragment.refreshChannelList();
                    }
                    break;
                case 22:
                    updateProgramInfo();
                    break;
                // Both codes play the channel whose id is in obj.
                case 38:
                case 67:
                    playChannelById((String) msg.obj);
                    break;
                case 39:
                    // arg1 is a position in currentChannels, arg2 the programme's position in the
                    // list in obj.
                    startCatchUp(msg.arg1, msg.arg2, (ArrayList) msg.obj);
                    break;
                case 40:
                    // Moves focus to the tvSet view of the channel page, only if its view exists.
                    if (channelFragment != null && channelFragment.rootView != null) {
                        channelFragment.rootView.findViewById(R.id.tvSet).requestFocus();
                    }
                    break;
                case 41:
                    // Restarts the 30-second auto-hide of the panel. Sending at 0 s and again at
                    // 20 s hides it at 50 s.
                    removeCallbacks(hidePanelTask);
                    postDelayed(hidePanelTask, 30000L);
                    break;
                case 51:
                    // Reloads the reminders from the database and redraws the EPG rows so their
                    // marks follow.
                    ArrayList<SubscribeItem> items = dbHelper.queryAllSubscribe();
                    subscribeItems.clear();
                    if (items != null) {
                        subscribeItems.addAll(items);
                    }
                    if (channelFragment != null && channelFragment.epgAdapter != null) {
                        channelFragment.epgAdapter.notifyDataSetChanged();
                    }
                    break;
                case 53:
                case 54:
                    // Clears the lists and reloads categories and channels from the database.
                    reloadCategories();
                    break;
                case 64:
                    // From a page of the Menu page, back to its tab.
                    if (contentView.hasFocus() && ((MenuFragment) pages[3]).lastFocusedView != null) {
                        ((MenuFragment) pages[3]).lastFocusedView.requestFocus();
                        break;
                    }
                // Code 64 falls through to here when the content area lacks focus or the Menu page
                // has no remembered view.
                case 55:
                    if (selectedMenuView != null) {
                        selectedMenuView.requestFocus();
                    }
                    break;
                case 56:
                    // obj carries the programmes that EpgSyncTask fetched.
                    mergeEpg((List<LiveEpg>) msg.obj);
                    break;
                case 68:
                    // Plays position arg1 of currentChannels, then closes the panel.
                    playChannel(msg.arg1);
                    hidePanel();
                    break;
                case 84:
                    // obj is a progress from 0 to 10000. For a programme starting at S with a
                    // duration of 3,600,000 ms, a progress of 2500 seeks to S + 900,000.
                    // Multiplying before dividing keeps the precision in long arithmetic.
                    seekPosition = programStartTime + programDuration * ((Integer) msg.obj) / 10000;
                    mainPlayer.seekTo(seekPosition);
                    // From here on updateProgramInfo no longer moves the progress bar.
                    timeshiftActive = true;
                    if (timeshiftBg != null) {
                        timeshiftBg.setVisibility(View.VISIBLE);
                    }
                    break;
                case 86:
                    if (channelFragment != null) {
                        channelFragment.refreshChannelList();
                    }
                    updateProgramInfo();
                    break;
                case 61697:
                case 61699:
                    // Both codes hide the buffering indicator.
                    hideBufferingIndicator();
                    break;
                case 61698:
                    showBufferingIndicator();
                    break;
                case 61700:
                    // A stream that fails to play, as on the catch-up screen, which ignores -38.
                    if (msg.arg1 != -38) {
                        hideBufferingIndicator();
                        Toast.makeText(MainActivity.this, R.string.film_load_error, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 61701:
                    // Puts playState back to its starting value, as playChannel does.
                    playState = 3;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posted 10 s after the menu key by scheduleHidePipMenu.
     */
    public Runnable hidePipMenuTask = new Runnable() {
        @Override
        public void run() {
            pipMenuShowing = false;
            if (pipMenuDialog != null) {
                pipMenuDialog.dismiss();
            }
        }
    };

    /**
     * Posted 5 s after a channel change; showInfoBar cancels it so the bar stays up.
     */
    public Runnable hideInfoBarTask = new Runnable() {
        @Override
        public void run() {
            infoBar.setVisibility(View.GONE);
        }
    };

    /**
     * Posted by message 41.
     */
    public Runnable hidePanelTask = new Runnable() {
        @Override
        public void run() {
            hidePanel();
        }
    };

    // Offers each subscribed programme once when it starts.
    public Runnable subscribeCheckTask = new Runnable() {
        // A programme is due when start <= now < end. A pass offers only the first due one, so a
        // second reminder starting at the same time appears on the next pass, 10 s later.
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // Loops over a copy, so changes made to subscribeItems during a pass do not disturb
            // the loop.
            for (final SubscribeItem item : new ArrayList<>(subscribeItems)) {
                if (item.getStart() <= now && now < item.getEnd() && !dueShown.contains(item.getEpg_id())) {
                    dueShown.add(item.getEpg_id());
                    SubscribePlayDialog dialog = new SubscribePlayDialog(MainActivity.this, item.getName());
                    // OK plays the item's channel; cancel only closes the dialog.
                    dialog.setOkListener(new OkListener(dialog, item.getCh_id()));
                    dialog.setCancelListener(new DismissListener(dialog));
                    dialog.show();
                    break;
                }
            }
            // restoreLastChannel posts this task on every reload. Removing before posting again
            // folds any extra chains into one, so the check never runs twice per period.
            mainHandler.removeCallbacks(this);
            mainHandler.postDelayed(this, 10000L);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Publishes this activity and its handler; onDestroy clears them only if they still point
        // here.
        StartApplication.getInstance().mainActivity = this;
        StartApplication.getInstance().handler = mainHandler;

        channelListLayout = findViewById(R.id.main_panel);
        infoBar = findViewById(R.id.main_info_bar);
        infoChannelName = findViewById(R.id.main_info_channel_name);
        infoProgramName = findViewById(R.id.main_info_program_name);
        bufferingView = findViewById(R.id.main_buffering);
        timeshiftBg = findViewById(R.id.main_timeshift_bg);
        pipWindow = findViewById(R.id.main_pip_window);
        pipChannelName = findViewById(R.id.main_pip_channel_name);
        smallVideoContainer = findViewById(R.id.main_pip_video);
        menuList = findViewById(R.id.main_menu);
        contentView = findViewById(R.id.content_id);
        progressBar = findViewById(R.id.main_info_progress);
        // Progress runs from 0 to 10000, to match updateProgramInfo and message 84. A step of 50
        // is 0.5% per key press: 18 s of a one-hour programme.
        progressBar.setMax(10000);
        progressBar.setKeyProgressIncrement(50);
        progressBar.setTextVisible(false);
        // Stays off until updateProgramInfo finds a programme on a channel with live_tvod >= 2.
        progressBar.setEnabled(false);
        progressBar.setOnKeyListener(new MainActivityTimeShiftKeyListener(this));
        progressBar.setOnFocusChangeListener(new MainActivityProgramProgressFocusListener());

        // The main player gets mainHandler, so its messages reach the switch above.
        mainPlayer = new VideoPlayer(this, findViewById(R.id.main_surface), mainHandler, new PlayerHandler(), true);
        bindService(new Intent(this, BraneNorPlayerMessageService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        pipMenuDialog = new PipMenuDialog(this, new PipButtonListener(this));
        pipMenuDialog.setOnKeyListener(new MainActivityBackKeyListener(this));

        // Must run before any menu item can take focus, since focus is what shows the pages.
        initMenu();
        StartApplication.getInstance().serverAddress = StartApplication.getEpgServer();

        // These threads fill the lists from what the database already holds. The network refresh
        // below later replaces them through reloadCategories.
        new Thread(new MainActivityCategoryLoader(this)).start();
        new Thread(new MainActivityFavListLoader(this)).start();
        new Thread(new MainActivityEpgLoader(this)).start();
        // Read on the UI thread; a null result leaves the list empty.
        ArrayList<SubscribeItem> items = dbHelper.queryAllSubscribe();
        if (items != null) {
            subscribeItems.addAll(items);
        }

        columnsPresenter = new ColumnsPresenter(this);
        // Its reply arrives in onColumnsLoaded or onColumnsFailed.
        columnsPresenter.loadColumns();
        apkInfoPresenter = new ApkInfoPresenter(this);
        // Its reply arrives in onApkInfoLoaded or onApkInfoFailed.
        apkInfoPresenter.loadApkInfo();
    }

    // The main menu: each item shows its page on focus; onKeyDown hands keys to that page.
    public final void initMenu() {
        for (int i = 0; i < menuList.getChildCount(); i++) {
            View item = menuList.getChildAt(i);
            // The tag is the page index, so the order of the menu's children must match
            // PAGE_TYPES.
            item.setTag(i);
            item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Pages taken down on destroy hand their focus to the menu: no page then.
                    if (hasFocus && !isDestroyed()) {
                        selectedMenuView = v;
                        showPage((Integer) v.getTag());
                    }
                }
            });
        }
        // Until an item takes focus, message 55 returns to the first one.
        selectedMenuView = menuList.getChildAt(0);
    }

    public final void showPage(int index) {
        // The channel panel builds its lists once, so it waits for the categories.
        if (index == 0 && categories.size() == 0) {
            return;
        }
        // Each page is built once with its no-argument constructor and then reused. A failure is
        // thrown again as unchecked.
        if (pages[index] == null) {
            try {
                pages[index] = PAGE_TYPES[index].newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        if (index == 0) {
            // Set even when the page is already shown, so channelFragment points at pages[0] once
            // it exists.
            channelFragment = (ChannelFragment) pages[0];
        }
        // Showing the page already shown does no transaction.
        if (currentPage == pages[index]) {
            return;
        }
        currentPage = pages[index];
        // The content area is shown only for the Menu page at index 3.
        contentView.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        // commitNow attaches the page before returning, so callers such as showPanel can focus
        // into it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_page, currentPage).commitNow();
    }

    @Override
    public void onColumnsLoaded(List list) {
        Collections.sort(list, new ColumnSequenceComparator());
        // Locks set on the Lock page outlive the refresh.
        Set<String> locked = new HashSet<>();
        List<CatagoryBean> stored = dbHelper.queryCategoryBeanAll();
        // A null query result counts as no locks.
        for (int i = 0; stored != null && i < stored.size(); i++) {
            if (stored.get(i).isLock()) {
                locked.add(stored.get(i).getId());
            }
        }
        ArrayList<CatagoryBean> beans = new ArrayList<>();
        // The two local entries lead the list with sequences -2 and -1; the server columns follow.
        beans.add(localCategory("all", getString(R.string.main_all_channels), -2));
        beans.add(localCategory("favorite", getString(R.string.Favorites), -1));
        for (Object o : list) {
            GetColumnsResultData column = (GetColumnsResultData) o;
            CatagoryBean bean = new CatagoryBean();
            bean.setId(column.getId());
            bean.setCategory_id(column.getId());
            bean.setName(column.getTitle());
            bean.setEn_name(column.getTitle_en());
            bean.setType(column.getType() == null ? "channel" : column.getType());
            bean.setSequence(Integer.toString(column.getSequence()));
            bean.setLock(locked.contains(column.getId()));
            beans.add(bean);
        }
        // Sorted again after the local entries are added, so the stored order follows sequence.
        Collections.sort(beans, new CategorySequenceComparator());
        // The table is wiped and written again whole, so a column the server drops disappears.
        dbHelper.deleteCategoryBeanAll();
        dbHelper.addAllCategoryBeans(beans);
        // A new presenter each time; its channel reply arrives in onChannelLoaded.
        channelPresenter = new ChannelPresenter(this);
        channelPresenter.channelModel.requestChannel(channelPresenter);
    }

    public final CatagoryBean localCategory(String id, String name, int sequence) {
        CatagoryBean bean = new CatagoryBean();
        bean.setId(id);
        bean.setCategory_id(id);
        bean.setName(name);
        // The same text serves both languages.
        bean.setEn_name(name);
        bean.setType("channel");
        bean.setLocal(true);
        bean.setSequence(Integer.toString(sequence));
        return bean;
    }

    @Override
    public void onColumnsFailed() {
        // Posted to the UI thread, since this callback may come on another thread.
        runOnUiThread(new DataErrorToastTask());
    }

    @Override
    public void onChannelLoaded(List list) {
        // Channels are sorted by number before storing, so stored order follows channel number.
        Collections.sort(list, new ChannelNumberComparator());
        Set<String> favorites = new HashSet<>();
        // Favourites are matched by channel id and carried into the fresh rows as program_state 1.
        List<ChBean> stored = dbHelper.queryFavChBeans();
        if (stored != null) {
            for (ChBean ch : stored) {
                favorites.add(ch.getChannel_id());
            }
        }
        ArrayList<ChBean> beans = new ArrayList<>();
        for (Object o : list) {
            LiveChannel channel = (LiveChannel) o;
            ChBean bean = new ChBean();
            bean.setCategory_id(channel.getCategory_id());
            bean.setChannel_id(channel.getChannel_id());
            bean.setChannel_number(channel.getChannel_number());
            bean.setTitle(channel.getTitle());
            bean.setTitle_en(channel.getTitle());
            bean.setShort_title(channel.getShort_title());
            bean.setDescription(channel.getDescription());
            bean.setIcon(channel.getPhoto_uri());
            bean.setLive_tvod(channel.getLive_tvod());
            // The media code becomes program_code, which playChannel plays as the URL.
            bean.setProgram_code(channel.getMedia_code());
            bean.setSequence(Integer.toString(channel.getSequence()));
            bean.setProgram_state(favorites.contains(channel.getChannel_id()) ? 1 : 0);
            beans.add(bean);
        }
        // Channels are wiped and written again whole, like the categories.
        dbHelper.deleteChBeanAll();
        dbHelper.addAllChBeans(beans);
        // Runs before the reload so the EPG requests leave at once.
        syncEpg(beans);
        reloadCategories();
    }

    @Override
    public void onChannelFailed() {
        runOnUiThread(new DataErrorToastTask());
    }

    // Asks the EPG servers for yesterday, today and tomorrow of every channel not yet stored, and for
    // the soccer schedule of the soccer page's dates.
    public final void syncEpg(List<ChBean> beans) {
        ArrayList<EpgRequest> requests = new ArrayList<>();
        long now = System.currentTimeMillis();
        Set<String> seen = new HashSet<>();
        for (ChBean ch : beans) {
            // A channel listed in several categories gets one set of requests. A channel in two
            // categories makes 3 requests, not 6.
            if (!seen.add(ch.getChannel_id())) {
                continue;
            }
            // Offsets of -1, 0 and +1 days from now, 86,400,000 ms each.
            for (int dayOffset = -1; dayOffset <= 1; dayOffset++) {
                EpgRequest request = new EpgRequest();
                request.channelId = ch.getChannel_id();
                request.hosts = StartApplication.epgServerList;
                request.date = dateFormat.format(new Date(now + dayOffset * 86400000L));
                // A catch-up id is sent only for channels with live_tvod > 0.
                request.tvodId = ch.getLive_tvod() > 0 ? ch.getChannel_id() : null;
                // Days already marked in the database are skipped.
                if (dbHelper.queryEpgStatus(request.channelId + ":" + request.date) == null) {
                    requests.add(request);
                }
            }
        }
        // Only the latest sync is kept; the previous one is cancelled.
        if (epgSyncTask != null) {
            epgSyncTask.cancel(true);
        }
        epgSyncTask = new EpgSyncTask();
        // The array is passed as the params themselves, so params[0] is the request list.
        epgSyncTask.execute((Object[]) new List[]{requests});
        if (soccerSyncTask != null) {
            soccerSyncTask.cancel(true);
        }
        soccerSyncTask = new SoccerSyncTask();
        // Beside the EPG sync, not queued behind it.
        soccerSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, StartApplication.epgServerList, SoccerFragment.pageDates());
    }

    // Reloads categories and channels from the database; MainActivityLoader then restores playback.
    public final void reloadCategories() {
        synchronized (categoryChannelMap) {
            // Until the loader refills these, showPage(0) and restoreLastChannel do nothing, since
            // categories is empty.
            categories.clear();
            playbackChannelKeys.clear();
            groupNames.clear();
            removedCategoryIds.clear();
        }
        new Thread(new MainActivityCategoryLoader(this)).start();
    }

    @Override
    public void onApkInfoLoaded(ApkInfoItem item) {
        // Stays 0 if the package lookup fails, so any server version above 0 starts a download.
        int version = 0;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Compared as numbers: "12" beats an installed 9, where a text comparison would not.
        if (item.getVersioncode() != null && Integer.valueOf(item.getVersioncode()) > version) {
            DownloadApkThread thread = new DownloadApkThread(this, item.getApk_path());
            // Kept on the application; the thread clears it when it ends.
            StartApplication.getInstance().downloadThread = thread;
            // The dialog is shown before the thread starts, so its first update has a dialog to
            // reach.
            thread.progressDialog.show();
            thread.start();
        }
    }

    @Override
    public void onApkInfoFailed() {
        LogUtils.e(TAG, "apk info failed");
    }

    // Merges EPG sent by EpgSyncTask into channelEpgMap and updates the rows' programme titles.
    public final void mergeEpg(List<LiveEpg> epgs) {
        long now = System.currentTimeMillis();
        // The lock keeps concurrent merges from interleaving.
        synchronized (channelEpgMap) {
            for (LiveEpg epg : epgs) {
                Map<String, List<LiveEpg>> dates = channelEpgMap.get(epg.getChannel_id());
                if (dates == null) {
                    dates = new HashMap<>();
                    channelEpgMap.put(epg.getChannel_id(), dates);
                }
                List<LiveEpg> day = dates.get(epg.getDate());
                if (day == null) {
                    day = new ArrayList<>();
                    dates.put(epg.getDate(), day);
                }
                // Remove-then-add replaces an entry equal by LiveEpg.equals instead of repeating
                // it; the new one goes to the end.
                day.remove(epg);
                day.add(epg);
                // Only a programme on air now changes the title shown on its channel's row.
                if (channelFragment != null && epg.getStartTime() <= now && now < epg.getEndTime()) {
                    channelFragment.updateEpgTitle(epg.getChannel_id(), epg);
                }
            }
        }
        // Refreshes the info bar with what may just have arrived.
        updateProgramInfo();
    }

    public static void restoreLastChannel(MainActivity activity) {
        // Nothing happens until the categories are loaded.
        if (activity.categories.size() == 0) {
            return;
        }
        SharedPreferences prefs = StartApplication.preferences;
        // Written by saveLastPlayState.
        int group = prefs.getInt("last_group", 0);
        int pos = prefs.getInt("last_channel", 0);
        // A saved group beyond the list falls back to 0: saved 7 with 5 categories gives 0.
        if (group >= activity.categories.size()) {
            group = 0;
        }
        List<ChBean> list = activity.categoryChannelMap.get(activity.categories.get(group).getId());
        // An empty or missing group also falls back to group 0.
        if (list == null || list.size() == 0) {
            group = 0;
            list = activity.categoryChannelMap.get(activity.categories.get(0).getId());
        }
        activity.currentGroupIndex = group;
        activity.browsedGroupIndex = group;
        activity.currentChannels.clear();
        if (list != null) {
            activity.currentChannels.addAll(list);
        }
        // A saved position beyond the group's size falls back to 0.
        if (pos >= activity.currentChannels.size()) {
            pos = 0;
        }
        activity.currentChannelPos = pos;
        // A reload (new data, a lock change) keeps a channel that is already playing.
        if (activity.currentChannels.size() > 0
                && !TextUtils.equals(activity.currentChannels.get(pos).getProgram_code(), activity.currentProgramCode)) {
            activity.playChannel(pos);
        }
        // On the first load no page exists yet, so the channel page is shown.
        if (activity.currentPage == null) {
            activity.showPage(0);
        } else if (activity.channelFragment != null && activity.channelFragment.categoryAdapter != null) {
            activity.channelFragment.categoryAdapter.notifyDataSetChanged();
            // Focus moves to the playing row only while the panel is visible.
            if (activity.channelListLayout.getVisibility() == View.VISIBLE) {
                activity.channelFragment.setFocus(activity.currentChannelPos);
            }
        }
        // Starts the reminder checks; subscribeCheckTask folds repeated posts into one chain.
        activity.mainHandler.post(activity.subscribeCheckTask);
    }

    // The play sequence, as PipButtonListener runs it for a swap.
    public final void playChannel(int pos) {
        // Positions outside currentChannels are ignored.
        if (pos < 0 || pos >= currentChannels.size()) {
            return;
        }
        // A new channel starts live, with time-shift cleared and the progress bar disabled until
        // updateProgramInfo runs.
        seekPosition = 0;
        programDuration = 0;
        programStartTime = 0;
        timeshiftActive = false;
        playState = 3;
        if (timeshiftBg != null) {
            timeshiftBg.setVisibility(View.GONE);
        }
        progressBar.setEnabled(false);
        currentChannelPos = pos;
        // The group on screen becomes the playing group, so that is the group saved.
        currentGroupIndex = browsedGroupIndex;
        saveLastPlayState();
        showChannelInfo(pos);
        String url = currentChannels.get(pos).getProgram_code();
        if (channelFragment != null && channelFragment.channelAdapter != null) {
            // Tells the channel adapter which row is playing.
            channelFragment.channelAdapter.channelId = currentChannels.get(pos).getChannel_id();
        }
        hideProgramTag();
        mainPlayer.playUrl(url, true);
        // Removing first leaves at most one pending message 22.
        mainHandler.removeMessages(22);
        mainHandler.sendEmptyMessage(22);
        // Set after playUrl, so restoreLastChannel and onStop see the new URL.
        currentProgramCode = url;
        mainHandler.removeMessages(32);
        mainHandler.sendEmptyMessage(32);
        mainHandler.sendEmptyMessage(9);
        mainHandler.removeMessages(8);
        mainHandler.sendEmptyMessage(8);
        // The info bar shown by showChannelInfo hides 5 s later.
        scheduleHideInfoBar();
    }

    // Plays a channel by id, preferring the group playing, then the first group holding it.
    public final void playChannelById(String channelId) {
        // g = -1 tries currentGroupIndex first, then every group from 0 up. A channel in groups 0
        // and 3 while group 3 plays stays in group 3.
        for (int g = -1; g < categories.size(); g++) {
            int group = g < 0 ? currentGroupIndex : g;
            // Guards a currentGroupIndex left out of range after a reload.
            if (group >= categories.size()) {
                continue;
            }
            List<ChBean> list = categoryChannelMap.get(categories.get(group).getId());
            for (int i = 0; list != null && i < list.size(); i++) {
                if (list.get(i).getChannel_id().equals(channelId)) {
                    // playChannel then copies this group into currentGroupIndex.
                    browsedGroupIndex = group;
                    currentChannels.clear();
                    currentChannels.addAll(list);
                    playChannel(i);
                    // browsedGroupIndex already equals currentGroupIndex here, so hidePanel does
                    // not reload the list.
                    hidePanel();
                    return;
                }
            }
        }
    }

    public final void startCatchUp(int index, int epgPos, ArrayList epgList) {
        Intent intent = new Intent(this, EpgPlayActivity.class);
        // index is a position in currentChannels; the channel goes as an extra along with its
        // number.
        intent.putExtra("channel", currentChannels.get(index));
        intent.putExtra("channel_no", currentChannels.get(index).getChannel_number());
        intent.putExtra("epg_list", epgList);
        intent.putExtra("epg_pos", epgPos);
        startActivityForResult(intent, 39);
    }

    // Finds the programme on air and sets the time-shift window for it.
    public final void updateProgramInfo() {
        // A position beyond the list after a reload does nothing.
        if (currentChannelPos >= currentChannels.size()) {
            return;
        }
        ChBean ch = currentChannels.get(currentChannelPos);
        Map<String, List<LiveEpg>> dates = channelEpgMap.get(ch.getChannel_id());
        // Only today's list, under the dateFormat key, is searched.
        List<LiveEpg> day = dates == null ? null : dates.get(dateFormat.format(new Date()));
        long now = System.currentTimeMillis();
        for (int i = 0; day != null && i < day.size(); i++) {
            LiveEpg epg = day.get(i);
            if (epg.getStartTime() <= now && now < epg.getEndTime()) {
                infoProgramName.setText(epg.getEpg_title());
                // During time-shift the window and progress stay as the seek left them.
                if (!timeshiftActive) {
                    programStartTime = epg.getStartTime();
                    programDuration = epg.getEndTime() - epg.getStartTime();
                    // A programme starting at S with 3,600,000 ms duration, seen at S + 1,800,000,
                    // gives progress 5000.
                    progressBar.setProgress((int) ((now - programStartTime) * 10000 / programDuration));
                }
                // Seeking is allowed only when live_tvod >= 2.
                progressBar.setEnabled(ch.getLive_tvod() >= 2);
                // The first matching programme wins. With no match the name stays as
                // hideProgramTag cleared it.
                return;
            }
        }
    }

    public final void saveLastPlayState() {
        // apply saves in the background; restoreLastChannel reads both keys.
        StartApplication.preferences.edit().putInt("last_group", currentGroupIndex)
                .putInt("last_channel", currentChannelPos).apply();
    }

    public final void showChannelInfo(int pos) {
        ChBean ch = currentChannels.get(pos);
        // Shows the number, then the title in the locale chosen at start.
        infoChannelName.setText(ch.getChannel_number() + " " + (chineseLocale ? ch.getTitle() : ch.getTitle_en()));
        showInfoBar();
    }

    public final void hideProgramTag() {
        infoProgramName.setText("");
    }

    public final void showInfoBar() {
        // Cancelling the pending hide keeps the bar up until scheduleHideInfoBar runs again.
        mainHandler.removeCallbacks(hideInfoBarTask);
        infoBar.setVisibility(View.VISIBLE);
    }

    public final void scheduleHideInfoBar() {
        // Each call restarts the 5 s countdown.
        mainHandler.removeCallbacks(hideInfoBarTask);
        mainHandler.postDelayed(hideInfoBarTask, 5000L);
    }

    public final void scheduleHidePipMenu() {
        // Each call restarts the 10 s countdown.
        mainHandler.removeCallbacks(hidePipMenuTask);
        mainHandler.postDelayed(hidePipMenuTask, 10000L);
    }

    public final void showBufferingIndicator() {
        bufferingView.setVisibility(View.VISIBLE);
    }

    public final void hideBufferingIndicator() {
        bufferingView.setVisibility(View.GONE);
    }

    // Shows the small window and plays the PIP channel: the last channel browsed in the panel.
    public final void showPip() {
        // Returns quietly when there is no valid candidate.
        if (pipGroupIndex < 0 || pipGroupIndex >= categories.size()) {
            return;
        }
        List<ChBean> list = categoryChannelMap.get(categories.get(pipGroupIndex).getId());
        if (list == null || pipChannelIndex < 0 || pipChannelIndex >= list.size()) {
            return;
        }
        pipWindow.setVisibility(View.VISIBLE);
        pipChannelName.setVisibility(View.VISIBLE);
        // The surface and small player are built on first use and then reused.
        if (smallSurfaceView == null) {
            smallSurfaceView = new SurfaceView(this);
            smallVideoContainer.addView(smallSurfaceView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The small player gets its own handler, not mainHandler, so its messages never reach
            // the switch above.
            smallPlayer = new VideoPlayer(this, smallSurfaceView, new Handler(), new PlayerHandler(), true);
        }
        smallChannel = list.get(pipChannelIndex);
        pipChannelName.setText(smallChannel.getTitle());
        smallProgramCode = smallChannel.getProgram_code();
        smallPlayer.playUrl(smallProgramCode, true);
    }

    // The info bar's progress takes focus only while the panel is hidden, so arrow keys stay in it.
    public final void showPanel() {
        channelListLayout.setVisibility(View.VISIBLE);
        // The panel always opens on the first menu item, the channel page.
        selectedMenuView = menuList.getChildAt(0);
        showPage(0);
        if (channelFragment != null) {
            // Focus goes to the playing row.
            channelFragment.setFocus(currentChannelPos);
        }
        progressBar.setFocusable(false);
    }

    // Hides the panel; the browsed row becomes the PIP candidate and the playing group is shown again.
    public final void hidePanel() {
        // Cancels the auto-hide posted by message 41.
        mainHandler.removeCallbacks(hidePanelTask);
        channelListLayout.setVisibility(View.GONE);
        // While the window shows, its channel stays fixed.
        if (!pipVisible) {
            pipGroupIndex = browsedGroupIndex;
            pipChannelIndex = browsedChannelIndex;
        }
        // If the user browsed another group, the playing group's list comes back. This keeps
        // currentChannelPos valid for currentChannels.
        if (browsedGroupIndex != currentGroupIndex && currentGroupIndex < categories.size()) {
            List<ChBean> list = categoryChannelMap.get(categories.get(currentGroupIndex).getId());
            currentChannels.clear();
            if (list != null) {
                currentChannels.addAll(list);
            }
            browsedGroupIndex = currentGroupIndex;
            if (channelFragment != null) {
                channelFragment.refreshChannelList();
            }
        }
        // With the panel gone, the progress bar takes focus so left and right seek.
        progressBar.setFocusable(true);
        progressBar.requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only down events are handled; up events pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (channelListLayout.getVisibility() == View.VISIBLE) {
                // With the panel open, only back is taken here; other keys go on to the views and
                // onKeyDown.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hidePanel();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                showPanel();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                // The menu key opens the picture-in-picture menu, which closes itself after 10 s.
                pipMenuShowing = true;
                pipMenuDialog.show();
                scheduleHidePipMenu();
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                    && !progressBar.hasFocus()) {
                // Left or right first shows the bar and moves focus to the progress bar. The event
                // is not consumed, so it still reaches the bar.
                showInfoBar();
                progressBar.requestFocus();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // Keys no view consumed go to the page shown in the panel, with the focused view.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pages get keys only while the panel is visible.
        if (channelListLayout.getVisibility() == View.VISIBLE && currentPage != null
                && currentPage.onKeyDown(getWindow().getDecorView().findFocus(), keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static flag shared with other classes.
        activityVisible = true;
    }

    @Override
    public void onPause() {
        activityVisible = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (currentProgramCode != null) {
            // Stops the stream when the screen is left. Clearing the code makes a later
            // restoreLastChannel start it again.
            mainPlayer.stop(currentProgramCode, true);
            currentProgramCode = null;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (currentChannelPos < currentChannels.size()) {
            // Replays the channel that was playing when onStop ran.
            playChannel(currentChannelPos);
        }
    }

    @Override
    public void onDestroy() {
        // Stops a running download at its next read and blocks the install.
        downloadCancelled = true;
        if (epgSyncTask != null) {
            epgSyncTask.cancel(true);
        }
        if (soccerSyncTask != null) {
            soccerSyncTask.cancel(true);
        }
        // Removes every pending message and task, including the repeating reminder check.
        mainHandler.removeCallbacksAndMessages(null);
        mainPlayer.releaseMediaPlayer();
        if (smallPlayer != null) {
            smallPlayer.releaseMediaPlayer();
        }
        unbindService(serviceConnection);
        // A newer MainActivity may already have replaced these, so they are cleared only if they
        // still point here.
        if (StartApplication.getInstance().mainActivity == this) {
            StartApplication.getInstance().mainActivity = null;
            StartApplication.getInstance().handler = null;
        }
        super.onDestroy();
    }

    /**
     * Downloads the new version into the cache folder, showing its progress, then asks the system
     * to install it. Stops when downloadCancelled is set.
     */
    public static class DownloadApkThread extends Thread {
        public MainActivity mainActivity;
        public ProgressDialog progressDialog;
        public String url;

        public DownloadApkThread(MainActivity activity, String url) {
            this.mainActivity = activity;
            this.url = url;
            // The dialog belongs to the activity; onApkInfoLoaded shows it before start.
            this.progressDialog = new ProgressDialog(activity);
        }

        @Override
        public void run() {
            // Always the same file in the cache folder, so each download overwrites the last.
            File file = new File(mainActivity.getCacheDir(), "update.apk");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                long total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                long current = 0;
                int n;
                // The loop ends at end of stream, when read returns -1, or once downloadCancelled
                // is set.
                while (!mainActivity.downloadCancelled && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (progressDialog != null) {
                        // Progress is reported after every chunk of up to 8 KB.
                        progressDialog.update(current, total);
                    }
                }
                out.close();
                in.close();
                if (progressDialog != null) {
                    // Sent whether the download finished or was cancelled.
                    progressDialog.handler.sendEmptyMessage(6);
                }
                // Installs only a download that was not cancelled.
                if (!mainActivity.downloadCancelled) {
                    BaseActivity.setFullPermission(file.getPath());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The package-archive type makes the system offer to install the file.
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainActivity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared on success and on failure alike, so the application no longer points at a
            // finished thread.
            StartApplication.getInstance().downloadThread = null;
        }
    }
}
