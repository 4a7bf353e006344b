/*
 * Shows a patient's appointment records for a date range, optionally filtered by hospital, with
 * pull-to-refresh and paged loading. On start it sets a default range and reads an optional
 * HOSCODE_PID_DATE extra. It then loads patients, then hospitals, and only then requests the first
 * page of records, with each callback starting the next step. The fields page, isRefresh and
 * totalPage are shared by the request builder, the success and error callbacks and the refresh and
 * load-more listeners, and they decide whether a response replaces the list or extends it.
 * Pickers, the detail screen and the RxBus events "record" and "makeAppoint" all reset to page 1
 * and reload, while item buttons lead to payment, cancellation or commenting.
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
import com.xw.rxbus.RxBus;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.AppointOrderListContact;
import com.evlanex.njhealthy.mvp.new_presenter.AppointOrderListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.AppointRecordAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.utils.ChooseDateUtil;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 挂号记录
 */
public class AppointRecordListActivity extends MyActivity<AppointOrderListPresenter>
        implements AppointOrderListContact.View, BaseQuickAdapter.OnItemClickListener,
        OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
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
    @BindView(R.id.rl_choose_patient)
    RelativeLayout rlChoosePatient;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Holds the hospital list from the last setHospitalList call; in this class it is only
     * iterated there, to find the name for a passed hospital code.
     */
    private ArrayList<SimpleHospitalBean> hospitalsArrayList;
    /**
     * Request codes that tell onActivityResult which of the three screens started for a result has
     * returned.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    private static final int TO_OPERATE_APPOINT_REQUESTCODE = 1002;

    /**
     * Backing list shared with the adapter; the positions in item and child clicks index straight
     * into it, so it must match what the adapter shows.
     */
    private List<AppointRecordBean> list = new ArrayList<>();
    private AppointRecordAdapter mAdapter;
    /**
     * True means the next response replaces the list; it is false only while a load-more request
     * is pending.
     */
    boolean isRefresh = true;
    /**
     * One-based page number sent as pageNum.
     */
    int page = 1;
    /**
     * Page count taken from a refresh response only; load-more responses leave it unchanged.
     */
    int totalPage;
    /**
     * Filter ids are kept as strings. A request needs patientId, while hospitalCode is optional.
     */
    private String patientId;
    private String hospitalCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appoint_record_list;
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

    @Override
    protected AppointOrderListPresenter initPresenter() {
        return new AppointOrderListPresenter(this);
    }

    @Override
    protected void initView() {
        // The default range runs from 14 days back (offset -14) to the current day (offset 0). It
        // is set before initRecycleView, which may move the end to the appointment date passed in.
        tvStartDate.setText(DateUtil.getSpaceDate(null, -14, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null, 0, DateUtil.FORMAT_YMD));
        initRecycleView();
        // Load-more stays off until a response shows more pages than the current one.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Listens for string events, and "record" or "makeAppoint" reload from page 1 with a
        // dialog; empty or other strings are ignored.
        RxBus.getDefault()
                .toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (!TextUtils.isEmpty(s) &&
                                (s.equals("record") || s.equals("makeAppoint"))) {
                            page = 1;
                            isRefresh = true;
                            initAppointRecordList(true);
                        }
                    }
                });
        // Starts the chain patientLists → setPatientList → hospitalLists → setHospitalList → the
        // first record request.
        mPresenter.patientLists();
    }

    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AppointRecordAdapter(list);
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无挂号记录", -1, true));
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);

        // Expected as hospital code, patient id and appointment date joined by commas, the same
        // form onItemChildClick builds for other screens.
        String hosPidDate = getIntent().getStringExtra("HOSCODE_PID_DATE");
        if (!TextUtils.isEmpty(hosPidDate)) {
            String[] s = hosPidDate.split(",");
            hospitalCode = s[0];
            patientId = s[1];
            // The passed date replaces the end date only when DateUtil.compareDate returns false
            // for it against the end set in initView.
            if (!DateUtil.compareDate(s[2], tvEndDate.getText().toString(), DateUtil.FORMAT_YMD)) {
                tvEndDate.setText(s[2]);
            }
        }
    }

    /**
     * Without a patient it only shows a toast and sends nothing, so callers that reset page and
     * isRefresh leave the list untouched.
     */
    private void initAppointRecordList(boolean isShowDialog) {
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // With no hospital chosen, the hospitalCode key is left out of the query entirely.
        if (!TextUtils.isEmpty(hospitalCode)) {
            map.put("hospitalCode", hospitalCode);
        }
        // The dates are read from the TextViews, so the shown text is exactly what is sent.
        map.put("startAt", tvStartDate.getText().toString());
        map.put("endAt", tvEndDate.getText().toString());
        map.put("patientId", patientId);
        // The page goes as a string, e.g. page 2 becomes "2".
        map.put("pageNum", page + "");
        mPresenter.appointRecordList(map, isShowDialog);
    }

    /**
     * Refresh replaces the list and stores totalPage, while load-more appends. For example, with
     * totalPage 3, load-more is enabled after page 1 (3 > 1) and turned off once page 3 arrives (3
     * > 3 is false).
     */
    @Override
    public void setAppointRecordList(ListResponse<AppointRecordBean> response) {
        if (isRefresh) {
            totalPage = response.getTotalPage();
            list.clear();
            list.addAll(response.getContent());
            mAdapter.setNewData(list);
            refreshLayout.finishRefresh();
        } else {
            list.addAll(response.getContent());
            mAdapter.setNewData(list);
            // Ends the load-more animation with a 1000 ms delay.
            refreshLayout.finishLoadMore(1000);
            // The page has arrived, so a later failure is not taken for a failed load-more.
            isRefresh = true;
        }
        refreshLayout.setEnableLoadMore(totalPage > page);
    }

    /**
     * The parameter list hides the field of the same name; here it is the patient list. Whatever
     * the outcome, the hospital list is requested next.
     */
    @Override
    public void setPatientList(List<PatientBean> list) {
        // When both ids came in through HOSCODE_PID_DATE, that patient is kept and only its name
        // is looked up. Otherwise the first patient is selected; with none, none is selected.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (PatientBean bean : list) {
                // The id is turned into a string, since patientId is stored as one.
                if (patientId.equals(bean.getId() + "")) {
                    tvPatient.setText(bean.getRealName());
                    break;
                }
            }
        } else if (!list.isEmpty()) {
            patientId = list.get(0).getId() + "";
            tvPatient.setText(list.get(0).getRealName());
        }
        mPresenter.hospitalLists();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> list) {
        hospitalsArrayList = (ArrayList<SimpleHospitalBean>) list;
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (SimpleHospitalBean bean : hospitalsArrayList) {
                if (hospitalCode.equals(bean.getHospitalCode())) {
                    tvHospitalName.setText(bean.getHospitalName());
                    initAppointRecordList(true);
                    break;
                }
            }
            // Runs whether or not a hospital matched.
            refreshLayout.finishRefresh();
            initAppointRecordList(true);
        }else {
            refreshLayout.finishRefresh();
            initAppointRecordList(true);
        }
    }

    @Override
    public void cancelAppointSuccess() {
        // Reloads from page 1 without a dialog.
        page = 1;
        isRefresh = true;
        initAppointRecordList(false);
    }

    @OnClick({R.id.ll_start_date, R.id.ll_end_date, R.id.rl_choose_hospital, R.id.rl_choose_patient})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_start_date:
                // Each date choice resets to page 1 and reloads with a dialog. The start picker
                // gets the current start, and the end picker gets both the start and the end.
                ChooseDateUtil.chooseDate(this, date -> {
                    tvStartDate.setText(date);
                    page = 1;
                    isRefresh = true;
                    initAppointRecordList(true);
                }, tvStartDate.getText().toString(), null);
                break;
            case R.id.ll_end_date:
                ChooseDateUtil.chooseDate(this, date -> {
                    tvEndDate.setText(date);
                    page = 1;
                    isRefresh = true;
                    initAppointRecordList(true);
                }, tvStartDate.getText().toString(), tvEndDate.getText().toString());
                break;
            case R.id.rl_choose_hospital:
                // The chosen hospital comes back in onActivityResult under
                // CHOOSE_HOSPITAL_REQUESTCODE.
                Intent intent1 = new Intent(this, ChooseHospitalActivity.class);
                intent1.putExtra("hospitalName", tvHospitalName.getText().toString());
                startActivityForResult(intent1, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.rl_choose_patient:
                // The chosen patient comes back in onActivityResult under
                // CHOOSE_PATIENT_REQUESTCODE.
                Intent intent2 = new Intent(this, ChoosePatientActivity.class);
                intent2.putExtra("realName", tvPatient.getText().toString());
                Bundle bundle = new Bundle();
                intent2.putExtras(bundle);
                startActivityForResult(intent2, CHOOSE_PATIENT_REQUESTCODE);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Passes the whole record to the detail screen. It is started for a result, so a RESULT_OK
        // return reloads from page 1.
        Intent intent = new Intent(this, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("AppointRecordBean", list.get(position));
        intent.putExtras(bundle);
        startActivityForResult(intent, TO_OPERATE_APPOINT_REQUESTCODE);
    }

    /**
     * A failed refresh clears the list so the empty view shows. The refresh animation is ended in
     * both cases.
     */
    @Override
    public void showErrorMsg(String msg) {
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
        if (isRefresh) {
            list.clear();
            mAdapter.setNewData(list);
        } else {
            // A failed load-more keeps the loaded records and steps back to the last loaded page.
            page--;
            isRefresh = true;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request; showErrorMsg undoes this if the request fails.
        isRefresh = false;
        page++;
        initAppointRecordList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With both ids known, only the records are reloaded, without a dialog. Otherwise the
        // whole patient → hospital → records chain is restarted, and it ends in a record request.
        isRefresh = true;
        page = 1;
        if (!TextUtils.isEmpty(hospitalCode) && !TextUtils.isEmpty(patientId)) {
            initAppointRecordList(false);
        }else {
            mPresenter.patientLists();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, and results missing their bean extra, leave the filters and the list
        // as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean simpleHospitalBean = data.getParcelableExtra("SimpleHospitalBean");
                    if (null != simpleHospitalBean) {
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        // Appending "" turns the hospital code into a string before it is stored.
                        hospitalCode = simpleHospitalBean.getHospitalCode() + "";
                        page = 1;
                        isRefresh = true;
                        initAppointRecordList(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (null != patientBean) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = patientBean.getId() + "";
                        page = 1;
                        isRefresh = true;
                        initAppointRecordList(true);
                    }
                    break;
                case TO_OPERATE_APPOINT_REQUESTCODE:
                    // The detail screen returned RESULT_OK, so the list is reloaded from page 1.
                    page = 1;
                    isRefresh = true;
                    initAppointRecordList(true);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the adapter to cancel its timers once the screen is destroyed.
        mAdapter.cancelAllTimers();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The record is taken from list by the clicked position, then the button id decides which
        // of the three actions runs.
        AppointRecordBean appointRecordBean = list.get(position);
        switch (view.getId()) {
            case R.id.btn_blue:
                // The fee is formatted to two decimals, e.g. 12.5 becomes "12.50"; only the paid
                // branch uses it.
                String payMoney = String.format("%.2f", appointRecordBean.getRegisteredFeeAmount());
                // Builds the hospital code, patient id and date triple in the form initRecycleView
                // splits.
                String hosPidDate = appointRecordBean.getHospitalCode() + "," +
                        appointRecordBean.getPatientId() + "," +
                        appointRecordBean.getAppointDate();
                // A fee above zero goes to payment with the pay number and amount. Zero or less
                // shows a notice, and confirming it opens the result screen with the same triple.
                if (appointRecordBean.getRegisteredFeeAmount() > 0) {
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("hosIdAndPatientId", hosPidDate);
                    intent.putExtra("payNo", appointRecordBean.getPayNo());
                    intent.putExtra("flag", "record");
                    intent.putExtra("payMoney", payMoney);
                    startActivity(intent);
                } else {
                    CustomDialog.Builder build = new CustomDialog.Builder(this);
                    build.setContent("提示", "挂号费用以医院现场收费为准", "确定");
                    build.addViewOnclick(R.id.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            build.dismiss();
                            Intent intent = new Intent(AppointRecordListActivity.this, PayForResultActivity.class);
                            intent.putExtra("payTag", "挂号成功");
                            intent.putExtra("flag", "record");
                            intent.putExtra("HOSCODE_PID_DATE", hosPidDate);
                            startActivity(intent);
                        }
                    });
                    build.addViewOnclick(R.id.no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            build.dismiss();
                        }
                    });
                    build.build().show();
                }
                break;
            case R.id.btn_gray:
                // Asks for confirmation, then sends the record's payNo as a JSON body; success
                // comes back through cancelAppointSuccess.
                CustomDialog.Builder build = new CustomDialog.Builder(this);
                build.setContent("退号", "是否确认退号？", "确定");
                build.addViewOnclick(R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("payNo", appointRecordBean.getPayNo());
                        mPresenter.cancelAppoint(RequestBodyUtil.creatJsonRequestBody(map));
                        build.dismiss();
                    }
                });
                build.addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        build.dismiss();
                    }
                });
                build.build().show();
                break;
            case R.id.btn_gray_1:
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("orderNo", appointRecordBean.getPayNo());
                intent.putExtra("hospitalCode", appointRecordBean.getHospitalCode());
                // This triple uses the screen's current patientId, not the record's patient id as
                // in the btn_blue case.
                intent.putExtra("HOSCODE_PID_DATE", appointRecordBean.getHospitalCode() + "," + patientId + "," + appointRecordBean.getAppointDate());
                startActivity(intent);
                break;
        }
    }
}
