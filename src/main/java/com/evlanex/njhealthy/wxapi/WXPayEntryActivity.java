/*
 * Reuses the parent's intent handling but broadcasts every response as "wx_pay" with its errCode
 * and errStr, whatever its type or result.
 */
package com.evlanex.njhealthy.wxapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付的回调页面：把支付结果（errCode、errMsg）以 "wx_pay" 广播发给支付页面。
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("wx_pay");
        intent.setPackage(getPackageName());
        intent.putExtra("errCode", resp.errCode);
        intent.putExtra("errMsg", resp.errStr);
        sendBroadcast(intent);
        finish();
    }
}
