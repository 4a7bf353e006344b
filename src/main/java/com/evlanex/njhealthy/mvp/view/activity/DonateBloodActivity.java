/*
 * Shows the blood donation home screen: it sizes the banner to the screen width and sends three
 * taps on to other screens. initView gives the banner a 16dp margin on every side. onViewClicked
 * builds one Intent whose target depends on which view was tapped, then starts it.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.shape.view.ShapeImageView;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.util.ScreenUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.LoginCheck;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;

/**
 * 智能预约献血
 */
public class DonateBloodActivity extends MyActivity {

    @BindView(R.id.iv_banner)
    ShapeImageView ivBanner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_donate_blood;
    }

    @Override
    protected void initView() {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        // Width is the screen width minus the 32dp taken by the left and right 16dp margins.
        // Height keeps a 343:128 ratio, multiplying before dividing so integer division only drops
        // the remainder; a width of 984 gives 984*128/343 = 367.
        int width = screenWidth - DensityUtil.dp2px(32);
        int height = width * 128 / 343;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(DensityUtil.dp2px(16), DensityUtil.dp2px(16), DensityUtil.dp2px(16), DensityUtil.dp2px(16));
        ivBanner.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @LoginCheck
    @OnClick({R.id.tv_appoint, R.id.tv_navi, R.id.tv_record})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_appoint://智能预约
                intent.setClass(this, WebViewBtnActivity.class);
                intent.putExtra("title", "献血须知");
                // The notice page address is the root URL stored in Hawk under "root_url" plus a
                // fixed path.
                intent.putExtra("url", Hawk.get("root_url") + "/static/blood_donate/tips.html");
                break;
            case R.id.tv_navi://献血导航
                intent.setClass(this, DonateBloodNaviActivity.class);
                break;
            case R.id.tv_record://预约记录
                intent.setClass(this, DonateBloodAppointRecordActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
