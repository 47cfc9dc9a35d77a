package com.rentarix.appstore.domain;

/**
 * 新版本信息：update_all 为 1 时所有版本都要更新，否则只更新 update_part_info 里列出的版本。
 */
public class UpdateApkBean {
    private int version_id;
    private String version;
    private String download_url;
    private String description;
    private boolean is_force;
    private int update_all;
    private String update_part_info;

    public int getVersion_id() {
        return version_id;
    }

    public void setVersion_id(int version_id) {
        this.version_id = version_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean is_force() {
        return is_force;
    }

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }

    public int getUpdate_all() {
        return update_all;
    }

    public void setUpdate_all(int update_all) {
        this.update_all = update_all;
    }

    public String getUpdate_part_info() {
        return update_part_info;
    }

    public void setUpdate_part_info(String update_part_info) {
        this.update_part_info = update_part_info;
    }
}
