/*
 * Carries the prepay parameters that WXPayUtil.pay copies field by field into a WeChat PayReq. The
 * class has getters but no setters or constructor, so its fields are filled from outside this
 * class.
 */
package com.evlanex.njhealthy.utils.pay;

/**
 * 微信支付预下单参数（调起微信支付用）
 */
public class WXPayInfo {

    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * Goes into PayReq.packageValue.
     */
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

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
