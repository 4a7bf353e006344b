/*
 * The home screen shows a fixed list of placeholder rows in a RecyclerView and swaps in real data
 * as the presenter calls back with banners and hot hospitals. initData requests the banner and the
 * menu, then goes through the location permission to a location fix and finally to the
 * hot-hospital request, so the hospital row always loads last. Most entry points check the Hawk
 * "token" and "auth" values first, sending the user to login or to the real-name dialog. onResume
 * updates the unread-message dot and may show a blocking improve-data dialog, which
 * onActivityResult closes. The row indexes in homeMultiItemList and the Hawk keys are the state
 * these methods share.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.view.recycleview.FeedRootRecyclerView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.AllCheck;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.HospitalListResponse;
import com.evlanex.njhealthy.http.response.MainFunctionBean;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;
import com.evlanex.njhealthy.mvp.model.entity.MultiItem;
import com.evlanex.njhealthy.mvp.new_contact.HomeContact;
import com.evlanex.njhealthy.mvp.new_presenter.HomePresenter;
import com.evlanex.njhealthy.mvp.view.activity.ChooseBodyActivity;
import com.evlanex.njhealthy.mvp.view.activity.HealthyKnowledgeActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalBillActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalIntroduceListActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalListActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalPrepayActivity;
import com.evlanex.njhealthy.mvp.view.activity.ImproveDataActivity;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.MessageActivity;
import com.evlanex.njhealthy.mvp.view.activity.NewsActivity;
import com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivity;
import com.evlanex.njhealthy.mvp.view.activity.QueueUpQueryActivity;
import com.evlanex.njhealthy.mvp.view.activity.ReportListActivity;
import com.evlanex.njhealthy.mvp.view.activity.TestStationActivity;
import com.evlanex.njhealthy.mvp.view.activity.WaitTreatmentActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewBtnActivity;
import com.evlanex.njhealthy.mvp.view.adapter.HomeAdapterNew;
import com.evlanex.njhealthy.utils.DialogUtil;
import com.evlanex.njhealthy.utils.GDLocationUtil;
import com.evlanex.njhealthy.utils.MenuUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance acts as the presenter's view, the adapter's child-click listener, the menu-grid
 * listener and the pull-to-refresh listener, so every callback below runs on this fragment.
 */
public class HomeFragmentNew extends MyFragment<MainActivity, HomePresenter> implements HomeContact.View, BaseQuickAdapter.OnItemChildClickListener, HomeAdapterNew.OnMenuItemClick, OnRefreshListener {

    /**
     * Shown or hidden by getIsHaveUnreadMsgResult, which runs after refreshState asks the
     * presenter for unread messages.
     */
    @BindView(R.id.iv_red_point)
    ImageView ivRedPoint;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    FeedRootRecyclerView rv;

    public static HomeFragmentNew newInstance() {
        return new HomeFragmentNew();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public HomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    private HomeAdapterNew homeAdapterNew;
    /**
     * Holds eight slots in a fixed order; the result callbacks replace items by index, so the list
     * size and positions must not change.
     */
    private List<MultiItem> homeMultiItemList = new ArrayList<>();
    /**
     * Index of the banner slot, the third placeholder added in initView.
     */
    private int bannerPosition = 2;
    /**
     * initView overwrites this with 3 before building the list, so it ends up as the index of the
     * first grid row; onMenuItemClick subtracts it from the adapter row.
     */
    private int gridFuncPosition = 4;


    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Slot layout after these adds: 0 and 1 fixed rows, 2 banner, 3 to 5 grid rows, 6 a fixed
        // row, 7 the hot-hospital list.
        homeMultiItemList.add(new MultiItem(6));
        homeMultiItemList.add(new MultiItem(7));
        homeMultiItemList.add(new MultiItem(4));
        // Set here because the first type-3 row that follows lands at index 3.
        gridFuncPosition = 3;
        homeMultiItemList.add(new MultiItem(3));
        homeMultiItemList.add(new MultiItem(3));
        homeMultiItemList.add(new MultiItem(3));
        homeMultiItemList.add(new MultiItem(2));
        // Must stay the last item, because getHotHospitalsResult replaces whatever sits at size
        // minus one.
        homeMultiItemList.add(new HospitalListResponse(0));

        homeAdapterNew = new HomeAdapterNew(getAttachActivity(), homeMultiItemList, this);
        rv.setAdapter(homeAdapterNew);

        // Only child views are routed here; clicks on menu grid items come through the
        // OnMenuItemClick passed to the adapter constructor.
        homeAdapterNew.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        // Request parameters for the banner call only; getMenu takes none.
        Map<String, String> params = new HashMap<>();
        params.put("type", "home_page");
        params.put("version", "2.6");

        //banner图
        mPresenter.getBanner(params);
        //服务项目
        mPresenter.getMenu();

        // Set to true only in noPermission, so after one denial later loads skip the prompt and go
        // straight to getLocation.
        boolean isLocation = Hawk.get("permission_location", false);
        if (!isLocation) {
            requestPermissions();
        } else {
            getLocation();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The spinner closes after a fixed one-second delay whatever the requests return; initData
        // then sends every home request again, including the permission check.
        refreshLayout.finishRefresh(1000);
        initData();
    }

    /**
     * 加载热门医院列表
     */
    private void initHotHospitalListData() {
        // Fetches the popular hospitals; the stored position is sent only when a location fix has
        // saved one, otherwise the request goes out without it.
        Map<String, Object> map = new HashMap<>();
        map.put("popular", "1");
        String position = Hawk.get("position");//经纬度
        if (!TextUtils.isEmpty(position)) {
            map.put("position", position);
        }
        mPresenter.getHotHospitals(map);
    }

    /**
     * Called from onResume; both checks are skipped while no token is stored or before the
     * presenter exists.
     */
    public void refreshState() {
        String token = Hawk.get("token");
        if (!TextUtils.isEmpty(token) && mPresenter != null) {
            mPresenter.isHaveUnreadMsg();
            boolean is_improved_data = Hawk.get("is_improved_data", false);
            // The improve-data check runs only while the data has not yet been marked improved
            // (onActivityResult sets that flag) and auth is true.
            if (!is_improved_data && (Boolean) Hawk.get("auth")) {
                mPresenter.isNeedImproveData();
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

    @Override
    public void getBannerResult(List<BannerBean> banners) {
        // The wrapper uses type 4, the same as the placeholder at bannerPosition, so the row keeps
        // its item type; remove then add at the same index keeps all eight slots in place.
        ListResponse listResponse = new ListResponse(4);
        listResponse.setContent(banners);
        homeMultiItemList.remove(bannerPosition);
        homeMultiItemList.add(bannerPosition, listResponse);
        homeAdapterNew.setData(bannerPosition, listResponse);
    }

    @Override
    public void getHotHospitalsResult(ListResponse<HospitalBean> response) {
        // Replaces the final slot, so the hot-hospital placeholder has to remain the last item in
        // the list.
        homeMultiItemList.remove(homeMultiItemList.size() - 1);
        homeMultiItemList.add(response);
        homeAdapterNew.setData(homeMultiItemList.size() - 1, response);
    }

    @Override
    public void getMenuResult(List<ParentMenuBean> menuList) {

    }

    @Override
    public void isNeedImproveData(boolean result) {
        if (result) {
            // A builder is made on every true result, but it is only used when no dialog is kept;
            // otherwise the stored dialog is shown again.
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity()).setTitle("提示")
                    .setMessage("根据地区卫生健康委员会规范电子健康二维码基本信息要求，现需要您完善就诊信息才能正常使用所有功能")
                    .addAction("去完善", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            Intent intent = new Intent(getAttachActivity(), ImproveDataActivity.class);
                            // Tapping the action does not dismiss the dialog; it stays up until
                            // onActivityResult gets RESULT_OK for this request code.
                            startActivityForResult(intent, REQUEST_IMPROVE_DATA);
                        }
                    });
            if (qmuiDialog == null) {
                qmuiDialog = builder.create();
            }
            // Back and outside touches cannot close it, so improving the data is the only way past
            // it.
            qmuiDialog.setCancelable(false);
            qmuiDialog.show();
        }

    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.rl_jkkp:
                startActivity(HealthyKnowledgeActivity.class);
                break;
            case R.id.tv_zndz:
                canStartActivity(ChooseBodyActivity.class, "智能导诊");
                break;
            case R.id.rl_news:
                startActivity(NewsActivity.class);
                break;
            case R.id.tv_yygh:
                // The rules page opens while this flag is false; this class only reads the flag
                // and never sets it.
                boolean isSeeAppointRule = Hawk.get("isSeeAppointRule", false);
                if (!isSeeAppointRule) {
                    Intent intent = new Intent(getAttachActivity(), WebViewBtnActivity.class);
                    intent.putExtra("title", "预约规则");
                    // The rules page address is the stored root_url plus a fixed path, shown in
                    // the page with a button.
                    intent.putExtra("url", Hawk.get("root_url") + "/static/appoint_rule.html");
                    startActivity(intent);
                } else {
                    startActivity(HospitalListActivity.class);
                }
                break;
            case R.id.tv_mzjf:
                canStartActivity(OutpatientPaymentActivity.class, "门诊缴费");
                break;
            case R.id.iv_twwz:
                // The three online consultation entries share the tag and differ only in the type
                // passed on to the hospital list.
                toChooseHospital("图文问诊", "internetHospital", "CONSULT");
                break;
            case R.id.iv_wlmz:
                toChooseHospital("网络门诊", "internetHospital", "ONLINE_OUTPATIENT");
                break;
            case R.id.iv_fzxf:
                toChooseHospital("复诊续方", "internetHospital", "CONTINUATION_PRESCRIPTION");
                break;
        }
    }

    @SingleClick
    @Override
    public void onMenuItemClick(int gridPosition, int position) {
        // Grid clicks are ignored until mainFunctionBeanList holds data.
        if (mainFunctionBeanList == null) {
            return;
        }
        // The adapter row becomes a list index by subtracting the first grid row: gridPosition 4
        // with gridFuncPosition 3 reads element 1; position then picks the menu inside that row.
        MainFunctionBean bean = mainFunctionBeanList.get(gridPosition - gridFuncPosition);
        MenuBean menuBean = bean.getMenu().get(position);
        String action = menuBean.getAction();
        // Actions matched by an empty case, and actions not listed, open nothing.
        switch (action) {
            case "register": {
                break;
            }
            case "outpatient": {
                break;
            }
            case "hospital_report": {
                canStartActivity(HospitalBillActivity.class, "住院清单");
                break;
            }
            case "hospital_prepay": {
                canStartActivity(HospitalPrepayActivity.class, "住院预缴");
                break;
            }
            case "wait_treat": {
                canStartActivity(WaitTreatmentActivity.class, "候诊查询");
                break;
            }
            case "report_query": {
                canStartActivity(ReportListActivity.class, "报告查询");
                break;
            }
            case "health_record": {
                canStartActivity(WebViewActivity.class, "健康档案");
                break;
            }
            case "intelligent_guidance": {

                break;
            }
            case "hospital_guide": {
                startActivity(HospitalIntroduceListActivity.class);
                break;
            }
            case "blood_site": {
                getBloodBank();
                break;
            }
            case "inoculation_point": {
                startActivity(TestStationActivity.class);
                break;
            }
            // Both kinds of web menu items go through the same helper, which gets the whole menu
            // bean.
            case "url":
            case "html": {
                MenuUtil.go2WebViewActivity(getAttachActivity(), menuBean);
                break;
            }
            case "line_up": {
                startActivity(QueueUpQueryActivity.class);
                break;
            }
            // Fever clinic and expert clinic both open the hospital list and differ only in the
            // extra they pass.
            case "fever_clinic": {
                Intent intent = new Intent(getAttachActivity(), HospitalListActivity.class);
                intent.putExtra("tag", "发热门诊");
                startActivity(intent);
                break;
            }
            case "expert_clinic": {
                Intent intent = new Intent(getAttachActivity(), HospitalListActivity.class);
                intent.putExtra("isExpertClinic", true);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Checks run in order: no token opens login, auth false opens the real-name dialog, and only
     * then is the target started. The title only picks out "健康档案", which passes both checks but
     * starts nothing; every other title starts clazz.
     */
    private void canStartActivity(Class clazz, String title) {
        String token = Hawk.get("token");
        if (TextUtils.isEmpty(token)) {
            startActivity(LoginActivity.class);
            return;
        }
        boolean auth = Hawk.get("auth");
        if (!auth) {
            DialogUtil.show2RealNameDialog(getAttachActivity());
            return;
        }
        switch (title) {
            case "健康档案": {
                break;
            }
            default:
                Intent intent = new Intent(getAttachActivity(), clazz);
                startActivity(intent);
        }
    }

    private void getBloodBank() {
        // The request runs on the io2main schedulers, so success and fail run on the main thread
        // and can start activities or show toasts.
        Http.http.createApi(HttpApi.class).getBloodBankUrl()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> response) {
                        String url = response.get("url");
                        // An empty or missing url shows a server-error toast instead of opening
                        // the web view.
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(getAttachActivity(), WebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "血液中心");
                            intent.putExtra("type", "url");
                            startActivity(intent);
                        } else {
                            ToastUtils.show("服务器出错，请稍后再试");
                        }
                    }

                    @Override
                    public void fail(int code, String errMsg) {
                        ToastUtils.show(errMsg);
                    }
                }));
    }

    @SingleClick
    @OnClick({R.id.iv_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_msg:
                // The message center goes through the same login and real-name checks as the other
                // features.
                canStartActivity(MessageActivity.class, "消息中心");
                break;
        }
    }

    @AllCheck
    private void toChooseHospital(String title, String tag, String type) {
        String token = Hawk.get("token");
        boolean auth = Hawk.get("auth", false);
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (!TextUtils.isEmpty(token) && auth) {
            Intent intent = new Intent(getAttachActivity(), HospitalListActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("tag", tag);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (TextUtils.isEmpty(token)) {
            topActivity.startActivity(new Intent(topActivity, LoginActivity.class));
        } else if (!auth) {
            DialogUtil.show2RealNameDialog((MyActivity) topActivity);
        }
    }

    /**
     * Kept so isNeedImproveData can show the same dialog again; set to null after a successful
     * improve so the next prompt builds a new one.
     */
    private QMUIDialog qmuiDialog;
    /**
     * Passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int REQUEST_IMPROVE_DATA = 100;
    /**
     * The grid data that onMenuItemClick indexes; while it is null, grid clicks do nothing.
     */
    private List<MainFunctionBean> mainFunctionBeanList;

    @Override
    public void showErrorMsg(String errMsg) {
        ToastUtils.show(errMsg);
    }

    /**
     * 请求定位权限
     */
    private void requestPermissions() {
        XXPermissions.with(getAttachActivity())
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // getLocation runs only when both permissions appear in the granted list;
                        // a partial grant ends here without a further request.
                        if (granted.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                                && granted.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            getLocation();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Records the denial so later initData calls skip the prompt; getLocation
                        // then finds the permissions missing and loads hospitals without a
                        // position.
                        Hawk.put("permission_location", true);
                        getLocation();
                    }
                });
    }

    /**
     * 获取定位(经度,纬度)
     */
    private void getLocation() {
        // Both coarse and fine permission are needed before a fix is attempted.
        if (XXPermissions.isHasPermission(getAttachActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
                @Override
                public void result(AMapLocation aMapLocation) {
                    // Stored as "longitude,latitude", so longitude 120.5 and latitude 30.25 give
                    // "120.5,30.25", the string initHotHospitalListData sends as position.
                    Hawk.put("position", aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                    Log.e("GDLocationUtil", "location------");

                    //热门医院排行List
                    initHotHospitalListData();

                }

                @Override
                public void failed(String errText) {
                    Log.e("GDLocationUtil", errText);
                    // A failed fix still loads the list, just without a fresh position.
                    initHotHospitalListData();// 定位失败（或者不开启定位）也加载热门医院排行List
                }
            });
        } else {
            // Without permission the list loads at once, so every path through getLocation ends in
            // the hot-hospital request.
            initHotHospitalListData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled improve leaves the dialog up and the flag
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMPROVE_DATA:
                    // Marks the data as improved so refreshState stops asking the presenter to
                    // check again.
                    Hawk.put("is_improved_data", true);
                    if (qmuiDialog != null) {
                        qmuiDialog.dismiss();
                        qmuiDialog = null;
                    }
                    break;
            }
        }

    }
}
