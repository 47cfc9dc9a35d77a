/*
 * Describes one VIP offer: three price strings, a money string, a sale flag, a corner hint with
 * its show flag, a goods id, a sort value and a termValidity int. There are two constructors. The
 * empty one leaves everything to the setters, and the seven-argument one fills only the display
 * fields, leaving vipGoodsId, sort and termValidity at their defaults. toString lists every field.
 */
package com.rentarix.appstore.domain;

public class VipBean {

    /**
     * The prices and money are held as strings, so any arithmetic on them needs parsing first.
     */
    private String beforPrice;
    private String price;
    private String afterPrice;
    private int rightTopHint;
    /**
     * The two is-prefixed booleans use different accessor patterns: isShowRightTop with
     * setShowRightTop, and getIsSale with setIsSale.
     */
    private boolean isShowRightTop;

    //会员id
    private String vipGoodsId;
    private int sort;
    private boolean isSale;
    private String money;
    private int termValidity;

    public VipBean() {
    }

    /**
     * The argument order differs from the field order: isSale and money come before isShowRightTop
     * and rightTopHint. For example, new VipBean("a","b","c",true,"m",false,1) sets isSale to
     * true, money to "m", isShowRightTop to false and rightTopHint to 1.
     */
    public VipBean(String beforPrice, String price, String afterPrice, boolean isSale, String money, boolean isShowRightTop, int rightTopHint) {
        this.beforPrice = beforPrice;
        this.price = price;
        this.afterPrice = afterPrice;
        this.isSale = isSale;
        this.money = money;
        this.isShowRightTop = isShowRightTop;
        this.rightTopHint = rightTopHint;
    }

    public String getBeforPrice() {
        return beforPrice;
    }

    public void setBeforPrice(String beforPrice) {
        this.beforPrice = beforPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAfterPrice() {
        return afterPrice;
    }

    public void setAfterPrice(String afterPrice) {
        this.afterPrice = afterPrice;
    }

    public int getRightTopHint() {
        return rightTopHint;
    }

    public void setRightTopHint(int rightTopHint) {
        this.rightTopHint = rightTopHint;
    }

    public boolean isShowRightTop() {
        return isShowRightTop;
    }

    public void setShowRightTop(boolean showRightTop) {
        isShowRightTop = showRightTop;
    }

    public String getVipGoodsId() {
        return vipGoodsId;
    }

    public void setVipGoodsId(String vipGoodsId) {
        this.vipGoodsId = vipGoodsId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean getIsSale() {
        return isSale;
    }

    public void setIsSale(boolean sale) {
        isSale = sale;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getTermValidity() {
        return termValidity;
    }

    public void setTermValidity(int termValidity) {
        this.termValidity = termValidity;
    }

    @Override
    public String toString() {
        // Prints vipGoodsId under the label id. The first three price entries are separated by
        // spaces and the rest by commas.
        return "VipBean{" +
                "beforPrice='" + beforPrice + '\'' +
                " price='" + price + '\'' +
                " afterPrice='" + afterPrice + '\'' +
                ", rightTopHint=" + rightTopHint +
                ", isShowRightTop=" + isShowRightTop +
                ", id=" + vipGoodsId +
                ", sort=" + sort +
                ", isSale=" + isSale +
                ", money='" + money + '\'' +
                ", termValidity=" + termValidity +
                '}';
    }
}
