/*
 * Carries one recommendation entry. It has the scalar fields layout, type, ref_id and
 * category_type, a title and pic, and optional nested objects for a resource package, other
 * content, a game, a category, a program and a news item. Nothing here ties a type value to which
 * nested object is filled, so any of them may be null and callers must check before use.
 */
package com.rentarix.appstore.domain;

import java.io.Serializable;

public class HomeRecommendBean implements Serializable {
    /**
     * An int with no range check; defaults to 0 when never set.
     */
    private int layout;

    private ResPackageBean res_package;
    private OtherContentBean other_content;
    private String title;
    private String pic;
    private int type;
    /**
     * A plain int stored as given; nothing here resolves it to one of the nested objects.
     */
    private int ref_id;
    private int category_type;
    private GameBean game;
    private CategoryBean category;
    private ProgramBean program;
    /**
     * Holds the list-form news bean, the same type NewsDataBean keeps in result_set, rather than
     * NewsInfoBean.
     */
    private NewsListBean info;

    public NewsListBean getInfo() {
        return info;
    }

    public void setInfo(NewsListBean info) {
        this.info = info;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;

    }

    public ResPackageBean getRes_package() {
        return res_package;
    }

    public void setRes_package(ResPackageBean res_package) {
        this.res_package = res_package;
    }

    public OtherContentBean getOther_content() {
        return other_content;
    }

    public void setOther_content(OtherContentBean other_content) {
        this.other_content = other_content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRef_id() {
        return ref_id;
    }

    public void setRef_id(int ref_id) {
        this.ref_id = ref_id;
    }

    public int getCategory_type() {
        return category_type;
    }

    public void setCategory_type(int category_type) {
        this.category_type = category_type;
    }

    public GameBean getGame() {
        return game;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public ProgramBean getProgram() {
        return program;
    }

    public void setProgram(ProgramBean program) {
        this.program = program;
    }


}
