/*
 * Lists a patient's medical reports for one hospital over a date range, and opens a report when it
 * is tapped. Startup runs as a chain: initData asks the presenter for patients, setPatientList
 * picks one and asks for hospitals, and setHospitalList requests reports once both a patient id
 * and a hospital code are known. The hospitalCode and patientId fields are state that every query
 * needs, and getReportList refuses to query without them. Date picks, pull-to-refresh and results
 * from the patient and hospital pickers all end by calling getReportList again, and results arrive
 * in setReportList, which replaces the adapter's data.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.bean.TabEntity;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.ReportBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.ReportListContact;
import com.evlanex.njhealthy.mvp.new_presenter.ReportListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.ReportListAdapter;
import com.evlanex.njhealthy.utils.ChooseDateUtil;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportListActivity extends MyActivity<ReportListPresenter> implements ReportListContact.View, BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    @BindView(R.id.commonTabLayout)
    CommonTabLayout commonTabLayout;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView rv;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;

    /**
     * Optional hospital passed in by the caller; when present it fixes the hospital and disables
     * choosing another.
     */
    private HospitalBean hospitalBean;
    /**
     * Hospital code sent with every report query; empty until it is set from hospitalBean or from
     * the hospital picker.
     */
    private String hospitalCode;
    ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    ReportListAdapter reportListAdapter;

    @BindView(R.id.rl_choose_patient)
    RelativeLayout rlChoosePatient;
    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;

    /**
     * Request codes that onActivityResult uses to tell the hospital picker's result from the
     * patient picker's.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

    /**
     * Optional report id filter read from the launching intent; empty means no filter, otherwise
     * it is sent as reportIdList.
     */
    private String reportIds = "";

    /**
     * Patient id as a string, filled by setPatientList with the first patient or by the patient
     * picker.
     */
    private String patientId;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_list;
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);

        // Turns a missing or empty extra into an empty string, so later checks only need
        // TextUtils.isEmpty.
        reportIds = TextUtils.isEmpty(getIntent().getStringExtra("reportIds")) ? "" : getIntent().getStringExtra("reportIds");

        // Seeds the date range with day offsets of -14 and 0 in year-month-day form; these label
        // texts are read back as startAt and endAt in every query.
        tvStartDate.setText(DateUtil.getSpaceDate(null, -14, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null, 0, DateUtil.FORMAT_YMD));

        // Two tabs, labelled for visit reports and physical-exam reports.
        TabEntity tabEntity1 = new TabEntity("就诊报告",
                0, 0);
        TabEntity tabEntity2 = new TabEntity("体检报告",
                0, 0);

        tabEntities.add(tabEntity1);
        tabEntities.add(tabEntity2);

        commonTabLayout.setTextBold(1);
        commonTabLayout.setTabData(tabEntities);

        initRecycleView();

    }

    @Override
    protected void initData() {
        hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        // Without a passed hospital the row stays clickable and shows an arrow; with one, the code
        // and name come from the bean and the arrow is removed so the choice cannot change.
        if (hospitalBean == null) {
            rlChooseHospital.setEnabled(true);
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.gray_right, 0);
        } else {
            rlChooseHospital.setEnabled(false);
            hospitalCode = hospitalBean.getHospitalCode();
            tvHospitalName.setText(hospitalBean.getHospitalName());
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Starts the startup chain; reports are requested only after setHospitalList runs.
        mPresenter.patientLists();


    }

    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Field initializers run before initView, so reportBeanList is already an empty list here
        // even though it is declared further down.
        reportListAdapter = new ReportListAdapter(reportBeanList);
        // Lets a header and the empty view show together; the empty view appears whenever the data
        // list is empty.
        reportListAdapter.setHeaderAndEmpty(true);
        reportListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(),
                "暂无报告记录", -1, true));
        rv.setAdapter(reportListAdapter);
        reportListAdapter.setOnItemClickListener(this);
    }

    @Override
    protected ReportListPresenter initPresenter() {
        return new ReportListPresenter(this);
    }

    /**
     * Pull-to-refresh passes false so no loading dialog covers the pull indicator.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getReportList(false);
    }

    /**
     * Stops any running refresh and shows a toast when the hospital or patient is missing;
     * otherwise it builds the request map from the current fields and date labels. For example, a
     * set hospitalCode with an empty patientId gives the choose-patient toast and sends no
     * request.
     */
    public void getReportList(boolean isShowLoading) {

        if (TextUtils.isEmpty(hospitalCode)) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            ToastUtils.show("请选择医院");
            return;
        }

        if (TextUtils.isEmpty(patientId)) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            ToastUtils.show("请选择就诊人");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("startAt", tvStartDate.getText().toString());
        map.put("endAt", tvEndDate.getText().toString());
        map.put("patientId", patientId);
        map.put("hospitalCode", hospitalCode);

        // reportIdList is added only when the launching intent asked for specific reports.
        if (!TextUtils.isEmpty(reportIds)) {
            map.put("reportIdList", reportIds);
        }

        mPresenter.reportLists(map, isShowLoading);

    }

    @Override
    public void setPatientList(List<PatientBean> patientBeans) {
        // When patientId is still empty, as on first load, the else branch picks the first
        // patient; the first branch only re-labels the current patient by matching ids as strings.
        // Both branches go on to request hospitals.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (PatientBean patientBean : patientBeans) {
                if (patientId.equals(patientBean.getId() + "")) {
                    tvPatient.setText(patientBean.getRealName());
                    break;
                }
            }

            mPresenter.hospitalLists();
        } else {
            patientId = patientBeans.get(0).getId() + "";
            tvPatient.setText(patientBeans.get(0).getRealName());

            mPresenter.hospitalLists();
        }
    }

    ArrayList<SimpleHospitalBean> hospitalsArrayList;

    @Override
    public void setHospitalList(List<SimpleHospitalBean> list) {
        // The cast requires the presenter to deliver an ArrayList.
        this.hospitalsArrayList = (ArrayList<SimpleHospitalBean>) list;

        // Reports load here only if a hospital code came in with hospitalBean and it matches an
        // entry in this list; otherwise the user must pick a hospital first.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {

            // The matching entry supplies the displayed name and triggers the first report query
            // with a loading indicator.
            for (SimpleHospitalBean hospitalBean : hospitalsArrayList) {
                if (hospitalCode.equals(hospitalBean.getHospitalCode())) {
                    tvHospitalName.setText(hospitalBean.getHospitalName());
                    getReportList(true);
                    break;
                }
            }
        }

        // Stops a running refresh in every case, including when no report query was started.
        refreshLayout.finishRefresh();
    }

    List<ReportBean> reportBeanList = new ArrayList<>();

    /**
     * Replaces both the field and the adapter data, so an empty result makes the adapter show its
     * empty view.
     */
    @Override
    public void setReportList(List<ReportBean> reportBeanList) {
        refreshLayout.finishRefresh();
        this.reportBeanList = reportBeanList;
        reportListAdapter.setNewData(reportBeanList);

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ReportBean info = reportListAdapter.getData().get(position);
        // Reports without a format are not opened. "PDF" goes to LookOverReportActivity and any
        // other format to ReportDetailActivity; both receive the same extras, including the
        // hospital name as currently shown.
        if (!TextUtils.isEmpty(info.getReportFormat())) {
            Class clazz = ReportDetailActivity.class;
            if ("PDF".equals(info.getReportFormat())) {
                clazz = LookOverReportActivity.class;
            }
            Intent intent = new Intent(this, clazz);
            intent.putExtra("reportId", info.getReportId());
            intent.putExtra("reportType", info.getReportType());
            intent.putExtra("hospitalCode", hospitalCode);
            intent.putExtra("title", info.getReportName());
            intent.putExtra("hospitalName", tvHospitalName.getText().toString());

            intent.putExtra("hint", "report");

            startActivity(intent);
        }

    }

    @SingleClick
    @OnClick({R.id.ll_start_date, R.id.ll_end_date, R.id.rl_choose_patient, R.id.rl_choose_hospital})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_start_date:
                // Each date pick updates its label and reloads with a loading indicator; the
                // end-date picker also receives the start date along with the current end date.
                ChooseDateUtil.chooseDate(this, data -> {
                    tvStartDate.setText(data);
                    getReportList(true);
                }, tvStartDate.getText().toString(), null);
                break;
            case R.id.ll_end_date:
                ChooseDateUtil.chooseDate(this, data -> {
                    tvEndDate.setText(data);
                    getReportList(true);
                }, tvStartDate.getText().toString(), tvEndDate.getText().toString());
                break;
            case R.id.rl_choose_patient:
                // Passes the current name to the picker; the choice comes back through
                // onActivityResult.
                Intent chooseIntent = new Intent(this, ChoosePatientActivity.class);
                chooseIntent.putExtra("realName", tvPatient.getText().toString());
                startActivityForResult(chooseIntent, CHOOSE_PATIENT_REQUESTCODE);
                break;
            case R.id.rl_choose_hospital:
                Intent chooseHosIntent = new Intent(ReportListActivity.this, ChooseHospitalActivity.class);
                chooseHosIntent.putExtra("hospitalName", tvHospitalName.getText().toString());
                chooseHosIntent.putExtra("screenType", "report_query");
                startActivityForResult(chooseHosIntent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection as it is. A returned bean replaces the
        // code or id and reloads, and getReportList still checks that the other value is set.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean chooseHosPital = data.getParcelableExtra("SimpleHospitalBean");
                    if (chooseHosPital != null) {
                        tvHospitalName.setText(chooseHosPital.getHospitalName());
                        hospitalCode = chooseHosPital.getHospitalCode() + "";
                        getReportList(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = patientBean.getId() + "";

                        //获取就诊报告
                        getReportList(true);
                    }
                    break;
            }
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // Stops the pull indicator so a failed request does not leave it spinning, then shows the
        // message.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        ToastUtils.show(msg);
    }
}
