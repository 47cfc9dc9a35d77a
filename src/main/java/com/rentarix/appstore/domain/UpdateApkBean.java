/*
 * Describes an available app version, read-only through getters.
 */
package com.rentarix.appstore.domain;

/**
 * 新版本信息：update_all 为 1 时所有版本都要更新，否则只更新 update_part_info 里列出的版本。
 */
public class UpdateApkBean {
    private int version_id;
    private String version;
    private String download_url;
    private String description;
    /**
     * Read by is_force() rather than isIs_force or getIs_force; false when unset.
     */
    private boolean is_force;
    private int update_all;
    /**
     * A single string, not a list; this class does not split or parse it.
     */
    private String update_part_info;

    public int getVersion_id() {
        return version_id;
    }

    public String getVersion() {
        return version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getDescription() {
        return description;
    }

    public boolean is_force() {
        return is_force;
    }

    public int getUpdate_all() {
        return update_all;
    }

    public String getUpdate_part_info() {
        return update_part_info;
    }
}
