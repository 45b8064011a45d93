/*
 * Represents one programme-guide entry for a channel and maps it to the live_epg table through
 * xUtils' @Table and @Column annotations, with epg_id as the id column. Start and end are each
 * held twice, as longs (startTime/endTime) and as Strings (start_time/end_time), in separate
 * columns that nothing here keeps in step. Identity for equals and hashCode rests on epg_id alone,
 * so entries with the same epg_id collapse to one in hash-based collections even if their titles
 * or times differ.
 */
package com.dorravik.live.mvp.bean;

import java.io.Serializable;
import java.util.Objects;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "live_epg")
public class LiveEpg implements Serializable {
    @Column(name = "channel_id")
    private String channel_id;
    @Column(name = "channel_number")
    private String channel_number;
    @Column(name = "channel_title")
    private String channel_title;

    /**
     * A free-form String, with no parsing or format check here.
     */
    @Column(name = "date")
    private String date;
    @Column(name = "endTime")
    private long endTime;
    @Column(name = "end_time")
    private String end_time;
    @Column(name = "epg_description")
    private String epg_description;
    /**
     * isId = true makes this the table's id column for xUtils, and the same value alone decides
     * equality below.
     */
    @Column(name = "epg_id", isId = true)
    private String epg_id;
    @Column(name = "epg_subtitle")
    private String epg_subtitle;
    @Column(name = "epg_title")
    private String epg_title;
    /**
     * A String like date, unrelated to the long time fields.
     */
    @Column(name = "last_update")
    private String last_update;

    @Column(name = "media_code")
    private String media_code;
    @Column(name = "startTime")
    private long startTime;
    @Column(name = "start_time")
    private String start_time;
    @Column(name = "timezone")
    private String timezone;

    /**
     * Requires the same runtime class, so a subclass instance never equals a LiveEpg, and past
     * that check only epg_id is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LiveEpg liveEpg = (LiveEpg) o;
        return epg_id.equals(liveEpg.epg_id);
    }


    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_number() {
        return channel_number;
    }

    public String getChannel_title() {
        return channel_title;
    }

    public String getDate() {
        return date;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEpg_description() {
        return epg_description;
    }

    public String getEpg_id() {
        return epg_id;
    }

    public String getEpg_subtitle() {
        return epg_subtitle;
    }

    public String getEpg_title() {
        return epg_title;
    }

    public String getLast_update() {
        return last_update;
    }

    public String getMedia_code() {
        return media_code;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTimezone() {
        // Falls back to "0" when no timezone is set: both null and "" yield "0", while any other
        // text, such as " " or "+8", is returned unchanged.
        if (timezone == null || timezone.equals("")) {
            return "0";
        }
        return timezone;
    }

    /**
     * Hashes only epg_id, matching equals, so two entries equal by epg_id always get the same hash
     * code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(epg_id);
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_number(String channel_number) {
        this.channel_number = channel_number;
    }

    public void setChannel_title(String channel_title) {
        this.channel_title = channel_title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEpg_description(String epg_description) {
        this.epg_description = epg_description;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public void setEpg_subtitle(String epg_subtitle) {
        this.epg_subtitle = epg_subtitle;
    }

    public void setEpg_title(String epg_title) {
        this.epg_title = epg_title;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
