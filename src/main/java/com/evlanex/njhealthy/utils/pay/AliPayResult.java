/*
 * Holds only the resultStatus entry of a raw payment result map; a null map or a missing key both
 * leave the status null.
 */
package com.evlanex.njhealthy.utils.pay;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 为 9000 表示成功，6001 为用户取消
 */
public class AliPayResult {

    private final String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
