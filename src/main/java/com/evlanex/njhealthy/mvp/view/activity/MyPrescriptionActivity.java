/*
 * Shows a paged list of one patient's prescriptions at one hospital over a date range, with
 * pickers for patient, hospital and both dates. On startup a chain of presenter callbacks runs:
 * initData asks for patients, setPatientList picks or matches a patient and asks for hospitals,
 * and setHospitalList starts the first query only when both ids are already known. Every query
 * goes through initPrescriptionList, which reads the two date TextViews, the patientId and
 * hospitalCode fields and the page counter. The isRefresh and page fields are shared between the
 * refresh/load-more listeners and setPrescriptionBeanList, which decides from isRefresh whether to
 * replace or append rows.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.PrescriptionBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.MyPrescriptionListContact;
import com.evlanex.njhealthy.mvp.new_presenter.MyPrescriptionListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.PrescriptionListAdapter;
import com.evlanex.njhealthy.utils.ChooseDateUtil;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPrescriptionActivity extends MyActivity<MyPrescriptionListPresenter> implements MyPrescriptionListContact.View,
        OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {


    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;// 选择就诊人requestCode
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000; // 选择医院requestCode
    private static final int TO_OPERATE_APPOINT_REQUESTCODE = 1002;

    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;
    @BindView(R.id.rl_choose_patient)
    RelativeLayout rlChoosePatient;
    @BindView(R.id.ll_start_date)
    LinearLayout llStartDate;
    @BindView(R.id.ll_end_date)
    LinearLayout llEndDate;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * The adapter is given this same instance and later receives it again through setNewData, so
     * item positions in onItemClick index straight into it.
     */
    private List<PrescriptionBean> list = new ArrayList<>();
    /**
     * True means the next response replaces the rows and updates totalPage; false means the
     * response is appended.
     */
    boolean isRefresh = true;
    /**
     * Sent to the server as pageNum. A refresh resets it to 1 and each load-more adds one before
     * the request.
     */
    int page = 1;
    int totalPage;

    private PrescriptionListAdapter mAdapter;

    private ArrayList<PatientBean> patientsArrayList;
    private ArrayList<SimpleHospitalBean> hospitalsArrayList;

    /**
     * Both this and hospitalCode must be non-empty before initPrescriptionList sends anything.
     * Numeric ids are stored as text through the + "" conversion.
     */
    private String patientId;
    private String hospitalCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appoint_record_list;
    }

    @Override
    protected MyPrescriptionListPresenter initPresenter() {
        return new MyPrescriptionListPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("我的处方");
        initRecycleView();
        // Load-more starts disabled, but the listener registered below still implements both the
        // refresh and load-more callbacks.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The default range spans offsets of -7 and +7 days from DateUtil's base date, in the
        // year-month-day format that is sent unchanged as startAt and endAt.
        tvStartDate.setText(DateUtil.getSpaceDate(null, -7, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null, 7, DateUtil.FORMAT_YMD));
        // First link of the chain; prescriptions are only fetched after the patient and hospital
        // callbacks have run.
        mPresenter.patientLists();
    }

    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PrescriptionListAdapter(list);
        // Keeps the header visible together with the empty view when the list has no rows.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无处方", -1, true));
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // Format: "hospitalCode,patientId,date"
        String hoscode_pid_date = getIntent().getStringExtra("HOSCODE_PID_DATE");
        // The value is split on commas and index 2 is read, so it needs all three parts. A preset
        // hospital and patient let setHospitalList load prescriptions automatically.
        if (!TextUtils.isEmpty(hoscode_pid_date)) {
            String[] split = hoscode_pid_date.split(",");
            hospitalCode = split[0];
            patientId = split[1];
            // The passed date replaces the end date only when DateUtil.compareDate returns false
            // for it against the current end-date text.
            if (!DateUtil.compareDate(split[2], tvEndDate.getText().toString(), DateUtil.FORMAT_YMD)) {
                tvEndDate.setText(split[2]);
            }
        }
    }

    /**
     * needLoading is forwarded to the presenter: picker and date changes pass true, while
     * pull-to-refresh and load-more pass false because the refresh layout already shows progress.
     */
    private void initPrescriptionList(boolean needLoading) {
        // A missing id only shows a toast and returns; no request is made and the refresh layout
        // is not finished here.
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }
        if (TextUtils.isEmpty(hospitalCode)) {
            ToastUtils.show("请选择医院");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("startAt", tvStartDate.getText().toString());
        params.put("endAt", tvEndDate.getText().toString());
        params.put("patientId", patientId);
        params.put("hospitalCode", hospitalCode);
        // The page number is sent as decimal text; after one load-more, page 2 is sent as "2".
        params.put("pageNum", page + "");
        mPresenter.prescriptionBeanList(params, needLoading);
    }


    @Override
    public void setPrescriptionBeanList(ListResponse<PrescriptionBean> response) {
        // Only a refresh records totalPage, and finishRefresh ends the pull gesture that triggered
        // it.
        if (isRefresh) {
            totalPage = response.getTotalPage();
            list.clear();
            list.addAll(response.getContent());
            mAdapter.setNewData(list);

            refreshLayout.finishRefresh();
        } else {
            list.addAll(response.getContent());
            mAdapter.setNewData(list);
            // SmartRefreshLayout keeps the load-more footer for a further 1000 ms before
            // finishing.
            refreshLayout.finishLoadMore(1000);
        }
    }

    @Override
    public void setPatientList(List<PatientBean> list) {
        // Without both ids, the first patient is chosen; an empty list leaves the patient unset.
        // The hospital stays unset in that case, so setHospitalList loads no prescriptions and the
        // user has to pick one.
        if (TextUtils.isEmpty(patientId) || TextUtils.isEmpty(hospitalCode)) {
            if (list.size() > 0) {
                patientId = list.get(0).getId() + "";
                tvPatient.setText(list.get(0).getRealName());
            }
        } else {
            for (PatientBean patientBean : list) {
                if (patientId.equals(patientBean.getId() + "")) {
                    tvPatient.setText(patientBean.getRealName());
                    break;
                }
            }
        }
        // This cast requires the presenter to deliver an ArrayList; any other List implementation
        // would throw ClassCastException.
        patientsArrayList = (ArrayList<PatientBean>) list;
        // Hospitals are requested only after the patient is settled, so setHospitalList sees the
        // final patientId.
        mPresenter.hospitalLists();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> list) {
        hospitalsArrayList = (ArrayList<SimpleHospitalBean>) list;
        // Prescriptions load here only when both ids were preset and the code matches a listed
        // hospital. Otherwise nothing is queried and the user has to pick a hospital.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (SimpleHospitalBean simpleHospitalBean : list) {
                if (hospitalCode.equals(simpleHospitalBean.getHospitalCode())) {
                    tvHospitalName.setText(simpleHospitalBean.getHospitalName());

                    initPrescriptionList(true);
                    break;
                }
            }
        }
        // Runs whatever the outcome, which ends a pull-to-refresh that onRefresh answered by
        // restarting the patient/hospital chain.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, PrescriptionDetailActivity.class);
        Bundle bundle = new Bundle();
        // Valid because the adapter and this activity share the same list instance.
        bundle.putParcelable("PrescriptionBean", list.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showErrorMsg(String message) {
        // On error the rows are cleared so that the empty view shows instead of results from an
        // earlier query.
        refreshLayout.finishRefresh();
        ToastUtils.show(message);
        list.clear();
        mAdapter.setNewData(list);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // The counter advances before the request; for example, page 1 becomes 2 and the response
        // is appended.
        page = page + 1;
        initPrescriptionList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        page = 1;
        // With either id missing, the whole chain restarts from the patient list and
        // setHospitalList finishes the refresh. Otherwise page 1 is reloaded without a loading
        // dialog.
        if (TextUtils.isEmpty(hospitalCode) || TextUtils.isEmpty(patientId)) {
            mPresenter.patientLists();
        } else {
            initPrescriptionList(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and leaves the current selection and list
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean simpleHospitalBean = data.getParcelableExtra("SimpleHospitalBean");
                    if (simpleHospitalBean != null) {
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        // The + "" conversion turns a null hospital code into the text "null",
                        // which would pass the empty check in initPrescriptionList.
                        hospitalCode = simpleHospitalBean.getHospitalCode() + "";
                        initPrescriptionList(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientsBean = data.getParcelableExtra("PatientBean");
                    if (patientsBean != null) {
                        tvPatient.setText(patientsBean.getRealName());
                        patientId = patientsBean.getId() + "";

                        initPrescriptionList(true);
                    }
                    break;
                case TO_OPERATE_APPOINT_REQUESTCODE: // 刷新当前列表
                    // Paging is reset so that the reloaded first page replaces the rows instead of
                    // being appended.
                    page = 1;
                    isRefresh = true;
                    initPrescriptionList(true);
                    break;
            }
        }
    }


    @OnClick({R.id.rl_choose_hospital, R.id.rl_choose_patient, R.id.ll_start_date, R.id.ll_end_date})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_hospital:
                Intent hospitalIntent = new Intent(MyPrescriptionActivity.this, ChooseHospitalActivity.class);
                hospitalIntent.putExtra("hospitalName", tvHospitalName.getText().toString());
                hospitalIntent.putExtra("screenType", "prescription");
                startActivityForResult(hospitalIntent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.rl_choose_patient:
                Intent patientIntent = new Intent(this, ChoosePatientActivity.class);
                patientIntent.putExtra("realName", tvPatient.getText().toString());

                Bundle bundle = new Bundle();
                patientIntent.putExtras(bundle);

                startActivityForResult(patientIntent, CHOOSE_PATIENT_REQUESTCODE);
                break;
            case R.id.ll_start_date:
                // After a date is picked, the TextView is updated first because
                // initPrescriptionList reads the date from it. The list then reloads with the
                // loading indicator.
                ChooseDateUtil.chooseDate(this,
                        (date) -> {
                            tvStartDate.setText(date);

                            initPrescriptionList(true);
                        },
                        tvStartDate.getText().toString(), null);
                break;
            case R.id.ll_end_date:
                ChooseDateUtil.chooseDate(this,
                        (date) -> {
                            tvEndDate.setText(date);

                            initPrescriptionList(true);
                        },
                        tvStartDate.getText().toString(), tvEndDate.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }
}
