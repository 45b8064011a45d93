package com.dorravik.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.b_2;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.ui.dialog.ErrorDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.NetworkMenuDialog;
import stubs.licence.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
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
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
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
        assertTrue(version, version.startsWith("V:") && version.contains("Mac:"));
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof LoadingDialog);

        waitFor(WelcomeActivityTest::errorShown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.activate_fail) + "44",
                ((TextView) dialog.findViewById(R.id.dialog_error_text)).getText().toString());
        assertEquals(Arrays.asList("first-host.example /activate"), server.requests);
    }

    @Test
    public void otherCodesAreTriedTwicePerAddressThenOnTheNextHost() throws Exception {
        server.stop();
        server = new LicenceServer(7);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(WelcomeActivityTest::errorShown);
        assertEquals(Arrays.asList("first-host.example /activate", "first-host.example /activate",
                "second-host.example /activate", "second-host.example /activate"), server.requests);
    }

    @Test
    public void aStoredLoginGoesToRegister() throws Exception {
        StartApplication.preferences.edit().putBoolean("clear4", false)
                .putString("uid", b_2.t("user-1")).commit();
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
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.networkDialog.isShowing());
        assertTrue(activity.networkDialog.settingButton.isFocused());
    }
}
