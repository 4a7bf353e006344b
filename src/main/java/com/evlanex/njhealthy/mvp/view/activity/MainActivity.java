/*
 * Hosts the app's bottom-tab shell: a two-page pager holding the home and mine fragments, plus a
 * middle tab that opens the health card instead of switching pages. initView builds the pager
 * before any tab click can refresh a fragment. initData starts the update check against the stored
 * root URL and requests the popup ad configuration. Login state comes from the "token" and "auth"
 * values in Hawk, read again on each health card tap. Back presses use a two-second window: a
 * second press inside it sends the task to the background and finishes every tracked activity.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xuexiang.xupdate.XUpdate;
import com.xw.base.BaseFragmentAdapter;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.AllCheck;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.mvp.view.fragment.HomeFragment;
import com.evlanex.njhealthy.mvp.view.fragment.MineFragment;
import com.evlanex.njhealthy.mvp.view.widget.BanViewPager;
import com.evlanex.njhealthy.mvp.view.widget.dialog.ActivityDialog;
import com.evlanex.njhealthy.utils.CustomUpdateParser;
import com.evlanex.njhealthy.utils.DialogUtil;
import com.evlanex.njhealthy.utils.MenuUtil;

import java.util.Map;

public class MainActivity extends MyActivity {


    @BindView(R.id.iv_1)
    AppCompatImageView iv1;
    @BindView(R.id.tv_1)
    MiddleBoldTextView tv1;
    @BindView(R.id.iv_3)
    AppCompatImageView iv3;
    @BindView(R.id.tv_3)
    MiddleBoldTextView tv3;
    @BindView(R.id.viewpager)
    BanViewPager viewpager;
    @BindView(R.id.iv_2)
    AppCompatImageView iv2;
    @BindView(R.id.tv_2)
    MiddleBoldTextView tv2;
    BaseFragmentAdapter baseFragmentAdapter;

    private long firstTime = 0; //记录第一次点击的时间
    HomeFragment homeFragment;
    MineFragment mineFragment;

    /**
     * Picks one of three outcomes. With a non-empty token and real-name auth it opens the health
     * card, using a shared-element transition on iv2 named "code". With no token it opens login
     * from the top activity. With a token but no auth it shows the real-name dialog.
     */
    @AllCheck
    private void goToHealthCard() {
        String token = Hawk.get("token");
        // Defaults to false when the value was never stored, so a missing flag counts as not
        // authenticated.
        boolean is_real_name_auth = Hawk.get("auth", false);

        // Used by the login and dialog branches; the dialog branch casts it to MyActivity, so the
        // top activity must be one.
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (!TextUtils.isEmpty(token) && is_real_name_auth) {   //已登录，并且已实名认证
            Intent intent = new Intent(MainActivity.this, HealthCardActivity.class);
            ActivityOptions compat = ActivityOptions.makeSceneTransitionAnimation(MainActivity.this, iv2, "code");
            startActivity(intent, compat.toBundle());
        } else if (TextUtils.isEmpty(token)) { //未登录
            topActivity.startActivity(new Intent(topActivity, LoginActivity.class));

        } else if (!is_real_name_auth) { //未实名认证
            DialogUtil.show2RealNameDialog((MyActivity) topActivity);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created; this screen calls the HTTP API directly in getDialogConfig.
        return null;
    }

    @Override
    protected void initView() {

        initViewPager();
    }

    @OnClick({R.id.ll_1, R.id.ll_2, R.id.ll_3})
    public void onViewClicked(View view) {
        // Tab 1 maps to page 0 and tab 3 to page 1 because the middle tab has no page. Each tab
        // refreshes its fragment before showing it and swaps both tabs' icons and text colours.
        switch (view.getId()) {
            case R.id.ll_1:
                // homeFragment and mineFragment are created in initViewPager during initView, so
                // they exist by the time a click arrives.
                homeFragment.refreshState();
                viewpager.setCurrentItem(0);
                iv1.setImageResource(R.mipmap.main_tab_1_checked);
                tv1.setTextColor(getResources().getColor(R.color.selected_color));
                iv3.setImageResource(R.mipmap.main_tab_3_normal);
                tv3.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.ll_2:
                goToHealthCard();
                break;

            case R.id.ll_3:
                mineFragment.refreshData();
                viewpager.setCurrentItem(1);
                iv1.setImageResource(R.mipmap.main_tab_1_normal);
                tv1.setTextColor(Color.parseColor("#666666"));
                iv3.setImageResource(R.mipmap.main_tab_3_checked);
                tv3.setTextColor(getResources().getColor(R.color.selected_color));
                break;
        }
    }


    @Override
    protected void initData() {

        // The check URL is the stored root URL plus "/app/version/info". CustomUpdateParser reads
        // the response, and the check runs on mobile data as well as Wi-Fi.
        XUpdate.newBuild(getActivity())
                .updateUrl(Hawk.get("root_url") + "/app/version/info")
                .isWifiOnly(false)
                .themeColor(getResources().getColor(R.color.status))
                .updateParser(new CustomUpdateParser())
                .update();

        // 判断弹框广告是否显示
        getDialogConfig();


    }

    private void initViewPager() {
        homeFragment = HomeFragment.newInstance();
        mineFragment = MineFragment.newInstance();
        baseFragmentAdapter = new BaseFragmentAdapter(this);
        baseFragmentAdapter.addFragment(homeFragment);
        baseFragmentAdapter.addFragment(mineFragment);
        viewpager.setAdapter(baseFragmentAdapter);
        // The offscreen limit equals the page count, two here, so both fragments stay loaded while
        // the user switches tabs.
        viewpager.setOffscreenPageLimit(baseFragmentAdapter.getCount());
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // firstTime starts at 0, so the first press always shows the toast. Example: presses 1500
        // ms apart exit; presses 2500 ms apart show the toast again and restart the window from
        // the second press.
        if (secondTime - firstTime > 2000) { //如果两次按键时间间隔大于2秒，则不退出
            ToastUtils.show(R.string.press_exit_again);                //将第二次键值赋值给firstTime
            firstTime = secondTime;
        } else { //两次按键小于2秒时，将应用程序推向后台并关闭所有页面
            // The task is moved to the background first, and all activities are finished 300 ms
            // later.
            moveTaskToBack(false);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityStackManager.getInstance().finishAllActivities();
                }
            }, 300);

        }
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

    /**
     * 获取首页弹窗广告
     */
    private void getDialogConfig() {
        // io2main delivers the response on the main thread so the callbacks can touch the UI; a
        // failure only shows the server message.
        Http.http.createApi(HttpApi.class).getDialogConfig()

                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<Map<String, Object>>() {
                    @Override
                    public void success(Map<String, Object> map) {
                        boolean display = (boolean)map.get("display");
                        String url = (String)map.get("url");
                        // The dialog appears only when display is true and url is non-empty.
                        if(display){
                            if(!TextUtils.isEmpty(url))
                            showConfigDialog(url);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * 显示弹窗广告
     * @param url
     */
    private void showConfigDialog(String url) {
        // Shown 500 ms after the response. Tapping the image dismisses the dialog only when
        // MenuUtil.go2WebViewActivity returns true; otherwise the dialog stays open.
        postDelayed(() -> new ActivityDialog("", new ActivityDialog.OnImageClickListener() {
            @Override
            public void onImageClicked(DialogFragment dialog) {
                if (MenuUtil.go2WebViewActivity(MainActivity.this, url))
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), null), 500);
    }
}
