/*
 * Lets the user pick a hospital and a patient, then loads the check projects for that pair and
 * opens a detail screen for the tapped project. The mode is chosen from the first four characters
 * of the title extra: titles starting with 自助开单 use the self-permit endpoints, and all others use
 * the nucleic-acid endpoints. initData fixes or frees the hospital choice from intent extras, then
 * fetches patients and picks the first one by default. Whenever both hospitalCode and patientId
 * are set, refreshData loads the list into checkProjectList. The picker screens report back
 * through onActivityResult, and pull-to-refresh reloads without a dialog.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.ProjectBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.view.adapter.SelfPermitListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe：自助开单
 */

public class SelfPermitActivity extends MyActivity implements OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;

    /**
     * Backs the adapter and is read by position in onItemClick; refreshData either points it at
     * the server's list or clears it, then hands it to the adapter again, so the shown rows and
     * this list stay the same.
     */
    List<ProjectBean> checkProjectList = new ArrayList<>();
    SelfPermitListAdapter selfPermitListAdapter;
    /**
     * Selects the list endpoint, the empty-view text, the hospital picker's screenType and the
     * flag passed on to ProjectBranchActivity.
     */
    private boolean isSelfPermit;

    /**
     * Empty until a hospital comes from the intent or the picker; refreshData refuses to query
     * while it is empty.
     */
    String hospitalCode;
    private HospitalBean hospitalBean;
    /**
     * String form of the chosen patient's id, set either from the first fetched patient or from
     * the patient picker.
     */
    String patientId;

    /**
     * The two request codes let onActivityResult tell the hospital picker's result from the
     * patient picker's.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    private String titleStr;
    TextView headTv;
    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_permit;
    }

    @Override
    protected void initView() {
        // Any title whose first four characters are 自助开单 enables self-permit mode; any other title
        // selects nucleic-acid mode.
        titleStr = getIntent().getStringExtra("title").substring(0, 4);
        getTitleBar().setTitle(titleStr);
        isSelfPermit = titleStr.equals("自助开单");

        // Inflated without a parent; it is attached to the adapter as a header only when a load
        // returns at least one project.
        headTv = (TextView) getLayoutInflater().inflate(R.layout.layout_examine_appoint_list_head, null);
        headTv.setText("选择检查项目");
        // Load-more is off because each refresh fetches the whole list at once.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selfPermitListAdapter = new SelfPermitListAdapter(checkProjectList);
        View emptyView = EmptyViewUtil.getEmptyView(getLayoutInflater(), isSelfPermit ? "暂无自助开单数据" : "暂无核酸检测数据", -1, true);
        selfPermitListAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(selfPermitListAdapter);
        selfPermitListAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // A preset hospital can arrive as a code, as a HospitalBean, or as both.
        hospitalCode = getIntent().getStringExtra("hospitalCode");
        hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        // With a bean, the hospital is fixed: the row is disabled and its arrow removed. If a code
        // came too, the bean's getName is shown; otherwise both the code and the name are taken
        // from the bean.
        if (hospitalBean != null) {
            if (!TextUtils.isEmpty(hospitalCode)) {
                tvHospitalName.setText(hospitalBean.getName());
            } else {
                hospitalCode = hospitalBean.getHospitalCode();
                tvHospitalName.setText(hospitalBean.getHospitalName());
            }
            rlChooseHospital.setEnabled(false);
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // With no preset hospital, the row stays tappable and shows a right arrow that leads
            // to the picker.
            rlChooseHospital.setEnabled(true);
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.gray_right, 0);
        }
        // Called last so that hospitalCode is already known when the first patient arrives and can
        // trigger a load.
        getPatientList();
    }

    /**
     * Fetches the user's patients with a loading dialog and selects the first one. An empty or
     * null list leaves patientId unset, so a later refresh prompts the user to choose a patient.
     */
    private void getPatientList() {
        Http.http.createApi(HttpApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> patientBeans) {
                        if (patientBeans != null && patientBeans.size() > 0) {
                            // Appending "" turns the id into a String for the request map.
                            patientId = patientBeans.get(0).getId() + "";
                            tvPatient.setText(patientBeans.get(0).getRealName());
                            if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
                                refreshData(true);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Only RESULT_OK results are handled. Each picker updates its own label and field, then
     * reloads with a dialog if the other selection is already set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean simpleHospitalBean = data.getParcelableExtra("SimpleHospitalBean");
                    if (simpleHospitalBean != null) {
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        // The code is converted to a String the same way as the patient id.
                        hospitalCode = simpleHospitalBean.getHospitalCode() + "";
                        if (!TextUtils.isEmpty(patientId)) {
                            refreshData(true);
                        }
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = patientBean.getId() + "";
                        if (!TextUtils.isEmpty(hospitalCode)) {
                            refreshData(true);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Checks the hospital first and then the patient. On the first one missing it shows a prompt,
     * stops the refresh header and returns; otherwise it queries the current mode's endpoint.
     * needShowDialog decides whether this activity or null is passed to HttpObserver.
     */
    private void refreshData(boolean needShowDialog) {
        if (TextUtils.isEmpty(hospitalCode)) {
            ToastUtils.show("请选择医院");
            refreshLayout.finishRefresh();
            return;
        }
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            refreshLayout.finishRefresh();
            return;
        }
        // The same two keys are sent to both endpoints; only the API method differs by mode.
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        map.put("patientId", patientId);

        (isSelfPermit ? Http.http.createApi(HttpApi.class).getCheckList(map) : Http.http.createApi(HttpApi.class).getNucleicCheckList(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(needShowDialog ? this : null, new RequestCallBack<List<ProjectBean>>() {
                    @Override
                    public void success(List<ProjectBean> projectBeans) {
                        // Both success and fail call finishRefresh, so the pull-to-refresh header
                        // never stays spinning.
                        refreshLayout.finishRefresh();
                        // The header is removed first so repeated loads do not stack copies. It is
                        // added back only for a non-empty result; an empty one clears the list.
                        selfPermitListAdapter.removeAllHeaderView();
                        if (projectBeans != null && projectBeans.size() > 0) {
                            selfPermitListAdapter.addHeaderView(headTv);
                            // The field now refers to the server's list, so onItemClick indexes
                            // the same objects the adapter shows.
                            checkProjectList = projectBeans;
                            selfPermitListAdapter.setNewData(checkProjectList);
                        } else {
                            // An empty or null result clears the current list, so rows from a
                            // previous hospital or patient disappear and the empty view shows.
                            checkProjectList.clear();
                            selfPermitListAdapter.setNewData(checkProjectList);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        refreshLayout.finishRefresh();
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * The hospital picker receives the current name and a screenType of self_permit or
     * nucleic_acid. The patient picker receives the current patient name.
     */
    @OnClick({R.id.rl_choose_hospital, R.id.rl_choose_patient})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_hospital:
                Intent intent = new Intent(this, ChooseHospitalActivity.class);
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                intent.putExtra("screenType", isSelfPermit ? "self_permit" : "nucleic_acid");
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.rl_choose_patient:
                Intent intent1 = new Intent(this, ChoosePatientActivity.class);
                intent1.putExtra("realName", tvPatient.getText().toString());
                Bundle bundle = new Bundle();
                intent1.putExtras(bundle);
                startActivityForResult(intent1, CHOOSE_PATIENT_REQUESTCODE);
                break;
        }
    }

    /**
     * A pull gesture reloads without the loading dialog; the refresh header itself shows progress.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData(false);
    }


    /**
     * Opens ProjectBranchActivity with the tapped project's name, id, price, mode flag and item
     * details, plus the current hospital and patient. The price is formatted to two decimals with
     * the default locale, for example 12.5 becomes "12.50".
     */
    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, ProjectBranchActivity.class);
        intent.putExtra("hospitalCode", hospitalCode);
        intent.putExtra("patientId", patientId);
        intent.putExtra("name", checkProjectList.get(position).getItemName());
        intent.putExtra("itemId", checkProjectList.get(position).getItemId());
        intent.putExtra("money", String.format("%.2f", Double.valueOf(checkProjectList.get(position).getMoney())));
        intent.putExtra("isSelfPermit", isSelfPermit);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("projectBranchBeanList", checkProjectList.get(position).getItemDetails());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
