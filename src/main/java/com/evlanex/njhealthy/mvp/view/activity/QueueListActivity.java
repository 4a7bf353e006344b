/*
 * Lists the doctors of one department at a hospital, and optionally at one branch, with the
 * department name as the title. initView attaches the adapter to the activity's own list field.
 * initData splits the combined code extra, builds the query and, on success, refills that same
 * list in place. Because the click handler reads the same list, a tapped position maps to the bean
 * shown, which is passed whole to DoctorDetailActivity.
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
import com.evlanex.njhealthy.http.response.DoctorBean;
import com.evlanex.njhealthy.mvp.view.adapter.MyDoctorAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 科室出诊医生列表，点医生看排班并预约
 */
public class QueueListActivity extends MyActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    MyDoctorAdapter adapter;
    /**
     * Shared by the adapter and the click handler. success clears and refills this instance
     * instead of replacing it, so list.get(position) matches the row tapped.
     */
    List<DoctorBean> list = new ArrayList<>();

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
        setTitle(getIntent().getStringExtra("departmentName"));
        adapter = new MyDoctorAdapter(list);
        // The empty-view text shows while no doctors are loaded, including when the response is an
        // empty list.
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无出诊医生", -1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, DoctorDetailActivity.class);
            intent.putExtra("doctorBean", list.get(position));
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        // "hospitalCode,hospitalBranchCode"，没有院区时后半为空或 "null"
        String[] codes = getIntent().getStringExtra("hospitalCodeAndHospitalBranchCode").split(",");
        // The extra must be present. The branch code is sent only when the second part holds a
        // real value: "H1,B2" sends both codes; "H1," splits to a single element because split
        // drops trailing empty strings; "H1,null" sends hospitalCode only.
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", codes[0]);
        if (codes.length > 1 && !TextUtils.isEmpty(codes[1]) && !"null".equals(codes[1])) {
            map.put("hospitalBranchCode", codes[1]);
        }
        map.put("departmentCode", getIntent().getStringExtra("departmentCode"));
        Http.http.createApi(HttpApi.class).getDoctorList(map).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<DoctorBean>>() {
                    @Override
                    public void success(List<DoctorBean> data) {
                        // Refill in place, then hand the same instance to setNewData so the
                        // adapter and the click handler keep sharing it.
                        list.clear();
                        list.addAll(data);
                        adapter.setNewData(list);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Previously shown doctors stay and only the message is toasted.
                        ToastUtils.show(msg);
                    }
                }));
    }
}
