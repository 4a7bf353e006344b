/*
 * Shows a paged list of hospitalization orders, filtered by a date range and by an optional
 * hospital and patient. initView fills the two date fields and wires the refresh layout and
 * adapter; initData then loads page 1 with a loading dialog. Every filter change goes through
 * refreshData, which resets page to 1 and reloads; a filter change is a date-picker callback or a
 * RESULT_OK from the hospital or patient chooser. Load-more raises page and appends the results.
 * getData reads the filters from the text views and fields at call time. mList is the one list the
 * adapter shows: it is cleared on refresh and added to on load-more.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xw.R;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HospitalizationOrderBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalizationOrderListAdapter;
import com.evlanex.njhealthy.utils.ChooseDateUtil;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 住院订单列表
 */

public class HospitalizationOrderListActivity extends MyActivity implements OnRefreshLoadMoreListener {

    /**
     * Request codes that let onActivityResult tell the hospital chooser's result from the patient
     * chooser's, so the two values must differ.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(com.evlanex.njhealthy.R.id.tv_start_date)
    TextView tvStartDate;

    @BindView(com.evlanex.njhealthy.R.id.tv_end_date)
    TextView tvEndDate;

    @BindView(com.evlanex.njhealthy.R.id.tv_hospital_name)
    TextView tvHospitalName;

    @BindView(com.evlanex.njhealthy.R.id.tv_patient)
    TextView tvPatient;

    /**
     * Backing list shared with the adapter; getData clears it on a refresh and appends to it on a
     * load-more.
     */
    List<HospitalizationOrderBean> mList = new ArrayList<>();
    HospitalizationOrderListAdapter listAdapter;

    /**
     * page is the 1-based page last requested. totalPage is updated only from refresh responses,
     * and comparing it with page decides whether load-more stays enabled.
     */
    int page = 1;
    int totalPage;

    /**
     * Both stay null until a choice is made, and getData leaves null filters out of the request;
     * nothing in this class clears them again.
     */
    private String hospitalCode;
    private String patientId;


    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.activity_hospitalization_order_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The date fields must be filled before initData runs, because getData sends their text as
        // startAt and endAt.
        tvStartDate.setText(DateUtil.getSpaceDate(null,-7,DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null,7,DateUtil.FORMAT_YMD));
        initRecycleView();

    }

    @Override
    protected void initData() {
        // The first load shows the loading dialog and replaces the list; page is still 1 here.
        getData(true, true);
    }

    /**
     * The choosers return through onActivityResult, while the date pickers reload straight from
     * their callbacks.
     */
    @OnClick({com.evlanex.njhealthy.R.id.tv_hospital_name, com.evlanex.njhealthy.R.id.tv_patient, com.evlanex.njhealthy.R.id.ll_start_date, com.evlanex.njhealthy.R.id.ll_end_date})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.evlanex.njhealthy.R.id.tv_hospital_name:
                // 选择医院
                Intent intent = new Intent(this, ChooseHospitalActivity.class);
                // The current hospital label is handed to the chooser under the hospitalName
                // extra.
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case com.evlanex.njhealthy.R.id.tv_patient:
                // 选择患者
                intent = new Intent(this, ChoosePatientActivity.class);
                intent.putExtra("realName", tvPatient.getText().toString());
                intent.putExtras(new Bundle());
                startActivityForResult(intent, CHOOSE_PATIENT_REQUESTCODE);
                break;
            case com.evlanex.njhealthy.R.id.ll_start_date:
                // Choosing a date writes it into the field and restarts from page 1 with the new
                // range.
                ChooseDateUtil.chooseDate(this, new ChooseDateUtil.ChooseDateCallback() {
                    @Override
                    public void getDate(String date) {
                        tvStartDate.setText(date);
                        refreshData();
                    }
                });

                break;
            case com.evlanex.njhealthy.R.id.ll_end_date:
                ChooseDateUtil.chooseDate(this, new ChooseDateUtil.ChooseDateCallback() {
                    @Override
                    public void getDate(String date) {
                        tvEndDate.setText(date);
                        refreshData();
                    }
                });
                break;
            default:
                break;
        }
    }


    private void initRecycleView(){
        // This activity is the refresh and load-more listener, so this layout drives onRefresh and
        // onLoadMore below.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        listAdapter = new HospitalizationOrderListAdapter(mList);
        // The adapter shows this view whenever mList is empty, for example when the chosen range
        // has no orders.
        listAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无订单数据", -1));

        recyclerView.setAdapter(listAdapter);
    }



    private void getPatientsData(){
        Http.http.createApi(HttpApi.class).getPatientList()
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver<List<PatientBean>>(this, new RequestCallBack<List<PatientBean>>() {
                        @Override
                        public void success(List<PatientBean> patientBeans) {
                            if (patientBeans != null && patientBeans.size() > 0){
                                patientId = patientBeans.get(0).getId() + "";
                                tvPatient.setText(patientBeans.get(0).getRealName());
                            }
                        }

                        @Override
                        public void fail(int errorCode, String msg) {
                            ToastUtils.show(msg);
                        }
                    }));
    }


    private void getData(boolean showLoadDialog, boolean isRefresh){
        Map<String, String> map = new HashMap<>();
        // Pages hold 20 orders, and pageNum is the current 1-based page. The date range is always
        // sent; the hospital and patient only once chosen.
        map.put("pageSize", "20");
        map.put("pageNum", page + "");
        map.put("startAt", tvStartDate.getText().toString());
        map.put("endAt", tvEndDate.getText().toString());
        if (hospitalCode != null) map.put("hospitalCode", hospitalCode);
        if (patientId != null) map.put("patientId", patientId);
        Http.http.createApi(HttpApi.class).getHospitalizationOrderList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<ListResponse<HospitalizationOrderBean>>(showLoadDialog ? this : null, new RequestCallBack<ListResponse<HospitalizationOrderBean>>() {
                    @Override
                    public void success(ListResponse<HospitalizationOrderBean> hospitalizationOrderBeans) {
                        if(isRefresh) {
                            // totalPage is read only on refresh, so it always comes from the
                            // latest page-1 response for the current filters.
                            totalPage = hospitalizationOrderBeans.getTotalPage();
                            mList.clear();
                            mList.addAll(hospitalizationOrderBeans.getContent());
                            listAdapter.setNewData(mList);
                            refreshLayout.finishRefresh();
                        } else {
                            mList.addAll(hospitalizationOrderBeans.getContent());
                            listAdapter.setNewData(mList);
                            // finishLoadMore is given a 1000 ms delay before the load-more state
                            // ends.
                            refreshLayout.finishLoadMore(1000);
                        }
                        // Example: with totalPage 3, a refresh leaves page at 1, so load-more is
                        // on; after two load-mores page is 3, 3 > 3 is false, and load-more turns
                        // off.
                        refreshLayout.setEnableLoadMore(totalPage > page);
                    }

                    @Override
                    public void fail(int errorCode, String msg) {
                        // A failed load-more steps page back, so the next one asks for it again.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            page--;
                            refreshLayout.finishLoadMore();
                        }
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * The single entry point for filter changes and pull-to-refresh. Resetting page before getData
     * makes the request ask for page 1 and replace the list.
     */
    final void refreshData() {
        page = 1;
        getData(false, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves the current filter and list unchanged.
        if (resultCode == RESULT_OK){
            if(requestCode == CHOOSE_HOSPITAL_REQUESTCODE){
                SimpleHospitalBean hospitalBean = data.getParcelableExtra("SimpleHospitalBean");
                if (hospitalBean != null) {
                    tvHospitalName.setText(hospitalBean.getHospitalName());

                    // Kept as a string because getData's request map holds only strings.
                    hospitalCode = hospitalBean.getHospitalCode() + "";
                    refreshData();
                }
            } else if(requestCode == CHOOSE_PATIENT_REQUESTCODE) {
                PatientBean patientBean = data.getParcelableExtra("PatientBean");
                if (patientBean != null) {
                    tvPatient.setText(patientBean.getRealName());

                    patientId = patientBean.getId() + "";
                    refreshData();
                }
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is raised before the request so getData sends the next page number; the fail branch
        // lowers it again.
        page++;
        getData(false, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }
}
