/*
 * Holds the detail record of one title: descriptive text, rating values, release year, seasons and
 * serial_total counts, a photo list and two lists of StreamInfo entries. Every accessor is a plain
 * field read or write except getGenres, which keeps genres as a JSON array string and rebuilds a
 * List<String> from it on each call. last_update is kept as a raw Gson JsonElement, so it accepts
 * any JSON shape. Fields declared after the accessors behave the same as those declared before
 * them.
 */
package com.dorravik.live.mvp.bean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovieDetail implements Serializable {
    private String category_id;
    private String country;
    private String description;
    private String director;
    private String genres;

    public String getCategory_id() {
        return category_id;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getDirector() {
        return director;
    }

    /**
     * Parses the stored string with Gson's JsonParser and copies each element's getAsString value
     * into a fresh ArrayList, so ["Drama","Comedy"] gives [Drama, Comedy]. A null or "" string
     * returns null rather than an empty list.
     */
    public List<String> getGenres() {
        if (genres == null || (genres.equals(""))) {
            return null;
        }
        JsonParser parser = new JsonParser();
        // getAsJsonArray throws IllegalStateException when the text parses to something other than
        // an array, such as a bare string or an object, and malformed JSON makes parse throw, so
        // setGenres needs a JSON array.
        JsonArray genreArray = parser.parse(genres).getAsJsonArray();
        Gson gson = new Gson();
        ArrayList<String> genreList = new ArrayList<>();
        // An empty array "[]" yields an empty list, which is distinct from the null returned for
        // an absent string.
        for (JsonElement element : genreArray) {
            // Numbers and booleans come back as their text, so [1,true] gives ["1","true"].
            genreList.add(element.getAsString());
        }
        return genreList;
    }

    public String getLanguage() {
        return language;
    }

    public JsonElement getLast_update() {
        return last_update;
    }

    public String getMedia_code() {
        return media_code;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getMovie_id() {
        return movie_id;
    }

    public String getMpaa_rating() {
        return mpaa_rating;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public List<StreamInfo> getPreview_vedio() {
        return preview_vedio;
    }

    /**
     * A float, so fractional ratings such as 4.5 keep their fraction, and an unset value reads
     * 0.0.
     */
    public float getRated_stars() {
        return rated_stars;
    }

    public int getRelease_year() {
        return release_year;
    }

    public int getSeasons() {
        return seasons;
    }

    public int getSerial_total() {
        return serial_total;
    }

    public String getShort_title() {
        return short_title;
    }

    public String getStars() {
        return stars;
    }

    public List<StreamInfo> getStreaming() {
        return streaming;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getVedio_definition() {
        return vedio_definition;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    /**
     * Takes the raw JSON text, not a list, and the getter does the conversion each time the value
     * is read.
     */
    public void setGenres(String genres) {
        this.genres = genres;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLast_update(JsonElement last_update) {
        this.last_update = last_update;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public void setMpaa_rating(String mpaa_rating) {
        this.mpaa_rating = mpaa_rating;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    public void setPreview_vedio(List<StreamInfo> preview_vedio) {
        this.preview_vedio = preview_vedio;
    }

    public void setRated_stars(float rated_stars) {
        this.rated_stars = rated_stars;
    }

    public void setRelease_year(int release_year) {
        this.release_year = release_year;
    }

    public void setSeasons(int seasons) {
        this.seasons = seasons;
    }

    public void setSerial_total(int serial_total) {
        this.serial_total = serial_total;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public void setStreaming(List<StreamInfo> streaming) {
        this.streaming = streaming;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVedio_definition(String vedio_definition) {
        this.vedio_definition = vedio_definition;
    }

    private String language;
    /**
     * An untyped JsonElement, so a number, string, object or JSON null all fit, and readers must
     * inspect its type.
     */
    private JsonElement last_update;
    private String media_code;
    private String media_type;
    private String movie_id;
    private String mpaa_rating;
    private String payment_type;
    /**
     * Lists are stored and returned by reference, so changes made through a returned list show up
     * in this object.
     */
    private List<PhotoInfo> photos;
    private List<StreamInfo> preview_vedio;
    private float rated_stars;
    private int release_year;
    private int serial_total;
    private int seasons;
    private String short_title;

    private String stars;
    private List<StreamInfo> streaming;
    private String subtitle;
    private String title;
    private String vedio_definition;

}
