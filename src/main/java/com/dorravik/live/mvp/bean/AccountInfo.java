/*
 * Holds an account record: its identifier, registration and activation-start dates, an
 * activated-day count and a list of ActiveRecord entries, all behind plain getters and setters
 * with no validation.
 */
package com.dorravik.live.mvp.bean;

import java.util.List;

public class AccountInfo {
    private String account_id;
    private String active_date_start;
    /**
     * Kept as a String, not a number, and nothing here parses it, so callers doing arithmetic must
     * convert it first.
     */
    private String active_days;
    /**
     * Stored and returned by reference exactly as passed to the setter, and null until set, so
     * callers should check before iterating.
     */
    private List<ActiveRecord> active_record;
    private String register_date;

    public String getAccount_id() {
        return account_id;
    }

    public String getActive_date_start() {
        return active_date_start;
    }

    public String getActive_days() {
        return active_days;
    }

    public List<ActiveRecord> getActive_record() {
        return active_record;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setActive_date_start(String active_date_start) {
        this.active_date_start = active_date_start;
    }

    public void setActive_days(String active_days) {
        this.active_days = active_days;
    }

    public void setActive_record(List<ActiveRecord> active_record) {
        this.active_record = active_record;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }
}
