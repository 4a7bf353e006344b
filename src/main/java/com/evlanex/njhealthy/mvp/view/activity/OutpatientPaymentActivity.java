/*
 * Shows a patient's outpatient payment records for one hospital over a date range, with
 * pull-to-refresh. A hospital and patient can arrive through intent extras; then patientList leads
 * to setPatientList, which calls hospitalList, and setHospitalList starts the record request only
 * once both are known and the hospital code matches a listed hospital. Date pickers, the hospital
 * and patient choosers, refund results and an "outPatient" RxBus event all reload the list. The
 * shared fields hospitalCode and patientId gate every request, and results land in one list that
 * the adapter holds.
 */
package com.evlanex.njhealthy.mvp.view.activity;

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
import com.xw.rxbus.RxBus;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.OutpatientBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.OutpatientPaymentContact;
import com.evlanex.njhealthy.mvp.new_presenter.OutPatientPaymentPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.OutpatientPaymentAdapter;
import com.evlanex.njhealthy.utils.ChooseDateUtil;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OutpatientPaymentActivity extends MyActivity<OutPatientPaymentPresenter> implements OutpatientPaymentContact.View, OnRefreshListener {


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.rl_choose_patient)
    RelativeLayout rlChoosePatient;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter is built over this same list object, so results are copied into it in place
     * rather than assigning a new list.
     */
    private List<OutpatientBean> outpatientBeanList = new ArrayList<>();
    private OutpatientPaymentAdapter mAdapter;

    /**
     * 进入页面传过来的值，存到这里
     */
    private HospitalBean hospitalBean;
    /**
     * Subscription to RxBus String events; it is disposed in onDestroy so the listener does not
     * outlive the screen.
     */
    private Disposable outPatientEvents;

    /**
     * 医院列表
     */
    private ArrayList<SimpleHospitalBean> hospitalsArrayList;

    /**
     * 跳转医院列表页面的requestCode
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;


    /**
     * 跳转就诊人列表页面的requestCode
     */
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    /**
     * 门诊退款回调的requestCode
     */
    public static final int REFUND_REQUESTCODE = 1002;

    @Override
    protected OutPatientPaymentPresenter initPresenter() {
        return new OutPatientPaymentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_patient_cost_list;
    }

    @Override
    protected void initView() {
        //初始化recyclerview
        initRecycleView();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // A passed hospital fixes the hospital code and disables the chooser row; without one, the
        // row stays clickable and shows an arrow icon.
        hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        /**
         * 如果传入了医院，则不能点击医院列表
         */
        if (hospitalBean == null) {
            rlChooseHospital.setEnabled(true);
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.gray_right, 0);
        } else {
            rlChooseHospital.setEnabled(false);
            hospitalCode = hospitalBean.getHospitalCode();
            tvHospitalName.setText(hospitalBean.getHospitalName());
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        //--------------处理传入的医院编码、就诊人id（格式：医院编码,就诊人id,日期）
        String intent_HOSCODE_PID = getIntent().getStringExtra("HOSCODE_PID_DATE");
        // The extra must hold at least two comma-separated parts: "H01,7,…" sets hospitalCode to
        // "H01" and patientId to "7", overriding a code taken from hospitalBean above.
        if (!TextUtils.isEmpty(intent_HOSCODE_PID)) {
            String[] split = intent_HOSCODE_PID.split(",");
            hospitalCode = split[0];
            patientId = split[1];
        }
        // Offsets -14 and 0 from the same base give a default range whose start is 14 days before
        // its end.
        tvStartDate.setText(DateUtil.getSpaceDate(null, -14, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null, 0, DateUtil.FORMAT_YMD));

        // Starts the patient, then hospital, loading chain; the first record request comes from
        // setHospitalList, not from here.
        mPresenter.patientList();

        /**
         * 收到"outPatient"事件时，刷新此处数据
         */
        outPatientEvents = RxBus.getDefault().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Every String posted on the bus reaches this consumer; only the exact value
                // "outPatient" triggers a reload.
                if (!TextUtils.isEmpty(s) && s.equals("outPatient")) {
                    initOutpatientPaymentList(true);
                }
            }
        });
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so no bus event can reach views after the activity is
        // torn down.
        outPatientEvents.dispose();
        super.onDestroy();
    }

    /**
     * 初始化recyclerview
     */
    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OutpatientPaymentAdapter(this, outpatientBeanList);
        // Lets the adapter's header stay visible together with the empty view shown when there are
        // no records.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无门诊缴费记录", -1, true));
        rv.setAdapter(mAdapter);
        // Reads the same comma-separated extra as initData; its third part is a date, and when
        // compareDate returns false for it against the current end date, that date becomes the end
        // date.
        String intentHOSCODE_PID_DATE = getIntent().getStringExtra("HOSCODE_PID_DATE");
        if (!TextUtils.isEmpty(intentHOSCODE_PID_DATE)) {
            String[] split = intentHOSCODE_PID_DATE.split(",");
            hospitalCode = split[0];
            patientId = split[1];
            boolean isBefore = DateUtil.compareDate(split[2], tvEndDate.getText().toString(), DateUtil.FORMAT_YMD);
            if (!isBefore) {
                tvEndDate.setText(split[2]);
            }
        }
    }

    /**
     * The current selection shared by all request paths; both must be non-empty before any record
     * request is sent, and each is stored as a String even when built from a bean's id.
     */
    private String patientId;
    private String hospitalCode;

    /*
    请求门诊缴费记录列表
     */
    private void initOutpatientPaymentList(boolean isRefresh) {
        // Missing hospital or patient stops the request with a toast, so nothing reaches the
        // presenter and the list is left as it was.
        if (TextUtils.isEmpty(hospitalCode)) {
            ToastUtils.show("请选择医院");
            return;
        }
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }
        // The adapter gets the current hospital and patient before each request, keeping its item
        // actions tied to the selection being shown.
        mAdapter.setIntentValue(hospitalCode, patientId);
        Map<String, String> map = new HashMap<>();
        // The request sends the dates exactly as displayed in the two text views, so their format
        // is what the server receives.
        map.put("startAt", tvStartDate.getText().toString());
        map.put("endAt", tvEndDate.getText().toString());
        map.put("patientId", patientId);
        map.put("hospitalCode", hospitalCode);
        mPresenter.outpatientPaymentList(map, isRefresh);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored; for the chooser codes, data is read without a null check,
        // so a successful result must carry an intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE: //选择医院列表
                    SimpleHospitalBean simpleHospitalBean = data.getParcelableExtra("SimpleHospitalBean");
                    if (simpleHospitalBean != null) {
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        // Appending "" turns the code into a String so it can be stored alongside
                        // patientId and compared with equals later.
                        hospitalCode = simpleHospitalBean.getHospitalCode() + "";
                        //选择医院后请求门诊缴费记录列表
                        initOutpatientPaymentList(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE: //选择就诊人列表
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = patientBean.getId() + "";
                        //选择就诊人后请求门诊缴费记录列表
                        initOutpatientPaymentList(true);
                    }
                    break;
                // No extras are read; a successful refund only reloads the records with the
                // current selection.
                case REFUND_REQUESTCODE: //门诊退款回调请求
                    //退款后刷新门诊缴费记录列表
                    initOutpatientPaymentList(true);
                    break;
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With both values set this just reloads the records, passing false where every other
        // caller passes true; otherwise it reruns the patient, then hospital, chain to fill the
        // gaps.
        if (!TextUtils.isEmpty(hospitalCode) && !TextUtils.isEmpty(patientId)) {
            initOutpatientPaymentList(false);
        } else {
            mPresenter.patientList();
        }
    }

    @Override
    public void setPatientList(List<PatientBean> patientBeanList) {
        // If either value is missing, the first patient is chosen, replacing any patientId already
        // set; an empty list leaves it as it is. Otherwise the given patientId is kept and only
        // its name is looked up.
        if (TextUtils.isEmpty(patientId) || TextUtils.isEmpty(hospitalCode)) {
            if (patientBeanList.size() > 0) {
                patientId = patientBeanList.get(0).getId() + "";
                tvPatient.setText(patientBeanList.get(0).getRealName());
            }
        } else {
            for (PatientBean patientBean : patientBeanList) {
                if (patientId.equals(patientBean.getId() + "")) {
                    tvPatient.setText(patientBean.getRealName());
                    break;
                }
            }
        }
        // Always continues to the hospital list, even when no patient was found, so the refresh
        // spinner is finished there.
        mPresenter.hospitalList();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> simpleHospitalBeanList) {
        // The cast requires the presenter to hand over an ArrayList; any other List type throws
        // ClassCastException here.
        hospitalsArrayList = (ArrayList<SimpleHospitalBean>) simpleHospitalBeanList;
        // The record request fires only if hospitalCode matches one returned hospital; an unknown
        // code leaves the name blank and loads nothing.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (SimpleHospitalBean simpleHospitalBean : hospitalsArrayList) {
                if (hospitalCode.equals(simpleHospitalBean.getHospitalCode())) {
                    tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                    initOutpatientPaymentList(true);
                    break;
                }
            }

        }
        // Ends a pull-to-refresh that went through the patient and hospital chain; record requests
        // finish it in their own callbacks.
        refreshLayout.finishRefresh();
    }

    @Override
    public void setOutpatientPaymentList(List<OutpatientBean> outpatientBeanList) {
        refreshLayout.finishRefresh();
        this.outpatientBeanList.clear();
        if (outpatientBeanList != null) {
            this.outpatientBeanList.addAll(outpatientBeanList);
        }
        mAdapter.setNewData(this.outpatientBeanList);
    }

    @Override
    public void showErrorMsg(String msg) {
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
        // Clearing on error keeps records from an earlier selection from staying on screen after a
        // failed request.
        outpatientBeanList.clear();
        mAdapter.setNewData(outpatientBeanList);
    }

    @OnClick({R.id.ll_start_date, R.id.ll_end_date, R.id.rl_choose_hospital, R.id.rl_choose_patient})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_start_date:
                // Each date choice immediately reloads the records; the start picker gets the
                // current start date and null as its last argument.
                ChooseDateUtil.chooseDate(this, (date) -> {
                    tvStartDate.setText(date);
                    initOutpatientPaymentList(true);
                }, tvStartDate.getText().toString(), null);
                break;
            case R.id.ll_end_date:
                // The end picker receives both the current start and end dates, unlike the start
                // picker.
                ChooseDateUtil.chooseDate(this, (date) -> {
                    tvEndDate.setText(date);
                    initOutpatientPaymentList(true);
                }, tvStartDate.getText().toString(), tvEndDate.getText().toString());
                break;
            case R.id.rl_choose_hospital: //选择医院列表
                Intent intent_hospital = new Intent(this, ChooseHospitalActivity.class);
                // The current hospital name and the "outpatient" screen type go to the chooser;
                // its pick returns through onActivityResult with CHOOSE_HOSPITAL_REQUESTCODE.
                intent_hospital.putExtra("hospitalName", tvHospitalName.getText().toString());
                intent_hospital.putExtra("screenType", "outpatient");
                startActivityForResult(intent_hospital, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.rl_choose_patient://选择就诊人列表
                Intent intent_patient = new Intent(this, ChoosePatientActivity.class);
                // The current patient name goes to the chooser so it can show the existing choice;
                // the pick returns with CHOOSE_PATIENT_REQUESTCODE.
                intent_patient.putExtra("realName", tvPatient.getText().toString());
                intent_patient.putExtras(new Bundle());
                startActivityForResult(intent_patient, CHOOSE_PATIENT_REQUESTCODE);
                break;
        }
    }

}
