/*
 * Pairs a media type with a media URL, both plain Strings with unchecked accessors, and
 * MovieDetail keeps a list of these as its photos.
 */
package com.dorravik.live.mvp.bean;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private String media_type;

    public String getMedia_type() {
        return media_type;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    private String media_url;
}
