/*
 * Describes one goods item as Java-serializable data: an id, a list of detail picture strings and
 * a set of text fields, each with a getter and setter. Every scalar, including price, stock, sort
 * and is_home, is a String, so any numeric or flag meaning must be parsed by the caller. No method
 * reads another field, so setters can be called in any order.
 */
package com.rentarix.appstore.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so any List assigned to detail_pics must be
 * a serializable implementation when the object is serialized.
 */
public class HomeGoods implements Serializable {

    private String id;
    /**
     * Null until setDetail_pics; the getter hands back the same list, so changes made through it
     * alter this object.
     */
    private List<String> detail_pics;
    private String title;
    private String sort;
    private String pic;
    private String indexpic;
    /**
     * A String, not a number; comparing or summing prices needs parsing first.
     */
    private String price;
    private String mtype;
    private String stock;
    private String is_home;
    /**
     * taobaourl and jdurl are two independent strings; nothing here checks their form.
     */
    private String taobaourl;
    private String jdurl;
    private String descrition;
    /**
     * Stored as raw text with no time parsing.
     */
    private String addtime;

    public List<String> getDetail_pics() {
        return detail_pics;
    }

    public void setDetail_pics(List<String> detail_pics) {
        this.detail_pics = detail_pics;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getIs_home() {
        return is_home;
    }

    public void setIs_home(String is_home) {
        this.is_home = is_home;
    }

    public String getTaobaourl() {
        return taobaourl;
    }

    public void setTaobaourl(String taobaourl) {
        this.taobaourl = taobaourl;
    }

    public String getJdurl() {
        return jdurl;
    }

    public void setJdurl(String jdurl) {
        this.jdurl = jdurl;
    }

    public String getDescrition() {
        return descrition;
    }

    public void setDescrition(String descrition) {
        this.descrition = descrition;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
