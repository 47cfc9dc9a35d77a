/*
 * Collects the values passed to a third-party login: platform uid and type, tokens, expiry and
 * profile name, gender and avatar. Every setter stores its argument as is, with no null or range
 * checks.
 */
package com.rentarix.appstore.domain;

/**
 * 第三方登录的参数：type 1、2、3 为三种平台，gender 1 男 2 女。
 */
public class ThreeLoginParamsBean {
    private String uid;
    private int type;
    /**
     * Both tokens are plain strings held as given.
     */
    private String accesstoken;
    private String refreshtoken;
    /**
     * Expiry is kept as text; nothing here parses or compares it.
     */
    private String expiration;
    private String name;
    /**
     * An int that reads 0 until set; no range check limits it.
     */
    private int gender;
    private String iconurl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
}
