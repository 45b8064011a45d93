/*
 * Persistent record that xUtils maps to the EpgStatus table, keyed by a string id. It holds a
 * status code, a channel id, an error count, a date string and a shift flag, with a getter and
 * setter for each field. The fields are also public, so callers may set them either way.
 */
package com.dorravik.live.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "EpgStatus")
public class EpgStatus implements Serializable {
    /**
     * Primary key column, so each id maps to exactly one row in the table.
     */
    @Column(name = "id",isId = true)
    public String id;
    @Column(name = "status")
    public int status;
    @Column(name = "channel_id")
    public String channel_id;
    /**
     * New objects start at 0, while rows loaded from the table take the stored count.
     */
    @Column(name = "err_count")
    public int err_count = 0;
    @Column(name = "date")
    public String  date;
    /**
     * The Java field is is_shift but the column is named shift, and queries against the table must
     * use the column name.
     */
    @Column(name = "shift")
    public boolean  is_shift;

    public boolean isIs_shift() {
        return is_shift;
    }

    public void setIs_shift(boolean is_shift) {
        this.is_shift = is_shift;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getErr_count() {
        return err_count;
    }

    public void setErr_count(int err_count) {
        this.err_count = err_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
