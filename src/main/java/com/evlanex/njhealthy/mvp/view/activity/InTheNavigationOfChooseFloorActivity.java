/*
 * Lists the buildings and floors of one hospital and opens the tapped entry's navigation page in
 * WebViewActivity. The hospital arrives as a parcelable extra. initData titles the screen with its
 * name and queries floor info by hospital code, adding the branch code only when one is present.
 * On success, the full BuildingBean list is kept in buildings while only the names go to the text
 * adapter; the click handler maps a row position back to buildings.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.BuildingBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.view.adapter.TextListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 院内导航：选择医院后列出楼宇楼层，点一项打开其导航页
 */
public class InTheNavigationOfChooseFloorActivity extends MyActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    TextListAdapter adapter;
    /**
     * Kept in the same order as the adapter's name rows, so the row at position n opens
     * buildings.get(n). It stays empty until the first successful response.
     */
    List<BuildingBean> buildings = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        adapter = new TextListAdapter(new ArrayList<>());
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无楼层信息", -1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The click handler reads buildings at click time, so it uses whichever list success
        // assigned last.
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_TITLE, buildings.get(position).getName());
            intent.putExtra(WebViewActivity.EXTRA_URL, buildings.get(position).getUrl());
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        // The caller must pass a SimpleHospitalBean under the key "SimpleHospitalBean".
        SimpleHospitalBean hospital = getIntent().getParcelableExtra("SimpleHospitalBean");
        setTitle(hospital.getHospitalName());
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", hospital.getHospitalCode());
        // A null or empty branch code is left out of the query entirely rather than sent as an
        // empty value.
        if (!TextUtils.isEmpty(hospital.getHospitalBranchCode())) {
            map.put("hospitalBranchCode", hospital.getHospitalBranchCode());
        }
        Http.http.createApi(HttpApi.class).getHospitalFloorInfos(map).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<BuildingBean>>() {
                    @Override
                    public void success(List<BuildingBean> data) {
                        // The list reference itself is replaced, and names is built from it in the
                        // same order, which keeps row positions aligned with buildings.
                        buildings = data;
                        List<String> names = new ArrayList<>();
                        for (BuildingBean bean : data) {
                            names.add(bean.getName());
                        }
                        adapter.setNewData(names);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }
}
