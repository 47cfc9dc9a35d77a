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
    private int is_anonymity;
    private String anonymity_name;
    private List<ArticleCommentBean> article_comments;
    private int unview_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public int getIs_anonymity() {
        return is_anonymity;
    }

    public void setIs_anonymity(int is_anonymity) {
        this.is_anonymity = is_anonymity;
    }

    public String getAnonymity_name() {
        return anonymity_name;
    }

    public void setAnonymity_name(String anonymity_name) {
        this.anonymity_name = anonymity_name;
    }

    public List<ArticleCommentBean> getArticle_comments() {
        return article_comments;
    }

    public void setArticle_comments(List<ArticleCommentBean> article_comments) {
        this.article_comments = article_comments;
    }

    public int getUnview_num() {
        return unview_num;
    }

    public void setUnview_num(int unview_num) {
        this.unview_num = unview_num;
    }
}
