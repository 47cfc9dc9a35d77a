/*
 * Holds one activity entry as plain values with getters and setters; no method checks or derives
 * anything, so the times stay unparsed text.
 */
package com.rentarix.appstore.domain;

/**
 * 热门活动（act 接口的列表项）。is_get：奖励是否已领取。
 */
public class ActBean {
    private int id;
    private String title;
    private String description;
    private String start_time;
    private String end_time;
    /**
     * Unset, this is false. Both getIs_get and isGet read it, so either name gives the same value,
     * and a rename must keep both in step.
     */
    private boolean is_get;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public boolean getIs_get() {
        return is_get;
    }

    public boolean isGet() {
        return is_get;
    }

    public void setIs_get(boolean is_get) {
        this.is_get = is_get;
    }
}
