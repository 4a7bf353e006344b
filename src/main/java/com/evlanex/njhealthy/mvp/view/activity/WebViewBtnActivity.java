/*
 * Shows a web page in a Tencent X5 WebView above a confirmation button that stays grey and
 * disabled for a ten-second countdown, then turns blue and clickable. initData reads the URL and
 * title from the launching intent, sets up the web view, picks the button label from the title and
 * starts the timer. The click handler uses the same title to choose the next screen, and onDestroy
 * cancels the timer so its callbacks stop touching the button.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;

public class WebViewBtnActivity extends MyActivity{
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.btn)
    Button btn;
    private CountDownTimer countDownTimer;
    String url;
    String titleStr;
    /**
     * Default label; initData replaces it before the timer starts, because every tick and the
     * finish callback read it.
     */
    String btnStr="我已阅读并了解相关信息";
    /**
     * Callers pass the page address and the screen title under these keys; the title also selects
     * the action in onViewClicked.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_btn;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        titleStr = intent.getStringExtra(EXTRA_TITLE);
        url = intent.getStringExtra(EXTRA_URL);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);//是否DOM存储
        //处理定位权限请求
        webView.setWebChromeClient(new WebChromeClient() {
            // Every geolocation prompt from the page is granted, for this request only, since the
            // retain flag is false.
            @Override
            public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
                // 处理定位权限请求
                geolocationPermissionsCallback.invoke(s,
                        true,  // Grant the permission
                        false  // Whether or not to remember this setting permanently
                );
                super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }
        });
        webView.loadUrl(url);
        if(!TextUtils.isEmpty(titleStr)){
            getTitleBar().setTitle(titleStr);
            // Only this title gets the agree-and-book label; any other non-empty title gets the
            // default, and a null or empty title keeps the default and leaves the title bar
            // unchanged.
            if("预约规则".equals(titleStr)){
                btnStr="同意以上规则，去预约";
            }else{
                btnStr="我已阅读并了解相关信息";
            }
        }
        // Ten seconds in total, ticking once per second.
        countDownTimer = new CountDownTimer(1000 * 10, 1000) {
            @Override
            public void onTick(long leftTime) {
                btn.setEnabled(false);
                btn.setBackgroundColor(Color.parseColor("#cccccc"));
                // Integer division truncates, so 9,600 ms left shows as 9s.
                int second = (int) (leftTime / 1000);
                btn.setText(btnStr + "(" + second + "s)");
            }

            @Override
            public void onFinish() {
                btn.setEnabled(true);
                btn.setBackgroundColor(Color.parseColor("#5095FF"));
                btn.setText(btnStr);
            }
        };
        countDownTimer.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; the default handling runs only when there is
        // no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SingleClick
    @OnClick(R.id.btn)
    public void onViewClicked() {
        // A null or empty title, or one matching no case, makes the click do nothing.
        if(!TextUtils.isEmpty(titleStr)){
            switch (titleStr){
                case "预约规则":
                    // Records that the rules were read before opening the hospital list.
                    Hawk.put("isSeeAppointRule",true);
                    startActivity(HospitalListActivity.class);
                    finish();
                    break;
                case "献血须知":
                    // This screen stays open under the booking screen and finishes only if that
                    // screen returns RESULT_OK, so backing out of booking returns here.
                    startActivityForResult(DonateBloodAppointActivity.class, new OnActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                            if(resultCode==RESULT_OK){
                                finish();
                            }
                        }
                    });
                    break;
                case "核酸检测须知":
                case "自助开单须知":
                    // Both notice titles open the same screen, which gets all of this activity's
                    // extras plus the title.
                    Intent intent=new Intent(this,SelfPermitActivity.class);
                    Bundle extras = getIntent().getExtras();
                    intent.putExtras(extras);
                    intent.putExtra("title", titleStr);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }



}
