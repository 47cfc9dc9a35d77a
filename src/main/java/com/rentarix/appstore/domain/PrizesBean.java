/*
 * Holds one prize record with shipping details; every field has a plain getter and setter, and
 * none checks its value, so status and type accept any int and strings accept null.
 */
package com.rentarix.appstore.domain;

/**
 * 中奖记录：type 1 实物（need_address 时要填地址），status 1/2/3 为发货状态。
 */
public class PrizesBean {
    private String title;
    private String order_number;
    /**
     * Unset it reads as 0.
     */
    private int status;
    private int type;
    /**
     * Its getter is getNeed_address, not isNeed_address; it defaults to false.
     */
    private boolean need_address;
    /**
     * Free text; nothing requires it to be set when need_address is true.
     */
    private String address;
    /**
     * Courier fields are camelCase, unlike the snake_case order_number, so name-based filling must
     * match these exact spellings.
     */
    private String courierName;
    private String courierNum;
    private String icon;
    /**
     * A second icon kept beside icon; both are independent strings.
     */
    private String icon1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getNeed_address() {
        return need_address;
    }

    public void setNeed_address(boolean need_address) {
        this.need_address = need_address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getCourierNum() {
        return courierNum;
    }

    public void setCourierNum(String courierNum) {
        this.courierNum = courierNum;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }
}
