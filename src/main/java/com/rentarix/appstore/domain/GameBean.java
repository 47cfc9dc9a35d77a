package com.rentarix.appstore.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐位里的游戏；system_type 为 3 是 H5 游戏（打开网页）。
 */
public class GameBean implements Serializable {
    private String title;
    private String icon;
    private String package_name;
    private String down_url;
    private int system_type;
    private int star;
    private String game_classify;
    private List<TagBean> tags;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public int getSystem_type() {
        return system_type;
    }

    public void setSystem_type(int system_type) {
        this.system_type = system_type;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getGame_classify() {
        return game_classify;
    }

    public void setGame_classify(String game_classify) {
        this.game_classify = game_classify;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }
}
