/*
 * One search hint: an int id and its title text.
 */
package com.rentarix.appstore.domain;

public class SearchHintItemBean {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
