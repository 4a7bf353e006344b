/*
 * Home screen of the app: it shows a rotating banner, a list of parent menus and a list of popular
 * hospitals, with shortcuts into consultation, payment, booking and search screens. The flow
 * starts in initData, which asks HomePresenter for banners and menus and then goes through the
 * location permission step. That step ends in getLocation, whose every branch calls
 * initHotHospitalListData, so the hospital list is requested with or without a stored
 * "longitude,latitude" position. Presenter results arrive through the get...Result callbacks,
 * which swap the adapter data. Hawk keys are the shared state that outlives the fragment: token,
 * auth, position, and flags that stop the permission popup and the improve-data prompt from
 * reappearing. Click handlers pass through advice methods that drop repeated clicks or check login
 * and real-name status before the body method runs.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.orhanobut.hawk.Hawk;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.util.GlideImageLoader;
import com.xw.util.ScreenUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.AllCheck;
import com.evlanex.njhealthy.aspect.AllCheckAspect;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.aspect.SingleClickAspect;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;
import com.evlanex.njhealthy.mvp.new_contact.HomeContact;
import com.evlanex.njhealthy.mvp.new_presenter.HomePresenter;
import com.evlanex.njhealthy.mvp.view.activity.ChooseBodyActivity;
import com.evlanex.njhealthy.mvp.view.activity.HealthyKnowledgeActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalListActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalMenuActivity;
import com.evlanex.njhealthy.mvp.view.activity.ImproveDataActivity;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.MessageActivity;
import com.evlanex.njhealthy.mvp.view.activity.NewsActivity;
import com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivity;
import com.evlanex.njhealthy.mvp.view.activity.SearchHospitalActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewBtnActivity;
import com.evlanex.njhealthy.mvp.view.adapter.HomeHospitalListAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.HomeParentMenuAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.PositionPop;
import com.evlanex.njhealthy.utils.DialogUtil;
import com.evlanex.njhealthy.utils.GDLocationUtil;
import com.evlanex.njhealthy.utils.MapUtil;
import com.evlanex.njhealthy.utils.MenuUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 首页
 */

public class HomeFragment extends MyFragment<MainActivity, HomePresenter> implements HomeContact.View, BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ll_internet)
    LinearLayout llInternet;
    @BindView(R.id.rv_parent_menu)
    RecyclerView rvParentMenu;
    @BindView(R.id.rv_hospital)
    RecyclerView rvHospital;
    @BindView(R.id.iv_red_point)
    ImageView ivRedPoint;
    @BindView(R.id.iv_wlmz)
    AppCompatImageView ivWlmz;
    @BindView(R.id.iv_fzxf)
    AppCompatImageView ivFzxf;
    @BindView(R.id.iv_twwz)
    AppCompatImageView ivTwwz;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Built in initView and fed new lists by the result callbacks; the hospital adapter also
     * reports item and child clicks back to this fragment.
     */
    private HomeParentMenuAdapter homeParentMenuAdapter;
    private HomeHospitalListAdapter homeHospitalListAdapter;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;

    /**
     * Replaced, not filled, by getMenuResult; the initial empty list only seeds the adapter until
     * the first response.
     */
    private List<ParentMenuBean> parentMenuBeanList = new ArrayList<>();
    /**
     * onItemClick and onItemChildClickBody index this field by adapter position, so it must stay
     * the same list the hospital adapter holds; getHotHospitalsResult keeps the two in step.
     */
    private List<HospitalBean> hospitalBeanList = new ArrayList<>();
    /**
     * Reused across refreshes; getBannerResult clears it before adding the new picture URLs.
     */
    private List<String> bannerImageUrls = new ArrayList<>();
    /**
     * Holds the permission hint popup so the permission callbacks can close it; it stays null when
     * the popup was already shown once.
     */
    BasePopupView popupView = null;
    /**
     * Created at most once and reused by isNeedImproveData; onActivityResult dismisses and nulls
     * it after data is improved.
     */
    private QMUIDialog qmuiDialog;
    /**
     * Request code that ties the ImproveDataActivity result back to onActivityResult.
     */
    private static final int REQUEST_IMPROVE_DATA = 100;


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);

        // The banner spans the screen minus 32 dp and keeps a 343:128 ratio; with a 1080 px screen
        // at density 3, width = 1080 - 96 = 984 and height = 984 * 128 / 343 = 367 after integer
        // division.
        int width = ScreenUtil.getScreenWidth(getAttachActivity()) - DensityUtil.dp2px(32);
        int height = width * 128 / 343;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = DensityUtil.dp2px(16);
        banner.setLayoutParams(layoutParams);

        // The internet-hospital block starts hidden; nothing shown here makes it visible again.
        llInternet.setVisibility(View.GONE);

        rvParentMenu.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        homeParentMenuAdapter = new HomeParentMenuAdapter(getAttachActivity(), parentMenuBeanList);
        rvParentMenu.setAdapter(homeParentMenuAdapter);

        rvHospital.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        homeHospitalListAdapter = new HomeHospitalListAdapter(hospitalBeanList);
        rvHospital.setAdapter(homeHospitalListAdapter);
        homeHospitalListAdapter.setOnItemClickListener(this);
        homeHospitalListAdapter.setOnItemChildClickListener(this);
    }


    @Override
    protected void initData() {
        // Banner request for the home page slot, sent with a fixed version value of "2.6".
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "home_page");
        paramMap.put("version", "2.6");
        mPresenter.getBanner(paramMap);
        mPresenter.getMenu();

        // "permission_location" is set to true only when the user denies location in
        // requestPermissions; from then on the prompt is skipped and getLocation falls back to the
        // list without a fresh position.
        boolean isPermission = Hawk.get("permission_location", false);
        if (!isPermission) {
            requestPermissions();
        } else {
            // 只获取一次
            getLocation();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator closes after a fixed 1000 ms delay, whatever the state of the
        // requests that initData starts.
        refreshLayout.finishRefresh(1000);
        initData();
    }

    /**
     * Asks for popular hospitals; the position sent is the last one saved in Hawk, which may come
     * from an earlier session if this session has no fix.
     */
    private void initHotHospitalListData() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("popular", "1");
        // Stored by getLocation as "longitude,latitude", for example "120.1,30.2"; when absent the
        // request goes out without a position.
        String position = Hawk.get("position");
        if (!TextUtils.isEmpty(position)) {
            paramMap.put("position", position);
        }
        mPresenter.getHotHospitals(paramMap);
    }

    @Override
    public HomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }


    /**
     * Called from onResume on every return to this screen; it does nothing without a token, and
     * the presenter check guards against a resume before the presenter exists.
     */
    public void refreshState() {
        // 调用接口，获取消息未读
        if (!TextUtils.isEmpty(Hawk.<String>get("token"))) {
            if (mPresenter != null) {
                mPresenter.isHaveUnreadMsg();
                // 如果缓存中没有保存是否需要完善数据，则需要请求后台
                if (!Hawk.get("is_improved_data", false) && Hawk.get("auth", false)) {
                    mPresenter.isNeedImproveData();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public void getIsHaveUnreadMsgResult(Boolean isHave) {
        ivRedPoint.setVisibility(isHave ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the URL list in server order, so banner position n maps to list element n in the
     * click listener below.
     */
    @Override
    public void getBannerResult(List<BannerBean> list) {
        bannerImageUrls.clear();
        for (BannerBean bean: list) {
            bannerImageUrls.add(bean.getPic());
        }
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(bannerImageUrls);
        //设置延时时间
        banner.setDelayTime(6000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // The listener captures this response list; only link types 1 and 2 open a web page, and
        // any other type ignores the click.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                int linkType = list.get(position).getLinkType();
                if (linkType == 1 || linkType == 2) {
                    MenuUtil.bannerGo2WebViewActivity(getAttachActivity(), list.get(position));
                }
            }
        });
    }

    @Override
    public void getMenuResult(List<ParentMenuBean> parentMenuBeanList) {
        // The field is pointed at the new list so it matches what the adapter now holds.
        this.parentMenuBeanList = parentMenuBeanList;
        homeParentMenuAdapter.setNewData(parentMenuBeanList);
    }

    @Override
    public void getHotHospitalsResult(ListResponse<HospitalBean> listResponse) {
        // Replacing the field keeps the position lookups in the click handlers on the same list
        // the adapter displays.
        hospitalBeanList = listResponse.getContent();
        homeHospitalListAdapter.setNewData(hospitalBeanList);
    }

    /**
     * The builder is built on every true result, but only the first call creates the dialog; later
     * calls show the same instance again.
     */
    @Override
    public void isNeedImproveData(boolean result) {
        if (result) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage("根据地区卫生健康委员会规范电子健康二维码基本信息要求，现需要您完善就诊信息才能正常使用所有功能")
                    .addAction("去完善", (dialog, index) -> {
                        // The action does not close the dialog; it stays up until
                        // ImproveDataActivity returns RESULT_OK and onActivityResult dismisses it.
                        Intent intent = new Intent(getAttachActivity(), ImproveDataActivity.class);
                        startActivityForResult(intent, REQUEST_IMPROVE_DATA);
                    });
            if (qmuiDialog == null) {
                qmuiDialog = builder.create();
            }
            // Not cancelable, so the only way out is the improve-data action.
            qmuiDialog.setCancelable(false);
            qmuiDialog.show();
        }
    }

    /**
     * Runs after onViewClickedAdvice has passed the click throttle; it maps each bound view id to
     * its target screen.
     */
    private static final void onViewClickedBody(HomeFragment fragment, View view, JoinPoint joinPoint) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_news:
                fragment.startActivity(NewsActivity.class);
                break;
            case R.id.rl_jkkp:
                fragment.startActivity(HealthyKnowledgeActivity.class);
                break;
            case R.id.iv_msg:
                // checkToStartActivity on the host activity decides whether the target may open;
                // the news and knowledge screens above open directly.
                fragment.getAttachActivity().checkToStartActivity(MessageActivity.class);
                break;
            case R.id.iv_fzxf:
                // The three consultation shortcuts share one path and differ only in title and
                // type; each goes through the login and real-name checks in
                // toChooseHospitalAdvice.
                fragment.toChooseHospital("复诊续方", "internetHospital", "CONTINUATION_PRESCRIPTION");
                break;
            case R.id.iv_twwz:
                fragment.toChooseHospital("图文问诊", "internetHospital", "CONSULT");
                break;
            case R.id.iv_wlmz:
                fragment.toChooseHospital("网络门诊", "internetHospital", "ONLINE_OUTPATIENT");
                break;
            case R.id.tv_zndz:
                fragment.getAttachActivity().checkToStartActivity(ChooseBodyActivity.class);
                break;
            case R.id.tv_mzjf:
                fragment.getAttachActivity().checkToStartActivity(OutpatientPaymentActivity.class);
                break;
            case R.id.tv_yygh:
                // 先判断用户是否看过预约规则，有可跳转[医院列表]。无则打开[预约规则]
                boolean isSeeAppointRule = Hawk.get("isSeeAppointRule", false);
                if (isSeeAppointRule) {
                    fragment.startActivity(HospitalListActivity.class);
                } else {
                    intent = new Intent(fragment.getAttachActivity(), WebViewBtnActivity.class);
                    intent.putExtra("title", "预约规则");
                    // The rule page address is built from the "root_url" value held in Hawk plus a
                    // fixed path.
                    intent.putExtra("url", Hawk.get("root_url") + "/static/appoint_rule.html");
                    fragment.startActivity(intent);
                }
                break;
            case R.id.rl_search:
                intent = new Intent(fragment.getAttachActivity(), SearchHospitalActivity.class);
                intent.putExtra("isFindHospital", true);
                // The search box is the shared element, named "search", so the search screen can
                // animate from it; the extra puts that screen in hospital-finding mode.
                fragment.getAttachActivity().startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(fragment.getAttachActivity(), fragment.rlSearch, "search").toBundle());
                break;
            default:
                break;
        }
    }

    /**
     * 跳转医院列表
     *
     * @param type： 图文问诊：CONSULT;在线门诊：ONLINE_OUTPATIENT;复诊续方：CONTINUATION_PRESCRIPTION
     */
    @AllCheck
    private void toChooseHospital(String title, String tag, String type) {
        // Builds the join point for this call and hands it to toChooseHospitalAdvice, which
        // decides whether toChooseHospitalBody runs.
        JoinPoint joinPoint = Factory.makeJP(toChooseHospitalJoinPoint, this, this, new Object[]{title, tag, type});
        toChooseHospitalAdvice(this, title, tag, type, joinPoint, AllCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void showErrorMsg(String message) {
        ToastUtils.show(message);
    }

    private void requestPermissions() {
        // The hint popup shows only until both location permissions have been granted once,
        // because hasPermission sets "is_show_permission_pop" only in that case.
        if (!Hawk.get("is_show_permission_pop", false)) {
            popupView = new XPopup.Builder(getContext())
                    .hasShadowBg(false)  //是否背景变暗
                    .popupPosition(PopupPosition.Top)//手动指定弹窗的位置
                    .isDestroyOnDismiss(true) //关闭后销毁弹窗
                    .asCustom(new PositionPop(getContext()));
            popupView.show();
        }

        // The system request runs whether or not the popup is shown, and both callbacks close the
        // popup if it exists.
        XXPermissions.with(getAttachActivity())
                // 申请多个权限
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // Location is fetched only when both permissions are in the granted list,
                        // and only then is the popup flag stored.
                        if (granted.contains("android.permission.ACCESS_COARSE_LOCATION") && granted.contains("android.permission.ACCESS_FINE_LOCATION")) {
                            Hawk.put("is_show_permission_pop", true);
                            // 只获取一次
                            getLocation();
                        }

                        if (popupView != null) {
                            popupView.dismiss();
                        }

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // A denial is remembered so initData stops asking; getLocation then finds
                        // no permission and requests the list without a new position.
                        Hawk.put("permission_location", true);
                        // 只获取一次
                        getLocation();

                        if (popupView != null) {
                            popupView.dismiss();
                        }

                    }
                });


    }

    private void getLocation() {
        // Both permissions must be held; without them the location call is skipped and the list is
        // requested straight away.
        if (XXPermissions.isHasPermission(getAttachActivity(), "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
            GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
                @Override
                public void result(AMapLocation aMapLocation) {
                    // Saved as longitude first, then latitude, joined by a comma;
                    // initHotHospitalListData reads it back unchanged.
                    Hawk.put("position", aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                    initHotHospitalListData();
                }

                @Override
                public void failed(String error) {
                    // A failed fix still loads the list, using any position saved earlier.
                    initHotHospitalListData();
                }
            });
        } else {
            initHotHospitalListData();
        }
    }

    /**
     * 条目子控件点击监听
     *
     * @param adapter
     * @param view
     * @param position
     */
    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is boxed so it fits the argument array of the join point; the advice
        // applies the click throttle before the body runs.
        JoinPoint joinPoint = Factory.makeJP(onItemChildClickJoinPoint, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        onItemChildClickAdvice(this, adapter, view, position, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getAttachActivity(), HospitalMenuActivity.class);
        Bundle bundle = new Bundle();
        // The tapped hospital is passed as a Parcelable under "hospitalBean"; the index comes from
        // the adapter and must be valid for hospitalBeanList.
        bundle.putParcelable("hospitalBean", hospitalBeanList.get(position));
        intent.putExtras(bundle);
        getAttachActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the improve-data screen counts; a cancel leaves the
        // non-cancelable dialog showing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMPROVE_DATA) {
            // 完善就诊人成功
            Hawk.put("is_improved_data", true);
            if (qmuiDialog != null) {
                qmuiDialog.dismiss();
                qmuiDialog = null;
            }
        }
    }

    @SingleClick
    @OnClick({R.id.rl_news, R.id.rl_jkkp, R.id.iv_msg, R.id.iv_fzxf, R.id.iv_twwz, R.id.iv_wlmz, R.id.tv_zndz, R.id.tv_mzjf, R.id.tv_yygh, R.id.rl_search})
    public void onViewClicked(View view) {
        // The single view is passed as the join point arguments; onViewClickedAdvice throttles
        // before onViewClickedBody runs.
        JoinPoint joinPoint = Factory.makeJP(onViewClickedJoinPoint, this, this, view);
        onViewClickedAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }


    /**
     * Static parts describing the three advised methods, filled once by initJoinPoints when the
     * class loads so they exist before any advised call uses them.
     */
    private static JoinPoint.StaticPart onItemChildClickJoinPoint;
    private static JoinPoint.StaticPart toChooseHospitalJoinPoint;
    private static JoinPoint.StaticPart onViewClickedJoinPoint;

    static {
        // Runs at class load, before any instance method can build a join point from these fields.
        initJoinPoints();
    }


    private static void initJoinPoints() {
        Factory factory = new Factory("HomeFragment.java", HomeFragment.class);
        onItemChildClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "onItemChildClick",
                        "com.evlanex.njhealthy.mvp.view.fragment.HomeFragment",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                        "adapter:view:position", "",
                        "void"),
                291);
        toChooseHospitalJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2",
                        "toChooseHospital",
                        "com.evlanex.njhealthy.mvp.view.fragment.HomeFragment",
                        "java.lang.String:java.lang.String:java.lang.String",
                        "title:tag:type", "",
                        "void"),
                309);
        onViewClickedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "onViewClicked",
                        "com.evlanex.njhealthy.mvp.view.fragment.HomeFragment",
                        "android.view.View",
                        "view", "",
                        "void"),
                400);
    }

    /**
     * The login check comes before the real-name check: an empty token opens LoginActivity, a
     * token without auth opens the real-name dialog, and only both together let the hospital list
     * open.
     */
    private static final void toChooseHospitalAdvice(HomeFragment fragment, String title, String tag, String type, JoinPoint joinPoint, AllCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // 先判断是否登陆
        String token = Hawk.get("token");
        boolean auth = Hawk.get("auth", false);
        // Screens open from the top activity of the stack, not from this fragment, so the prompt
        // appears over whatever is in front.
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (TextUtils.isEmpty(token) || !auth) {
            if (TextUtils.isEmpty(token)) {
                topActivity.startActivity(new Intent(topActivity, LoginActivity.class));
                return;
            }

            if (!auth) {
                // The cast assumes the top activity is a MyActivity.
                DialogUtil.show2RealNameDialog((MyActivity) topActivity);
                return;
            }
        } else {
            toChooseHospitalBody(fragment, title, tag, type, proceedingJoinPoint);
        }

    }

    /**
     * A click runs only when strictly more than the minimum delay has passed since the last
     * accepted click; the last click time is static in SingleClickAspect, so a view click and an
     * item click share the same throttle.
     */
    private static final void onItemChildClickAdvice(HomeFragment fragment, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - SingleClickAspect.getLastClickTime()
                > SingleClickAspect.getMinClickDelayTime()) {
            SingleClickAspect.setLastClickTime(currentTime);
            onItemChildClickBody(fragment, adapter, view, position, proceedingJoinPoint);
        }

    }

    /**
     * Same throttle as onItemChildClickAdvice; with a last accepted click at time t and a minimum
     * delay d, a click at t + d is still dropped because the test is strict.
     */
    private static final void onViewClickedAdvice(HomeFragment fragment, View view, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - SingleClickAspect.getLastClickTime()
                > SingleClickAspect.getMinClickDelayTime()) {
            SingleClickAspect.setLastClickTime(currentTime);
            onViewClickedBody(fragment, view, proceedingJoinPoint);
        }

    }

    private static final void onItemChildClickBody(HomeFragment fragment, BaseQuickAdapter adapter,
                                                   View view, int position, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.rl_address:
                // Navigation uses both the text address and the location value of the tapped
                // hospital.
                HospitalBean hospitalBean = fragment.hospitalBeanList.get(position);
                MapUtil.toNavigate(fragment.getAttachActivity(), hospitalBean.getAddress(), hospitalBean.getLocation());
                break;
            case R.id.tv_phone:
                String phone = fragment.hospitalBeanList.get(position).getHospitalPrincipalPhone();
                if (!TextUtils.isEmpty(phone)) {
                    // ACTION_DIAL only fills in the dialer; an empty phone number opens nothing.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    fragment.getAttachActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Opens the hospital list with title, tag and type extras; every shown caller passes
     * "internetHospital" as the tag and one of three consultation type codes.
     */
    private static final void toChooseHospitalBody(HomeFragment fragment, String title, String tag, String type, JoinPoint joinPoint) {
        Intent intent = new Intent(fragment.getAttachActivity(), HospitalListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("tag", tag);
        intent.putExtra("type", type);
        fragment.startActivity(intent);
    }

}
