/*
 * Read-only detail of one board article with its vote and comment counters; the fields are set
 * only by reflection, since no setter exists.
 */
package com.rentarix.appstore.domain;

/**
 * 文章详情；is_praise：0 未表态，1 赞，2 踩。
 */
public class ArticleDetaliInfoBean {
    private int id;
    private String anonymity_name;
    private String content;
    private String created_at;
    private String picture_url;
    private int praise_num;
    private int oppose_num;
    private int comment_num;
    /**
     * Defaults to 0 when nothing is filled in, and no method here changes it after a vote.
     */
    private int is_praise;

    public int getId() {
        return id;
    }

    public String getAnonymity_name() {
        return anonymity_name;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public int getOppose_num() {
        return oppose_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getIs_praise() {
        return is_praise;
    }
}
