/*
 * Describes one home-page section by id, code, title, thumbnail and template code, read through
 * getters only; absent strings stay null, an absent id is 0.
 */
package com.rentarix.appstore.domain;

/**
 * 首页的一个推荐栏目；template_code（DD01、LB01 等）决定栏目的样式。
 */
public class HomeMenuRecommendBean {
    private int id;
    private String code;
    private String title;
    private String thumb;
    private String template_code;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTemplate_code() {
        return template_code;
    }
}
