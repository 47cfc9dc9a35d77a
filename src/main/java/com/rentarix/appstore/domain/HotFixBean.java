/*
 * Holds a download URL string and two int version numbers, each behind a getter and setter.
 * Nothing here compares package_version with version, and both default to 0.
 */
package com.rentarix.appstore.domain;

public class HotFixBean {

    private String download_url;
    private int package_version;
    private int version;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getPackage_version() {
        return package_version;
    }

    public void setPackage_version(int package_version) {
        this.package_version = package_version;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
