/*
 * Shows an exam package: its price, a banner of images, and HTML detail content in a web view, all
 * taken from the ExamBean passed in the "examBean" extra. Tapping the bottom bar asks the server
 * for the exam info by the bean's id. On success the result is passed to InputExamInfoActivity. A
 * failure message mentioning qualification opens NoQualificationsDialog, and any other failure is
 * shown as a toast.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xw.util.GlideImageLoader;
import com.xw.view.ProgressWebView;
import com.youth.banner.Banner;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.ExamBean;
import com.evlanex.njhealthy.http.response.ExamInfoBean;
import com.evlanex.njhealthy.mvp.view.widget.dialog.NoQualificationsDialog;

import java.util.Arrays;

public class ActivityExamDetailActivity extends MyActivity {


    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Null when the extra is missing. initData then skips the price, banner and content setup, and
     * the bottom bar does nothing.
     */
    ExamBean examBean;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_exam_detail;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @SingleClick
    @OnClick(R.id.rl_bottom)
    public void onViewClicked() {
        if (examBean != null) {
            getExamInfo();
        }
    }

    @Override
    protected void initView() {
        webView.defaultSetting();
        webView.getSettings().setDomStorageEnabled(true);


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load, so a page with a bad certificate is
                // not shown.
                handler.cancel();
            }
        });
    }

    @Override
    protected void initData() {
        examBean = getIntent().getParcelableExtra("examBean");
        // With a bean, the price, banner and HTML detail are filled in. The banner rotates every 4
        // seconds, and start is called only after its other setup calls.
        if (examBean != null) {
            // Shows the price with two decimals; for example, 12.5 becomes ¥12.50.
            tvPrice.setText("¥" + String.format("%.2f", examBean.getPrice()));
            //轮播图
            banner.setImageLoader(new GlideImageLoader());
            // The banner field holds comma-separated image entries. For example, "a.jpg,b.jpg"
            // becomes a two-item list, each item loaded through GlideImageLoader.
            banner.setImages(Arrays.asList(examBean.getBanner().split(",")));
            //设置轮播时间
            banner.setDelayTime(4000);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
            //内容
            webView.loadData(examBean.getDetail(), "text/html; charset=UTF-8", null);
        }
    }

    private void getExamInfo() {
        // The numeric id is turned into a string by concatenation for the request, and the
        // observer is given this activity along with the callback.
        Http.http.createApi(HttpApi.class)
                .getExamInfo(examBean.getId() + "")
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(ActivityExamDetailActivity.this, new RequestCallBack<ExamInfoBean>() {
                    @Override
                    public void success(ExamInfoBean examInfoBean) {
                        Intent intent = new Intent(ActivityExamDetailActivity.this, InputExamInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("examInfoBean", examInfoBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        // Routing depends on the message text: only a non-empty message containing
                        // "资格" (qualification) opens the dialog. Any other wording from the server
                        // falls through to the toast branch.
                        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("资格")) {
                            showNoQualificationsDialog(errorMsg);
                        } else {
                            ToastUtils.show(errorMsg);
                        }
                    }
                }));
    }

    private void showNoQualificationsDialog(String msg) {
        // Creates a new dialog for each failure and passes the message as the second argument of
        // show, together with the support fragment manager.
        NoQualificationsDialog noQualificationsDialog = new NoQualificationsDialog();
        noQualificationsDialog.show(getSupportFragmentManager(), msg);
    }

}
