/*
 * Pairs a switch code with its int status; a status never filled in reads as 0.
 */
package com.rentarix.appstore.domain;

/**
 * 后台开关项：status 为 1 表示打开。
 */
public class ControlItemBean {
    private String code;
    private int status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
