/*
 * Detail record for one program: numeric codes and text fields stored exactly as received, plus a
 * list of classification strings and a list of Videos. Getters hand back the stored list objects
 * themselves, not copies. It implements Serializable, so the whole detail can go through Java
 * serialization, provided its list elements can too.
 */
package com.rentarix.appstore.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 视频详情：program_type 1 电影，2-4 剧集（videos 为各集）；pay_type 2-4 为收费方式；is_download 为 2 时不可下载；duration 为秒。
 */
public class VideoInfo implements Serializable {
    /**
     * BasePlayerActivity sends this as item_id when buying and as ref_id when asking for a share
     * link.
     */
    private int id;
    /**
     * initPlayer copies this into videoTitle only when videoTitle is empty, so a title passed in
     * by the caller wins.
     */
    private String title;
    private String description;
    private String icon;
    /**
     * An int here, while the history row keeps video_format as a String, so copying between the
     * two needs a conversion.
     */
    private int video_format;
    private String format_classify;
    private String classify;
    private int program_type;
    private int pay_type;
    private int play_num;
    private List<String> program_classify;
    private int is_download;
    /**
     * Separate from player progress, which BasePlayerActivity reads in milliseconds from the media
     * player rather than from this field.
     */
    private int duration;
    private String years;
    /**
     * Null until set. The getter returns this same list, so any change a caller makes to it shows
     * up in this object.
     */
    private List<Videos> videos;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getVideo_format() {
        return video_format;
    }

    public void setVideo_format(int video_format) {
        this.video_format = video_format;
    }

    public String getFormat_classify() {
        return format_classify;
    }

    public void setFormat_classify(String format_classify) {
        this.format_classify = format_classify;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public int getProgram_type() {
        return program_type;
    }

    public void setProgram_type(int program_type) {
        this.program_type = program_type;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getPlay_num() {
        return play_num;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public List<String> getProgram_classify() {
        return program_classify;
    }

    public void setProgram_classify(List<String> program_classify) {
        this.program_classify = program_classify;
    }

    public int getIs_download() {
        return is_download;
    }

    public void setIs_download(int is_download) {
        this.is_download = is_download;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public List<Videos> getVideos() {
        return videos;
    }

    public void setVideos(List<Videos> videos) {
        this.videos = videos;
    }
}
