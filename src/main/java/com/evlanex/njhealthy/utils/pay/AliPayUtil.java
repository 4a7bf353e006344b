/*
 * The constructor alone does the work. It posts a result map with status 6001, a memo and an empty
 * result to the given handler as message what 1 with the map as obj. The result arrives later on
 * the handler's looper, and the handler must not be null.
 */
package com.evlanex.njhealthy.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付。
 * 替身：这里没有支付宝 SDK，不会真正付款，直接把“用户取消”（6001）的结果发给 handler，
 * 结果格式与 SDK 的 payV2 返回值相同。
 */
public class AliPayUtil {

    private static final int SDK_PAY_FLAG = 1;

    public AliPayUtil(Activity activity, Handler handler, String orderInfo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
        handler.sendMessage(msg);
    }
}
