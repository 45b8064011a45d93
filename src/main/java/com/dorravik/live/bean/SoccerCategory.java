/*
 * Rows of the SoccerCategory table, one per competition title.
 */
package com.dorravik.live.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A competition of the soccer schedule, keyed by its title (SoccerInfo.game_title).
 */
@Table(name = "SoccerCategory")
public class SoccerCategory implements Serializable {
    /**
     * The title is the key, so two competitions with the same title share one row.
     */
    @Column(name = "title", isId = true)
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
