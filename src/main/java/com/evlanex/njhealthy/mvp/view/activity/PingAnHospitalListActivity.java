/*
 * Shows a paged list of hospitals that the user can filter by area, grade and sort order through
 * drop-down menus, with pull-to-refresh and load-more. Loading is chained: initData asks the
 * presenter for areas, getAreaListSuccess builds the filter menu, and getLocation may store a
 * position before the first initList request. Every list request reads the shared filter fields
 * plus page, and setList uses isRefresh to either replace or append the results. Tapping a
 * hospital either opens a bottom sheet of its branches or fetches an H5 address and opens it in
 * WebViewActivity.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.rey.material.app.BottomSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.helper.TagClickListener;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;
import com.evlanex.njhealthy.mvp.new_contact.HospitalListContact;
import com.evlanex.njhealthy.mvp.new_presenter.HospitalListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.DropMenuAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalItemListAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalListAdapter;
import com.evlanex.njhealthy.mvp.view.widget.XCollapsingToolbarLayout;
import com.evlanex.njhealthy.utils.EmptyViewUtil;
import com.evlanex.njhealthy.utils.GDLocationUtil;
import com.evlanex.njhealthy.utils.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own presenter view, scrim listener, adapter click listener, refresh listener and tag
 * listener, so each callback below works on the fields of this one instance.
 */
public class PingAnHospitalListActivity extends MyActivity<HospitalListPresenter> implements HospitalListContact.View, XCollapsingToolbarLayout.OnScrimsListener, BaseQuickAdapter.OnItemClickListener,
        OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, TagClickListener {

    @BindView(R.id.collapsingToolbarLayout)
    XCollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.mFilterContentView)
    SmartRefreshLayout refreshLayout;

    private DropMenuAdapter dropMenuAdapter = null;
    private HospitalListAdapter hospitalListAdapter;
    private List<HospitalBean> hospitalList;
    /**
     * Stays null until the area request succeeds; onRefresh checks for null to decide whether to
     * retry areas or reload the list.
     */
    private List<Area> mAreaList = null;
    BottomSheetDialog bottomSheetDialog;
    /**
     * An empty or null filter is left out of the request parameters, so it means no filtering.
     */
    private String regionCode = "";
    private String grade = "";
    private String sort = "";
    /**
     * The page number is 1-based; totalPage comes only from refresh responses and limits
     * load-more.
     */
    int page = 1;
    int totalPage = 0;
    /**
     * True for a first page, which replaces the list; false for load-more, which appends, and on
     * error also rolls page back.
     */
    boolean isRefresh = true;

    @Override
    protected HospitalListPresenter initPresenter() {
        return new HospitalListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ping_an_hospital_list;
    }

    @Override
    protected void initView() {
        ImmersionBar.setTitleBar(this , toolbar);
        collapsingToolbarLayout.setOnScrimsListener(this);
        titleBar.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        initRecycleView();
    }

    @Override
    public boolean isSwipeEnable() {
        return true;
    }

    @Override
    protected void initData() {
        // Only areas are requested here; the first hospital request waits until the filter menu
        // exists and the location step has finished.
        mPresenter.areaList();
    }

    private void initRecycleView() {
        hospitalList = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        hospitalListAdapter = new HospitalListAdapter(hospitalList);
        hospitalListAdapter.bindToRecyclerView(rv);
        // Keeps the empty view visible when a header is present.
        hospitalListAdapter.setHeaderAndEmpty(true);
        hospitalListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医院列表", -1));
        rv.setAdapter(hospitalListAdapter);
        hospitalListAdapter.setOnItemClickListener(this);
        hospitalListAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * 初始化下拉筛选视图
     */
    private void initFilterDropDownView(List<Area> areaList) {
        // Menu headers in the order the adapter shows them: sorting, region, grade.
        String[] headers = {"综合排序", "区域", "等级"};
        List<String> areaStrList = new ArrayList<>();
        for (Area area : areaList) {
            areaStrList.add(area.getRegionName());
        }
        dropMenuAdapter = new DropMenuAdapter(this, headers, areaStrList, new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, String positionTitle, String urlValue) {
                dropDownMenu.close();
                // The adapter reports which menu fired through positionTitle; any other key
                // changes no filter but still reloads page 1.
                switch (positionTitle) {
                    case "region":
                        // Area names were added to areaStrList in mAreaList order, so position i
                        // picks the code of area i.
                        regionCode = mAreaList.get(position).getRegionCode();
                        break;
                    case "grade":
                        // The sentinel text 全部等级 clears the grade filter; any other label is sent
                        // as the level value.
                        grade = "全部等级".equals(urlValue) ? "" : urlValue;
                        break;
                    case "synthetical":
                        switch (urlValue) {
                            case "综合排序":
                                // A null sort is skipped like an empty one because
                                // TextUtils.isEmpty treats null as empty; an unmatched label keeps
                                // the previous sort.
                                sort = null;
                                break;
                            case "挂号量最多":
                                sort = "use_amount";
                                break;
                            case "距离最近":
                                sort = "distance";
                                break;
                        }

                        break;
                }
                dropDownMenu.setCurrentIndicatorText(urlValue);
                // A filter change restarts at page 1 in replace mode, so setList clears the old
                // results instead of appending.
                page = 1;
                isRefresh = true;
                initList(true);
            }
        });
        dropDownMenu.setMenuAdapter(dropMenuAdapter);
        // The first list load happens inside getLocation, after the menu adapter has been set.
        getLocation();
    }

    private void initList(boolean loading) {
        Map<String, String> params = new HashMap<>();
        // The optional tag extra from the launching intent is forwarded on every request,
        // including refreshes and later pages.
        String tag = getIntent().getStringExtra("tag");
        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(regionCode)) {
            params.put("regionCode", regionCode);
        }
        if (!TextUtils.isEmpty(grade)) {
            params.put("level", grade);
        }
        // The position is read from Hawk storage as "longitude,latitude", so it may be one saved
        // by an earlier visit when no fresh fix was taken.
        String position = Hawk.get("position");
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        }
        params.put("online", "1");
        params.put("pageNum", "" + page);
        // The loading flag is true for the first load and for filter changes, and false for pull
        // gestures, where the refresh layout already shows its own indicator.
        mPresenter.hospitalLists(params, loading);
    }

    @OnClick({R.id.rl_search})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                toSearchHospital();
                break;
        }
    }

    private void toSearchHospital() {
        startActivity(new Intent(this, SearchHospitalActivity.class));
    }


    @Override
    protected boolean isStatusBarDarkFont() {
        // Dark status bar text is used only while the collapsed scrim is shown over the light
        // title area.
        return collapsingToolbarLayout.isScrimsShown();
    }

    @Override
    public void setList(ListResponse<HospitalBean> response) {
        if(isRefresh){
            // Example: totalPage 3 with page 1 enables load-more; once page 3 has loaded, 3 > 3 is
            // false and load-more is turned off.
            totalPage = response.getTotalPage();
            hospitalList.clear();
            hospitalList.addAll(response.getContent());
            // The same list instance is passed back to the adapter after it has been changed in
            // place.
            hospitalListAdapter.setNewData(hospitalList);
            refreshLayout.finishRefresh();
        }else{
            hospitalList.addAll(response.getContent());
            hospitalListAdapter.setNewData(hospitalList);
            // Closes the load-more footer after a delay of 1000 ms.
            refreshLayout.finishLoadMore(1000);
        }
        refreshLayout.setEnableLoadMore(totalPage > page);
    }

    @Override
    public void getAreaListSuccess(List<Area> areaList) {
        mAreaList = areaList;
        initFilterDropDownView(areaList);
    }

    @Override
    public void showErrorMsg(String msg) {
        // A failed load-more also closes its footer and steps back to the last loaded page.
        refreshLayout.finishRefresh();
        // Example: if loading page 2 fails, page drops back to 1, so the next load-more asks for
        // page 2 again; a failed refresh keeps page at 1.
        if (!isRefresh) {
            page--;
            refreshLayout.finishLoadMore();
        }
        ToastUtils.show(msg);
    }

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        // When the scrim is shown, the bar switches to a black arrow, a visible title and dark
        // status text; when it is hidden, the title and right icon are cleared and the bar returns
        // to white.
        if(shown){
            titleBar.setLeftIcon(R.drawable.icon_arrow_black);
            titleBar.setTitle("图文问诊");
            titleBar.setTitleColor(Color.parseColor("#222222"));
            getStatusBarConfig().statusBarDarkFont(true).init();
        }else{
            titleBar.setLeftIcon(R.drawable.icon_arrow_white);
            titleBar.setTitle("");
            titleBar.setRightIcon(null);
            getStatusBarConfig().statusBarDarkFont(false).init();
        }
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter data is the hospitalList instance, so position indexes the loaded hospitals
        // directly.
        HospitalBean hospitalBean = hospitalListAdapter.getData().get(position);
        // A hospital with a non-empty branch list lets the user pick a branch; otherwise its own
        // code is used to fetch the address.
        if (hospitalBean.getHospitalBranchList() != null && hospitalBean.getHospitalBranchList().size() > 0) {
            showBottomSheet(hospitalBean.getHospitalCode() , hospitalBean.getHospitalBranchList());
        } else {
            getPingAnUrl(hospitalBean.getHospitalCode());
        }
    }

    /**
     * Calls the API directly rather than through the presenter, running the request off the main
     * thread and handling the result on it. An empty result shows a toast instead of opening the
     * web page.
     */
    private void getPingAnUrl(String code) {
        Http.http.createApi(HttpApi.class)
                .getPingAnUrl(code)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        if(!TextUtils.isEmpty(result)) {
                            Intent intent = new Intent(PingAnHospitalListActivity.this, WebViewActivity.class);
                            intent.putExtra("url", result);
                            intent.putExtra("type", "url");
                            intent.putExtra("title", "图文问诊");
                            startActivity(intent);
                        }else{
                            ToastUtils.show("获取平安h5地址失败");
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request is sent; showErrorMsg undoes the step if the
        // request fails.
        page += 1;
        isRefresh = false;
        initList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // If areas never loaded, a pull retries them, and a successful retry rebuilds the menu and
        // loads the list through getLocation.
        if(mAreaList != null){
            page = 1;
            isRefresh = true;
            initList(false);
        }else{
            mPresenter.areaList();
        }
    }


    private void getLocation() {
        // Both location permissions must already be granted; none are requested here, and without
        // them the list loads with whatever position is stored.
        if(XXPermissions.isHasPermission(this , Permission.ACCESS_COARSE_LOCATION , Permission.ACCESS_FINE_LOCATION)) {
            showDialog();
            GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
                @Override
                public void result(AMapLocation location) {
                    hideDialog();
                    // Stored as "longitude,latitude", the format initList forwards as the position
                    // parameter.
                    Hawk.put("position", location.getLongitude() + "," + location.getLatitude());
                    initList(true);
                }
                @Override
                public void failed(String msg) {
                    hideDialog();
                    Log.e("GDLocationUtil" , msg);
                    // A failed fix still loads the list, using any previously stored position.
                    initList(true);
                }
            });
        }else{
            initList(true);
        }
    }

    private void showBottomSheet(String hospitalCode , List<HospitalBean> list) {
        View view = View.inflate(this, R.layout.layout_choose_hospital_area, null);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The branch list passed in is shown as items; tapping a branch fetches that branch's
        // address.
        HospitalItemListAdapter hospitalItemListAdapter = new HospitalItemListAdapter(list);
        rv.setAdapter(hospitalItemListAdapter);
        hospitalItemListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the branch list given to this sheet, not hospitalList.
                HospitalBean hospitalBean = list.get(position);
                getPingAnUrl(hospitalBean.getHospitalCode());
                if(bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        hospitalItemListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_address:
                        HospitalBean hospitalBean = list.get(position);
                        MapUtil.toNavigate(PingAnHospitalListActivity.this, hospitalBean.getAddress(), hospitalBean.getLocation());
                        if(bottomSheetDialog != null) {
                            bottomSheetDialog.dismiss();
                        }
                        break;
                }
            }
        });

        // The field is replaced on every call; the click handlers read it when they run, so they
        // always dismiss the newest sheet.
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.contentView(view);
        bottomSheetDialog.cancelable(true);
        bottomSheetDialog.show();
    }

    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; a hospital without
                // a phone number is ignored.
                String phoneNum = hospitalList.get(position).getHospitalPrincipalPhone();
                if (!TextUtils.isEmpty(phoneNum)) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum)));
                }
                break;
            case R.id.rl_address:
                // Opens navigation using the hospital's address text and its location value.
                HospitalBean hospitalBean = hospitalList.get(position);
                MapUtil.toNavigate(PingAnHospitalListActivity.this, hospitalBean.getAddress(), hospitalBean.getLocation());
                break;
        }
    }

    @Override
    public void onTagClick(HospitalBean hospitalBean , String nearestHospitalCode) {
        // The nearest branch code is used when one is given; otherwise the hospital's own code is
        // used.
        getPingAnUrl(TextUtils.isEmpty(nearestHospitalCode) ? hospitalBean.getHospitalCode() : nearestHospitalCode);
    }

}
