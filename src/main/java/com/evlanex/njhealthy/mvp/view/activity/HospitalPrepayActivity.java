/*
 * Shows a patient's inpatient prepayment summary and charge list for one hospital, lets the user
 * change the hospital or patient, and opens the top-up screen. The ids can arrive at start as a
 * comma-joined extra, and a hospital can arrive as a parcelable extra that also locks the hospital
 * row. Loading runs as a chain: initData asks the presenter for patients, setPatientList settles
 * the patient and asks for hospitals, and setHospitalList labels the hospital and calls
 * refreshData. The presenter answers refreshData through getHospitalPrepayInfoSuccess or
 * showErrorMsg. hospitalCode and patientId are the state every prepay request reads; chooser
 * results, the patient list and a "hospital" RxBus event each lead back to refreshData.
 */
package com.evlanex.njhealthy.mvp.view.activity;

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
import com.xw.rxbus.RxBus;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.HospitalPrepayBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.HospitalPrepayContact;
import com.evlanex.njhealthy.mvp.new_presenter.HospitalPrepayPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalPrepayAdapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalPrepayActivity extends MyActivity<HospitalPrepayPresenter> implements HospitalPrepayContact.View, OnRefreshListener {

    /**
     * Last non-null prepay result, sent to the detail screen by the button; a null result or an
     * error leaves it as it was, but both also hide the button.
     */
    HospitalPrepayBean hospitalPrepayBean;

    // 选中的医院信息
    private HospitalBean hospitalBean;
    /**
     * Both ids must be non-empty before refreshData sends anything.
     */
    private String hospitalCode;
    private String patientId;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    /**
     * Request codes that let onActivityResult tell the two chooser results apart.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    private ArrayList<SimpleHospitalBean> hospitalsArrayList;
    private ArrayList<PatientBean> patientsArrayList;
    @BindView(R.id.tv_patient)
    TextView tvPatient;

    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_bed_no)
    TextView tvBedNo;
    @BindView(R.id.tv_hosno)
    TextView tvHosno;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn)
    BGButton btn;
    @BindView(R.id.tv_price1)
    TextView tvPrice1;
    @BindView(R.id.tv_price2)
    TextView tvPrice2;
    @BindView(R.id.ll)
    LinearLayout llEmpty;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;
    HospitalPrepayAdapter hospitalPrepayAdapter;
    /**
     * Backing list the adapter is built over; showErrorMsg clears it and hands it back to the
     * adapter.
     */
    List<HospitalPrepayBean.HospitalPrepayItem> hospitalPrepayItemList = new ArrayList<>();
    @BindView(R.id.emptyHint)
    TextView tvEmpty;
    /**
     * Subscription made in initData and disposed in onDestroy.
     */
    private Disposable hospitalEvents;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_prepay;
    }

    @Override
    protected HospitalPrepayPresenter initPresenter() {
        return new HospitalPrepayPresenter(this);
    }

    @Override
    protected void initView() {
        tvEmpty.setText("暂无住院预缴数据");
        Intent intent = getIntent();
        // Expected shape is "hospitalCode,patientId": "H01,42" gives hospitalCode "H01" and
        // patientId "42". A value with no comma throws at arr[1].
        String hoscode_pid = intent.getStringExtra("HOSCODE_PID_DATE");
        if (!TextUtils.isEmpty(hoscode_pid)) {
            String[] arr = hoscode_pid.split(",");
            hospitalCode = arr[0];
            patientId = arr[1];
        }
        refreshLayout.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        hospitalPrepayAdapter = new HospitalPrepayAdapter(hospitalPrepayItemList);
        rv.setAdapter(hospitalPrepayAdapter);
    }

    @Override
    protected void initData() {
        // When this extra is present the hospital is fixed: its row stops taking clicks, the arrow
        // icon is removed and hospitalCode is replaced with its code.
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
        // Starts the patients, then hospitals, then prepay-info chain.
        mPresenter.patientLists();
        // Only a String equal to "hospital" posted on the default bus reloads, with the dialog;
        // other strings are ignored.
        hospitalEvents = RxBus.getDefault().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (!TextUtils.isEmpty(s) && s.equals("hospital")) {
                    refreshData(true);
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
        // Disposed before super so a late bus event cannot start a reload on a finished screen.
        hospitalEvents.dispose();
        super.onDestroy();
    }

    @OnClick({R.id.rl_choose_hospital, R.id.rl_choose_patient, R.id.btn})
    @SingleClick
    public void onViewClicked(View view) {
        // The button passes the last result and the current ids on; each chooser gets the current
        // label text and returns through onActivityResult.
        Intent intent;
        switch (view.getId()) {
            case R.id.btn:
                intent = new Intent(this, HospitalPrepayDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("hospitalPrepayBean", hospitalPrepayBean);
                intent.putExtras(bundle);
                intent.putExtra("patientId", patientId);
                intent.putExtra("hospitalCode", hospitalCode);
                startActivity(intent);
                break;
            case R.id.rl_choose_hospital:
                intent = new Intent(this, ChooseHospitalActivity.class);
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                intent.putExtra("screenType", "hospital_prepay");
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.rl_choose_patient:
                intent = new Intent(this, ChoosePatientActivity.class);
                intent.putExtra("realName", tvPatient.getText().toString());
                intent.putExtras(new Bundle());
                startActivityForResult(intent, CHOOSE_PATIENT_REQUESTCODE);
                break;
            default:
                break;
        }
    }

    /**
     * The hospital is checked first, so with both ids missing only the hospital toast appears.
     * isShowDialog is true for user actions and false for pull-to-refresh.
     */
    private void refreshData(boolean isShowDialog) {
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
        mPresenter.hospitalPrepayInfo(map, isShowDialog);
    }

    /**
     * 获取就诊人列表成功
     *
     * @param patientBeans 返回的就诊人信息
     */
    @Override
    public void setPatientList(List<PatientBean> patientBeans) {
        // If either id is missing, the first patient becomes the current one. This replaces any
        // patientId already held, even when only hospitalCode was missing. An empty list leaves
        // the patient unset. Otherwise only the label is set, and only if a patient with the same
        // id is found.
        if (TextUtils.isEmpty(patientId) || TextUtils.isEmpty(hospitalCode)) {
            if (patientBeans.size() > 0) {
                // Ids are turned into strings so they can be compared with patientId by equals
                // below.
                patientId = patientBeans.get(0).getId() + "";
                tvPatient.setText(patientBeans.get(0).getRealName());
            }
        } else {
            for (PatientBean patientBean : patientBeans) {
                if (patientId.equals(patientBean.getId() + "")) {
                    tvPatient.setText(patientBean.getRealName());
                    break;
                }
            }
        }
        // The presenter must hand over an ArrayList, or this cast throws ClassCastException.
        patientsArrayList = (ArrayList<PatientBean>) patientBeans;
        // Fetching hospitals only after patients keeps patientId settled before setHospitalList
        // checks it.
        mPresenter.hospitalLists();
    }

    /**
     * 获取医院信息成功
     *
     * @param hosBeans 返回的医院信息
     */
    @Override
    public void setHospitalList(List<SimpleHospitalBean> hosBeans) {
        hospitalsArrayList = (ArrayList<SimpleHospitalBean>) hosBeans;
        // The prepay request is sent only when both ids are set and hospitalCode matches a listed
        // hospital; with no match, the label and data stay as they were.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (SimpleHospitalBean hospitalBean : hospitalsArrayList) {
                if (hospitalCode.equals(hospitalBean.getHospitalCode())) {
                    tvHospitalName.setText(hospitalBean.getHospitalName());
                    refreshData(true);
                    break;
                }
            }
        }
        // Ends the pull-to-refresh spinner in the case where onRefresh restarted the chain from
        // the patient list.
        refreshLayout.finishRefresh();
    }

    @Override
    public void getHospitalPrepayInfoSuccess(HospitalPrepayBean hospitalPrepayBeans) {
        refreshLayout.finishRefresh();
        // A null body counts as "no inpatient record": the empty view is shown and the button
        // hidden.
        if (hospitalPrepayBeans == null) {
            llEmpty.setVisibility(View.VISIBLE);
            llInfo.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
            ToastUtils.show("暂无住院信息");
        } else {
            hospitalPrepayBean = hospitalPrepayBeans;
            llInfo.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);
            // Missing text fields are shown as "无".
            tvHosno.setText(TextUtils.isEmpty(hospitalPrepayBeans.getHosNo()) ? "无" : hospitalPrepayBeans.getHosNo());
            tvDepartment.setText(TextUtils.isEmpty(hospitalPrepayBeans.getDepartmentName()) ? "无" : hospitalPrepayBeans.getDepartmentName());
            tvBedNo.setText(TextUtils.isEmpty(hospitalPrepayBeans.getHospitalizationBed()) ? "无" : hospitalPrepayBeans.getHospitalizationBed());
            // Double.valueOf needs a numeric value, so "1200.5" becomes "¥1200.50". The format
            // uses the default locale, so the decimal mark can differ.
            tvPrice1.setText("¥" + String.format("%.2f", Double.valueOf(hospitalPrepayBeans.getPrepaySum())));
            tvPrice2.setText("¥" + String.format("%.2f", Double.valueOf(hospitalPrepayBeans.getCostSum())));
            hospitalPrepayAdapter.setNewData(hospitalPrepayBeans.getOrderDetailList());
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // The error path hides the info and the button but does not change the empty view's
        // visibility.
        llInfo.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
        hospitalPrepayItemList.clear();
        hospitalPrepayAdapter.setNewData(hospitalPrepayItemList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser changes nothing; on RESULT_OK, data is read without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean hosBean = data.getParcelableExtra("SimpleHospitalBean");
                    if (hosBean != null) {
                        tvHospitalName.setText(hosBean.getHospitalName());
                        // The new id replaces the old one before refreshData, so the reload uses
                        // the chosen pair.
                        hospitalCode = hosBean.getHospitalCode() + "";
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
        // With both ids set, only prepay info reloads, without a dialog. Otherwise the whole chain
        // restarts from the patient list.
        if (!TextUtils.isEmpty(hospitalCode) && !TextUtils.isEmpty(patientId)) {
            refreshData(false);
        } else {
            mPresenter.patientLists();
        }
    }

}
