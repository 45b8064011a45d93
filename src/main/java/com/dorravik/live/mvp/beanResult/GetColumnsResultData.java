/*
 * MainActivity.onColumnsLoaded sorts these by sequence and turns each one into a CatagoryBean.
 */
package com.dorravik.live.mvp.beanResult;

import java.io.Serializable;

/**
 * One entry of a column: a category with its titles, type and place in the list.
 */
public class GetColumnsResultData implements Serializable {
    /**
     * Becomes both id and category_id of the CatagoryBean.
     */
    private String id;
    private String title;
    private String title_en;
    /**
     * A null type is stored as "channel".
     */
    private String type;
    /**
     * Stored in CatagoryBean as text via Integer.toString.
     */
    private int sequence;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_en() {
        return title_en;
    }

    public String getType() {
        return type;
    }

    public int getSequence() {
        return sequence;
    }
}
