/*
 * Describes one stream entry of the kind MovieDetail holds in its streaming and preview_vedio
 * lists: a media code, runtime, sequence, subtitle and definition, with plain accessors and no
 * validation.
 */
package com.dorravik.live.mvp.bean;

import java.io.Serializable;

public class StreamInfo implements Serializable {
    private String media_code;
    /**
     * An int with no unit given here, and an unset runtime or sequence both read 0.
     */
    private int runtime;
    private int sequence;
    private String subtitle;
    private String vedio_definition;

    public String getMedia_code() {
        return media_code;
    }

    public int getRuntime() {
        return runtime;
    }

    public int getSequence() {
        return sequence;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getVedio_definition() {
        return vedio_definition;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVedio_definition(String vedio_definition) {
        this.vedio_definition = vedio_definition;
    }
}
