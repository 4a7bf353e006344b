/*
 * Shows the details of one appointment record passed in through the launching Intent, and lets the
 * user cancel it or, while it awaits payment, pay for or confirm it. initView fills the labels
 * from the record and calls getStatus, which styles the status badge and sets which buttons show
 * and what the change button says. onViewClicked later reads that button text to choose the
 * action, so getStatus must run first. Network work goes through the presenter, which reports a
 * successful cancel back through cancelAppointSuccess.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.rey.material.widget.Button;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.mvp.new_contact.AppointRecordDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.AppointRecordDetailPresenter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;

public class AppointRecordDetailActivity extends MyActivity<AppointRecordDetailPresenter> implements AppointRecordDetailContact.View {

    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_appoint_num)
    TextView tvAppointNum;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_see_date)
    TextView tvSeeDate;
    @BindView(R.id.tv_see_time)
    TextView tvSeeTime;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_doctor_address)
    TextView tvDoctorAddress;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.btn_cancel_appoint)
    Button btnCancelAppoint;
    @BindView(R.id.btn_change_appoint)
    Button btnChangeAppoint;
    @BindView(R.id.ll_registration_no)
    LinearLayout llRegistrationNo;
    @BindView(R.id.ll_number)
    LinearLayout llNumber;

    /**
     * Set once in initView from the Intent extra and read by every click handler; when the extra
     * is absent it stays null and no labels are filled.
     */
    AppointRecordBean appointRecordBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appoint_record_detail;
    }

    @Override
    protected AppointRecordDetailPresenter initPresenter() {
        return new AppointRecordDetailPresenter(this);
    }

    @Override
    protected void initView() {
        // The key "AppointRecordBean" must match the one the caller used with putExtra.
        appointRecordBean = (AppointRecordBean) getIntent().getSerializableExtra("AppointRecordBean");
        if(appointRecordBean!= null){
            tvPatientName.setText(appointRecordBean.getPatientName());
            tvAppointNum.setText(appointRecordBean.getRegistrationNo());
            tvDepartment.setText(appointRecordBean.getDepartmentName());
            tvDoctorName.setText(appointRecordBean.getDoctorName());
            tvSeeDate.setText(appointRecordBean.getAppointDate());
            tvSeeTime.setText(appointRecordBean.getSeeTime());
            tvDoctorAddress.setText(appointRecordBean.getAddress());
            // The fee is shown with two decimals and the currency suffix, so 12.5 is shown as
            // "12.50元".
            tvPrice.setText(String.format("%.2f", appointRecordBean.getRegisteredFeeAmount()) + "元");

            // The number row is hidden when the source number is null or empty, and shown
            // otherwise.
            llNumber.setVisibility(TextUtils.isEmpty(appointRecordBean.getSourceNumber()) ? View.GONE: View.VISIBLE);
            tvNumber.setText(appointRecordBean.getSourceNumber());

            // getStatus runs last because it also sets the button label that onViewClicked later
            // checks.
            getStatus(tvState, appointRecordBean.getOrderStatus());
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_change_appoint, R.id.btn_cancel_appoint})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_appoint:
                // The presenter's cancel runs only after the user taps the dialog's yes view; the
                // no view just closes the dialog.
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setContent("退号","是否确认退号？","确定");
                builder.addViewOnclick(R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancelAppoint is given the hospital code, appointment date, patient id
                        // and phone of this record; on success the presenter calls back
                        // cancelAppointSuccess.
                        mPresenter.cancelAppoint(appointRecordBean.getHospitalCode(), appointRecordBean.getAppointDate(), appointRecordBean.getPatientId(), appointRecordBean.getMobilePhone());
                        builder.close();
                    }
                });
                builder.addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.close();
                    }
                });
                builder.build().show();
                break;
            case R.id.btn_change_appoint:
                // The action is chosen by the button's current text rather than by the order
                // status; only the label that getStatus sets for status 1 is handled, and any
                // other label does nothing.
                switch (btnChangeAppoint.getText().toString()) {
                    case "去支付":
                        String payMoney = String.format("%.2f", appointRecordBean.getRegisteredFeeAmount());
                        // The three fields are joined with commas: hospital code "A", patient id
                        // "B" and date "C" give "A,B,C".
                        String hosIdAndPatientId = appointRecordBean.getHospitalCode() + "," + appointRecordBean.getPatientId() + "," + appointRecordBean.getAppointDate();
                        // Only a fee above zero goes to the payment screen; zero or a negative fee
                        // takes the confirm branch below.
                        if (appointRecordBean.getRegisteredFeeAmount() > 0) {
                            Intent intent = new Intent(this, PayActivity.class);
                            intent.putExtra("hosIdAndPatientId", hosIdAndPatientId);
                            intent.putExtra("payNo", appointRecordBean.getPayNo());
                            // The "record" flag and the other extras are all strings, so payMoney
                            // carries the same two-decimal text that is shown on screen.
                            intent.putExtra("flag", "record");
                            intent.putExtra("payMoney", payMoney);
                            startActivity(intent);
                        } else {
                            // No fee to pay online: confirm the appointment directly
                            CustomDialog.Builder builder1 = new CustomDialog.Builder(this);
                            builder1.setContent("提示", "挂号费用以医院现场收费为准", "确定");
                            builder1.addViewOnclick(R.id.yes, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The phone is joined to an empty string so it is passed as a
                                    // String, and the joined ids get an empty fourth field and
                                    // then the see time, so "A,B,C" with time "T" becomes
                                    // "A,B,C,,T".
                                    mPresenter.confirmAppoint(""+appointRecordBean.getMobilePhone() , hosIdAndPatientId + ",,"+ appointRecordBean.getSeeTime()
                                            , appointRecordBean.getSourceKey(), "0", appointRecordBean.getSchedulingId());
                                    builder1.close();
                                }
                            });
                            builder1.addViewOnclick(R.id.no, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder1.close();
                                }
                            });
                            builder1.build().show();
                        }
                        break;
                }
                break;
        }
    }


    /**
     * Maps the order status code to a badge text, colour and background, and sets the button
     * visibility for that state. Status 1 is the only case that shows the change button, hides the
     * registration-number row and labels the button for payment. Status 2 shows the cancel button,
     * while 3, 4 and 5 hide it; 4 and 5 get the same cancelled styling. For any other code nothing
     * changes, so the views keep their layout defaults.
     */
    private void getStatus(TextView tvState, int orderStatus) {
        switch (orderStatus) {
            case 1:
                tvState.setText("待支付");
                tvState.setTextColor(getResources().getColor(R.color.shape_green));
                tvState.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_green));
                llRegistrationNo.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift.
                btnCancelAppoint.setVisibility(View.INVISIBLE);
                btnChangeAppoint.setVisibility(View.VISIBLE);
                btnChangeAppoint.setText("去支付");
                break;
            case 2:
                tvState.setText("已挂号");
                tvState.setTextColor(getResources().getColor(R.color.selected_color));
                tvState.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_blue));
                btnCancelAppoint.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvState.setText("已退号");
                tvState.setTextColor(getResources().getColor(R.color.red));
                tvState.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_red));
                btnCancelAppoint.setVisibility(View.INVISIBLE);
                break;
            case 4:
            case 5:
                tvState.setText("已取消");
                tvState.setTextColor(getResources().getColor(R.color.selected_color));
                tvState.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_blue));
                btnCancelAppoint.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void showErrorMsg(String error) {

    }

    @Override
    public void cancelAppointSuccess() {
        ToastUtils.show("退号成功");
        setResult(RESULT_OK);
        finish();
    }
}
