/*
 * Carries one live channel's descriptive data: identifiers, channel number, country and language,
 * titles, media code and type, image data and an ordering sequence. The class is declared
 * Serializable, and every accessor only reads or writes a field, with no validation or derived
 * values. Most fields are Strings, live_tvod and sequence are ints, and photos is kept as an
 * untyped Gson JsonElement.
 */
package com.dorravik.live.mvp.bean;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class LiveChannel implements Serializable {
    private String category_id;
    private String channel_id;
    /**
     * Stored as a String, so any comparison is textual: "10" orders before "9" unless the caller
     * parses it, while sequence is the int field.
     */
    private String channel_number;
    private String country;
    private String description;

    public String getCategory_id() {
        return category_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_number() {
        return channel_number;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public int getLive_tvod() {
        return live_tvod;
    }

    public String getMedia_code() {
        return media_code;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getPhoto_uri() {
        return photo_uri;
    }

    /**
     * Returns the raw JsonElement, which may be an array, object, primitive or JSON null, so
     * callers must check its shape before reading it.
     */
    public JsonElement getPhotos() {
        return photos;
    }

    public String getScreen_definition() {
        return screen_definition;
    }

    public String getScreen_language() {
        return screen_language;
    }

    public int getSequence() {
        return sequence;
    }

    public String getShort_title() {
        return short_title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_number(String channel_number) {
        this.channel_number = channel_number;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLive_tvod(int live_tvod) {
        this.live_tvod = live_tvod;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setPhoto_uri(String photo_uri) {
        this.photo_uri = photo_uri;
    }

    public void setPhotos(JsonElement photos) {
        this.photos = photos;
    }

    public void setScreen_definition(String screen_definition) {
        this.screen_definition = screen_definition;
    }

    public void setScreen_language(String screen_language) {
        this.screen_language = screen_language;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * These fields are declared after the accessors, and their placement has no effect on
     * behaviour.
     */
    private String id;
    private String language;
    /**
     * The explicit 0 matches the int default, so a channel whose live_tvod is never set reads 0.
     */
    private int live_tvod = 0;
    private String media_code;
    private String media_type;
    private String photo_uri;
    private JsonElement photos;
    private String screen_definition;
    private String screen_language;
    /**
     * An int, so an unset sequence reads 0 and cannot be told apart from an explicit 0.
     */
    private int sequence;
    private String short_title;
    private String subtitle;
    private String title;
}
