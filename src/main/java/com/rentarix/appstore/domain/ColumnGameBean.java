/*
 * Describes one game in a topic list; it is Serializable with no declared serialVersionUID, so the
 * JVM derives one from the class shape, and adding or removing a field changes it. GameBean
 * extends it and inherits all fields.
 */
package com.rentarix.appstore.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 专题里的游戏；system_type 为 3 是 H5 游戏（打开网页），buy_vrcoin 为购买所需 VR 币（0 为免费或已买）。
 */
public class ColumnGameBean implements Serializable {
    private int id;
    private String title;
    private String icon;
    private String icon_h;
    /**
     * TagBean is Serializable too, so the tags travel with the game when it is serialized.
     */
    private List<TagBean> tags;
    private int system_type;
    private int star;
    private String package_name;
    private int type;
    private String aword;
    private String description;
    private String down_url;
    /**
     * Of all the fields, only buy_vrcoin and down_url have setters, so they are the two values
     * code may change after loading.
     */
    private int buy_vrcoin;
    private String program_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_h() {
        return icon_h;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public int getSystem_type() {
        return system_type;
    }

    public int getStar() {
        return star;
    }

    public String getPackage_name() {
        return package_name;
    }

    public int getType() {
        return type;
    }

    public String getAword() {
        return aword;
    }

    public String getDescription() {
        return description;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public int getBuy_vrcoin() {
        return buy_vrcoin;
    }

    public void setBuy_vrcoin(int buy_vrcoin) {
        this.buy_vrcoin = buy_vrcoin;
    }

    public String getProgram_url() {
        return program_url;
    }
}
