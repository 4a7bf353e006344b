/*
 * Receives WeChat's callback intent and passes it to the SDK, which calls onReq or onResp. Only a
 * successful auth response is sent on, as a broadcast whose action is the state string from the
 * auth request and which carries the code. The activity finishes on every path.
 */
package com.evlanex.njhealthy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evlanex.njhealthy.common.ConstData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权的回调页面：把授权得到的 code 以请求的 state（"wx_login"、"wx_bind"）为广播发给等待的页面。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the SDK does not recognise the intent, no callback will come, so the activity closes
        // at once.
        if (!WXAPIFactory.createWXAPI(this, ConstData.WXAPPID(), false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed or cancelled auth and other response types send nothing, so the waiting screen
        // receives no result.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The action is the state that the requesting screen put in its auth request, so that
            // state chooses which receiver gets the code.
            Intent intent = new Intent(((SendAuth.Resp) resp).state);
            intent.setPackage(getPackageName());
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            sendBroadcast(intent);
        }
        finish();
    }
}
