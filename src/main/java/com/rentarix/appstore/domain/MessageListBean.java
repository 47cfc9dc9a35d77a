/*
 * Describes one message and the target it opens; fields are read-only and keep Java defaults when
 * not filled.
 */
package com.rentarix.appstore.domain;

/**
 * 消息：msg_type 2 为网页；否则按 ref_type 打开（1 游戏，2 视频，5 列表，8 文章）。
 */
public class MessageListBean {
    private int id;
    private String title;
    private String sub_title;
    private String icon;
    private String runtime;
    private int msg_type;
    private int ref_type;
    /**
     * Kept as a String although other ids in these beans are ints, so callers needing a number
     * must parse it.
     */
    private String ref_id;
    private String url;
    /**
     * The package-level ProgramBean and CategoryBean; either may be null when the message carries
     * no such object.
     */
    private ProgramBean program;
    private CategoryBean category;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getIcon() {
        return icon;
    }

    public String getRuntime() {
        return runtime;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public int getRef_type() {
        return ref_type;
    }

    public String getRef_id() {
        return ref_id;
    }

    public String getUrl() {
        return url;
    }

    public ProgramBean getProgram() {
        return program;
    }

    public CategoryBean getCategory() {
        return category;
    }
}
