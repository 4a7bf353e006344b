/*
 * Lets the user pick a hospital and then a department, and lists the current queue for that
 * department. Both pickers are opened for a result, and onActivityResult stores the chosen codes
 * in fields. Choosing a department triggers refreshData, and pull-to-refresh repeats the query
 * with the stored codes. Choosing a hospital resets the department, so the two stay consistent.
 * refreshData replaces the whole list on success and ends the refresh animation on success and on
 * failure.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.Department;
import com.evlanex.njhealthy.http.response.QueueUpBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.view.adapter.QueueUpListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排队查询
 */
public class QueueUpQueryActivity extends MyActivity implements OnRefreshListener {
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_DEP_REQUESTCODE = 1001;

    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_dep)
    TextView tvDep;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * All three codes are set only in onActivityResult. hospitalBranchCode may be empty, and then
     * only hospitalCode is sent to the department picker.
     */
    String hospitalBranchCode;
    String hospitalCode;
    String departmentCode;

    QueueUpListAdapter queueUpListAdapter;
    /**
     * The adapter holds this same list instance, so refreshData and a hospital change clear and
     * refill it instead of replacing it.
     */
    List<QueueUpBean> queueUpList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_queue_up_query;
    }

    @Override
    protected void initView() {
        // Only pull-to-refresh is enabled, because the queue comes back in one request with no
        // paging.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        queueUpListAdapter = new QueueUpListAdapter(queueUpList);
        // The empty view shows whenever the list is empty, which includes the state before any
        // department has been picked.
        queueUpListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无排队数据", -1, true));
        recyclerView.setAdapter(queueUpListAdapter);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Nothing is fetched at start, because the queue query needs a hospital and a department that
     * the user has not picked yet.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void refreshData(boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        params.put("departmentCode", departmentCode);
        Http.http.createApi(HttpApi.class).getQueueUpList(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isRefresh ? this : null, new RequestCallBack<List<QueueUpBean>>() {
                    @Override
                    public void success(List<QueueUpBean> queueUpBeans) {
                        refreshLayout.finishRefresh();
                        queueUpList.clear();
                        // A null reply still clears the old rows, which leaves the empty view
                        // showing.
                        if (queueUpBeans != null) queueUpList.addAll(queueUpBeans);
                        queueUpListAdapter.setNewData(queueUpList);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // A failure keeps the previous rows on screen; only the refresh animation
                        // is stopped.
                        refreshLayout.finishRefresh();
                        ToastUtils.show(msg);
                    }
                }));
    }

    @OnClick({R.id.rl_choose_dep, R.id.rl_choose_hospital})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_dep:
                // The department list depends on the hospital, so the picker cannot open until a
                // hospital has been chosen.
                if (TextUtils.isEmpty(hospitalCode)) {
                    ToastUtils.show("请先选择就诊医院");
                    return;
                }
                // For example, hospital "A" with branch "B" gives "A,B", and with no branch the
                // value is just "A".
                String hospitalCodeAndHospitalBranchCode = TextUtils.isEmpty(hospitalBranchCode) ? hospitalCode : hospitalCode + "," + hospitalBranchCode;
                Intent selectDpart = new Intent(this, DepartmentListActivity.class);
                selectDpart.putExtra("hospitalCodeAndHospitalBranchCode", hospitalCodeAndHospitalBranchCode);
                selectDpart.putExtra("isNeedResult", true);
                selectDpart.putExtra("hospitalName", tvHospitalName.getText().toString());
                // The reply comes back with CHOOSE_DEP_REQUESTCODE, and onActivityResult reads a
                // Department extra from it.
                startActivityForResult(selectDpart, CHOOSE_DEP_REQUESTCODE);
                break;
            case R.id.rl_choose_hospital:
                Intent intent = new Intent(this, ChooseHospitalActivity.class);
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                intent.putExtra("screenType", "queue_up");
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the fields and the list unchanged. An OK result is expected to
        // carry a data intent, because it is read without a null check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_DEP_REQUESTCODE:
                    Department department = data.getParcelableExtra("Department");
                    if (department != null) {
                        // For example, department "X" with standard name "Y" shows "X/Y"; with no
                        // standard name it shows just "X".
                        tvDep.setText(TextUtils.isEmpty(department.getStandardDepartmentName()) ? department.getDepartmentName() : department.getDepartmentName() + "/" + department.getStandardDepartmentName());
                        departmentCode = department.getDepartmentCode();
                        refreshData(true);
                    }
                    break;
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean simpleHospitalBean = data.getParcelableExtra("SimpleHospitalBean");
                    if (simpleHospitalBean != null) {
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        // Appending "" turns the hospital code returned by the bean into the
                        // String this class stores.
                        hospitalCode = simpleHospitalBean.getHospitalCode() + "";
                        hospitalBranchCode = simpleHospitalBean.getHospitalBranchCode();
                        // Changing hospital clears the department and its rows, so an old
                        // department is never queried against the new hospital. No reload happens
                        // until a department is picked again.
                        departmentCode = null;
                        tvDep.setText("");
                        queueUpList.clear();
                        queueUpListAdapter.setNewData(queueUpList);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData(false);
    }
}
