/*
 * Lets the user pick a hospital and a patient, lists examination items for that pair, and opens
 * the confirmation screen for the item they tap. initView wires the adapter and pull-to-refresh,
 * and initData fixes the hospital if the caller supplied one, then fetches patients and preselects
 * the first. Results from the hospital and patient choosers replace currentHospital or
 * currentPatient and reload the list through refreshData, which does nothing but toast until both
 * are set. A tapped item goes straight to confirmation, or first through a notice popup when its
 * notice text is non-empty.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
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
import com.evlanex.njhealthy.http.response.ExamineProjectBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.http.util.JsonUtil;
import com.evlanex.njhealthy.mvp.view.adapter.ExamineAppointListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;
import com.evlanex.njhealthy.widget.pop.NoticePopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约检查---选择项目
 */
public class ExamineAppointActivity extends MyActivity implements OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(com.evlanex.njhealthy.R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;
    @BindView(com.evlanex.njhealthy.R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(com.evlanex.njhealthy.R.id.tv_patient)
    TextView tvPatient;
    /**
     * Read only from the launching intent; when non-null the hospital row is disabled, so
     * currentHospital can then change only through pull-to-refresh reloads, not the chooser.
     */
    private HospitalBean hospitalBean;
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;//去选择医院
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;//去选择就诊人
    /**
     * Current selections shared by refreshData, the choosers' results and
     * go2ConfirmAppointExamine; both must be non-null before the list is filled.
     */
    SimpleHospitalBean currentHospital;
    PatientBean currentPatient;
    ExamineAppointListAdapter examineAppointListAdapter;
    /**
     * One list instance is handed to the adapter, refilled in place by refreshData and indexed by
     * onItemClick, so all three see the same items.
     */
    List<ExamineProjectBean> examineProjectBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.activity_examine_appoint;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        examineAppointListAdapter = new ExamineAppointListAdapter(examineProjectBeanList);
        // The empty view is attached before any data exists, so the screen shows it until
        // refreshData succeeds.
        View emptyView = EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无检查项目", -1, true);
        examineAppointListAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(examineAppointListAdapter);
        examineAppointListAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // A hospital passed in by the caller locks the hospital row and becomes currentHospital.
        // Otherwise the list stays empty until a hospital comes back from the chooser.
        hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        if (hospitalBean == null) {
            rlChooseHospital.setEnabled(true);
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,com.evlanex.njhealthy.R.mipmap.gray_right, 0);
        } else {
            rlChooseHospital.setEnabled(false);
            // Converts by serialising to JSON and parsing back, so only fields whose JSON names
            // match in SimpleHospitalBean carry over.
            currentHospital = JsonUtil.fromJson(JsonUtil.toJson(hospitalBean), SimpleHospitalBean.class);
            tvHospitalName.setText(hospitalBean.getHospitalName());
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        // 获取就诊人列表
        getPatientList();
    }

    /**
     * Loads the user's patients on entry and selects the first as default; the list itself is not
     * loaded here.
     */
    private void getPatientList() {
        Http.http.createApi(HttpApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> data) {
                        // A null or empty result leaves currentPatient null, so a later refresh
                        // stops with the choose-patient toast.
                        if (data != null && data.size() > 0) {
                            currentPatient = data.get(0);
                            tvPatient.setText(currentPatient.getRealName());
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or non-OK results are ignored and the earlier selection stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    // The extra key must match the one the hospital chooser puts in its result; a
                    // missing extra leaves everything unchanged and skips the reload.
                    SimpleHospitalBean simpleHospitalBean = data.getParcelableExtra("SimpleHospitalBean");
                    if (simpleHospitalBean != null) {
                        currentHospital = simpleHospitalBean;
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        // 刷新数据
                        refreshData(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    // Same pattern for the patient chooser: only a non-null patient replaces the
                    // selection and triggers a reload.
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        currentPatient = patientBean;
                        tvPatient.setText(patientBean.getRealName());
                        // 刷新数据
                        refreshData(true);
                    }
                    break;
            }
        }
    }

    /**
     * Every exit path, including both guards, calls finishRefresh so a pull-to-refresh spinner
     * never stays open.
     */
    private void refreshData(boolean isShowLoading) {
        if (currentHospital == null){
            ToastUtils.show("请选择医院");
            refreshLayout.finishRefresh();
            return;
        }
        if (currentPatient == null){
            ToastUtils.show("请选择就诊人");
            refreshLayout.finishRefresh();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", currentHospital.getHospitalCode());
        // The id is turned into a string by concatenation with an empty string, since the map
        // holds only strings.
        map.put("patientId", currentPatient.getId()+"");
        // 暂用本地示例数据填充列表
        examineProjectBeanList.clear();
        // Builds three items; indexes 0 and 2 get notices "notice0" and "notice2", index 1 gets an
        // empty notice, so tapping it skips the popup.
        for (int i=0;i<3;i++){
            ExamineProjectBean examineProjectBean = new ExamineProjectBean("name"+i,"des"+i,i%2==0?"notice"+i:"");
            examineProjectBeanList.add(examineProjectBean);
        }
        // Removing existing headers first keeps repeated refreshes from stacking one extra header
        // per reload.
        examineAppointListAdapter.removeAllHeaderView();
        examineAppointListAdapter.addHeaderView(getLayoutInflater().inflate(com.evlanex.njhealthy.R.layout.layout_examine_appoint_list_head, null));
        // Hands over the same list instance that was just refilled, so adapter and activity stay
        // in sync.
        examineAppointListAdapter.setNewData(examineProjectBeanList);
        refreshLayout.finishRefresh();

    }

    @OnClick({com.evlanex.njhealthy.R.id.rl_choose_hospital, com.evlanex.njhealthy.R.id.rl_choose_patient})
    @SingleClick
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case com.evlanex.njhealthy.R.id.rl_choose_hospital:
                intent = new Intent(this, ChooseHospitalActivity.class);
                // Sends the hospital name currently on screen along with a fixed screen type to
                // the chooser.
                intent.putExtra("hospitalName",tvHospitalName.getText().toString());
                intent.putExtra("screenType","wait_treat");
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            // 选择就诊人
            case com.evlanex.njhealthy.R.id.rl_choose_patient:
                intent = new Intent(this, ChoosePatientActivity.class);
                // Sends the patient name currently shown so the chooser gets the present
                // selection.
                intent.putExtra("realName",tvPatient.getText().toString());
                intent.putExtras(new Bundle());
                startActivityForResult(intent, CHOOSE_PATIENT_REQUESTCODE);
                break;
        }
    }

    /**
     * Pull-to-refresh reruns the same guarded load as a chooser result.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 刷新数据
        refreshData(false);
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is used directly as an index into the backing list shared with the adapter.
        ExamineProjectBean bean = examineProjectBeanList.get(position);
        if (!TextUtils.isEmpty(bean.getNotice())) {
            // Items with a notice show it in a bottom popup destroyed on dismiss; only the confirm
            // action proceeds to booking.
            new XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .autoDismiss(true)
                    .popupPosition(PopupPosition.Bottom)
                    .hasStatusBarShadow(true)
                    .asCustom(new NoticePopView(this, new CommonActionListener() {
                        @Override
                        public void onAction(int arg) {
                            if (arg == 11) { // 确认
                                go2ConfirmAppointExamine(bean);
                            }
                        }
                    }))
                    .show();
        } else {
            go2ConfirmAppointExamine(bean);
        }
    }

    /**
     * Bundles the item, patient and hospital under the keys the confirmation screen reads; patient
     * and hospital were non-null when the list was filled and are only ever replaced by non-null
     * values afterward.
     */
    final void go2ConfirmAppointExamine(ExamineProjectBean item){
        Intent intent = new Intent(this, ConfirmAppointExamineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ExamineProjectBean",item);// 检查项目信息
        bundle.putParcelable("PatientBean",currentPatient);// 就诊人信息
        bundle.putParcelable("SimpleHospitalBean",currentHospital);// 医院信息
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
