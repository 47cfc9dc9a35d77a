/*
 * Carries the full detail of one game, with a plain getter and setter per field and no validation,
 * so nulls and any ints pass straight through. It is Serializable without a declared
 * serialVersionUID, so changing the field set changes the derived id and breaks reading older
 * serialized copies.
 */
package com.rentarix.appstore.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏详情；size 为字节数的文本，is_vip 为 1 表示会员游戏。
 */
public class GameInfo implements Serializable {
    private int id;
    private String title;
    private String icon;
    private String description;
    private String package_name;
    /**
     * A single classification string, separate from the game_classifys list; the two are set
     * independently.
     */
    private String format_classify;
    private int type;
    /**
     * Unset it is 0; no range is enforced.
     */
    private int star;
    /**
     * Image addresses; the getter returns this same list, not a copy.
     */
    private List<String> imgs;
    /**
     * Kept as text, so any numeric use needs parsing, and a non-numeric or null value must be
     * handled by the caller.
     */
    private String size;
    private String company;
    private String updated_at;
    /**
     * Version text as given; nothing here compares versions.
     */
    private String soft_version;
    private String handle_name;
    private List<String> game_classifys;
    /**
     * An int flag rather than a boolean; unset it reads as 0.
     */
    private int is_vip;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getFormat_classify() {
        return format_classify;
    }

    public void setFormat_classify(String format_classify) {
        this.format_classify = format_classify;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getSoft_version() {
        return soft_version;
    }

    public void setSoft_version(String soft_version) {
        this.soft_version = soft_version;
    }

    public String getHandle_name() {
        return handle_name;
    }

    public void setHandle_name(String handle_name) {
        this.handle_name = handle_name;
    }

    public List<String> getGame_classifys() {
        return game_classifys;
    }

    public void setGame_classifys(List<String> game_classifys) {
        this.game_classifys = game_classifys;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }
}
