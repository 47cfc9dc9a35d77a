/*
 * Holds a named extra event and its action string. The setters, visible only to the package,
 * ignore null, so the getters return a string, empty by default.
 */
package com.htc.ad.adcontroller;

public class ADExtraEvent {
    private String mName = "";
    private String mAction = "";

    void setName(final String name) {
        if (name != null) {
            mName = name;
        }
    }

    public String getName() {
        return mName;
    }

    void setAction(final String action) {
        if (action != null) {
            mAction = action;
        }
    }

    public String getAction() {
        return mAction;
    }
}
