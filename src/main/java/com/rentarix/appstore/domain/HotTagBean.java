/*
 * One hot tag: numeric id and type plus its title, exposed read-only.
 */
package com.rentarix.appstore.domain;

public class HotTagBean {
    private int id;
    private int type;
    private String title;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
