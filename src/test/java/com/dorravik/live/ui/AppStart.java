/*
 * Runs as a JUnit test but works as a manual viewer. The LicenceServer always runs, and MainScreen
 * is created only when MainActivity is chosen. It builds the chosen activity with touch mode off,
 * optionally drops the network, and lets the main looper run in 50 ms steps for the given time.
 * Then it walks the window printing visible text, paints the window and each showing dialog,
 * centred, onto one bitmap, and saves it as a PNG. The finally block stops the servers even when a
 * step throws.
 */
package com.dorravik.live.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.licence.LicenceServer;

/**
 * Starts the app under Robolectric, its host here, with the stand-in servers running: the launcher
 * activity, or the one named by -Dactivity (MainActivity, behind the licence, starts with the
 * preferences a login stores and the content stand-in serving sample channels and EPG). It lets
 * the main looper run for -Dseconds, prints the visible text of the screen, its dialogs and
 * toasts, and writes a PNG of the window to -Dscreenshot. -Dnetwork=down starts it offline.
 * Run: mvn test -Dtest=AppStart [-Dactivity=com.dorravik.live.ui.SelectActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Defaults to WelcomeActivity for 5 seconds; a non-numeric seconds value throws
        // NumberFormatException.
        String name = System.getProperty("activity", "com.dorravik.live.ui.WelcomeActivity");
        long seconds = Long.parseLong(System.getProperty("seconds", "5"));
        LicenceServer licence = new LicenceServer();
        MainScreen content = null;
        try {
            // Matched by class-name suffix, so only a name ending in ".MainActivity" starts the
            // content server.
            if (name.endsWith(".MainActivity")) {
                // What a login stores, and the content stand-in serving channels and EPG.
                content = new MainScreen();
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            if ("down".equals(System.getProperty("network"))) {
                // Clearing the active network alone is not seen by receivers, so
                // CONNECTIVITY_ACTION is also broadcast.
                shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
                activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
            long end = System.currentTimeMillis() + seconds * 1000;
            // Uses wall-clock time: each pass runs queued main-looper work, then sleeps so worker
            // threads can post results.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("== screen " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            printText(root);
            // The size comes from the Config qualifiers: 960×540 dp at mdpi is 960×540 px.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            root.draw(canvas);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    View window = dialog.getWindow().getDecorView();
                    System.out.println("== dialog " + dialog.getClass().getName());
                    printText(window);
                    canvas.save();
                    // Centres the dialog; a 600 px wide dialog on the 960 px window moves right by
                    // (960 − 600) / 2 = 180. save and restore keep each shift from carrying over
                    // to the next dialog.
                    canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                    window.draw(canvas);
                    canvas.restore();
                }
            }
            // Only the latest toast is printed.
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
            }
            // Defaults to target/screenshot.png; making the path absolute gives a non-null parent,
            // and mkdirs creates any missing folders.
            File file = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot " + file.getAbsolutePath());
        } finally {
            licence.stop();
            if (content != null) {
                content.server.stop();
            }
        }
    }

    private static void printText(View view) {
        // isShown is false when the view or any ancestor is not visible, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Visits depth first, parent before children, so text prints in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
