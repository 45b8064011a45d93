/*
 * Rows of the CatagoryBean table hold both the server's columns and two entries built on the
 * device. MainActivity.onColumnsLoaded deletes the whole table and writes it again on every
 * refresh, copying lock from the stored rows by id. Because of that, the only state that lasts
 * across refreshes is what is looked up again by id.
 */
package com.dorravik.live.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A category of the channel column. type is "channel" or "serial"; a locked "serial" category is
 * left out of the list.
 */
@Table(name = "CatagoryBean")
public class CatagoryBean implements Serializable {
    /**
     * Primary key; server columns and the local entries "all" and "favorite" share this key space.
     */
    @Column(name = "id", isId = true)
    private String id;
    /**
     * Set to the same value as id by every builder shown.
     */
    @Column(name = "category_id")
    private String category_id;
    @Column(name = "name")
    private String name;
    /**
     * Local entries store the same text here as in name.
     */
    @Column(name = "en_name")
    private String en_name;
    @Column(name = "type")
    private String type;
    /**
     * Kept as text: onColumnsLoaded writes the server's integer with Integer.toString, and the
     * local entries get "-2" and "-1".
     */
    @Column(name = "sequence")
    private String sequence;
    /**
     * onColumnsLoaded reads this from the stored rows before it deletes them. A refreshed column
     * with the same id keeps its lock.
     */
    @Column(name = "lock")
    private boolean lock;
    /**
     * True only for the entries built by MainActivity.localCategory.
     */
    @Column(name = "local")
    private boolean local;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
