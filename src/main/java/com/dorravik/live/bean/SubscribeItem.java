/*
 * Subscription record that xUtils maps to the SubBean table, not to a table named after the class.
 * It holds a name, a channel id, and start and end values as longs. epg_id is the primary key, so
 * there is at most one subscription row per EPG id.
 */
package com.dorravik.live.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SubBean")
public class SubscribeItem implements Serializable {

    @Column(name = "name")
    private String name;
    @Column(name = "start")
    private long start;
    @Column(name = "end")
    private long end;
    @Column(name = "ch_id")
    private String ch_id;
    /**
     * Primary key column, so saving a second item with the same epg_id targets the same row.
     */
    @Column(name = "epg_id", isId = true)
    private String epg_id;
    private boolean enable;

    /**
     * No-argument constructor, which lets reflection-based code such as the xUtils mapping create
     * instances.
     */
    public SubscribeItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getCh_id() {
        return ch_id;
    }

    public void setCh_id(String ch_id) {
        this.ch_id = ch_id;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getEpg_id() {
        return epg_id;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }
}
