/*
 * Hosts a web page in the X5 WebView and links it to native screens. initData picks the address
 * from a push deep link or intent extras and applies defaultSetting. It then installs the
 * AndroidJs bridge and both clients, and loads the page, adding the stored token only for pages on
 * the app server's host. Page scripts call AndroidJs to open native screens, return a result or
 * finish. The file chooser hands its callback to selectPic, which keeps it in
 * mUploadMessageForAndroid5 until the picker or onActivityResult answers it.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.orhanobut.hawk.Hawk;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xw.util.GlideEngine;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpConstData;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.mvp.presenter.ListenerManager;
import com.evlanex.njhealthy.utils.WxShareUtil;
import com.evlanex.njhealthy.widget.pop.SharePopView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewActivity extends MyActivity {

    /**
     * Intent extra keys that callers use to pass the page address, title, share image, content
     * type and the share and title-from-page switches. They are read once, in initData.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_IS_SHARE = "is_share";
    public static final String EXTRA_IS_GET_TITLE = "is_get_title";

    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Address to load and to share. For push deep links it is set to null unless its host is the
     * app server's, and then nothing is loaded.
     */
    String url;
    String imageUrl;
    /**
     * Chooses where backToApp goes: outPatient, hospital, makeAppoint or record. Any other
     * non-empty value only finishes the page, and an empty one makes back() do nothing.
     */
    String flag;
    /**
     * Forwarded unchanged as the HOSCODE_PID_DATE extra to whichever screen backToApp opens.
     */
    String hosIdAndPatientId;
    String titleStr;
    /**
     * isShare shows the share icon and enables onRightClick. isGetTitle makes the title bar follow
     * the page's own title instead of the title extra.
     */
    boolean isShare;
    boolean isGetTitle;

    /**
     * Pending upload callback from onShowFileChooser. It is answered and cleared by the picker
     * listener or by onActivityResult.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    private final int REQUESTCODE_ALBUM = 101;
    private final int REQUESTCODE_CAMERA = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Order matters here: settings, bridge and clients are all installed before any load, so the
     * first page already sees AndroidJs and the custom clients.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        titleStr = intent.getStringExtra(EXTRA_TITLE);
        Uri uri = getIntent().getData();
        if (uri != null) {
            String uriStr = uri.toString();
            if (uriStr.contains("xgpushscheme://") && uriStr.contains("?")) {
                url = uri.getQueryParameter("url");
                if (!isAppHost(url)) {
                    url = null;
                }
            } else {
                url = intent.getStringExtra(EXTRA_URL);
            }
        } else {
            url = intent.getStringExtra(EXTRA_URL);
        }
        imageUrl = intent.getStringExtra(EXTRA_IMAGE);
        String type = intent.getStringExtra(EXTRA_TYPE);
        isShare = intent.getBooleanExtra(EXTRA_IS_SHARE, false);
        isGetTitle = intent.getBooleanExtra(EXTRA_IS_GET_TITLE, false);
        // The icon only appears when sharing is on, and onRightClick checks the same flag.
        if (isShare) {
            getTitleBar().setRightIcon(R.mipmap.news_share);
        }

        flag = intent.getStringExtra("flag");

        hosIdAndPatientId = intent.getStringExtra("HOSCODE_PID_DATE");
        if (!TextUtils.isEmpty(titleStr)) {
            getTitleBar().setTitle(titleStr);
        }

        defaultSetting();
        // Page scripts reach this object as AndroidJs; only its @JavascriptInterface methods can
        // be called from them.
        webView.addJavascriptInterface(new AndroidJs(), "AndroidJs");//表示名字
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (s.startsWith("weixin://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(android.net.Uri.parse(s));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书无效时不继续加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // onReceivedTitle does the same while loading, so after the load the bar shows the
                // page's final title.
                if (isGetTitle) {
                    String title = webView.getTitle();
                    getTitleBar().setTitle(title);
                }
            }
        });

        if (!TextUtils.isEmpty(url)) {
            // With type html, url holds markup rather than an address. It is rendered with
            // loadData, and no token is added.
            if (!TextUtils.isEmpty(type) && "html".equals(type)) {
                webView.loadData(url, "text/html; charset=UTF-8", null);
            } else {
                // The login token comes from Hawk and goes only to pages on the app server's host.
                // A {token} placeholder is replaced in the address, so ...?t={token} with token
                // abc becomes ...?t=abc. Otherwise the token is sent as a request header named
                // token. Other hosts load with no token.
                String token = Hawk.get("token");
                if (!TextUtils.isEmpty(token) && isAppHost(url)) {
                    if (url.contains("{token}")) {
                        url = url.replace("{token}", token);
                        webView.loadUrl(url);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", token);
                        webView.loadUrl(url, map);
                    }
                } else {
                    webView.loadUrl(url);
                }

            }
        }
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @SingleClick
    @Override
    public void onRightClick(View v) {
        // The share popup only opens when sharing was requested by the caller.
        if (isShare) {
            showBottomDialog();
        }
    }

    /**
     * 显示分享底部弹出的对话框
     */
    private void showBottomDialog() {
        // The popup is destroyed on dismiss, so each share click builds a new SharePopView.
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .autoDismiss(true)
                .popupPosition(PopupPosition.Bottom)//手动指定弹窗的位置
                .hasStatusBarShadow(true)
                .asCustom(new SharePopView(this, new SharePopView.OnClickListener() {
                    @Override
                    public void onClick(int platform) {
                        // Only indexes 0 and 1 pass through unchanged; any other index reaches
                        // WxShareUtil.shareWeb as -1.
                        int platformTransfer = -1;
                        switch (platform) {
                            case 0:
                                platformTransfer = 0;
                                break;
                            case 1:
                                platformTransfer = 1;
                                break;
                            default:
                                break;
                        }

                        // With a share image, Glide loads it as a Bitmap and shareWeb runs only
                        // when it is ready, using the title as both title and description. Without
                        // an image, shareWeb runs at once with a null bitmap.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // Copied to a local because platformTransfer is reassigned in the
                            // switch and so can't be captured by the anonymous target.
                            int finalPlatformTransfer = platformTransfer;
                            Glide.with(WebViewActivity.this).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    WxShareUtil.shareWeb(WebViewActivity.this, url, titleStr, titleStr, resource, finalPlatformTransfer);
                                }
                            });
                        } else {
                            WxShareUtil.shareWeb(WebViewActivity.this, url, titleStr, titleStr, null, platformTransfer);
                        }
                    }
                })).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the page history first. Only when there is no history does the
        // default handling run, which may close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Methods called by page scripts as AndroidJs.name(...). Most open a native screen, show a
     * toast or finish this page.
     */
    public class AndroidJs {
        @JavascriptInterface
        public void back() {
            // Where this goes depends on flag; with no flag the call has no effect.
            backToApp();
        }

        @JavascriptInterface
        public void toRegister() {
            // Opens the hospital list filtered by the tag extra (fever clinic) and closes this
            // page, so back won't return here.
            Intent intent = new Intent(WebViewActivity.this, HospitalListActivity.class);
            intent.putExtra("tag", "发热门诊");
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void toCall(String phone) {
            if (!TextUtils.isEmpty(phone)) {
                // ACTION_DIAL only fills the number into the dialer and does not place the call.
                // An empty number is ignored.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void toPictureAndTextConsultation() {
            Intent intent = new Intent(WebViewActivity.this, PingAnHospitalListActivity.class);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void addPatient() {
            Intent intent = new Intent(WebViewActivity.this, AddPatientActivity.class);
            // Uses MyActivity's callback overload. The page reloads on return whatever the result
            // code, so it fetches fresh data including any added patient.
            startActivityForResult(intent, (resultCode, data) -> {
                //重新加载
                webView.reload();
            });
        }

        /**
         * 调用视频问诊
         */
        @JavascriptInterface
        public void toVideoCall(String roomId, String doctorName) {
            // Both arguments must be non-empty. The signature is requested for the phone number
            // stored in Hawk, which is also passed on as user_id.
            if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(doctorName)) {
                String userId = Hawk.get("phone");
                Http.http.createApi(HttpApi.class).getTXVideoSign(userId).compose(CommonSchedulers.io2main()).subscribe(new HttpObserver<String>(WebViewActivity.this, new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        // The call screen starts only with a non-empty signature. An empty one
                        // shows a toast, and a failed request shows the server's message.
                        if (!TextUtils.isEmpty(s)) {
                            Intent intent = new Intent(WebViewActivity.this, VideoCallingActivity.class);
                            intent.putExtra("room_id", roomId);
                            intent.putExtra("user_id", userId);
                            intent.putExtra("sign", s);
                            intent.putExtra("doctorName", doctorName);
                            startActivity(intent);
                        } else {
                            ToastUtils.show("获取的签名为空");
                        }
                    }

                    @Override
                    public void fail(int code, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
            } else {
                ToastUtils.show("房间号或者医生姓名为空");
            }
        }

        /**
         * 调出门诊缴费页面
         */
        @JavascriptInterface
        public void toOutpatientPayment(String hoscode, String patientId) {
            // Both must be non-empty. They are joined as hoscode,patientId into the same
            // HOSCODE_PID_DATE extra that backToApp forwards.
            if (TextUtils.isEmpty(hoscode) || TextUtils.isEmpty(patientId)) {
                ToastUtils.show("医院code或者就诊人id为空");
            } else {
                Intent intent = new Intent(WebViewActivity.this, OutpatientPaymentActivity.class);
                intent.putExtra("HOSCODE_PID_DATE", hoscode + "," + patientId);
                startActivity(intent);
            }
        }

        /**
         * 银行卡绑定回调时会用到
         */
        @JavascriptInterface
        public void bindBankCardBack() {
            // Sends RESULT_OK back to the screen that started this page for a result, then closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            // Geolocation is allowed only when the origin's host equals the server's host. The
            // false argument means the answer is not remembered, so each request is decided again.
            callback.invoke(origin, isAppHost(origin), false);
            //这里就有一个方法onGeolocationPermissionsShowPrompt，它的第一个参数String origin，
            // origin是有安全问题的，如果采集用户信息的域名收到威胁后，伪造成了一个地址恶意在网上传播，
            // 加载了用户定位会导致用户定位信息泄露，所以这里要判断origin是不是用户需要使用定位的那个网址，
            // 不是的话最好不要允许定位。它的第二个参数是回调参数，赋值为当前网址，和是否允许定位就行了。
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }


        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
                Log.e("fileChooserParams", fileChooserParams.getAcceptTypes()[i] + "----i=" + i);
            }
            if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                selectPic(fileChooserParams.getAcceptTypes()[0], filePathCallback);
            } else {
                selectPic("image", filePathCallback);
            }


            // Returning true tells the web view the callback will be answered later, by
            // selectPic's listener or onActivityResult.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // Runs as soon as the page reports a title, before onPageFinished, when isGetTitle is
            // set.
            if (isGetTitle) {
                String title = webView.getTitle();
                getTitleBar().setTitle(title);
            }
        }
    }

    private void backToApp() {
        // A flag is required. The matching screen opens with hosIdAndPatientId, ListenerManager
        // broadcasts a payResult event, and the page finishes. makeAppoint and record both lead to
        // the order list. An unknown flag skips the switch but still finishes.
        if (!TextUtils.isEmpty(flag)) {
            Intent intent = new Intent();
            switch (flag) {
                case "outPatient"://进入门诊缴费页面缴费
                    intent.setClass(WebViewActivity.this, OutpatientPaymentActivity.class);
                    intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                    startActivity(intent);
                    ListenerManager.getInstance().sendBroadCast("payResultOutPatient");
                    break;
                case "hospital"://进入住院预缴费页面
                    intent.setClass(WebViewActivity.this, HospitalPrepayActivity.class);
                    intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                    startActivity(intent);
                    ListenerManager.getInstance().sendBroadCast("payResultHospital");
                    break;
                case "makeAppoint"://进入订单页面
                case "record":
                    intent.setClass(WebViewActivity.this, OrderListActivity.class);
                    intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                    startActivity(intent);
                    ListenerManager.getInstance().sendBroadCast("payResultRecord");
                    break;
            }
            finish();
        }
    }

    private void selectPic(String acceptType, ValueCallback<Uri[]> filePathCallback) {
        // Stored before the picker opens so that the result and cancel listeners can answer it.
        mUploadMessageForAndroid5 = filePathCallback;
        boolean isImage = acceptType.contains("image");
        PictureSelector.create(this)
                .openGallery(isImage ? PictureMimeType.ofImage() : PictureMimeType.ofVideo())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)
                .maxSelectNum(isImage ? 9 : 1)
                .compress(true)
                .synOrAsy(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null) {
                            // Each pick's real path becomes a file Uri, in picking order. The
                            // whole array goes to the page in one call, and then the callback is
                            // cleared.
                            Uri[] uriArr = new Uri[result.size()];
                            for (int i = 0; i < result.size(); i++) {
                                Log.e("path", result.get(i).getRealPath());
                                uriArr[i] = Uri.fromFile(new File(result.get(i).getRealPath()));
                            }
                            mUploadMessageForAndroid5.onReceiveValue(uriArr);
                            mUploadMessageForAndroid5 = null;
                        } else {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling answers null, which tells the page nothing was chosen, and
                        // clears the callback so it isn't answered twice.
                        if (null != mUploadMessageForAndroid5) {
                            mUploadMessageForAndroid5.onReceiveValue(null);
                            mUploadMessageForAndroid5 = null;
                        }
                    }
                });

    }

    /**
     * Runs for every result this activity receives, including AddPatientActivity's. For RESULT_OK
     * with request 1001, the pending callback gets an empty array when there is no data, and it is
     * cleared either way. Any other result answers a pending callback with null and clears it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            if (intent == null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;

        } else {
            if (null != mUploadMessageForAndroid5) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        }

    }

    /**
     * 是否为本应用服务器的页面
     */
    private boolean isAppHost(String url) {
        // Compares hosts only, ignoring scheme, port and path, so http and https pages on the
        // server host both match. A null or empty address gives false. Deep links, token handling
        // and geolocation all rely on this check.
        return !TextUtils.isEmpty(url) && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(HttpConstData.SERVER.BaseURL).getHost());
    }

    /**
     * Called from initData before the bridge and clients are attached, so these settings apply to
     * the first load.
     */
    public void defaultSetting() {

        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setBuiltInZoomControls(true);


        //设备地理位置
        settings.setGeolocationEnabled(true);//启用地理定位
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);//页面是否全屏显示
        // Needed for page scripts to run at all and to reach the AndroidJs bridge.
        settings.setJavaScriptEnabled(true);//设置支持javascript脚本
        settings.setDomStorageEnabled(true);
        //设置支持javascript调用新窗口方法
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");//设置文本编码
        settings.setAllowFileAccess(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        settings.setSupportMultipleWindows(true);
        // The web view does not offer to store passwords typed into forms.
        settings.setSavePassword(false);
        // Sets the minimum font size to its own current value, which leaves it unchanged.
        settings.setMinimumFontSize(settings.getMinimumFontSize());
        settings.setTextSize(WebSettings.TextSize.NORMAL);//设置渲染后的文本大小
        settings.setCacheMode(2);//缓存模式
        settings.setBlockNetworkImage(false);
        settings.setAllowFileAccess(true);//允许应用程序使用 file 协议来访问本地文件
        settings.setAllowFileAccessFromFileURLs(false);

    }
}
