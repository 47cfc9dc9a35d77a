/*
 * Holds one string, sign, which is set and read as is with no checks.
 */
package com.rentarix.appstore.domain;

/**
 * 支付宝充值订单：sign 为交给 PayTask 的完整订单串。
 */
public class VrCoinAlipay {
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
