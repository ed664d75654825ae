/*
 * Carries the server's billing reply, whose only content is a PayParams. PayParams takes all seven
 * WeChat pay fields in its constructor and has getters but no setters, so its values cannot be
 * changed through its methods.
 */
package com.velvabex.zwsrv.app.model;

/**
 * The billing reply: the parameters of the WeChat pay request for the order.
 */
public class PayInfo {
    private PayParams payParams;

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    /**
     * The fields of a WeChat pay request.
     */
    public static class PayParams {
        private String appId;
        private String partnerId;
        private String prepayId;
        /**
         * WeChat's own field is named package, which is a Java keyword, so it is held under
         * another name.
         */
        private String packageValue;
        private String nonceStr;
        /**
         * Kept as text and never parsed into a number here.
         */
        private String timeStamp;
        /**
         * The signature is computed over the other pay fields, so none of them may change after it
         * is made.
         */
        private String sign;

        /**
         * All seven arguments are Strings, so swapping two still compiles; the order is appId,
         * partnerId, prepayId, packageValue, nonceStr, timeStamp, sign.
         */
        public PayParams(String appId, String partnerId, String prepayId, String packageValue,
                         String nonceStr, String timeStamp, String sign) {
            this.appId = appId;
            this.partnerId = partnerId;
            this.prepayId = prepayId;
            this.packageValue = packageValue;
            this.nonceStr = nonceStr;
            this.timeStamp = timeStamp;
            this.sign = sign;
        }

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
