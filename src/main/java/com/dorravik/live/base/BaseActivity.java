/*
 * Base activity that watches network connectivity and two speaker broadcast actions while the
 * screen is in front, and shows one shared NetworkMenuDialog whenever the active network is
 * unavailable. The network receiver builds the dialog on the first loss, wires its exit and
 * settings actions to the two listener fields, and hides it again when a network comes back. The
 * receivers are registered in the lifecycle start and resume callbacks and unregistered in
 * onPause. The shared handler's pending work is dropped on pause and destroy, and Glide's memory
 * cache is cleared on destroy and trimmed under memory pressure.
 */
package com.dorravik.live.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.LogUtils;
import android.support.v4.app.TextHelper;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import app.ui.dialog.NetworkMenuDialog;
import util.Utils;

/**
 * Subclasses inherit the receivers, the dialog handling and the handler; onStart is final, so they
 * cannot change how the speaker receiver is registered there.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Exit action for the dialog: it dismisses and clears networkDialog, then finishes the
     * activity; when networkDialog is already null it does nothing, so the activity is not
     * finished either.
     */
    public NetworkMenuDialog.OnMenuActionListener exitListener = new NetworkMenuDialog.OnMenuActionListener() {
        @Override
        public void onAction() {
            if (networkDialog != null) {
                networkDialog.dismiss();
                networkDialog = null;
                finish();
            }
        }
    };
    /**
     * Settings action opens the system Settings activity by its explicit component name, then
     * dismisses and drops the dialog, so the next network loss builds a new one.
     */
    public NetworkMenuDialog.OnMenuActionListener settingsListener = new NetworkMenuDialog.OnMenuActionListener() {
        @Override
        public void onAction() {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.Settings");
            startActivity(intent);
            if (networkDialog != null) {
                networkDialog.dismiss();
                networkDialog = null;
            }
        }
    };
    /**
     * Built lazily on the first network loss; a reconnect only dismisses it, so later losses show
     * the same instance again until a listener or onDestroy sets it back to null.
     */
    public NetworkMenuDialog networkDialog = null;
    /**
     * Only logs: the input action with its "code" extra, and the play action with its "action" and
     * "PlayIndex" extras.
     */
    public BroadcastReceiver speakerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i(TAG, TextHelper.builder("action:").append(intent.getAction()).toString());

            if (intent.getAction().equals("com.dorravik.live.speaker.input")) {
                LogUtils.w(TAG, Utils.concat("SPK INPUT code:", intent.getStringExtra("code")));
            } else if (intent.getAction().equals("com.dorravik.live.speaker.play")) {
                LogUtils.w(TAG, "SPK PLAY action" + ":" + intent.getStringExtra("action") + " index:" + intent.getStringExtra("PlayIndex"));
            }
        }
    };
    /**
     * Created when the activity is constructed and bound to that thread's looper; subclasses can
     * post to it, and everything still pending is removed in onPause and onDestroy.
     */
    public Handler handler = new Handler();
    /**
     * Drives the dialog from connectivity broadcasts and ignores any other action that reaches it.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // The decision rests on the active network queried now, not on the broadcast's
                    // extras, so it reflects the state at the moment of delivery.
                    ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo net = manager.getActiveNetworkInfo();
                    // A null result means there is no active network at all, and it is treated the
                    // same as a network that is not available.
                    if (net != null && net.isAvailable()) {
                        LogUtils.i(TAG, "NET UP  network is ok.");
                        // The dialog is dismissed but the reference is kept, so the else branch
                        // below can show it again on the next loss.
                        if (networkDialog != null && networkDialog.isShowing())
                            networkDialog.dismiss();
                    } else {
                        LogUtils.e(TAG, "NET DOWN");
                        // First loss: create the dialog and attach both listeners before showing
                        // it, so its buttons work from the first display.
                        if (networkDialog == null) {
                            LogUtils.e(TAG, "mDlg == null NET DOWN");
                            networkDialog = new NetworkMenuDialog(BaseActivity.this);
                            networkDialog.exitAction = exitListener;
                            networkDialog.settingAction = settingsListener;
                            networkDialog.show();
                        } else {
                            LogUtils.e(TAG, "mDlg != null NET DOWN");
                            networkDialog.show();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from the service lookup or from showing the dialog is logged and
                // swallowed, so a broadcast never crashes the activity.
                LogUtils.e(TAG, "error");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        LogUtils.w(TAG, TextHelper.builder("class name activity: ").append(getClass().getName()).toString());
    }

    @Override
    public void onPause() {
        LogUtils.i(TAG, "onPause");
        super.onPause();
        // Both receivers are detached here, so no broadcasts reach this activity while it is
        // paused.
        unregisterReceiver(speakerReceiver);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // A null token removes every pending callback and message on this handler, so nothing
        // posted runs while the activity is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        LogUtils.i(TAG, "onResume");
        super.onResume();

        // Registered on every resume and removed in onPause, so the dialog logic only runs while
        // the activity is resumed.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);


        // Uses the same two speaker actions as the filter that onStart builds.
        IntentFilter speakerFilter = new IntentFilter("com.dorravik.live.speaker.input");
        speakerFilter.addAction("com.dorravik.live.speaker.play");
        registerReceiver(speakerReceiver, speakerFilter);

    }

    public static void setFullPermission(String path) {
        try {
            String[] command = {"chmod", "777", path};
            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec(command);
            proc.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Clears pending handler work first, so no posted runnable runs against an activity that
        // is being destroyed.
        handler.removeCallbacksAndMessages(null);
        // Only drops the reference; the dialog is not dismissed here.
        networkDialog = null;
        // Releases Glide's in-memory image cache through the application context.
        Glide.get(getApplicationContext()).clearMemory();
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        final IntentFilter speakInputFilter = new IntentFilter();
        speakInputFilter.addAction("com.dorravik.live.speaker.input");
        speakInputFilter.addAction("com.dorravik.live.speaker.play");
        registerReceiver(speakerReceiver, speakInputFilter);
    }

    @Override
    public void onTrimMemory(int level) {

        LogUtils.i(TAG, "level=" + level);
        super.onTrimMemory(level);

        // When the UI is hidden, the whole Glide memory cache is cleared first; Glide is then
        // asked to trim for every level, this one included.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }
}
