/*
 * Serializable bean that groups a list of LiveEpg entries with a channel id, a date string and an
 * int index. Each field has a plain getter and setter with no checks, so unset fields stay null,
 * or zero for index.
 */
package com.dorravik.live.mvp.beanResult;

import com.dorravik.live.mvp.bean.LiveEpg;

import java.io.Serializable;
import java.util.List;

public class GetEpgsResult implements Serializable
{
    public String getChannel_id() {
        return channel_id;
    }
    private String channel_id;
    public List<LiveEpg> getData() {
        return data;
    }
    private List<LiveEpg> data;
    public String getDate() {
        return date;
    }
    private String date;
    public int getIndex() {
        return index;
    }
    private int index;

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setData(List<LiveEpg> data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
