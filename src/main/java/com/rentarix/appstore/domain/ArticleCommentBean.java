/*
 * Holds one comment under a board article, read-only through getters; floor and is_anonymity
 * default to 0 when no value was filled in.
 */
package com.rentarix.appstore.domain;

public class ArticleCommentBean {
    private String content;
    private String create_time;
    private int floor;
    private int is_anonymity;
    private String name;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getFloor() {
        return floor;
    }

    public int getIs_anonymity() {
        return is_anonymity;
    }

    public String getName() {
        return name;
    }
}
