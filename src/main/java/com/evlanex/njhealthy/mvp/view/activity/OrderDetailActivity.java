/*
 * Shows one appointment order, taken either from a serialized extra or fetched by a message id.
 * setDataToView then fills the fields and hands the status code to getStatus, which picks the
 * header, notice and bottom buttons. The buttons cancel the appointment through the presenter,
 * start payment or confirm a free order, or open the comment screen. The title bar's right action
 * fetches an invoice URL and opens it in a web view. For an unpaid order a deadline is fetched,
 * and a countdown timer held in a field closes the screen when time runs out; onDestroy cancels
 * it.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.xw.util.DateUtil;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.http.response.UpdateAppointResultBean;
import com.evlanex.njhealthy.mvp.new_contact.AppointRecordDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.AppointRecordDetailPresenter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.mvp.view.widget.dialog.OnViewClickListener;

import java.util.Map;

/**
 * desc 订单详情界面
 */
public class OrderDetailActivity extends MyActivity<AppointRecordDetailPresenter> implements AppointRecordDetailContact.View {

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_status_des)
    TextView tvStatusDes;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_hospital_address)
    TextView tvHospitalAddress;
    @BindView(R.id.tv_department_name)
    TextView tvDepartmentName;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_see_num)
    TextView tvSeeNum;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.rl_see_num)
    RelativeLayout rlSeeNumber;
    @BindView(R.id.tv_price1)
    TextView tvPrice1;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.btn_gray)
    BGButton btnGray;
    @BindView(R.id.btn_blue)
    BGButton btnBlue;
    @BindView(R.id.btn_gray_1)
    BGButton btnGray1;
    /**
     * The order on display, set from the intent extra in initData or from the server reply in
     * getData. Every button handler reads it, so it must be set before the bottom bar is used.
     */
    AppointRecordBean appointRecordBean;
    /**
     * Created only when an unpaid order's deadline is still in the future, and null otherwise.
     * Both onDestroy and the restart guard in getCountDownTime depend on that null.
     */
    CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected AppointRecordDetailPresenter initPresenter() {
        return new AppointRecordDetailPresenter(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Exactly one source is expected. A bean with no messageId (default -1) is shown at once,
        // and a positive messageId with no bean triggers a fetch. Any other combination, including
        // messageId 0 or both being present, leaves the views unfilled.
        appointRecordBean = (AppointRecordBean) getIntent().getSerializableExtra("AppointRecordBean");
        int messageId = getIntent().getIntExtra("messageId", -1);
        if (appointRecordBean != null && messageId < 0) {
            setDataToView();
        } else if (appointRecordBean == null && messageId > 0) {
            getData(messageId);
        }
    }

    /**
     * Copies the bean into the views. The address and visit-number rows are hidden when their
     * value is empty, and the fee is formatted to two decimals, so 12.5 shows as 12.50元. Status
     * handling runs last and may start a server call.
     */
    private void setDataToView() {
        tvName.setText(appointRecordBean.getPatientName());
        tvHospitalName.setText(appointRecordBean.getHospitalName());
        tvHospitalAddress.setText(appointRecordBean.getHospitalAddress());
        tvOrderNum.setText(appointRecordBean.getPayNo());
        tvDepartmentName.setText(appointRecordBean.getDepartmentName());
        tvDoctorName.setText(appointRecordBean.getDoctorName());
        // Date and visit time share one view, separated by two spaces.
        tvDate.setText(appointRecordBean.getAppointDate() + "  " + appointRecordBean.getSeeTime());
        rlAddress.setVisibility(TextUtils.isEmpty(appointRecordBean.getAddress()) ? View.GONE : View.VISIBLE);
        tvAddress.setText(appointRecordBean.getAddress());
        tvFrom.setText(appointRecordBean.getSource());
        tvPrice.setText(String.format("%.2f", appointRecordBean.getRegisteredFeeAmount()) + "元");
        rlSeeNumber.setVisibility(TextUtils.isEmpty(appointRecordBean.getSourceNumber()) ? View.GONE : View.VISIBLE);
        tvSeeNum.setText(appointRecordBean.getSourceNumber());
        tvOrderTime.setText(appointRecordBean.getOrderAt());
        getStatus(appointRecordBean.getOrderStatus());
        if (!TextUtils.isEmpty(appointRecordBean.getSettleNo())) {
            //显示发票按钮
            getTitleBar().setRightTitle("查看发票");
            getTitleBar().setRightColor(Color.parseColor("#333333"));
        }
    }

    @SingleClick
    @OnClick({R.id.btn_gray, R.id.btn_blue, R.id.btn_gray_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_gray:
                //退号
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setContent("退号", "是否确认退号？", "确定");
                builder.addViewOnclick(R.id.yes, new OnViewClickListener() {
                    @Override
                    public void onViewClick(CustomDialog customDialog, View view) {
                        customDialog.dismiss();
                        // The cancel request carries the hospital code and patient id, with the
                        // pay number sent as the appointment number.
                        UpdateAppointResultBean updateAppointRequestBean = new UpdateAppointResultBean();
                        updateAppointRequestBean.setHospitalCode(appointRecordBean.getHospitalCode());
                        updateAppointRequestBean.setPatientId(appointRecordBean.getPatientId());
                        updateAppointRequestBean.setAppointNo(appointRecordBean.getPayNo());
                        mPresenter.cancelAppoint(updateAppointRequestBean);
                    }
                });
                builder.addViewOnclick(R.id.no, new OnViewClickListener() {
                    @Override
                    public void onViewClick(CustomDialog customDialog, View view) {
                        customDialog.dismiss();
                    }
                });
                builder.build().show();
                break;
            case R.id.btn_blue:
                //支付
                String money = String.format("%.2f", appointRecordBean.getRegisteredFeeAmount());
                // Joins hospital code, patient id and appointment date with commas into one key;
                // codes H1 and P7 give "H1,P7," followed by the date. The same key goes to
                // PayActivity or to the free-order request.
                String hosIdAndPatientId = appointRecordBean.getHospitalCode() + "," + appointRecordBean.getPatientId() + "," + appointRecordBean.getAppointDate();
                // Only a positive fee opens payment. A zero or negative fee instead shows a notice
                // that charges are settled at the hospital. Confirming that notice reports the
                // order through noPayToService rather than paying.
                if (appointRecordBean.getRegisteredFeeAmount() > 0) {
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("hosIdAndPatientId", hosIdAndPatientId);
                    intent.putExtra("payNo", appointRecordBean.getPayNo());
                    intent.putExtra("flag", "record");
                    intent.putExtra("payMoney", money);
                    startActivity(intent);
                } else {
                    CustomDialog.Builder noMoneyDialog = new CustomDialog.Builder(this);
                    noMoneyDialog.setContent("提示", "挂号费用以医院现场收费为准", "确定");
                    noMoneyDialog.addViewOnclick(R.id.yes, (customDialog, v1) -> {
                        customDialog.dismiss();
                        UpdateAppointResultBean resultBean = new UpdateAppointResultBean();
                        resultBean.setHosId_PatientId_AppointDate(hosIdAndPatientId);
                        mPresenter.noPayToService(resultBean);
                    });
                    noMoneyDialog.addViewOnclick(R.id.no, (customDialog, v1) -> customDialog.dismiss());
                    noMoneyDialog.build().show();
                }

                break;
            case R.id.btn_gray_1:
                //评价
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("orderNo", appointRecordBean.getPayNo());
                intent.putExtra("hospitalCode", appointRecordBean.getHospitalCode());
                // Same comma-joined key as the payment path, sent under a different extra name.
                intent.putExtra("HOSCODE_PID_DATE", appointRecordBean.getHospitalCode() + "," + appointRecordBean.getPatientId() + "," + appointRecordBean.getAppointDate());
                startActivity(intent);
                break;
        }
    }

    /**
     * Maps the order status code to the header text and colour, the notice and the bottom bar.
     * Code 1 awaits payment, 2 is paid, 3 refunded, 4 cancelled and 6 processing. Any other code
     * leaves the layout's defaults untouched.
     */
    private void getStatus(int status) {
        switch (status) {
            case 1:
                // The deadline request starts before the views below are set. Its countdown text,
                // once ticking, replaces the 待付款 label written a few lines later.
                getCountDownTime();
                rlBottom.setVisibility(View.VISIBLE);
                // Unpaid orders hide the cancel button and show the total fee beside the pay
                // button.
                btnGray.setVisibility(View.GONE);
                tvPrice1.setText("¥" + String.format("%.2f", appointRecordBean.getRegisteredFeeAmount()) + "元");
                tvStatus.setText("待付款");
                tvStatus.setTextColor(Color.parseColor("#FF9F31"));
                tvStatusDes.setText("请及时付款");
                tvNotice.setText("注意事项：请及时付款确定号源");
                break;
            case 2:
                rlBottom.setVisibility(View.VISIBLE);
                // Paid orders hide the pay button and relabel the gray button as cancel. The
                // comment button appears only while evaluateStatus is 0.
                btnBlue.setVisibility(View.GONE);
                btnGray.setText("退号");
                btnGray1.setVisibility(appointRecordBean.getEvaluateStatus() == 0 ? View.VISIBLE : View.GONE);
                tvStatus.setText("已付款");
                tvStatus.setTextColor(Color.parseColor("#30C77B"));
                tvStatusDes.setText("请按时就诊");
                tvNotice.setText("注意事项：请按预约时间按时前往预约科室就诊");
                break;
            // Refunded, cancelled and processing orders hide the whole bottom bar, so no action
            // remains on screen.
            case 3:
                tvStatus.setText("已退款");
                tvStatus.setTextColor(Color.parseColor("#FF5050"));
                rlBottom.setVisibility(View.GONE);
                tvStatusDes.setText("预约号源已取消，挂号金额已退");
                tvNotice.setText("注意事项：号源已取消，就诊需重新挂号");
                break;
            case 4:
                rlBottom.setVisibility(View.GONE);
                tvStatus.setText("已取消");
                tvStatus.setTextColor(Color.parseColor("#666666"));
                tvStatusDes.setText("预约号源已取消");
                tvNotice.setText("注意事项：号源已取消，就诊需重新挂号");
                break;
            case 6:
                rlBottom.setVisibility(View.GONE);
                tvStatus.setText("处理中");
                tvStatus.setTextColor(Color.parseColor("#666666"));
                tvStatusDes.setText("订单处理中");
                tvNotice.setText("注意事项：订单处理中...");
                break;
        }
    }

    @Override
    public void cancelAppointSuccess() {
        ToastUtils.show("退号成功");
        // RESULT_OK makes the record list reload the cancelled record
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onRightClick(View view) {
        // The bean is checked because the fetch in getData may not have returned yet. The right
        // title itself is only set when settleNo is non-empty.
        if (appointRecordBean == null)
            return;
        // Requests the invoice link for this hospital code and settlement number.
        Http.http.createApi(HttpApi.class)
                .getInvoice(appointRecordBean.getHospitalCode(), appointRecordBean.getSettleNo())
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<String>(new RequestCallBack<String>() {
                    @Override
                    public void success(String url) {
                        // An empty URL in a successful reply does nothing. A non-empty one opens
                        // the web view titled 电子发票.
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(OrderDetailActivity.this, WebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("is_get_title", true);
                            intent.putExtra("title", "电子发票");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops further ticks from writing to tvStatus or
        // calling finish on a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void getData(int messageId) {
        Http.http.createApi(HttpApi.class)
                .getOrderDetailInfo(messageId)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<AppointRecordBean>(new RequestCallBack<AppointRecordBean>() {

                    @Override
                    public void success(AppointRecordBean bean) {
                        // A null body is ignored, leaving the screen unfilled without any message.
                        if (bean != null) {
                            appointRecordBean = bean;
                            setDataToView();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }

    private void getCountDownTime() {
        Http.http.createApi(HttpApi.class)
                .getCountDownTime(appointRecordBean.getPayNo())
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<Map<String, String>>(new RequestCallBack<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> map) {
                        // deadLineAt is parsed with DateUtil's year-to-second format into
                        // milliseconds and compared with the device clock.
                        long endTime = DateUtil.str2Long(map.get("deadLineAt"), DateUtil.FORMAT_YMDHMS);
                        long currentTime = System.currentTimeMillis();
                        // No timer starts if the deadline has already passed or the screen is
                        // already gone. The null check keeps a repeated status-1 refresh from
                        // starting a second timer alongside the first.
                        if (endTime > currentTime && countDownTimer == null && !isDestroyed()) {
                            // Runs for the remaining time and ticks every second. With 90,500 ms
                            // left the first tick shows 90s, because the division truncates.
                            countDownTimer = new CountDownTimer(endTime - currentTime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Integer division drops the millisecond remainder, so the
                                    // label counts whole seconds and reads 0s just before
                                    // onFinish.
                                    int second = (int) (millisUntilFinished / 1000);
                                    tvStatus.setText("待支付" + "(" + second + "s)");
                                }

                                @Override
                                public void onFinish() {
                                    // On expiry the screen only shows a toast and closes; no
                                    // request is sent from here.
                                    ToastUtils.show("指定时间内未支付，订单自动取消");
                                    finish();
                                }
                            }.start();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }

}
