/*
 * One report reason choice: an int id and its name.
 */
package com.rentarix.appstore.domain;

public class ReportListBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
