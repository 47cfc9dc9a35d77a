/*
 * Holds one extra asset as a name and a URL. The setters, visible only to the package, ignore
 * null, so the getters return a string, empty by default.
 */
package com.htc.ad.adcontroller;

public class ADExtraAsset {
    private String mName = "";
    private String mURL = "";

    void setName(final String name) {
        if (name != null) {
            mName = name;
        }
    }

    public String getName() {
        return mName;
    }

    void setURL(final String url) {
        if (url != null) {
            mURL = url;
        }
    }

    public String getURL() {
        return mURL;
    }
}
