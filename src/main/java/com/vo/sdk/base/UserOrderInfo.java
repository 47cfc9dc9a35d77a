/*
 * Plain holder filled through setters with the request status, its description, the product list
 * and an order description; every field starts null, and only the order description has a getter
 * in this class.
 */
package com.vo.sdk.base;

import com.mirono.epg.corelib.model.account.Product;

import java.util.List;

/**
 * 用户可订购的产品包与已订购情况的说明（VPlay.getUserOrderInfo）
 */
public class UserOrderInfo {
    private String status = null;
    private String resultDesc = null;
    private List<Product> productList = null;
    private String orderDescription = null;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public String getOrderDescription() {
        return orderDescription;
    }

    public void setOrderDescription(String orderDescription) {
        this.orderDescription = orderDescription;
    }
}
