/*
 * Starts a WeChat payment from prepay parameters. If WeChat is installed, it registers the app id
 * taken from the parameters and sends a PayReq. If not, it sends the same "wx_pay" broadcast that
 * WXPayEntryActivity sends, with errCode -1, so the paying screen handles both cases through one
 * receiver.
 */
package com.evlanex.njhealthy.utils.pay;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：用后台返回的预下单参数调起微信。
 * 支付页面通过 "wx_pay" 广播（errCode、errMsg）接收支付结果。
 */
public class WXPayUtil {

    public static WXPayUtil newInstance() {
        return new WXPayUtil();
    }

    /**
     * @param extData 随支付请求带出、在支付结果中原样带回的标识
     */
    public void pay(Context context, WXPayInfo info, String extData) {
        // The app id comes from the payment info here, not from ConstData as in sharing and login.
        IWXAPI api = WXAPIFactory.createWXAPI(context, info.getAppId(), false);
        if (!api.isWXAppInstalled()) {
            // 没有微信无法支付，按支付失败通知支付页面
            Intent intent = new Intent("wx_pay");
            // Limiting the broadcast to this package keeps other apps from receiving the payment
            // result.
            intent.setPackage(context.getPackageName());
            // -1 is the failure code the receiver checks; the extra keys must match those that
            // WXPayEntryActivity puts.
            intent.putExtra("errCode", -1);
            intent.putExtra("errMsg", "您还未安装微信客户端");
            context.sendBroadcast(intent);
            return;
        }
        api.registerApp(info.getAppId());
        PayReq req = new PayReq();
        req.appId = info.getAppId();
        req.partnerId = info.getPartnerId();
        req.prepayId = info.getPrepayId();
        req.packageValue = info.getPackageValue();
        req.nonceStr = info.getNonceStr();
        req.timeStamp = info.getTimeStamp();
        req.sign = info.getSign();
        // extData travels with the request and comes back in the payment response.
        req.extData = extData;
        api.sendReq(req);
    }
}
