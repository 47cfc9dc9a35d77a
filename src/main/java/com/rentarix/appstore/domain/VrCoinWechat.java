/*
 * Wraps a single TnBean of six payment strings. getTn returns null until setTn runs, so callers
 * must check before reading any part.
 */
package com.rentarix.appstore.domain;

/**
 * 微信充值订单，tn 里是调起微信支付的参数。
 */
public class VrCoinWechat {
    /**
     * The getter returns this same object, so setter calls made on it by a caller change this
     * order.
     */
    private TnBean tn;

    public TnBean getTn() {
        return tn;
    }

    public void setTn(TnBean tn) {
        this.tn = tn;
    }

    /**
     * Every value, timestamp included, is a String kept exactly as set. Nothing here converts
     * timestamp to a number, checks that the parts belong to one order, or recomputes sign.
     */
    public static class TnBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
