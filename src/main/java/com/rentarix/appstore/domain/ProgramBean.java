/*
 * Summarises a video program by title, icon, pay type and video format; it is Serializable and
 * serves as the program inside CollectionBean and MessageListBean, while DayRecommendBean uses its
 * own nested class of this name.
 */
package com.rentarix.appstore.domain;

import java.io.Serializable;

public class ProgramBean implements Serializable {
    private String title;
    private String icon;
    private int pay_type;
    private int video_format;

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

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getVideo_format() {
        return video_format;
    }

    public void setVideo_format(int video_format) {
        this.video_format = video_format;
    }
}
