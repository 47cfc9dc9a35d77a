/*
 * Holds one video entry's data as private fields, each with a getter and setter pair. Nothing is
 * computed, validated or shared between instances. Int fields start at 0 and String fields at null
 * until a setter runs.
 */
package com.rentarix.appstore.domain;

public class ColumnVideoBean {
    private String aword;
    private String description;
    private String icon;
    /**
     * Kept separately from icon; neither getter falls back to the other when one is null.
     */
    private String icon_h;
    private int id;
    /**
     * Any int is accepted; nothing here restricts or interprets pay_type, program_type or
     * video_format.
     */
    private int pay_type;
    private int program_type;
    private String title;
    private int video_format;

    public String getAword() {
        return aword;
    }

    public void setAword(String aword) {
        this.aword = aword;
    }

    public String getIcon_h() {
        return icon_h;
    }

    public void setIcon_h(String icon_h) {
        this.icon_h = icon_h;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getProgram_type() {
        return program_type;
    }

    public void setProgram_type(int program_type) {
        this.program_type = program_type;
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
}
