/*
 * Describes one subscription: category, title, icon, url and two video counts, each with a plain
 * setter that stores values unchecked.
 */
package com.rentarix.appstore.domain;

public class Subscibe {
    /**
     * The category id is text, not an int.
     */
    private String category_id;
    private String title;
    private String icon;
    private String url;
    /**
     * The two counts are separate fields; nothing keeps new_video_number at or below
     * video_total_number, and both read 0 when unset.
     */
    private int new_video_number;
    private int video_total_number;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNew_video_number() {
        return new_video_number;
    }

    public void setNew_video_number(int new_video_number) {
        this.new_video_number = new_video_number;
    }

    public int getVideo_total_number() {
        return video_total_number;
    }

    public void setVideo_total_number(int video_total_number) {
        this.video_total_number = video_total_number;
    }
}
