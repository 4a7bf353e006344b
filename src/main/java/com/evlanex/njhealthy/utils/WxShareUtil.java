/*
 * Shares a web link to WeChat through the open SDK. A new API object is created per call, the
 * installed check runs before registering, and the call then sends a webpage message whose target
 * is picked by the platform argument. If WeChat is missing, a toast is shown and nothing is sent.
 */
package com.evlanex.njhealthy.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.evlanex.njhealthy.common.ConstData;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WxShareUtil {

    private static final int THUMB_SIZE = 120;

    /**
     * 分享网页
     *
     * @param thumb    缩略图，可为空
     * @param platform 1 分享到朋友圈，其他分享给微信好友
     */
    public static void shareWeb(Context context, String url, String title, String description, Bitmap thumb, int platform) {
        // The app id comes from ConstData, so sharing always registers under the app's own WeChat
        // id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, ConstData.WXAPPID(), false);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还未安装微信客户端");
            return;
        }
        api.registerApp(ConstData.WXAPPID());
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            // The thumbnail is forced to 120 by 120 pixels whatever its aspect ratio, so a
            // non-square image is stretched.
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes the transaction tag differ from call to call, so responses can be
        // told apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Only 1 selects the Moments timeline; 0 and every other value send to a chat.
        req.scene = platform == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
