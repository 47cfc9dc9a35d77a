/*
 * Carries one list item of the anonymous board, including its comments; there are no setters, so
 * fields are filled by reflection and unset ones keep Java defaults.
 */
package com.rentarix.appstore.domain;

import java.util.List;

/**
 * 匿名版文章列表项；is_anonymity 为 2 表示匿名。
 */
public class ArticleBean {
    private int id;
    private String content;
    private String created_at;
    private String picture_url;
    /**
     * An int flag, not a boolean; when absent it reads as 0.
     */
    private int is_anonymity;
    private String anonymity_name;
    /**
     * Null when no comments were filled in; the getter hands back the stored list itself.
     */
    private List<ArticleCommentBean> article_comments;
    private int unview_num;

    public int getId() {
        return id;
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

    public int getIs_anonymity() {
        return is_anonymity;
    }

    public String getAnonymity_name() {
        return anonymity_name;
    }

    public List<ArticleCommentBean> getArticle_comments() {
        return article_comments;
    }

    public int getUnview_num() {
        return unview_num;
    }
}
