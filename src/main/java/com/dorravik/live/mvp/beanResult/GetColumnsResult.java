/*
 * Serializable holder for a list of GetColumnsResultData items, read and replaced through a plain
 * getter and setter and printed by toString.
 */
package com.dorravik.live.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class GetColumnsResult implements Serializable
{
    @Override
    public String toString() {
        return "GetColumnsResult{" +
                " data=" + data +
                '}';
    }
    public List<GetColumnsResultData> getData() {
        return data;
    }
    private List<GetColumnsResultData> data;
    public void setData(List<GetColumnsResultData> data) {
        this.data = data;
    }
}
