/*
 * Holds the summary of one news item for lists in 16 private fields, each with a setter and a
 * getter and no logic. It shares most fields with NewsInfoBean but has no content, vrcoin or
 * user_pay, and adds pic_num and icon_scale. NewsDataBean keeps these in result_set and
 * HomeRecommendBean holds one as info.
 */
package com.rentarix.appstore.domain;

public class NewsListBean {
    private int id;
    private String title;
    private String icon;
    /**
     * Uses the snake-case name classify_id, unlike classifyId in NewsInfoBean.
     */
    private int classify_id;
    private String author;
    private String classify;
    private int comment_num;
    private int view_num;
    private int oppose_num;
    private int praise_num;
    /**
     * Stored independently; it is not derived from any list of pictures.
     */
    private int pic_num;
    private int type;
    /**
     * An int, not a boolean, and any value is stored as given.
     */
    private int is_pay;
    /**
     * Raw text, not parsed into a date.
     */
    private String updated_at;
    private String classify_icon;
    /**
     * A float defaulting to 0.0f when never set; nothing here checks it, so a zero or negative
     * value passes through unchanged.
     */
    private float icon_scale;
    public float getIcon_scale() {
        return icon_scale;
    }

    public void setIcon_scale(float icon_scale) {
        this.icon_scale = icon_scale;
    }

    public String getClassify_icon() {
        return classify_icon;
    }

    public void setClassify_icon(String classify_icon) {
        this.classify_icon = classify_icon;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setOppose_num(int oppose_num) {
        this.oppose_num = oppose_num;
    }

    public int getOppose_num() {
        return oppose_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public int getView_num() {
        return view_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getClassify() {
        return classify;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
    }

    public int getClassify_id() {
        return classify_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setPic_num(int pic_num) {
        this.pic_num = pic_num;
    }

    public int getPic_num() {
        return pic_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getIs_pay() {
        return is_pay;
    }
}
