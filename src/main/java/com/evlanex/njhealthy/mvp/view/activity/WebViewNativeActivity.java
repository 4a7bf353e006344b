/*
 * Loads the Intent's "url" extra into a system WebView and keeps link navigation inside it through
 * a plain WebViewClient. Each page title reported to the WebChromeClient becomes the screen title.
 * Back walks the WebView history first and closes the screen only when there is no history left.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;

/**
 * 系统WebView打开的网页（欢迎页的用户协议、隐私政策），标题取网页标题
 */
public class WebViewNativeActivity extends MyActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_native;
    }

    @Override
    protected void initView() {
        // With a WebViewClient set, clicked links load in this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
