/*
 * Checks the splash screen against a LicenceServer that records each request as "host path". The
 * cases are a refused activation, an answer that comes after the screen is gone, retries across
 * hosts, a stored login and a lost network. It also checks the MAC lookup from connectivity. The
 * waitFor here also serves SelectActivityTest: it runs the main looper so that answers posted from
 * request threads get delivered.
 */
package com.dorravik.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.LogUtils;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ui.dialog.ErrorDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.NetworkMenuDialog;
import net.jalsalio.MacAddresses;
import stubs.licence.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * A new server for each test, stopped after it; one test swaps it for another.
     */
    private LicenceServer server;

    @Before
    public void startServer() throws Exception {
        server = new LicenceServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the requests run on their threads. */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // A 20 second limit, after which the assert fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the request threads time to run between looper passes.
            Thread.sleep(20);
        }
    }

    private static boolean errorShown() {
        return ShadowDialog.getLatestDialog() instanceof ErrorDialog;
    }

    @Test
    public void splashShowsTheRefusalOfTheLicenceServer() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        String version = ((TextView) activity.findViewById(R.id.tv_version)).getText().toString();
        // The version label has a "V:" prefix and also shows the MAC after "Mac:".
        assertTrue(version, version.startsWith("V:") && version.contains("Mac:"));
        // The loading dialog is the first dialog shown when the splash starts.
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getShownDialogs().get(0);

        waitFor(WelcomeActivityTest::errorShown);
        // The answer closes the loading dialog, and its blink stops with it.
        assertFalse(loading.isShowing());
        // Checks that the blink task was also taken off the dialog's handler, not just that the
        // dialog was hidden.
        assertFalse(loading.handler.hasCallbacks(loading.blinkTask));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The error text is the activate_fail string followed by the code from the server's
        // answer.
        assertEquals(activity.getString(R.string.activate_fail) + "44",
                ((TextView) dialog.findViewById(R.id.dialog_error_text)).getText().toString());
        // Only one request is sent, so this refusal is not retried on the same host or on the next
        // one.
        assertEquals(Arrays.asList("first-host.example /activate"), server.requests);
    }

    @Test
    public void anAnswerAfterTheSplashClosedShowsNothing() throws Exception {
        // The activation is held until the screen is gone.
        List<Runnable> held = Collections.synchronizedList(new ArrayList<>());
        // AsyncTasks go into held instead of running, so the activation can be run after the
        // screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Waits until the activation task has been queued.
        waitFor(() -> !held.isEmpty());
        controller.pause().stop().destroy();
        held.get(0).run();
        // Runs the delivery of the late answer; with the activity destroyed, no error dialog may
        // appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(errorShown());
    }

    @Test
    public void theMacOfAnEthernetNetworkComesFromItsInterfaceNotItsIpAddresses() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        // Two networks share the same connected ethernet info, but only network 12 gets
        // capabilities and link properties.
        Network gone = ShadowNetwork.newInstance(11);
        Network ethernet = ShadowNetwork.newInstance(12);
        shadowOf(manager).clearAllNetworks();
        // A network gone since the listing has no capabilities.
        shadowOf(manager).addNetwork(gone, info);
        shadowOf(manager).addNetwork(ethernet, info);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
        shadowOf(manager).setNetworkCapabilities(ethernet, capabilities);
        LinkProperties properties = new LinkProperties();
        properties.setInterfaceName("none0");
        properties.addLinkAddress(new LinkAddress("192.0.2.5/24"));
        // The ethernet network names interface "none0" and has a documentation-range address.
        shadowOf(manager).setLinkProperties(ethernet, properties);
        // An interface without a hardware address leaves it to the IP-based lookup.
        assertEquals(MacAddresses.getLocalMacFromIp(), MacAddresses.getMacFromConnectivity(StartApplication.getInstance()));
    }

    @Test
    public void otherCodesAreTriedTwicePerAddressThenOnTheNextHost() throws Exception {
        server.stop();
        // The server is started again with 7; the expected requests show each host tried twice
        // before the error.
        server = new LicenceServer(7);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(WelcomeActivityTest::errorShown);
        // Two requests to the first host, then two to the second, then the error dialog.
        assertEquals(Arrays.asList("first-host.example /activate", "first-host.example /activate",
                "second-host.example /activate", "second-host.example /activate"), server.requests);
    }

    @Test
    public void aStoredLoginGoesToRegister() throws Exception {
        // A stored encoded uid with clear4 off counts as a login, so the splash asks /register
        // instead of /activate.
        StartApplication.preferences.edit().putBoolean("clear4", false)
                .putString("uid", LogUtils.encode("user-1")).commit();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.trial_error),
                ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("first-host.example /register"), server.requests);
    }

    @Test
    public void lostNetworkShowsTheNetworkDialog() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the CONNECTIVITY_ACTION broadcast tells the activity the network
        // is lost; idle delivers it.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.networkDialog.isShowing());
        // The dialog's settings button takes focus when the dialog shows.
        assertTrue(activity.networkDialog.settingButton.isFocused());
        // Its activation reaches this test's server, not the next one's.
        waitFor(() -> !server.requests.isEmpty());
    }
}
