/*
 * Three-string record with plain getters and setters and no parsing. It is the element type of the
 * paged list in VipCashingHistoryListResponse.
 */
package com.rentarix.appstore.domain;

public class VipCrashingBean {
    private String title;
    private String code;
    private String change_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getChange_time() {
        return change_time;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }
}
