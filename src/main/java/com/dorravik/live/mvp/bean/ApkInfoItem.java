/*
 * Filled from the update reply; MainActivity.onApkInfoLoaded reads both fields.
 */
package com.dorravik.live.mvp.bean;

import java.io.Serializable;

/**
 * The app's update detail: the newest version code and where its APK is.
 */
public class ApkInfoItem implements Serializable {
    /**
     * Kept as text; onApkInfoLoaded parses it with Integer.valueOf and compares it with the
     * installed versionCode.
     */
    private String versioncode;
    /**
     * The address that DownloadApkThread downloads from.
     */
    private String apk_path;

    public String getVersioncode() {
        return versioncode;
    }

    public String getApk_path() {
        return apk_path;
    }
}
