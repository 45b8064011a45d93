/*
 * Tests the presenters that fetch columns, channels and app-update info from a ContentServer. The
 * server answers from JSON files that each test writes into a temporary directory. setUp stores
 * the EPG server list a login would store and clears the static server fields on StartApplication,
 * so each test picks a server afresh. Results come back through view callbacks, which await waits
 * for by running the main looper.
 */
package presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.LogUtils;
import android.support.v4.app.FragmentController;
import android.support.v4.app.FragmentHostCallback;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.mvp.bean.LiveChannel;
import com.dorravik.live.mvp.beanResult.GetColumnsResultData;
import com.dorravik.live.ui.InfoFragment;
import com.dorravik.live.ui.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.content.ContentServer;
import view.ChannelView;

@RunWith(RobolectricTestRunner.class)
public class DataRequestsTest {
    private File data;
    private ContentServer server;

    /** Receives the columns as MainActivity does. */
    public static class ColumnsReceiver extends MainActivity {
        List columns;

        @Override
        public void onColumnsLoaded(List list) {
            columns = list;
        }
    }

    /**
     * Writes a file into the directory the server answers from, encoded as UTF-8.
     */
    private void write(String file, String json) throws Exception {
        Files.write(new File(data, file).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 20 ms, about ten seconds; it never fails on its own, so the
        // assertions that follow report a timeout.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() throws Exception {
        data = Files.createTempDirectory("content").toFile();
        // The server answers for host epg1.example from the files in data.
        server = new ContentServer(data, "epg1.example");
        // What a login stores: the EPG servers; the first one refuses connections.
        StartApplication.preferences.edit().putString("epgip", LogUtils.encode("epg1.example:9,epg1.example")).commit();
        // The selection is kept in these static fields, so they are cleared to keep an earlier
        // test's server from being reused.
        StartApplication.epgServer = "";
        StartApplication.epgServerList = null;
        StartApplication.epgServerSelected = "";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void columnsComeFromTheNextServerWhenTheFirstRefuses() throws Exception {
        // One vod column and two channel columns, in the file order news (2), films (3), kids (1).
        write("columns.json", "[{\"column\":\"channel\",\"id\":\"news\",\"title_en\":\"News\",\"sequence\":2},"
                + "{\"column\":\"vod\",\"id\":\"films\",\"sequence\":3},"
                + "{\"column\":\"channel\",\"id\":\"kids\",\"type\":\"serial\",\"sequence\":1}]");
        final ColumnsReceiver activity = new ColumnsReceiver();
        ColumnsPresenter presenter = new ColumnsPresenter(activity);
        presenter.loadColumns();
        await(() -> activity.columns != null);
        List<String> ids = new ArrayList<>();
        for (Object o : activity.columns) {
            ids.add(((GetColumnsResultData) o).getId() + ((GetColumnsResultData) o).getSequence());
        }
        // The vod column is left out, and the channel columns keep the file order rather than
        // being sorted by sequence.
        assertEquals(Arrays.asList("news2", "kids1"), ids);
        // The server picked is the second entry, the one without a port.
        assertEquals("epg1.example", StartApplication.epgServerSelected);
        // The refused connection never reaches the server, so only one request is recorded.
        assertEquals(Arrays.asList("epg1.example /cache/live/column/channel"), server.requests);
        // A second load delivers the columns once.
        activity.columns = null;
        presenter.loadColumns();
        await(() -> activity.columns != null);
        // Two, not four, so the second load does not add to the list the first one built.
        assertEquals(2, activity.columns.size());
    }

    @Test
    public void channelsComeBack() throws Exception {
        write("channels.json", "[{\"channel_id\":\"c1\",\"category_id\":\"news\",\"channel_number\":\"1\"},"
                + "{\"channel_id\":\"c2\",\"category_id\":\"kids\",\"channel_number\":\"2\"}]");
        // Setting the server directly lets the channel request skip choosing one.
        StartApplication.epgServer = "epg1.example";
        final List<List> loaded = new ArrayList<>();
        ChannelPresenter presenter = new ChannelPresenter(new ChannelView() {
            @Override
            public void onChannelLoaded(List channels) {
                loaded.add(channels);
            }

            @Override
            public void onChannelFailed() {
            }
        });
        // The model is called directly, with the presenter as the callback that hands the list to
        // the view.
        presenter.channelModel.requestChannel(presenter);
        await(() -> !loaded.isEmpty());
        // The second entry keeps both its id and its category.
        assertEquals("c2", ((LiveChannel) loaded.get(0).get(1)).getChannel_id());
        assertEquals("kids", ((LiveChannel) loaded.get(0).get(1)).getCategory_id());
    }

    /** Checks for an update the way the Info page does, with the given version on the server. */
    private String checkUpdate(String serverVersion) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The other package has a higher version, so the result shows that only this app's own
        // entry is compared.
        write("apps.json", "[{\"package\":\"other.app\",\"versioncode\":\"99\",\"apk_path\":\"x.apk\"},"
                + "{\"package\":\"" + app.getPackageName() + "\",\"versioncode\":\"" + serverVersion
                + "\",\"apk_path\":\"apk/live.apk\"}]");
        // A host whose onGetHost returns null is enough to attach InfoFragment without an
        // activity.
        FragmentController host = FragmentController.createController(new FragmentHostCallback<Object>(app,
                new Handler(Looper.getMainLooper()), 0) {
            @Override
            public Object onGetHost() {
                return null;
            }
        });
        host.attachHost(null);
        host.dispatchCreate();
        InfoFragment info = new InfoFragment();
        // commitNow adds the fragment at once, so its presenter is set up before it is used below.
        host.getSupportFragmentManager().beginTransaction().add(info, "info").commitNow();
        // What onCreateView reads.
        info.context = app;
        // The installed versionCode is compared with the server's versioncode string.
        info.versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        info.presenter.loadApkInfo();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void updateCheckReportsANewerVersion() throws Exception {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.found_new_verion), checkUpdate("2"));
    }

    @Test
    public void updateCheckReportsNoneForAnOlderVersion() throws Exception {
        // The no-update message is this literal text, not a string resource.
        assertEquals("Current Version is the newest.", checkUpdate("0"));
    }
}
