/*
 * Holds the parameters of one payment request: channel, user, product, token, title, an optional
 * extra field and, once the server assigns one, the order number. Instances are created only
 * through the nested builder, whose build copies its fields onto a new object. The order number is
 * not part of the builder and is filled in afterwards through its setter. PayManager checks these
 * values before paying and builds a copy carrying the order number before handing it to listeners.
 */
package com.rentarix.appstore.utils.pay2;

import android.support.annotation.Nullable;

public class PayConfig {
    private PayType payType;//支付类型
    private String userId;//用户ID
    private String orderTitle;//订单描述
    private String orderToken;//用户Token
    private String productId;//商品ID
    private String orderNo;//订单号
    private String extraInfo;//扩展字段

    /**
     * Private, so code outside the class must go through PayConfigBuilder.
     */
    private PayConfig() {}

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public void setOrderToken(String orderToken) {
        this.orderToken = orderToken;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * This is the only setter without a matching builder method, because the order number is known
     * only after the server responds and is set on an already built instance.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(@Nullable String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public static class PayConfigBuilder {
        private PayType payType;//支付类型
        private String userId;//用户ID
        private String orderTitle;//订单描述
        private String orderToken;//用户Token
        private String productId;//商品ID
        private String extraInfo;//扩展字段

        public PayConfigBuilder withPayType(PayType payType) {
            this.payType = payType;
            return this;
        }

        public PayConfigBuilder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public PayConfigBuilder withOrderTitle(String orderTitle) {
            this.orderTitle = orderTitle;
            return this;
        }

        public PayConfigBuilder withOrderToken(String orderToken) {
            this.orderToken = orderToken;
            return this;
        }

        public PayConfigBuilder withProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public PayConfigBuilder withExtraInfo(@Nullable String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        /**
         * Fields never passed to a with-method stay null. PayManager rejects a null pay type or an
         * empty product ID, token or user ID before paying.
         */
        public PayConfig build() {
            PayConfig payConfig = new PayConfig();
            payConfig.setProductId(this.productId);
            payConfig.setUserId(this.userId);
            payConfig.setPayType(this.payType);
            payConfig.setOrderTitle(this.orderTitle);
            payConfig.setOrderToken(this.orderToken);
            payConfig.setExtraInfo(extraInfo);
            return payConfig;
        }
    }

    /**
     * Each value selects the matching payWith method in PayManager.pay3.
     */
    public enum PayType{
        WechatPay,//微信支付
        AliPay,//支付宝支付
        VrCoinPay,//VR币支付
    }
}
