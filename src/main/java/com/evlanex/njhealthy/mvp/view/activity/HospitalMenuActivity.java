/*
 * Shows one hospital's service screen: a banner carousel and a list of menu groups loaded from the
 * server, plus three shortcut buttons. The screen is built around the HospitalBean passed in the
 * launching Intent, which supplies the title, the menu request code and the data for every
 * shortcut. initData starts the banner and menu requests, and their results arrive on the main
 * thread to refill the banner and the menu adapter. The appointment shortcut opens
 * DepartmentListActivity directly, or first shows a bottom sheet to pick a branch when the
 * hospital has any. Pull-to-refresh only closes its indicator after a delay and reloads nothing.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rey.material.app.BottomSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.util.GlideImageLoader;
import com.xw.util.ScreenUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalItemListAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalMenuAdapter;
import com.evlanex.njhealthy.utils.MapUtil;
import com.evlanex.njhealthy.utils.MenuUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnRefreshListener so the activity itself receives pull-to-refresh gestures.
 */
public class HospitalMenuActivity extends MyActivity implements OnRefreshListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv)
    RecyclerView rv;

    HospitalMenuAdapter hospitalMenuAdapter;
    /**
     * The adapter is built over this empty list, and getMenus later replaces it with the response
     * list rather than filling it.
     */
    List<ParentMenuBean> mParentMenuBeanList = new ArrayList<>();
    /**
     * Cleared and rebuilt in response order, so a banner position i always matches index i of the
     * response list used by the click listener.
     */
    List<String> bannerImageUrls = new ArrayList<>();
    HospitalBean hospitalBean;

    /**
     * Held in a field so the branch sheet's click listeners can dismiss it; null until
     * showBottomSheet first runs, and replaced on each later call.
     */
    BottomSheetDialog bottomSheetDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_menu;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Load-more is off because the menu arrives in a single request with no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        // banner spans the screen minus 16dp margins and keeps a 343:128 aspect ratio
        int bannerWidth = ScreenUtil.getScreenWidth(this) - DensityUtil.dp2px(32);
        // Height comes from integer division, e.g. a 1080px screen at density 3 gives 1080 - 96 =
        // 984 wide and 984 * 128 / 343 = 367 high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bannerWidth, bannerWidth * 128 / 343);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = DensityUtil.dp2px(16);
        banner.setLayoutParams(params);

        // The launching Intent must carry a Parcelable HospitalBean under this key; the title, the
        // menu request and all three shortcuts read it.
        hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        getTitleBar().setTitle(hospitalBean.getHospitalName());
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter also receives hospitalBean so its rows can use the current hospital's data.
        hospitalMenuAdapter = new HospitalMenuAdapter(this, mParentMenuBeanList, hospitalBean);
        rv.setAdapter(hospitalMenuAdapter);

    }

    @Override
    protected void initData() {
        // The two requests are independent; each reports its own failure with a toast and leaves
        // the other untouched.
        getBanner();
        getMenus();
    }

    private void getBanner() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "home_page");
        params.put("version", "2.6");
        Http.http.createApi(HttpApi.class).getBanner(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<List<BannerBean>>() {
                    @Override
                    public void success(List<BannerBean> bannerDataList) {
                        bannerImageUrls.clear();
                        for (BannerBean b : bannerDataList) {
                            bannerImageUrls.add(b.getPic());
                        }
                        // Loader, images and the 6000 ms slide delay are set before start() so the
                        // carousel begins with this configuration.
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setImages(bannerImageUrls);
                        banner.setDelayTime(6000);
                        banner.start();
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int i) {
                                // Only link types 1 and 2 open a web page; a tap on a banner of
                                // any other type does nothing.
                                int linkType = bannerDataList.get(i).getLinkType();
                                if (linkType == 1 || linkType == 2) {
                                    MenuUtil.bannerGo2WebViewActivity(HospitalMenuActivity.this, bannerDataList.get(i));
                                }

                            }
                        });
                    }

                    @Override
                    public void fail(int code, String message) {
                        toast(message);
                    }
                }));
    }

    private void getMenus() {
        Http.http.createApi(HttpApi.class).getHospitalMenu(hospitalBean.getHospitalCode())
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<List<ParentMenuBean>>() {
                    @Override
                    public void success(List<ParentMenuBean> mParentMenuBeanList) {
                        // The parameter shadows the field, so the qualified name is needed to
                        // store the response list in the field before handing it to the adapter.
                        HospitalMenuActivity.this.mParentMenuBeanList = mParentMenuBeanList;
                        hospitalMenuAdapter.setNewData(HospitalMenuActivity.this.mParentMenuBeanList);
                    }

                    @Override
                    public void fail(int code, String message) {
                        toast(message);
                    }
                }));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Ends the refresh animation after 2000 ms without requesting any new data.
        refreshLayout.finishRefresh(2000);
    }

    @SingleClick
    @OnClick({R.id.tv_mzjf, R.id.tv_yygh,R.id.tv_zndz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_zndz:
                checkToStartActivity(ChooseBodyActivity.class);
                break;
            case R.id.tv_mzjf:
                Bundle bundle = new Bundle();
                bundle.putParcelable("hospitalBean", hospitalBean);
                checkToStartActivity(OutpatientPaymentActivity.class, bundle);
                break;
            case R.id.tv_yygh:
                // With one or more branches the user picks a branch first; with a null or empty
                // branch list the hospital's own code, name and address go straight to the
                // department list.
                if (hospitalBean.getHospitalBranchList() != null && hospitalBean.getHospitalBranchList().size() > 0) {
                    showBottomSheet(hospitalBean.getHospitalCode(), hospitalBean.getHospitalBranchList());
                } else {
                    goToDepartmentList(hospitalBean.getHospitalCode(), hospitalBean.getHospitalName(), hospitalBean.getAddress());
                }
                break;
        }
    }

    /**
     * Builds a fresh sheet listing the branches; tapping a row opens that branch's department
     * list, tapping its address row starts navigation, and either action closes the sheet.
     */
    private void showBottomSheet(String hospitalCode, List<HospitalBean> list) {
        View contentView = View.inflate(this, R.layout.layout_choose_hospital_area, null);
        RecyclerView rv = contentView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        HospitalItemListAdapter hospitalItemListAdapter = new HospitalItemListAdapter(list);
        rv.setAdapter(hospitalItemListAdapter);
        hospitalItemListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // For hospital code "A" and branch code "B" this yields "A,B", so the same extra
                // carries either a bare hospital code or this comma-joined pair.
                String hospitalCodeAndHospitalBranchCode = hospitalCode + "," + list.get(position).getHospitalBranchCode();
                goToDepartmentList(hospitalCodeAndHospitalBranchCode, list.get(position).getName(), list.get(position).getAddress());
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        hospitalItemListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the address area of a row reacts; other child views registered for clicks
                // are ignored here.
                if (view.getId() == R.id.rl_address) {
                    HospitalBean branch = list.get(position);
                    MapUtil.toNavigate(HospitalMenuActivity.this, branch.getAddress(), branch.getLocation());
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }
        });
        // Cancelable, so the user can close the sheet without choosing a branch, leaving the
        // screen unchanged.
        bottomSheetDialog = new BottomSheetDialog(this)
                .contentView(contentView)
                .cancelable(true);
        bottomSheetDialog.show();
    }

    /**
     * The first argument is either a plain hospital code or "hospitalCode,branchCode"; it is
     * forwarded unchanged under the same extra key.
     */
    private void goToDepartmentList(String hospitalCodeAndHospitalBranchCode, String hospitalName, String address) {
        Intent i = new Intent(this, DepartmentListActivity.class);
        i.putExtra("hospitalCodeAndHospitalBranchCode", hospitalCodeAndHospitalBranchCode);
        i.putExtra("hospitalName", hospitalName);
        i.putExtra("address", address);
        startActivity(i);
    }


}
