package com.evlanex.njhealthy.http.response;

/**
 * 订单可用的支付方式：DB 银行卡，WX 微信，ZFB 支付宝
 */
public class PayTypeBean {

    private String payWay;

    public String getPayWay() {
        return payWay;
    }
}
