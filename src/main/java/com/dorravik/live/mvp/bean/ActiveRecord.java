/*
 * Describes one activation entry of the kind AccountInfo keeps in active_record, holding account,
 * code, date, day-count, identifier and source-IP values as Strings behind plain accessors with no
 * checks.
 */
package com.dorravik.live.mvp.bean;

public class ActiveRecord {
    /**
     * Repeats the owning account's identifier, and nothing here checks that it matches the
     * AccountInfo holding this record.
     */
    private String account_id;
    private String active_code;
    private String active_date;
    /**
     * A String like the matching count in AccountInfo, so any arithmetic needs the caller to parse
     * it.
     */
    private String active_days;
    private String code_id;
    private String id;
    private String source_ip;

    public String getAccount_id() {
        return account_id;
    }

    public String getActive_code() {
        return active_code;
    }

    public String getActive_date() {
        return active_date;
    }

    public String getActive_days() {
        return active_days;
    }

    public String getCode_id() {
        return code_id;
    }

    public String getId() {
        return id;
    }

    public String getSource_ip() {
        return source_ip;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setActive_code(String active_code) {
        this.active_code = active_code;
    }

    public void setActive_date(String active_date) {
        this.active_date = active_date;
    }

    public void setActive_days(String active_days) {
        this.active_days = active_days;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSource_ip(String source_ip) {
        this.source_ip = source_ip;
    }
}
