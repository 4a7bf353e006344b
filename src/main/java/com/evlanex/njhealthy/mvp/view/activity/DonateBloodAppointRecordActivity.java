/*
 * Shows the blood donation appointment records of one patient and lets the user cancel them. On
 * start the patient list is fetched, and its first entry becomes mPatient, whose records are then
 * loaded into the list behind the adapter. Picking another patient, pulling to refresh and a
 * confirmed cancel each reload the records for mPatient. The list field and the adapter's data
 * must stay the same list, because cancel finds the tapped record by its position in list. Record
 * and cancel requests read mPatient and are started after a patient has been set.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.evlanex.njhealthy.http.response.DonateBloodAppointRecordBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.DonateBloodAppointRecordListAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.utils.DialogUtil;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DonateBloodAppointRecordActivity extends MyActivity implements OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Patient whose records are shown; it is null until the first patient list arrives, and it is
     * replaced by the choice returned from ChoosePatientActivity.
     */
    PatientBean mPatient;
    DonateBloodAppointRecordListAdapter adapter;
    /**
     * Backing list for the adapter and the lookup source when a record's cancel button is tapped,
     * so it is reassigned whenever new data is handed to the adapter.
     */
    List<DonateBloodAppointRecordBean> list;

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the screen makes its own HTTP requests.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_donate_blood_appoint_record;
    }

    @Override
    protected void initView() {
        mRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        mRefreshLayout.setOnRefreshListener(this);
        initRv();
    }

    @Override
    protected void initData() {
        getPatients();
    }

    private void initRv() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DonateBloodAppointRecordListAdapter(list);
        // The empty view shows the no-records message whenever the adapter holds no items,
        // including before the first load finishes.
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无预约记录", -1, true));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    private void getPatients() {
        Http.http.createApi(HttpApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> data) {
                        // A null or empty patient list leaves mPatient null, so no records are
                        // requested and later pulls to refresh end at once.
                        if (data != null && data.size() > 0) {
                            mPatient = data.get(0);
                            tvPatient.setText(mPatient.getRealName());
                            getAppointRecordList();
                        }
                    }

                    @Override
                    public void fail(int status, String msg) {
                        toast(msg);
                    }
                }));
    }

    private void getAppointRecordList() {
        // The patient id is sent as a string, e.g. id 42 becomes "42"; mPatient must not be null
        // here.
        Http.http.createApi(HttpApi.class)
                .getAppointRecordList(mPatient.getId() + "")
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<DonateBloodAppointRecordBean>>() {
                    @Override
                    public void success(List<DonateBloodAppointRecordBean> data) {
                        // The refresh indicator is stopped on both success and failure, otherwise
                        // a pull to refresh would keep spinning.
                        mRefreshLayout.finishRefresh();
                        // Reassigning the field keeps list equal to the adapter's data, which
                        // onItemChildClick relies on to map a position to a record.
                        list = data;
                        adapter.setNewData(list);
                    }

                    @Override
                    public void fail(int status, String msg) {
                        mRefreshLayout.finishRefresh();
                        toast(msg);
                    }
                }));
    }

    private void cancelAppoint(String id) {
        // The JSON body carries the patient id and the record id; on success the records are
        // reloaded so the list reflects the server after the cancel.
        Map<String, Object> map = new HashMap<>();
        map.put("patientId", mPatient.getId());
        map.put("id", id);
        Http.http.createApi(HttpApi.class)
                .cancelDonateBloodAppoint(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        getAppointRecordList();
                    }

                    @Override
                    public void fail(int status, String msg) {
                        toast(msg);
                    }
                }));
    }

    @SingleClick
    @OnClick(R.id.tv_patient)
    public void onViewClicked() {
        Intent intent = new Intent(this, ChoosePatientActivity.class);
        // The current name is passed along, and the reply arrives in onActivityResult under
        // request code 1000.
        intent.putExtra("realName", tvPatient.getText().toString());
        intent.putExtras(new Bundle());
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                // Only an OK result for request 1000 is used; a missing extra sets mPatient to
                // null, which leaves the label and list unchanged and makes later refreshes end at
                // once.
                mPatient = data.getParcelableExtra("PatientBean");
                if (mPatient != null) {
                    tvPatient.setText(mPatient.getRealName());
                    getAppointRecordList();
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // no patient loaded yet, nothing to refresh
        if (mPatient == null) {
            mRefreshLayout.finishRefresh();
            return;
        }
        getAppointRecordList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId()==R.id.btn_cancel){
            // The cancel request is sent only after the user confirms, and it uses the record at
            // the tapped position in list.
            DialogUtil.showNormaDialog(this, "取消预约", "您是否确定取消此次预约？", "确定", new DialogUtil.onConfirmBtnClickListener() {
                @Override
                public void onConfirmBtnClicked(CustomDialog.Builder builder) {
                    builder.dismiss();
                    cancelAppoint(list.get(position).getId());
                }
            });
        }
    }
}
