/*
 * Confirms an appointment booking or a rebooking for one doctor schedule. initData reads the
 * patient, order number, hospital code and schedule id from the intent and asks the presenter for
 * the schedule details. These come back in setAppointData and are kept in preregisterBean. A
 * patient either arrives with the intent, which locks the chooser, or defaults to the first entry
 * of the presenter's patient list and can be changed through ChoosePatientActivity. The go button
 * books through toAppoint, and setGoPay then opens either the payment screen or the success
 * screen, depending on whether the fee is above zero.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.xw.view.BGButton;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.PreregisterBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.MakeAppointContact;
import com.evlanex.njhealthy.mvp.new_presenter.MakeAppointPresenter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeAppointActivity extends MyActivity<MakeAppointPresenter> implements MakeAppointContact.View {
    /**
     * Links the chooser launch in onViewClicked to its result in onActivityResult.
     */
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    @BindView(R.id.tv_hospital_name)
    MiddleBoldTextView tvHospitalName;
    @BindView(R.id.tv_department)
    MiddleBoldTextView tvDepartment;
    @BindView(R.id.tv_doctor_name)
    MiddleBoldTextView tvDoctorName;
    @BindView(R.id.tv_see_date)
    MiddleBoldTextView tvSeeDate;
    @BindView(R.id.tv_see_time)
    MiddleBoldTextView tvSeeTime;
    @BindView(R.id.tv_doctor_address)
    MiddleBoldTextView tvDoctorAddress;
    @BindView(R.id.tv_notice)
    AppCompatTextView tvNotice;
    @BindView(R.id.btn_go)
    BGButton btnGo;
    @BindView(R.id.rl_choose_patient)
    RelativeLayout rlChoosePatient;
    @BindView(R.id.tv_patient_name)
    MiddleBoldTextView tvPatientName;
    @BindView(R.id.tv_price)
    AppCompatTextView tvPrice;

    private ArrayList<PatientBean> patientArrayList;

    /**
     * orderNo decides the path in toAppoint: empty means a new booking, otherwise it is the old
     * record being replaced. patientId holds the selected patient's id as text.
     */
    private String patientId, patientName, orderNo, scheduleId, hospitalCode;
    /**
     * Null until setAppointData runs, and the go button does nothing while it is null.
     */
    PreregisterBean preregisterBean;

    /**
     * 点击事件单独处理 按钮点击不能太频繁
     *
     * @param view
     */
    @SingleClick
    @OnClick({R.id.btn_go, R.id.rl_choose_patient})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_go://挂号
                // Both a chosen patient and the loaded schedule details are required before
                // booking.
                if (TextUtils.isEmpty(patientId)) {
                    ToastUtils.show("选择就诊人");
                    return;
                }
                if (preregisterBean == null) {
                    return;
                }
                // A positive fee books straight away. A fee of zero or below first shows a dialog
                // saying the hospital's on-site charge applies, and only its confirm button books.
                if (preregisterBean.getAmount() > 0) {
                    toAppoint();
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setContent("提示", "挂号费用以医院现场收费为准", "确定");
                    builder.addViewOnclick(R.id.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toAppoint();
                            builder.dialog.dismiss();
                        }
                    });
                    builder.addViewOnclick(R.id.no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dialog.dismiss();
                        }
                    });
                    builder.build().show();
                }

                break;
            case R.id.rl_choose_patient:
                Intent intent = new Intent(MakeAppointActivity.this, ChoosePatientActivity.class);
                Bundle bundle = new Bundle();
                // Passes the name currently shown under "realName".
                bundle.putString("realName", tvPatientName.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, CHOOSE_PATIENT_REQUESTCODE); //请求码
                break;

        }

    }

    /**
     * 就诊人不为空即开始挂号
     */
     final void toAppoint() {
        Map<String, Object> map = new HashMap<>();
        // sid carries the schedule id from the intent.
        map.put("sid", scheduleId);
        map.put("patientId", patientId);
        map.put("hospitalCode", hospitalCode);
        //挂号:appointRegister;改签:replaceNo
        if (TextUtils.isEmpty(orderNo)) {
            mPresenter.appointRegister(RequestBodyUtil.INSTANCE.mapToRequestBody(map));
        } else {
            // Rebooking adds payType "1" and sends orderNo as the old record id.
            map.put("payType", "1");
            map.put("oldRegisterRecordId", orderNo);
            mPresenter.replaceNo(RequestBodyUtil.INSTANCE.mapToRequestBody(map));
        }
    }


    @Override
    protected MakeAppointPresenter initPresenter() {
        return new MakeAppointPresenter(this);
    }

    @Override
    protected void initView() {
        initRxBus();

    }

    @Override
    protected void initData() {
        //获取bundle数据
        patientId = getIntent().getStringExtra("patientId");
        patientName = getIntent().getStringExtra("patientName");
        //如果已经传入就诊人信息 则不允许切换就诊人
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(patientName)) {
            rlChoosePatient.setEnabled(false);
            tvPatientName.setText(patientName);
        } else {
            rlChoosePatient.setEnabled(true);
            //获取就诊人列表
            mPresenter.patientList();
        }

        orderNo = getIntent().getStringExtra("orderNo");
        hospitalCode = getIntent().getStringExtra("hospitalCode");
        scheduleId = getIntent().getStringExtra("scheduleId");
        //查询挂号详情
        mPresenter.appointSchedule(hospitalCode, scheduleId);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_appoint_detail;
    }


    @Override
    //获取挂号详情完成,回调
    public void setAppointData(PreregisterBean preregisterBean) {
        this.preregisterBean = preregisterBean;
        tvDepartment.setText(preregisterBean.getDepartmentName());
        tvDoctorName.setText(preregisterBean.getDoctorName());
        tvSeeDate.setText(preregisterBean.getAppointDate());
        tvSeeTime.setText(preregisterBean.getSeeTime());
        tvDoctorAddress.setText(preregisterBean.getAddress());
        // The "0.00" pattern always shows two decimals, e.g. 12.5 becomes "12.50" and 0 becomes
        // "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        String price = df.format(preregisterBean.getAmount());
        tvPrice.setText(price);
        tvHospitalName.setText(preregisterBean.getHospitalName());
    }

    @Override
    //获取就诊人列表完成,回调
    public void setPatientList(List<PatientBean> patientArrayList) {
        this.patientArrayList = (ArrayList<PatientBean>) patientArrayList;
        // An empty list leaves patientId unset, so the go button asks for a patient. Otherwise the
        // first patient is preselected, with its id turned into text by concatenation.
        if (patientArrayList.size() > 0) {
            patientId = patientArrayList.get(0).getId() + "";
            tvPatientName.setText(this.patientArrayList.get(0).getRealName());
        }

    }

    private void initRxBus() {

    }

    @Override
    // 进入缴费页
    public void setGoPay(String payNo) {
        // Joins hospital code, patient id and the first ten characters of the appointment date
        // with commas, e.g. hospital "H1" and patient "7" give "H1,7," followed by those
        // characters. Both targets receive this string, under different keys.
        String hosIdAndPatientId = preregisterBean.getHospitalCode() + "," + patientId + "," + preregisterBean.getAppointDate().substring(0, 10);
        // Uses the same fee rule as the go button, so a booking with no fee skips the payment
        // screen.
        if(preregisterBean.getAmount()>0){//跳转到交易页面
            Intent intent1 = new Intent(MakeAppointActivity.this, PayActivity.class);
            intent1.putExtra("hosIdAndPatientId", hosIdAndPatientId);//医院id 就诊人id 预约日期
            intent1.putExtra("payNo", payNo);

            intent1.putExtra("flag", "makeAppoint");
            // Formats the fee with two decimals, e.g. 30.0 becomes "30.00".
            intent1.putExtra("payMoney",String.format("%.2f",preregisterBean.getAmount()));

            startActivity(intent1);
        }else {//挂号成功 跳转到挂号成功页面 (金额为0，不用缴费)
            Intent intent1 = new Intent(MakeAppointActivity.this, PayForResultActivity.class);
            intent1.putExtra("payTag", "挂号成功");//title
            intent1.putExtra("flag", "record");
            intent1.putExtra("HOSCODE_PID_DATE",hosIdAndPatientId);
            startActivity(intent1);

        }

    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the patient chooser changes the selection; a missing "PatientBean"
        // extra keeps the current patient.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatientName.setText(patientBean.getRealName());
                        patientId = patientBean.getId() + "";
                    }
            }
        }
    }
}
