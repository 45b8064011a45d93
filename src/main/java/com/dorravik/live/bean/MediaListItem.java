/*
 * Serializable entry with an id, media code, full and short titles and a channel id; SoccerInfo
 * keeps a list of these.
 */
package com.dorravik.live.bean;

import java.io.Serializable;

/**
 * The serial warning is suppressed because no serialVersionUID is declared.
 */
@SuppressWarnings({ "serial" })
public class MediaListItem implements Serializable{
	private String id;
	private String media_code;
	private String title;
	private String short_title;
	private String channel_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMedia_code() {
		return media_code;
	}

	public void setMedia_code(String media_code) {
		this.media_code = media_code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShort_title() {
		return short_title;
	}

	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

}
