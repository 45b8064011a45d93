/*
 * Holds an update URL and a version code kept as text, which is converted to an int on read.
 */
package com.dorravik.live.mvp.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    /**
     * A null or "" value gives 0, and otherwise Integer.valueOf parses the text, so "42" gives 42
     * and "4.2" throws NumberFormatException.
     */
    public int getVersioncode() {
        if (versioncode == null || versioncode.equals("")) {
            return 0;
        }
        return Integer.valueOf(versioncode);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    private String versioncode;
}
