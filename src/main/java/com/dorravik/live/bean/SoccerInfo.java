/*
 * Serializable match record that xUtils maps to the SoccerInfo table, keyed by a string id. It
 * holds channel details, start and end times as strings, the two teams, a score, a game title and
 * two pairs of icon fields. The two per-team scores and the media list have no @Column, so the
 * table mapping does not store them and rows loaded from the table leave them null. Every field
 * has a plain getter and setter.
 */
package com.dorravik.live.bean;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The serial warning is suppressed because no serialVersionUID is declared.
 */
@SuppressWarnings({"serial"})
@Table(name = "SoccerInfo")
public class SoccerInfo implements Serializable {
    // Primary key column, so each id maps to exactly one row.
    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "channel_id")
    private String channel_id;
    // The field is channel_title but its column is spelled channel_tile, and queries against the
    // table must use that column name.
    @Column(name = "channel_tile")
    private String channel_title;
    @Column(name = "channel_no")
    private String channel_no;
    @Column(name = "channel_icon")
    private String channel_icon;
    // Start and end times are kept as strings in whatever form the source supplies, so the stored
    // values are not parsed here.
    @Column(name = "start_time")
    private String start_time;
    @Column(name = "end_time")
    private String end_time;
    @Column(name = "title")
    private String title;
    @Column(name = "description")
    private String description;
    @Column(name = "team_1")
    private String team_1;
    @Column(name = "team_2")
    private String team_2;
    @Column(name = "score")
    private String score;
    @Column(name = "game_title")
    private String game_title;
    @Column(name = "icon_uri_1")
    private String icon_uri_1;
    @Column(name = "icon_uri_2")
    private String icon_uri_2;
    @Column(name = "icon_1")
    private String icon_1;
    @Column(name = "icon_2")
    private String icon_2;

    // Without @Column these two scores are not persisted, unlike the combined score above.
    private String score_1;
    private String score_2;
    @Column(name = "raw_date")
    private String raw_date;

    // Not a column, so any media entries must be filled in again after a row is loaded.
    private List<MediaListItem> media_list;

    // No-argument constructor, which lets reflection-based code such as the xUtils mapping create
    // instances.
    public SoccerInfo() {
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

    public String getChannel_title() {
        return channel_title;
    }

    public void setChannel_title(String channel_title) {
        this.channel_title = channel_title;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public void setChannel_no(String channel_no) {
        this.channel_no = channel_no;
    }

    public String getChannel_icon() {
        return channel_icon;
    }

    public void setChannel_icon(String channel_icon) {
        this.channel_icon = channel_icon;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTeam_1() {
        return team_1;
    }

    public void setTeam_1(String team_1) {
        this.team_1 = team_1;
    }

    public String getTeam_2() {
        return team_2;
    }

    public void setTeam_2(String team_2) {
        this.team_2 = team_2;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGame_title() {
        return game_title;
    }

    public void setGame_title(String game_title) {
        this.game_title = game_title;
    }

    public String getIcon_uri_1() {
        return icon_uri_1;
    }

    public void setIcon_uri_1(String icon_uri_1) {
        this.icon_uri_1 = icon_uri_1;
    }

    public String getIcon_uri_2() {
        return icon_uri_2;
    }

    public void setIcon_uri_2(String icon_uri_2) {
        this.icon_uri_2 = icon_uri_2;
    }

    public String getIcon_1() {
        return icon_1;
    }

    public void setIcon_1(String icon_1) {
        this.icon_1 = icon_1;
    }

    public String getIcon_2() {
        return icon_2;
    }

    public void setIcon_2(String icon_2) {
        this.icon_2 = icon_2;
    }

    public String getScore_1() {
        return score_1;
    }

    public void setScore_1(String score_1) {
        this.score_1 = score_1;
    }

    public String getScore_2() {
        return score_2;
    }

    public void setScore_2(String score_2) {
        this.score_2 = score_2;
    }

    public String getRaw_date() {
        return raw_date;
    }

    public void setRaw_date(String raw_date) {
        this.raw_date = raw_date;
    }

    public List<MediaListItem> getMedia_list() {
        return media_list;
    }

    public void setMedia_list(List<MediaListItem> media_list) {
        this.media_list = media_list;
    }
}
