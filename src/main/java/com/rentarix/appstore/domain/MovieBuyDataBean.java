/*
 * Holds purchase data for a movie resource as Java-serializable ints plus one nested buy record,
 * each with a getter and setter. Both vrcoin and vip_vrcoin are stored as given; no price is
 * chosen or computed between them here.
 */
package com.rentarix.appstore.domain;

import java.io.Serializable;

public class MovieBuyDataBean implements Serializable {

    /**
     * Each int field defaults to 0, so an unset id and an id of 0 read the same.
     */
    private int res_package_id;
    private int vip_sale;
    private int vip_vrcoin;
    private int id;
    private int type;
    private int vrcoin;
    /**
     * No unit is defined in this class; the value is stored and returned unchanged.
     */
    private int lifespan;
    private int rel_id;
    /**
     * Null when no record has been set, so callers must check before reading it.
     */
    private MoviePayBean buy_record;

    public int getRes_package_id() {
        return res_package_id;
    }

    public void setRes_package_id(int res_package_id) {
        this.res_package_id = res_package_id;
    }

    public int getVip_sale() {
        return vip_sale;
    }

    public void setVip_sale(int vip_sale) {
        this.vip_sale = vip_sale;
    }

    public int getVip_vrcoin() {
        return vip_vrcoin;
    }

    public void setVip_vrcoin(int vip_vrcoin) {
        this.vip_vrcoin = vip_vrcoin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVrcoin() {
        return vrcoin;
    }

    public void setVrcoin(int vrcoin) {
        this.vrcoin = vrcoin;
    }

    public int getLifespan() {
        return lifespan;
    }

    public void setLifespan(int lifespan) {
        this.lifespan = lifespan;
    }

    public int getRel_id() {
        return rel_id;
    }

    public void setRel_id(int rel_id) {
        this.rel_id = rel_id;
    }

    public MoviePayBean getBuy_record() {
        return buy_record;
    }

    public void setBuy_record(MoviePayBean buy_record) {
        this.buy_record = buy_record;
    }
}
