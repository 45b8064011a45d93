/*
 * Holds an audio track's language string and its integer position.
 */
package com.dorravik.live.bean;

public class AudioTrackInfo {
    public String lang;
    public int position;
}
