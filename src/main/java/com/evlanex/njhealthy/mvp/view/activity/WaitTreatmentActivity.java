/*
 * Shows the waiting queue for one hospital and one patient, loaded from getWaitTreatmentList. The
 * hospital is either fixed by a HospitalBean passed in the intent or chosen through
 * ChooseHospitalActivity. The patient defaults to the first entry of the patient list and can be
 * changed through ChoosePatientActivity. hospitalCode and patientId are shared state: every load
 * goes through refreshData, which needs both, and runs after a picker returns or on
 * pull-to-refresh. Opening the screen fetches only the patient list, so the queue stays empty
 * until one of those happens.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.R;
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
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.http.response.WaitTreatmentBean;
import com.evlanex.njhealthy.mvp.view.adapter.WaitTreatmentAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitTreatmentActivity extends MyActivity
        implements OnRefreshListener {
    @BindView(com.evlanex.njhealthy.R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;
    @BindView(com.evlanex.njhealthy.R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(com.evlanex.njhealthy.R.id.tv_patient)
    TextView tvPatient;
    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private HospitalBean hospitalBean;

    /**
     * This is the same list object the adapter was built with; refreshData clears and refills it
     * on success.
     */
    List<WaitTreatmentBean> waitTreatmentBeanList = new ArrayList<>();
    WaitTreatmentAdapter waitTreatmentAdapter;
    /**
     * Both are kept as strings for the request map. Null or empty means not chosen yet, and
     * refreshData rejects that with a prompt.
     */
    String hospitalCode;
    String patientId;
    /**
     * Request codes that let onActivityResult tell which picker returned.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

    @SingleClick
    @OnClick({com.evlanex.njhealthy.R.id.rl_choose_hospital, com.evlanex.njhealthy.R.id.rl_choose_patient})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.evlanex.njhealthy.R.id.rl_choose_hospital:
                // initData disables the hospital row when a hospital was passed in, so this branch
                // only serves a selectable hospital.
                Intent intent = new Intent(this,
                        ChooseHospitalActivity.class);
                intent.putExtra("hospitalName",
                        tvHospitalName.getText().toString());
                intent.putExtra("screenType", "wait_treat");
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);

                break;
            case com.evlanex.njhealthy.R.id.rl_choose_patient:
                Intent intent1 = new Intent(this,
                        ChoosePatientActivity.class);
                intent1.putExtra("realName", tvPatient.getText().toString());
                Bundle bundle = new Bundle();
                intent1.putExtras(bundle);
                startActivityForResult(intent1, CHOOSE_PATIENT_REQUESTCODE);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.activity_wait_treatment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        waitTreatmentAdapter = new WaitTreatmentAdapter(waitTreatmentBeanList);
        // The adapter shows this placeholder whenever the list has no rows, including before the
        // first load.
        View emptyView =
                EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无候诊数据", -1,
                        true);
        waitTreatmentAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(waitTreatmentAdapter);
        // Pull-to-refresh calls onRefresh on this activity.
        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected void initData() {
        hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        // Without a passed hospital, the row stays tappable and shows a right arrow. With one, its
        // code is fixed, the arrow is removed and the row is disabled.
        if (hospitalBean == null) {
            rlChooseHospital.setEnabled(true);
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    com.evlanex.njhealthy.R.mipmap.gray_right, 0);
        } else {
            rlChooseHospital.setEnabled(false);
            hospitalCode = hospitalBean.getHospitalCode();
            tvHospitalName.setText(hospitalBean.getHospitalName());
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    0, 0, 0);
        }
        // Only the patient is preselected here; no queue request is sent.
        getPatientList();

    }

    @Override
    public void onTitleClick(View v) {
    }


    private void getPatientList() {
        Http.http.createApi(HttpApi.class).getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this,
                        new RequestCallBack<List<PatientBean>>() {
                            @Override
                            public void success(List<PatientBean> patientBeans) {
                                // Takes the first patient as the default. A null or empty list
                                // leaves patientId unset, so refreshData will ask the user to
                                // choose one. The id becomes a string by concatenation, for
                                // example 42 becomes "42".
                                if (patientBeans != null && patientBeans.size() > 0) {
                                    patientId = patientBeans.get(0).getId() + "";
                                    tvPatient
                                            .setText(patientBeans.get(0)
                                                    .getRealName());
                                }
                            }

                            @Override
                            public void fail(int code, String message) {
                                ToastUtils.show(message);
                            }
                        }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. A result without its Parcelable keeps the current choice
        // and triggers no reload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean simpleHospitalBean =
                            data.getParcelableExtra("SimpleHospitalBean");
                    if (simpleHospitalBean != null) {
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        hospitalCode = "" + simpleHospitalBean.getHospitalCode();
                        refreshData(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean =
                            data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = "" + patientBean.getId();
                        refreshData(true);
                    }
                    break;
            }
        }
    }


    /**
     * showLoading decides what HttpObserver receives: the activity when true (after a picker
     * returns), or null when false (pull-to-refresh, where the refresh header already shows
     * progress).
     */
    private void refreshData(boolean showLoading) {
        // Each early return still calls finishRefresh, so a pull-to-refresh that started this call
        // does not keep spinning. The hospital is checked first, so when both are missing only the
        // hospital prompt appears.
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
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        map.put("patientId", patientId);
        Http.http.createApi(HttpApi.class).getWaitTreatmentList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(showLoading ? this : null,
                        new RequestCallBack<List<WaitTreatmentBean>>() {

                            @Override
                            public void success(List<WaitTreatmentBean> waitTreatmentBeans) {
                                // Both success and fail end the refresh animation. The new rows
                                // replace the old ones rather than being appended.
                                refreshLayout.finishRefresh();
                                waitTreatmentBeanList.clear();
                                waitTreatmentBeanList.addAll(waitTreatmentBeans);
                                waitTreatmentAdapter.setNewData(waitTreatmentBeanList);
                            }

                            @Override
                            public void fail(int code, String message) {
                                refreshLayout.finishRefresh();
                                ToastUtils.show(message);
                            }
                        }));
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads without handing the activity to HttpObserver.
        refreshData(false);
    }


}
