/*
 * Shows a filterable, paged list of hospitals and sends a tapped hospital to a web page, a branch
 * chooser or a department list. Startup runs as a fixed chain: initView reads the intent extras
 * and builds the adapter, initData asks the presenter for areas, getAreaListSuccess builds the
 * drop-down filters, and that step fetches the location and only then loads the first page. The
 * fields sort, regionCode, grade, page, totalPage and isRefresh are shared state: initList turns
 * the filters into request parameters, and setList and showErrorMsg read the paging fields back
 * when the presenter answers. The last known coordinates are kept in Hawk under "position" and
 * sent with every later request.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;
import com.evlanex.njhealthy.mvp.new_contact.HospitalListContact;
import com.evlanex.njhealthy.mvp.new_presenter.HospitalListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.DropMenuAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalItemListAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;
import com.evlanex.njhealthy.utils.GDLocationUtil;
import com.evlanex.njhealthy.utils.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalListActivity extends MyActivity<HospitalListPresenter>
implements HospitalListContact.View, BaseQuickAdapter.OnItemClickListener,
        OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.mFilterContentView)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    private DropMenuAdapter dropMenuAdapter = null;
    private List<Area> mAreaList = null;
    /**
     * Filter values; an empty string (or null for sort) means initList leaves that parameter out
     * of the request entirely.
     */
    private String regionCode = "";
    private String grade = "";
    private String sort = "";
    /**
     * One-based page number of the last requested page; totalPage is only updated from refresh
     * responses.
     */
    int page = 1;
    int totalPage = 0;
    /**
     * Set before every initList call so the presenter's answer knows whether to replace the list
     * (true) or append to it (false).
     */
    boolean isRefresh = true;
    private List<HospitalBean> hospitalList;
    private HospitalListAdapter hospitalListAdapter;
    String title;
    String tag;
    String type;
    boolean isShown = false;
    /**
     * Holds the most recently shown branch chooser so its item handlers can dismiss it after
     * navigating.
     */
    BottomSheetDialog bottomSheetDialog;
    boolean isExpertClinic = false;

    @Override
    protected HospitalListPresenter initPresenter() {
        return new HospitalListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_list;
    }

    @Override
    public boolean isSwipeEnable() {
        return true;
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        tag = getIntent().getStringExtra("tag");
        type = getIntent().getStringExtra("type");
        isExpertClinic = getIntent().getBooleanExtra("isExpertClinic", false);
        // With a title extra the right button is hidden; without one the default title is used and
        // the right button stays visible for onRightClick.
        if (!TextUtils.isEmpty(title)) {
            getTitleBar().setTitle(title);
            getTitleBar().getRightView().setVisibility(View.GONE);
        } else {
            getTitleBar().setTitle("预约挂号");
            getTitleBar().getRightView().setVisibility(View.VISIBLE);
        }
        initRecycleView();
    }

    @Override
    protected void initData() {
        mPresenter.areaList();
    }

    @Override
    public void onRightClick(View v) {
        if (isShown) {
            toSearchHospital();
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "预约规则");
            // The rules page address is built from the root URL stored in Hawk, so it follows
            // whatever root was saved there.
            intent.putExtra("url", Hawk.get("root_url") + "/static/appoint_rule.html");
            startActivity(intent);
        }
    }

    private void initRecycleView() {
        hospitalList = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        hospitalListAdapter = new HospitalListAdapter(hospitalList, tag);
        hospitalListAdapter.bindToRecyclerView(rv);
        // Lets the "no hospitals" empty view show even while the adapter has a header.
        hospitalListAdapter.setHeaderAndEmpty(true);
        hospitalListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医院列表", -1));
        rv.setAdapter(hospitalListAdapter);
        hospitalListAdapter.setOnItemClickListener(this);
        hospitalListAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Area names are added in the same order as areas, so a region position chosen in the menu
     * indexes straight back into mAreaList.
     */
    private void initFilterDropDownView(List<Area> areas) {
        String[] titles = {"综合排序", "区域", "等级"};
        List<String> areaNameList = new ArrayList<>();
        for (Area area : areas) {
            areaNameList.add(area.getRegionName());
        }
        dropMenuAdapter = new DropMenuAdapter(HospitalListActivity.this, titles, areaNameList, new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, String positionTitle, String urlValue) {
                dropDownMenu.close();
                switch (positionTitle) {
                    // Sort choices map to request values; "综合排序" sets sort to null, which
                    // TextUtils.isEmpty treats as empty, so no sort is sent. Any other label
                    // leaves sort unchanged.
                    case "synthetical":
                        switch (urlValue) {
                            case "综合排序":
                                sort = null;
                                break;
                            case "距离最近":
                                sort = "distance";
                                break;
                            case "挂号量最多":
                                sort = "use_amount";
                                break;
                        }

                        break;
                    case "region":
                        // Relies on the menu's region positions matching mAreaList indexes one to
                        // one.
                        regionCode = mAreaList.get(position).getRegionCode();
                        break;
                    case "grade":
                        // "全部等级" clears the level filter; any other grade label is sent as is.
                        grade = "全部等级".equals(urlValue) ? "" : urlValue;
                        break;
                }
                dropDownMenu.setCurrentIndicatorText(urlValue);
                // Every filter change restarts at page 1 in refresh mode and shows the loading
                // dialog.
                page = 1;
                isRefresh = true;
                initList(true);
            }
        });
        dropDownMenu.setMenuAdapter(dropMenuAdapter);
        getLocation();
    }

    /**
     * Builds the query from whichever filters are set. For example tag "internetHospital", sort
     * "distance" and page 1 give {internetHospital:"1", sort:"distance", pageNum:"1"}, plus
     * position once coordinates are stored.
     */
    private void initList(boolean isShowDialog) {
        Map params = new HashMap<>();
        if (!TextUtils.isEmpty(tag)) {
            // internet hospitals are filtered by a flag named after the tag itself
            if (tag.equals("internetHospital")) {
                params.put(tag, "1");
            } else {
                params.put("tag", tag);
            }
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
        if (isExpertClinic) {
            // Added as a Boolean rather than a string, unlike the other values.
            params.put("supportSpecialist", true);
        }
        String position = Hawk.get("position");
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        }
        // pageNum is sent as a string.
        params.put("pageNum", page + "");
        mPresenter.hospitalLists(params, isShowDialog);
    }

    @SingleClick
    @OnClick(R.id.rl_search)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                toSearchHospital();
                break;
        }
    }

    private void toSearchHospital() {
        Intent intent = new Intent(this, SearchHospitalActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("type", type);
        intent.putExtra("isExpertClinic", isExpertClinic);
        // Animates the search bar into the next screen as a shared element named "search".
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, rlSearch, "search").toBundle());
    }

    @Override
    public void setList(ListResponse<HospitalBean> response) {
        // A refresh replaces the contents and takes the new totalPage; a load-more appends to the
        // existing list and keeps the old totalPage.
        if (isRefresh) {
            totalPage = response.getTotalPage();
            hospitalList.clear();
            hospitalList.addAll(response.getContent());
            hospitalListAdapter.setNewData(hospitalList);
            refreshLayout.finishRefresh();
        } else {
            hospitalList.addAll(response.getContent());
            hospitalListAdapter.setNewData(hospitalList);
            refreshLayout.finishLoadMore(1000);
        }
        // Load-more stays enabled only while pages remain: with totalPage 3 it is on at page 2 and
        // off once page 3 has loaded.
        refreshLayout.setEnableLoadMore(totalPage > page);
    }

    @Override
    public void getAreaListSuccess(List<Area> areas) {
        mAreaList = areas;
        initFilterDropDownView(areas);
    }

    /**
     * The list is cleared on a failed refresh so the empty view appears in place of stale results.
     * A failed load-more keeps the list and steps back to the last loaded page.
     */
    @Override
    public void showErrorMsg(String errorMsg) {
        // The refresh indicator is stopped in both modes, so a failed load-more also leaves any
        // refresh state finished.
        refreshLayout.finishRefresh();
        ToastUtils.show(errorMsg);
        if (isRefresh) {
            hospitalList.clear();
            hospitalListAdapter.setNewData(hospitalList);
        } else {
            // Undoes the increment made in onLoadMore, so the next load-more asks for the same
            // page again.
            page--;
            refreshLayout.finishLoadMore();
        }
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's data is hospitalList, so the position indexes the list filled by setList.
        HospitalBean hospitalBean = hospitalListAdapter.getData().get(position);

        // Internet hospitals open an H5 page carrying the stored token, the hospital code and the
        // type extra instead of the department list.
        if (!TextUtils.isEmpty(tag) && tag.equals("internetHospital")) {
            String url = "https://h5.clinic-app.example/?token=" + Hawk.get("token") + "&hosId=" + hospitalBean.getHospitalCode() + "&type=" + type + "#/bank";
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            // Hospitals with branches first show a chooser; those without go straight to
            // departments using the bare hospital code.
            if (hospitalBean.getHospitalBranchList() != null && hospitalBean.getHospitalBranchList().size() > 0) {
                showBottomSheet(hospitalBean.getHospitalCode(), hospitalBean.getHospitalBranchList());
            } else {
                Intent intent = new Intent(this, DepartmentListActivity.class);
                intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalBean.getHospitalCode());
                intent.putExtra("hospitalName", hospitalBean.getHospitalName());
                intent.putExtra("address", hospitalBean.getAddress());
                intent.putExtra("departmentName", tag);
                intent.putExtra("isExpertClinic", isExpertClinic);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request; showErrorMsg steps it back if the request
        // fails.
        page++;
        isRefresh = false;
        initList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // If areas never arrived, pull-to-refresh retries the area request, which reruns the
        // filter setup, location lookup and first page load.
        if (mAreaList != null) {
            page = 1;
            isRefresh = true;
            initList(false);
        } else {
            mPresenter.areaList();
        }
    }

    private void getLocation() {
        // Location is only fetched when the permissions are already held; no request is made here,
        // and the list loads either way.
        if (XXPermissions.isHasPermission(this, Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)) {
            showDialog();
            GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
                @Override
                public void result(AMapLocation amapLocation) {
                    HospitalListActivity.this.hideDialog();
                    // Stored as "longitude,latitude" so every later initList sends it as the
                    // position parameter.
                    Hawk.put("position", amapLocation.getLongitude() + "," + amapLocation.getLatitude());
                    initList(true);
                }

                @Override
                public void failed(String errInfo) {
                    // On failure the list still loads, using any position stored by an earlier
                    // successful lookup.
                    HospitalListActivity.this.hideDialog();
                    Log.e("GDLocationUtil", errInfo);
                    initList(true);
                }
            });
        } else {
            initList(true);
        }
    }

    /**
     * Shows a bottom sheet listing a hospital's branches; choosing one opens its departments, and
     * tapping an address opens navigation.
     */
    private void showBottomSheet(String hospitalCode, List<HospitalBean> hospitals) {
        View view = View.inflate(this, R.layout.layout_choose_hospital_area, null);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        HospitalItemListAdapter adapter = new HospitalItemListAdapter(hospitals);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HospitalListActivity.this, DepartmentListActivity.class);
                // Branch selections pass the hospital and branch codes joined by a comma, e.g.
                // "H1" and "B2" become "H1,B2".
                intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalCode + "," + hospitals.get(position).getHospitalBranchCode());
                intent.putExtra("hospitalName", hospitals.get(position).getName());
                intent.putExtra("address", hospitals.get(position).getAddress());
                intent.putExtra("departmentName", tag);
                intent.putExtra("isExpertClinic", isExpertClinic);
                startActivity(intent);
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_address:
                        HospitalBean hospitalBean = hospitals.get(position);
                        MapUtil.toNavigate(HospitalListActivity.this, hospitalBean.getAddress(), hospitalBean.getLocation());
                        if (bottomSheetDialog != null) {
                            bottomSheetDialog.dismiss();
                        }
                        break;
                }
            }
        });
        // A new dialog is built on every call, and the field is repointed to it so the handlers
        // above dismiss the one currently shown.
        bottomSheetDialog = new BottomSheetDialog(this).contentView(view).cancelable(true);
        bottomSheetDialog.show();
    }

    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.rl_address:
                // Positions index hospitalList, the same list the adapter displays.
                HospitalBean hospitalBean = hospitalList.get(position);
                MapUtil.toNavigate(this, hospitalBean.getAddress(), hospitalBean.getLocation());
                break;
            case R.id.tv_phone:
                String phone = hospitalList.get(position).getHospitalPrincipalPhone();
                // The dialer only opens for a non-empty number; ACTION_DIAL pre-fills the number
                // without placing the call.
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
                break;
        }
    }
}
