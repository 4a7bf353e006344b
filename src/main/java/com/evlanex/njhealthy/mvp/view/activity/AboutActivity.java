/*
 * Shows the about screen: the app version, an owner label, and platform contact details fetched
 * from the server once the screen loads. The fetched PlatformInfoBean is kept in a field and read
 * later by the click handler. That handler opens the agreement pages in WebViewActivity, starts an
 * update check, opens map navigation, or asks before dialing the contact phone. Page and update
 * addresses are built from the "root_url" value stored in Hawk.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xuexiang.xupdate.XUpdate;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.PlatformInfoBean;
import com.evlanex.njhealthy.mvp.view.widget.CommonUtils;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.mvp.view.widget.dialog.OnViewClickListener;
import com.evlanex.njhealthy.utils.CustomUpdateParser;
import com.evlanex.njhealthy.utils.MapUtil;

public class AboutActivity extends MyActivity {


    @BindView(R.id.tv_part)
    TextView tvPart;
    @BindView(R.id.versionCode)
    TextView versionCode;
    @BindView(R.id.img_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Stays null until the platform info request succeeds with a non-null body. The address and
     * phone handlers test it, so a tap before the data arrives or after a failed request shows a
     * failure toast instead.
     */
    PlatformInfoBean platformInfoBean;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_health_nj;
    }

    @Override
    protected void initView() {
        // Prefixes the version name with V; for example, version name 2.1.0 is shown as V2.1.0.
        versionCode.setText("V" + CommonUtils.getAppVersionName(MyApplication.getInstance()));
        tvPart.setText(ConstData.owner());
        Log.e("about", "initView: "+System.currentTimeMillis() );
        for (int i = 0; i < 80000; i++){

        }
        Log.e("about", "initView: "+System.currentTimeMillis() );
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
    @Override
    protected void initData() {
        // Fetches the platform info each time initData runs. On success only the address text is
        // shown right away, and the rest of the bean waits in the field for the click handlers. A
        // failure shows the server's error message as a toast and leaves the field as it was.
        Http.http.createApi(HttpApi.class)
                .getPlatformInfo()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<PlatformInfoBean>() {
                    @Override
                    public void success(PlatformInfoBean platformInfoBean) {
                        if (platformInfoBean != null) {
                            AboutActivity.this.platformInfoBean =platformInfoBean;
                            tvAddress.setText(platformInfoBean.getContactAddress());
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }

    @SingleClick
    @OnClick({R.id.rl_address, R.id.rl_to_call, R.id.agreement, R.id.agreement_1, R.id.go_identifying})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agreement:
                Intent intent2 = new Intent(AboutActivity.this, WebViewActivity.class);
                // Both agreement rows open the same WebViewActivity and differ only in the page
                // path appended to the stored root URL, passed under the "url" extra.
                intent2.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy/tips.html");
                startActivity(intent2);
                break;

            case R.id.agreement_1:
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                intent.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy/privacyPolicy.html");
                startActivity(intent);
                break;

            case R.id.go_identifying:
                // Runs an XUpdate check against the version endpoint under the stored root URL,
                // allowed on mobile data as well as Wi-Fi, with CustomUpdateParser reading the
                // response.
                XUpdate.newBuild(getActivity())
                        .updateUrl(Hawk.get("root_url") + "/app/version/info")
                        .isWifiOnly(false)
                        .themeColor(getResources().getColor(R.color.selected_color))
                        .updateParser(new CustomUpdateParser(this))
                        .update();
                break;
            case R.id.rl_address://地址
                // Navigation needs both the position and the contact address. If either is empty,
                // or the info never loaded, the user gets a toast saying the address could not be
                // loaded.
                if (platformInfoBean!=null&&!TextUtils.isEmpty(platformInfoBean.getPosition())&&!TextUtils.isEmpty(platformInfoBean.getContactAddress())){
                    MapUtil.toNavigate(this,platformInfoBean.getContactAddress(),platformInfoBean.getPosition());
                }else {
                    ToastUtils.show("获取地址信息失败");
                }

                break;
            case R.id.rl_to_call://联系电话
                if (platformInfoBean!=null&&!TextUtils.isEmpty(platformInfoBean.getContactPhone())){
                    // Asks for confirmation first. The yes button sends ACTION_DIAL, which opens
                    // the dialer with the number filled in rather than placing the call, and the
                    // no button cancels the dialog.
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
                    customBuilder.setContent("拨打电话", "确定拨打" + platformInfoBean.getContactPhone()+ "?", "确定");
                    customBuilder.addViewOnclick(R.id.yes, new OnViewClickListener() {
                        public void onViewClick(CustomDialog dialog, View view) {
                            Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + platformInfoBean.getContactPhone()));
                            startActivity(intent1);
                        }
                    });
                    customBuilder.addViewOnclick(R.id.no, new OnViewClickListener() {
                        public void onViewClick(CustomDialog dialog, View view) {
                            dialog.cancel();
                        }
                    });
                    customBuilder.build().show();
                }else {
                    ToastUtils.show("获取联系电话失败");
                }

                break;
        }
    }
}
