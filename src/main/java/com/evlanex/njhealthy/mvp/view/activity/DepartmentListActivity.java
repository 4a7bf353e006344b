/*
 * Shows a hospital's departments in two panes: groups on the left and the departments inside the
 * selected group on the right. initView reads the intent extras and wires both adapters. initData
 * then adds an optional department-name filter and asks the presenter for the list, which answers
 * through setList or showErrorMsg. Choosing a department either returns it to the caller as a
 * result or opens QueueListActivity with the same extras. When there is no data or an error, a
 * message panel replaces the list, and tapping it sends the request again.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.Department;
import com.evlanex.njhealthy.http.response.DepartmentBean;
import com.evlanex.njhealthy.mvp.new_contact.DepartmentListContact;
import com.evlanex.njhealthy.mvp.new_presenter.DepartmentListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.DepartmentListAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.StandardDepartmentListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentListActivity extends MyActivity<DepartmentListPresenter> implements DepartmentListContact.View {
    @BindView(R.id.ll_msg)
    LinearLayout ll_msg;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.tv_name)
    MiddleBoldTextView tv_name;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;

    /**
     * The left adapter holds the group list, and the right adapter shows the selected group's
     * detail departments. Both are created in initView before any click listener can fire.
     */
    StandardDepartmentListAdapter parentAdapter = null;
    DepartmentListAdapter childAdapter = null;

    private List<DepartmentBean> parentDepartments = new ArrayList<>();
    private List<Department> childDepartments = new ArrayList<>();

    /**
     * These are filled from intent extras. isNeedResult chooses between returning a result and
     * opening the queue list, and tag is the optional department-name filter sent with each
     * request.
     */
    boolean isNeedResult;
    boolean isExpertClinic;
    String hospitalCode;
    String hospitalBranchCode;
    String tag;

    @Override
    protected DepartmentListPresenter initPresenter() {
        return new DepartmentListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_department_list;
    }

    @Override
    protected void initView() {
        isNeedResult = getIntent().getBooleanExtra("isNeedResult", false);
        isExpertClinic = getIntent().getBooleanExtra("isExpertClinic", false);
        // Format: "hospitalCode" or "hospitalCode,hospitalBranchCode"
        String hospitalCodeAndHospitalBranchCode = getIntent().getStringExtra("hospitalCodeAndHospitalBranchCode");
        if (!TextUtils.isEmpty(hospitalCodeAndHospitalBranchCode)) {
            if (hospitalCodeAndHospitalBranchCode.contains(",")) {
                // For example, "H01,B02" gives hospitalCode H01 and hospitalBranchCode B02.
                // Without a comma the whole string becomes the hospital code and the branch code
                // stays null.
                hospitalCode = hospitalCodeAndHospitalBranchCode.split(",")[0];
                hospitalBranchCode = hospitalCodeAndHospitalBranchCode.split(",")[1];
            } else {
                hospitalCode = hospitalCodeAndHospitalBranchCode;
            }
        }
        tv_name.setText(getIntent().getStringExtra("hospitalName"));
        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        parentAdapter = new StandardDepartmentListAdapter(parentDepartments);
        rvLeft.setAdapter(parentAdapter);
        parentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the clicked group position in the left adapter, then replaces the right
                // pane's data with that group's detail list.
                parentAdapter.setIndex(position);
                childAdapter.setNewData(parentAdapter.getData().get(position).getDetailList());
            }
        });

        rvRight.setLayoutManager(new LinearLayoutManager(this));
        childAdapter = new DepartmentListAdapter(childDepartments);
        rvRight.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Department department = childAdapter.getData().get(position);
                // When the caller asked for a result, hand the choice back under the same extra
                // keys this screen reads, and close. Otherwise browse on to the queue list. The
                // branch code follows a comma only when there is one.
                if (isNeedResult) {
                    Intent intent = new Intent();
                    intent.putExtra("hospitalCodeAndHospitalBranchCode", TextUtils.isEmpty(hospitalBranchCode) ? hospitalCode : hospitalCode + "," + hospitalBranchCode);
                    intent.putExtra("hospitalName", tv_name.getText().toString());
                    intent.putExtra("departmentCode", department.getDcode());
                    intent.putExtra("departmentName", department.getDepartment());
                    intent.putExtra("Department", department);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("hospitalCodeAndHospitalBranchCode", TextUtils.isEmpty(hospitalBranchCode) ? hospitalCode : hospitalCode + "," + hospitalBranchCode);
                    bundle.putString("hospitalName", tv_name.getText().toString());
                    bundle.putString("departmentCode", department.getDcode());
                    bundle.putString("departmentName", department.getDepartment());
                    startActivity(new Intent(DepartmentListActivity.this, QueueListActivity.class).putExtras(bundle));
                }

            }
        });
    }

    @Override
    protected void initData() {
        // Read here rather than in initView, but still before the first request, so the filter is
        // part of every call to initList.
        tag = getIntent().getStringExtra("departmentName");
        initList(true);
    }

    private void initList(boolean refresh) {
        Map<String, Object> params = new HashMap<>();
        // hospitalCode and the expert flag are always sent; the branch code and department name
        // only when non-empty. For example, "H01" with no tag sends just hospitalCode=H01 and
        // expert=false when the extra is absent.
        params.put("hospitalCode", hospitalCode);
        params.put("expert", isExpertClinic);
        if (!TextUtils.isEmpty(hospitalBranchCode)) {
            params.put("hospitalBranchCode", hospitalBranchCode);
        }
        if (!TextUtils.isEmpty(tag)) {
            params.put("departmentName", tag);
        }
        // Every caller in this class passes true.
        mPresenter.getList(params, refresh);
    }

    /**
     * The message panel doubles as a retry button: tapping it sends the same request again with
     * the current codes and filter.
     */
    @SingleClick
    @OnClick(R.id.ll_msg)
    public void onViewClicked() {
        initList(true);
    }

    @Override
    public void setList(List<DepartmentBean> list) {
        // For a non-empty list, the right pane starts with the first group's details, so the user
        // sees departments before clicking a group.
        if (list != null && list.size() > 0) {
            ll_list.setVisibility(View.VISIBLE);
            ll_msg.setVisibility(View.GONE);
            rvLeft.setVisibility(View.VISIBLE);
            parentAdapter.setNewData(list);
            childAdapter.setNewData(list.get(0).getDetailList());
        } else {
            // A null or empty list shows the message panel but leaves tv_msg unchanged, so it
            // keeps whatever text it held before.
            ll_list.setVisibility(View.GONE);
            ll_msg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ll_list.setVisibility(View.GONE);
        ll_msg.setVisibility(View.VISIBLE);
        // The server message gets a suffix telling the user to tap to refresh, which matches the
        // retry handler on ll_msg.
        tv_msg.setText(msg + ",点击刷新");
    }
}
