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
    private List<TagBean> tags;
    private int system_type;
    private int star;
    private String package_name;
    private int type;
    private String aword;
    private String description;
    private String down_url;
    private int buy_vrcoin;
    private String program_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getIcon_h() {
        return icon_h;
    }

    public void setIcon_h(String icon_h) {
        this.icon_h = icon_h;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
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

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAword() {
        return aword;
    }

    public void setAword(String aword) {
        this.aword = aword;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setProgram_url(String program_url) {
        this.program_url = program_url;
    }
}
