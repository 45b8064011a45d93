/*
 * Process-wide state for the app: the EPG server list and current choice, the "newdtv_config"
 * preferences, and a hook to a running APK download. onCreate sets instance and preferences, so
 * the static EPG methods that read preferences need it to have run first. getEpgServer and
 * nextEpgServer both rebuild the list from the "epgip" preference through parseEpgServers when it
 * is missing. onTerminate cancels and takes down the download dialog.
 */
package com.dorravik.live.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.design.widget.LogUtils;
import android.text.TextUtils;
import android.util.Log;

import com.dorravik.live.base.BaseApp;
import com.dorravik.live.ui.CrashHandler;
import com.dorravik.live.ui.MainActivity;

import app.ui.PrefsUtil;
import config.Settings;

import java.util.ArrayList;

import okhttp3.Interceptor;

public class StartApplication extends BaseApp {
    /**
     * Set in onCreate; getInstance throws while this is still null.
     */
    public static StartApplication instance = null;
    public String serverAddress;
    public Settings settings;

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;
    public static String epgServer = "";

    public Handler handler = null;

    public static String epgServerSelected = "";
    /**
     * A raw list of server strings, filled only by parseEpgServers; readers cast each entry to
     * String.
     */
    public static ArrayList epgServerList;
    public String defaultCode = "00000000000000000000000000000000000000";
    public Interceptor httpInterceptor = new app.net.PassThroughInterceptor();
    public MainActivity mainActivity = null;

    //用于挂接下载helper对象
    public MainActivity.DownloadApkThread downloadThread = null;

    public static String totalCount = "";

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * The cached server is tried first, then the list's first entry, then the list rebuilt from
     * preferences; if it is still empty, this throws.
     */
    public static String getEpgServer() {
        if (epgServer != null && !TextUtils.isEmpty(epgServer)) {
            LogUtils.w("StartApplication", "mEpgServer = " + epgServer);
            return epgServer;
        } else if (epgServerList != null && epgServerList.size() > 0) {
            LogUtils.w("StartApplication", "mEpgServerList.get(0) = " + (String) epgServerList.get(0));
            // Caching the entry lets later calls return from the first branch.
            epgServer = (String) epgServerList.get(0);
            return epgServer;
        } else {
            parseEpgServers(LogUtils.decode(preferences.getString("epgip", "")));
            if (epgServerList != null && epgServerList.size() > 0) {
                LogUtils.w("StartApplication", "else mEpgServerList.get(0) = " + (String) epgServerList.get(0));
                epgServer = (String) epgServerList.get(0);
                return epgServer;
            } else {
                throw new IllegalArgumentException("mEpgServerList is empty");
            }
        }

    }

    public static void parseEpgServers(String arrayStr) {
        LogUtils.i("StartApplication", "mEpgip=" + arrayStr);
        // String.split drops trailing empty pieces: "a,b," gives two entries, and "," gives none.
        String[] arrResponse = arrayStr.split(",");
        String message = "";

        if (arrResponse != null && arrResponse.length > 0) {

            // The old list is replaced, not appended to. When split yields no pieces, the old list
            // stays and the raw string becomes epgServer.
            epgServerList = new ArrayList();
            for (String val : arrResponse) {
                epgServerList.add(val);
            }

            message = "mEpgServerList.size" + epgServerList.size() + "--arrResponse.length="
                    + arrResponse.length;
        } else {
            message = "mEpgServerList.size=0";
            epgServer = arrayStr;
        }
        Log.d("StartApplication", message);

    }

    public static void nextEpgServer() {
        if (epgServerList == null || epgServerList.size() == 0) {
            parseEpgServers(LogUtils.decode(preferences.getString("epgip", "")));
        }
        int index;
        // The index wraps around. With list [a,b,c] and current c, 2+1=3 reaches the size, so a is
        // chosen. If the current server is absent, -1+1=0 picks the first entry.
        if (epgServerList.lastIndexOf(epgServer) + 1 >= epgServerList.size()) {
            index = 0;
        } else {
            index = epgServerList.lastIndexOf(epgServer) + 1;
        }
        epgServer = (String) epgServerList.get(index);
        android.support.v4.app.TextHelper.appendAndLog(android.support.v4.app.TextHelper.builder("setmEpgServerNext="), epgServer, "StartApplication");
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Assigned first so that getInstance works for anything started below.
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        new KnjApplication(this);
        settings = new Settings();
        settings.mode = 1;
        new Settings().mode = 1;

        // The same store is handed to PrefsUtil so both read and write one file.
        preferences = this.getSharedPreferences("newdtv_config", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        PrefsUtil.prefs = preferences;

        String channelid = "00000000000000000000000000000000000000";
        defaultCode = channelid;
    }

    @Override
    public final void init() {
    }

    @Override
    public final void onTerminate() {
        if (downloadThread != null) {
            // The flag on the activity tells the running download to stop.
            downloadThread.mainActivity.downloadCancelled = true;
            if (downloadThread.progressDialog != null) {
                // release the dialog's references before dismissing it
                downloadThread.progressDialog.cancelListener = null;
                downloadThread.progressDialog.confirmListener = null;
                downloadThread.progressDialog.context = null;
                downloadThread.progressDialog.titleView = null;
                downloadThread.progressDialog.messageView = null;
                downloadThread.progressDialog.dismiss();
                downloadThread.progressDialog = null;
            }
            // Once onCreate has run, getInstance returns this object, so this clears the field
            // checked above.
            StartApplication.getInstance().downloadThread = null;
        }
        super.onTerminate();
    }

    public static StartApplication getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("StartApplication is null..");
        }
        return instance;
    }

    /**
     * False when nothing is selected and true when the list holds at most one server. Otherwise
     * the selection must equal the current server: with list [a,b], selection a and current b, the
     * result is false.
     */
    public static Boolean isEpgServerMatched() {
        if (epgServerSelected == null || TextUtils.isEmpty(epgServerSelected))
            return false;
        if (epgServerList == null || epgServerList.size() <= 1)
            return true;
        if (epgServerSelected.equals(epgServer))
            return true;
        return false;
    }

    public static void accumulateCount(String count) {
        // Keeps a running decimal total: "5" then "3" gives "8". An empty total is replaced by
        // count, and an empty count resets the total to empty. Non-numeric text makes
        // Integer.valueOf throw NumberFormatException.
        if (null != totalCount && !totalCount.isEmpty() && !count.isEmpty()) {
            int total = Integer.valueOf(totalCount) + Integer.valueOf(count);
            count = "" + total;
        }
        totalCount = count;
    }
}
