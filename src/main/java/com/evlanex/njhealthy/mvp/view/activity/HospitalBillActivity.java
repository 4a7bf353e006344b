/*
 * Shows a patient's inpatient bill for one hospital: the chosen hospital and patient drive a
 * request through HospitalBillPresenter, whose callbacks fill the header fields and the item list.
 * Loading is a chain: initData asks for patients, setPatientList asks for hospitals, and
 * setHospitalList starts the bill request once hospitalCode and patientId are both known.
 * hospitalCode comes from the launching intent or the hospital picker, and patientId from the
 * first patient returned or the patient picker. Any later pick, or a pull-to-refresh, reloads the
 * bill; if either value is still missing, a pull-to-refresh restarts the chain instead.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.HospitalBillBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.HospitalBillContact;
import com.evlanex.njhealthy.mvp.new_presenter.HospitalBillPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalBillAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 住院账单页面
 */
public class HospitalBillActivity extends MyActivity<HospitalBillPresenter> implements HospitalBillContact.View, OnRefreshListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_hosno)
    TextView tvHosno;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_bed_no)
    TextView tvBedNo;

    /**
     * Set only from the launching intent; when present it fixes the hospital and the hospital row
     * is disabled.
     */
    private HospitalBean hospitalBean;
    /**
     * Both hospitalCode and patientId must be non-empty before refreshData sends a request.
     */
    private String hospitalCode;
    private String patientId;

    @BindView(R.id.emptyHint)
    TextView tvEmpty;
    @BindView(R.id.ll)
    LinearLayout llEmpty;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;

    /**
     * Request codes that onActivityResult uses to tell the two picker results apart.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    private ArrayList<PatientBean> patientsArrayList;
    private ArrayList<SimpleHospitalBean> hospitalsArrayList;
    HospitalBillAdapter hospitalBillAdapter;
    HospitalBillBean hospitalBillBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_bill_new;
    }

    @Override
    protected HospitalBillPresenter initPresenter() {
        return new HospitalBillPresenter(this);
    }

    @Override
    protected void initView() {
        tvEmpty.setText("暂无住院清单数据");
        refreshLayout.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // hospitalizationList is a field initializer, so it already exists here even though it is
        // declared further down; showErrorMsg clears and rebinds this same list.
        hospitalBillAdapter = new HospitalBillAdapter(hospitalizationList);
        rv.setAdapter(hospitalBillAdapter);
    }

    @Override
    protected void initData() {
        // With a hospital passed in, the drawable is removed and the row disabled so the hospital
        // cannot be changed; otherwise the row shows an arrow and stays clickable.
        hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        if (hospitalBean == null) {
            rlChooseHospital.setEnabled(true);
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.gray_right, 0);
        } else {
            rlChooseHospital.setEnabled(false);
            hospitalCode = hospitalBean.getHospitalCode();
            tvHospitalName.setText(hospitalBean.getHospitalName());
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The first link of the load chain; the bill is requested later, from setHospitalList.
        mPresenter.patientList();
    }

    /**
     * Stops with a toast at the first missing selection, checking the hospital before the patient,
     * so no request is ever sent without both values.
     */
    private void refreshData(boolean isRefresh) {
        if (TextUtils.isEmpty(hospitalCode)) {
            ToastUtils.show("请选择医院");
            return;
        }

        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        map.put("patientId", patientId);
        // isRefresh is true after a selection or the initial load, and false when the request
        // comes from pull-to-refresh.
        mPresenter.hospitalBillList(map, isRefresh);
    }


    @Override
    public void setList(HospitalBillBean hospitalBillBean) {
        // Stops the refresh spinner whether or not data came back.
        refreshLayout.finishRefresh();
        // A null bill hides the patient info block and shows the empty hint instead.
        if (hospitalBillBean == null) {
            llInfo.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            this.hospitalBillBean = hospitalBillBean;
            llInfo.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            tvHosno.setText(this.hospitalBillBean.getHosNo());
            // An empty department or bed value is shown as the placeholder "无" rather than as a
            // blank field.
            tvDepartment.setText(TextUtils.isEmpty(this.hospitalBillBean.getDepartmentName()) ? "无" : this.hospitalBillBean.getDepartmentName());
            tvBedNo.setText(TextUtils.isEmpty(this.hospitalBillBean.getHospitalizationBed()) ? "无" : this.hospitalBillBean.getHospitalizationBed());
            hospitalBillAdapter.setNewData(this.hospitalBillBean.getHospitalizationList());
        }

    }


    @Override
    public void setPatientList(List<PatientBean> patientBeans) {
        // When both values are already set, only the displayed name is updated to match the stored
        // id; if no patient matches, the text is left as it was.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (PatientBean bean : patientBeans) {
                if (patientId.equals(bean.getId() + "")) {
                    tvPatient.setText(bean.getRealName());
                    break;
                }

            }
        } else {
            // With no hospital or patient chosen yet, the first patient in the list becomes the
            // default. This overwrites any patientId already set. An empty list leaves it unset.
            if (patientBeans.size() > 0) {
                patientId = patientBeans.get(0).getId() + "";
                tvPatient.setText(patientBeans.get(0).getRealName());
            }
        }
        this.patientsArrayList = (ArrayList<PatientBean>) patientBeans;
        // Second link of the chain: the hospital list is requested only after the patient list has
        // been handled.
        mPresenter.hospitalList();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> hospitalBeans) {
        this.hospitalsArrayList = (ArrayList<SimpleHospitalBean>) hospitalBeans;
        // Example: when launched with a hospitalBean and at least one patient returned,
        // hospitalCode comes from the intent and patientId from the first patient, so the matching
        // hospital triggers the first bill load. If no hospital code matches, no bill is
        // requested.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (SimpleHospitalBean bean : hospitalsArrayList) {
                if (hospitalCode.equals(bean.getHospitalCode())) {
                    tvHospitalName.setText(bean.getHospitalName());
                    refreshData(true);
                    break;
                }
            }
        }
        // Ends the spinner even when no bill load started, for example on a pull-to-refresh with
        // no hospital chosen yet.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        // An error hides the info block and empties the list, so items from an earlier bill are no
        // longer shown.
        llInfo.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        ToastUtils.show(errorMsg);
        hospitalizationList.clear();
        hospitalBillAdapter.setNewData(hospitalizationList);
    }

    List<HospitalBillBean.Hospitalization> hospitalizationList = new ArrayList<>();


    /**
     * Each row opens its picker and passes the currently displayed name along with the request.
     */
    @SingleClick
    @OnClick({R.id.rl_choose_hospital, R.id.rl_choose_patient})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_hospital:
                Intent intent = new Intent(HospitalBillActivity.this, ChooseHospitalActivity.class);
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                intent.putExtra("screenType", "hospital_report");
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.rl_choose_patient:
                Intent intent1 = new Intent(HospitalBillActivity.this, ChoosePatientActivity.class);
                intent1.putExtra("realName", tvPatient.getText().toString());
                intent1.putExtras(new Bundle());
                startActivityForResult(intent1, CHOOSE_PATIENT_REQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker results are ignored, so the previous selection stays in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean bean = data.getParcelableExtra("SimpleHospitalBean");
                    if (bean != null) {
                        tvHospitalName.setText(bean.getHospitalName());
                        // Each pick reloads the bill right away; if the other value is still
                        // missing, refreshData shows a toast instead.
                        hospitalCode = bean.getHospitalCode() + "";
                        refreshData(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = patientBean.getId() + "";
                        refreshData(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With both values known, only the bill is reloaded; otherwise the whole
        // patient-then-hospital chain runs again.
        if (!TextUtils.isEmpty(hospitalCode) && !TextUtils.isEmpty(patientId)) {
            refreshData(false);
        } else {
            mPresenter.patientList();
        }
    }

}
