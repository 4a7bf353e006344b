/*
 * Searches hospitals by name as the user types and sends a tapped result to one of several next
 * screens. Each text change updates search and calls initList, which builds a query map and asks
 * the presenter. getListSuccess then refills the shared hospitalList. An empty field returns to
 * the history and hot-tag panel through showView(false). Search history is kept in Hawk under
 * "search_key": save() writes it on the right button or an item tap, and showView reads it. The
 * extras read in initView ("tag", "type", "isExpertClinic", "isFindHospital") decide where a tap
 * leads.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.rey.material.app.BottomSheetDialog;
import com.xw.util.SoftInputUtil;
import com.xw.view.ClearEditText;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.SearchHospitalContact;
import com.evlanex.njhealthy.mvp.new_presenter.SearchHospitalPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalItemListAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalListAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.utils.MapUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 搜索医院
 */
public class SearchHospitalActivity extends MyActivity<SearchHospitalPresenter> implements SearchHospitalContact.View,
        TextWatcher, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.et_key)
    ClearEditText etKey;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tagFlowLayout_history)
    TagFlowLayout tagFlowLayoutHistory;
    @BindView(R.id.tagFlowLayout_hot)
    TagFlowLayout tagFlowLayoutHot;
    @BindView(R.id.ll_history_search)
    LinearLayout llHistorySearch;
    @BindView(R.id.ll_no_search)
    LinearLayout llNoSearch;

    /**
     * Backing list for the results adapter. getListSuccess clears and refills it, onTextChanged
     * clears it, and onItemChildClick indexes it by row position.
     */
    private List<HospitalBean> hospitalList = new ArrayList<>();
    private HospitalListAdapter hospitalListAdapter;
    /**
     * Current query. It is null until the first text change, so the initList call in initData
     * sends nothing at startup. It is set to "" when the field is emptied.
     */
    String search;
    /**
     * The value "internetHospital" changes three things: the no-search panel stays hidden, the
     * query sends internetHospital=1 instead of tag, and a tap opens a web page.
     */
    String tag;//模块分类
    /**
     * Used only when building the web page address on the internetHospital path.
     */
    String type;
    boolean isExpertClinic = false;
    boolean isFindHospital = false;


    @Override
    protected SearchHospitalPresenter initPresenter() {
        return new SearchHospitalPresenter(this);
    }

    @Override
    protected void initView() {

        tag = getIntent().getStringExtra("tag");
        type = getIntent().getStringExtra("type");
        isExpertClinic = getIntent().getBooleanExtra("isExpertClinic", false);
        isFindHospital = getIntent().getBooleanExtra("isFindHospital", false);
        // Starts in the no-results state so the history tags are built before any query runs.
        showView(false);
        etKey.addTextChangedListener(this);
        initRecyclerView();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftInputUtil.showSoftInputFromWindow(etKey);
            }
        }, 1000);

    }

    @Override
    protected void initData() {
        initList();
        getHotSearchHospitals();
    }


    /**
     * true shows the result list. false hides it, shows the no-search panel (except for
     * internetHospital) and rebuilds the history tags from Hawk on every call, so saves and
     * deletions show up.
     */
    private void showView(boolean isRes) {

        if (isRes) {
            recyclerView.setVisibility(View.VISIBLE);
            llNoSearch.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tag) && tag.equals("internetHospital")){
                llNoSearch.setVisibility(View.GONE);
            } else {
                llNoSearch.setVisibility(View.VISIBLE);
            }
            // Null before the first save or after the delete dialog removes the key, and null
            // hides the history section.
            List<String> historyList = Hawk.get("search_key");
            if (historyList != null) {
                llHistorySearch.setVisibility(View.VISIBLE);

                tagFlowLayoutHistory.setAdapter(new TagAdapter<String>(historyList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        TextView textView = (TextView) LayoutInflater.from(SearchHospitalActivity.this).inflate(R.layout.flowlayout_search_tv, tagFlowLayoutHistory, false);
                        textView.setText(o);
                        return textView;
                    }

                    @Override
                    public int getCount() {
                        // Shows at most four tags. save() puts new terms at index 0, so these are
                        // the newest terms, but a repeated term is not moved forward.
                        if (historyList.size() > 4) {
                            return 4;
                        }
                        return super.getCount();
                    }
                });
                tagFlowLayoutHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {

                        // Position indexes historyList directly, which works because the shown
                        // tags are its first entries. Setting the text fires onTextChanged, and
                        // that runs the search.
                        String keyword = historyList.get(position);
                        etKey.setText(keyword);
                        etKey.setSelection(keyword.length());
                        return true;
                    }
                });

            } else {
                llHistorySearch.setVisibility(View.GONE);
            }

        }

    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        hospitalListAdapter = new HospitalListAdapter(hospitalList);
        hospitalListAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.hospital_empty, null));
        // Lets a header and the empty view show together, so hospital_empty appears when the
        // results are empty.
        hospitalListAdapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(hospitalListAdapter);
        hospitalListAdapter.setOnItemClickListener(this);
        hospitalListAdapter.setOnItemChildClickListener(this);
    }

    /**
     * Does nothing while search is null or empty. For example, "gu" with a stored position and tag
     * "dept" sends {hospitalName:"gu", position:…, tag:"dept"}, while tag "internetHospital" sends
     * internetHospital:"1" in place of tag.
     */
    private void initList() {
        if (!TextUtils.isEmpty(search)) {


            Map<String, String> map = new HashMap<>();

            map.put("hospitalName", search);
            // The stored position is sent only when it is non-empty.
            if (!TextUtils.isEmpty(Hawk.get("position"))) {
                map.put("position", Hawk.get("position"));
            }
            if (!TextUtils.isEmpty(tag)){
                if (tag.equals("internetHospital")){
                    map.put(tag,"1");
                } else {
                    map.put("tag", tag);
                }
            }


            mPresenter.getHospitalList(map, false);
        }


    }

    @Override
    public void onRightClick(View v) {
        // Records the typed text as history. It does not start a search, because typing already
        // did.
        save(etKey.getText().toString());


    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Resetting search to "" matters: getListSuccess drops any response that arrives
        // afterwards, so stale results cannot reappear over the panel.
        if (TextUtils.isEmpty(s)) {
            showView(false);
            hospitalList.clear();
            hospitalListAdapter.replaceData(hospitalList);
            search = "";
        } else {
            search = s.toString();
        }
        // A request goes out on every keystroke with no delay or cancellation, so responses may
        // arrive for earlier text.
        initList();

    }

    @Override
    public void getListSuccess(ListResponse<HospitalBean> data) {

        // Each successful response replaces the whole result list, and no paging is used. One that
        // arrives after the field was cleared is dropped.
        if (TextUtils.isEmpty(search)) {
            return;
        }
        showView(true);
        hospitalList.clear();
        hospitalList.addAll(data.getContent());
        hospitalListAdapter.setNewData(hospitalList);

    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Reads the row from the adapter's own data at the tapped position.
        HospitalBean hospitalBean = hospitalListAdapter.getData().get(position);
        SoftInputUtil.hideSoftInputFromWindow(etKey);
        if (!TextUtils.isEmpty(tag) && tag.equals("internetHospital")){
            // The web path puts the stored token, the hospital code and type into the page
            // address, and it saves no history.
            String url = "https://wechat.health-portal.example/?token=" + Hawk.get("token") + "&hosId="+hospitalBean.getHospitalCode()+"&type="+type+"#/bank";
            Intent intent = new Intent(SearchHospitalActivity.this,WebViewActivity.class);
            intent.putExtra("url",url);
            startActivity(intent);
        } else {
            // Saves the tapped hospital's name as history, not the typed query.
            save(hospitalBean.getHospitalName());
            if (isFindHospital) {//找医院相关页面
                Intent intent = new Intent(this, HospitalMenuActivity.class);

                Bundle bundle = new Bundle();
                bundle.putParcelable("hospitalBean", hospitalBean);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // Hospitals with branches open a branch picker. Others go straight to the
                // department list with the plain hospital code.
                if (hospitalBean.getHospitalBranchList() != null && hospitalBean.getHospitalBranchList().size() > 0) {
                    showBottomSheet(hospitalBean.getHospitalCode(), hospitalBean.getHospitalBranchList());
                } else {
                    go2Next(hospitalBean.getHospitalCode(), hospitalBean.getHospitalName(), hospitalBean.getAddress());
                }
            }
        }

    }

    /**
     * Holds the most recently shown sheet so the sheet's row handlers can dismiss it. Each
     * showBottomSheet call replaces it.
     */
    BottomSheetDialog bottomSheetDialog;

    /**
     * The hospitalList parameter is the branch list and shadows the field. Inside both listeners,
     * positions index the branches, not the search results.
     */
    private void showBottomSheet(String hospitalCode, List<HospitalBean> hospitalList) {
        View view = View.inflate(this, R.layout.layout_choose_hospital_area, null);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        HospitalItemListAdapter adapter = new HospitalItemListAdapter(hospitalList);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Combines hospital and branch codes, e.g. "H01" and branch "B2" give "H01,B2".
                // go2Next's first extra therefore holds either a plain code or such a pair.
                String hospitalCodeAndHospitalBranchCode = hospitalCode + "," + hospitalList.get(position).getHospitalBranchCode();
                // Branches supply their name through getName rather than getHospitalName.
                go2Next(hospitalCodeAndHospitalBranchCode, hospitalList.get(position).getName(), hospitalList.get(position).getAddress());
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
                        HospitalBean item = hospitalList.get(position);
                        // Navigates to the branch's own address and location, then closes the
                        // sheet.
                        MapUtil.toNavigate(SearchHospitalActivity.this, item.getAddress(), item.getLocation());
                        if (bottomSheetDialog != null) {
                            bottomSheetDialog.dismiss();
                        }
                        break;
                }
            }
        });
        bottomSheetDialog = new BottomSheetDialog(this).contentView(view)
                .cancelable(true);
        bottomSheetDialog.show();
    }

    /**
     * Passes tag along as "departmentName" and forwards isExpertClinic unchanged.
     */
    private void go2Next(String hospitalCodeAndHospitalBranchCode, String hospitalName, String address) {
        Intent intent = new Intent(SearchHospitalActivity.this, DepartmentListActivity.class);
        intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalCodeAndHospitalBranchCode);
        intent.putExtra("hospitalName", hospitalName);
        intent.putExtra("address", address);
        intent.putExtra("departmentName", tag);
        intent.putExtra("isExpertClinic", isExpertClinic);
        startActivity(intent);
    }

    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


        switch (view.getId()) {
            case R.id.rl_address:
                // Here hospitalList is the field, so position indexes the search results shown in
                // the main list.
                HospitalBean item = hospitalList.get(position);
                MapUtil.toNavigate(SearchHospitalActivity.this, item.getAddress(), item.getLocation());
                break;
            case R.id.tv_phone:
                String hospitalPrincipalPhone = hospitalList.get(position).getHospitalPrincipalPhone();
                // The dialer opens only when a phone number exists. ACTION_DIAL pre-fills the
                // number without placing the call.
                if (!TextUtils.isEmpty(hospitalPrincipalPhone)) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hospitalPrincipalPhone)));
                }

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_hospital_list;
    }

    @OnClick(R.id.iv_delete)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Confirmation dialog for clearing history. "Yes" deletes the Hawk key and reruns
                // showView(false), which hides the history section because the list is now null.
                CustomDialog.Builder build = new CustomDialog.Builder(this);
                build.setContent("删除", "您是否确定删除历史搜索？", "确定");
                build.addViewOnclick(R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Hawk.delete("search_key");
                        showView(false);
                        build.dismiss();
                    }
                });
                build.addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        build.dismiss();
                    }
                });
                build.build().show();
                break;

        }
    }


    /**
     * 保存历史搜索数据
     */
    private void save(String s) {
        // Empty text is ignored. The first save stores a one-item list. A new term goes to the
        // front, and a duplicate leaves the list unchanged. For example, ["a","b"] plus "c" gives
        // ["c","a","b"], then plus "a" stays the same.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        List<String> oldList = Hawk.get("search_key");
        if (oldList == null) {
            oldList = new ArrayList<>();
            oldList.add(s);
        } else {
            // The set copy serves only for the membership test, and the list order comes from
            // oldList.
            Set<String> set = new HashSet<>(oldList);
            if (set.add(s)) {
                oldList.add(0, s);
            }
        }
        // Writes back on every call, including when a duplicate left the list unchanged.
        Hawk.put("search_key", oldList);
    }


    /**
     * 获取热门医院列表
     */
    private void getHotSearchHospitals() {
        // Loads the hot hospitals from initData, separately from the typed search and the
        // presenter.
        Http.http.createApi(HttpApi.class).getHotHospitalList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> data) {

                        // A null or empty reply leaves the hot tag area without an adapter.
                        if (data != null && data.size() > 0) {
                            List<String> list = new ArrayList<>();
                            for (SimpleHospitalBean datum : data) {
                                // Keeps only names. Tapping a hot tag fills the field, and the
                                // resulting text change searches by that name.
                                list.add(datum.getHospitalName());
                            }

                            tagFlowLayoutHot.setAdapter(new TagAdapter<String>(list) {
                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    TextView textView = (TextView) LayoutInflater.from(SearchHospitalActivity.this).inflate(R.layout.flowlayout_search_tv, tagFlowLayoutHistory, false);
                                    textView.setText(s);
                                    return textView;
                                }
                            });
                            tagFlowLayoutHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                                @Override
                                public boolean onTagClick(View view, int position, FlowLayout parent) {

                                    String keyword = list.get(position);
                                    etKey.setText(keyword);
                                    etKey.setSelection(keyword.length());
                                    return true;
                                }
                            });
                        }

                    }

                    @Override
                    public void fail(int code, String msg) {

                    }
                }));
    }


}
