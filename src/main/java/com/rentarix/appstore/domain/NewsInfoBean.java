/*
 * Holds the full record for one news item in 20 private fields, each with a setter and a getter.
 * They cover text such as title, content and author, counters for praise, oppose, view, comment
 * and pay, and pay-related flags. Nothing is computed or checked; int fields start at 0, Strings
 * at null and user_pay at false.
 */
package com.rentarix.appstore.domain;

public class NewsInfoBean {
    private String icon;
    private String title;
    private int id;
    private String content;
    /**
     * is_pay, is_praise and pic_pay are ints, not booleans, so any value is accepted and callers
     * decide what nonzero means.
     */
    private int is_pay;
    private int vrcoin;
    private int type;
    private String author;
    /**
     * Counters are plain ints with no lower bound, so negative values are stored unchanged.
     */
    private int  praise_num;
    private int oppose_num;
    private int view_num;
    private String classify;
    /**
     * Readable through both isUser_pay and getUser_pay, which return the same field, so either can
     * be called.
     */
    private boolean user_pay;
    /**
     * Kept as raw text; no date parsing happens here.
     */
    private String updated_at;
    private int comment_num;
    private int pay_num;
    private int is_praise;
    private String classify_icon;
    private int pic_pay;
    /**
     * Named classifyId in this class while NewsListBean uses classify_id; nothing here converts
     * between the two.
     */
    private int classifyId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public int getPic_pay() {
        return pic_pay;
    }

    public void setPic_pay(int pic_pay) {
        this.pic_pay = pic_pay;
    }

    public String getClassify_icon() {
        return classify_icon;
    }

    public void setClassify_icon(String classify_icon) {
        this.classify_icon = classify_icon;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getPay_num() {
        return pay_num;
    }

    public void setPay_num(int pay_num) {
        this.pay_num = pay_num;
    }

    public boolean isUser_pay() {
        return user_pay;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setVrcoin(int vrcoin) {
        this.vrcoin = vrcoin;
    }

    public int getVrcoin() {
        return vrcoin;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getPraise_num() {
        return praise_num;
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

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getClassify() {
        return classify;
    }

    public void setUser_pay(boolean user_pay) {
        this.user_pay = user_pay;
    }

    public boolean getUser_pay() {
        return user_pay;
    }
}
