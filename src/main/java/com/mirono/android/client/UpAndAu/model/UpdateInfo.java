/*
 * AppUpgradeAuxiliaryer fills this from the versioncode, fid and downloadurl elements of the check
 * response and derives newVersion.
 */
package com.mirono.android.client.UpAndAu.model;

/**
 * 升级检测结果: 服务器上的最新版本, 及是否比本机版本新
 */
public class UpdateInfo {
    private String currentVersion;
    private String downloadUrl;
    private String fid;
    /**
     * True only when the response status was "0" and the server versionCode is greater than the
     * local one.
     */
    private boolean newVersion;

    /** 服务器上最新版本的 versionCode */
    public String getCurrentVersion() { return currentVersion; }
    public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    /** 升级包文件 ID */
    public String getFid() { return fid; }
    public void setFid(String fid) { this.fid = fid; }
    /** 服务器版本比本机新, 需要升级 */
    public boolean isNewVersion() { return newVersion; }
    public void setNewVersion(boolean newVersion) { this.newVersion = newVersion; }
}
