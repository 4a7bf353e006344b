/*
 * Queries physical examination reports for one hospital, patient and date range, and lists them,
 * with a tap opening the detail screen. initView fills the default dates and builds the adapter.
 * initData then either fixes the hospital from a "hospitalBean" extra, with the picker disabled,
 * or leaves it selectable, and it fetches the patients, taking the first as the default. getList
 * does all report loading: after that first patient arrives when a hospital is already known, and
 * again whenever a hospital or patient is picked through onActivityResult. Changing a date alone
 * does not reload, and pull-to-refresh only closes its header.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.PhysicalExaminationBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.view.adapter.PhysicalExaminationAdapter;
import com.evlanex.njhealthy.utils.ChooseDateUtil;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhysicalExaminationQueryActivity extends MyActivity implements OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * These codes let onActivityResult tell the hospital picker's result from the patient
     * picker's.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

    /**
     * Both identifiers are kept as strings, and getList refuses to query while either is empty.
     */
    String patientId;
    String hospitalCode;
    PhysicalExaminationAdapter physicalExaminationAdapter;
    /**
     * The adapter starts on this list, and getList replaces it together with the adapter data, so
     * onItemClick indexes the rows that are shown.
     */
    List<PhysicalExaminationBean> physicalExaminationBeanList = new ArrayList<>();
    private HospitalBean hospitalBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_physical_examination_query;
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);

        // The default range uses day offsets -14 and 0 in year-month-day format.
        tvStartDate.setText(DateUtil.getSpaceDate(null, -14, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null, 0, DateUtil.FORMAT_YMD));

        initRecycleView();
    }

    @Override
    protected void initData() {
        hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        // With no hospital passed in, the row stays clickable and shows an arrow; otherwise the
        // hospital is fixed and the arrow is removed.
        if (hospitalBean == null) {
            rlChooseHospital.setEnabled(true);
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.gray_right, 0);
        } else {
            rlChooseHospital.setEnabled(false);
            hospitalCode = hospitalBean.getHospitalCode();
            tvHospitalName.setText(hospitalBean.getHospitalName());
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        getPatientList();
    }

    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        physicalExaminationAdapter = new PhysicalExaminationAdapter(physicalExaminationBeanList);
        physicalExaminationAdapter.setHeaderAndEmpty(true);//有头部view
        physicalExaminationAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无体检报告", -1, true));//空列表对应的view
        rv.setAdapter(physicalExaminationAdapter);
        physicalExaminationAdapter.setOnItemClickListener(this);
    }


    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void getPatientList() {
        Http.http.createApi(HttpApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> data) {
                        // A null or empty patient list leaves patientId unset, so getList will ask
                        // the user to choose a patient.
                        if (data != null && data.size() > 0) {
                            // Concatenating with "" turns the id into the String sent as a request
                            // parameter.
                            patientId = data.get(0).getId() + "";
                            tvPatient.setText(data.get(0).getRealName());
                            // Without a hospital code, the first query waits until a hospital is
                            // picked.
                            if (!TextUtils.isEmpty(hospitalCode)) {
                                getList(true);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @OnClick({R.id.rl_choose_hospital, R.id.rl_choose_patient, R.id.ll_start_date, R.id.ll_end_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_hospital://选择医院

                Intent intentChooseHospital = new Intent(this, ChooseHospitalActivity.class);
                // The shown name and a screen type go to the picker, whose choice returns under
                // CHOOSE_HOSPITAL_REQUESTCODE.
                intentChooseHospital.putExtra("hospitalName", tvHospitalName.getText().toString());
                intentChooseHospital.putExtra("screenType", "physical_examination_query");
                startActivityForResult(intentChooseHospital, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.rl_choose_patient://选择就诊人

                Intent intentChoosePatient = new Intent(this, ChoosePatientActivity.class);
                intentChoosePatient.putExtra("realName", tvPatient.getText().toString());
                startActivityForResult(intentChoosePatient, CHOOSE_PATIENT_REQUESTCODE);
                break;
            case R.id.ll_start_date:
                // Picking a date only updates the text; the new range is sent on the next getList.
                ChooseDateUtil.chooseDate(this, date -> tvStartDate.setText(date), tvStartDate.getText().toString(), null);
                break;
            case R.id.ll_end_date:
                // The end-date picker gets both the start and the end text, while the start-date
                // picker gets only the start text and null.
                ChooseDateUtil.chooseDate(this, date -> tvEndDate.setText(date), tvStartDate.getText().toString(), tvEndDate.getText().toString());
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Closes the refresh header after a 2000 ms delay without requesting any data.
        refreshLayout.finishRefresh(2000);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(PhysicalExaminationQueryActivity.this, PhysicalExaminationDetailActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes physicalExaminationBeanList, which getList keeps the same as the
        // adapter's data.
        bundle.putParcelable("PhysicalExaminationBean", physicalExaminationBeanList.get(position));
        intent.putExtras(bundle);
        intent.putExtra("hospitalName", tvHospitalName.getText().toString());
        intent.putExtra("hospitalCode", hospitalCode);
        startActivity(intent);
    }

    /**
     * isLoading decides whether HttpObserver receives this activity or null, and every caller here
     * passes true.
     */
    private void getList(boolean isLoading) {
        // The hospital is checked before the patient, so when both are missing only the hospital
        // prompt is shown, and the refresh header is closed.
        if (TextUtils.isEmpty(hospitalCode)) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            ToastUtils.show("请选择医院");
            return;
        }
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }
        // The dates are sent exactly as displayed, in the format set in initView or by the picker.
        Map<String, String> params = new HashMap<>();
        params.put("startDate", tvStartDate.getText().toString());
        params.put("endDate", tvEndDate.getText().toString());
        params.put("patientId", patientId);
        params.put("hospitalCode", hospitalCode);
        Http.http.createApi(HttpApi.class)
                .getPhysicalExaminationList(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(isLoading ? this : null, new RequestCallBack<List<PhysicalExaminationBean>>() {
                    @Override
                    public void success(List<PhysicalExaminationBean> data) {
                        // A null response keeps the previous rows, while an empty list makes the
                        // adapter show the "暂无体检报告" empty view.
                        if (data != null) {
                            physicalExaminationBeanList = data;
                            physicalExaminationAdapter.setNewData(physicalExaminationBeanList);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the current selection as it is, and data is read only after
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean simpleHospitalBean = data.getParcelableExtra("SimpleHospitalBean");
                    if (simpleHospitalBean != null) {
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        // The code is turned into a String in the same way as the patient id, and
                        // the list reloads at once for the new hospital.
                        hospitalCode = simpleHospitalBean.getHospitalCode() + "";
                        getList(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        // Choosing a patient reloads at once, and getList still requires a
                        // hospital.
                        patientId = patientBean.getId() + "";
                        getList(true);
                    }
                    break;
            }
        }
    }
}
