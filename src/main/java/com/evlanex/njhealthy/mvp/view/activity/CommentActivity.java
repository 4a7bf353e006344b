/*
 * Shows the details of one finished visit and posts the user's star rating and written review of
 * its doctor. initData takes the order number and hospital code from the intent and fetches the
 * visit details. These details fill the header fields and are kept in mDoctorEvaluate, and submit
 * sends a review only once they are held. No presenter is created: both requests go straight
 * through the HTTP API. After a successful post, the screen opens the appointment record list,
 * sends a bus event and closes.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.xw.rxbus.RxBus;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.DoctorEvaluate;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.widget.StarBarView;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends MyActivity {

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_department_name)
    TextView tvDepartmentName;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.starBarView)
    StarBarView ratingBar;
    String hospitalCode;
    String orderNo;
    /**
     * Stays null until the details request succeeds with a body, and acts as the gate for submit.
     */
    DoctorEvaluate mDoctorEvaluate;

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        hospitalCode = getIntent().getStringExtra("hospitalCode");
        getDoctorEvaluate();
    }

    @Override
    protected void initView() {

    }

    private void getDoctorEvaluate() {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("hospitalCode", hospitalCode);

        Http.http.createApi(HttpApi.class)
                .getDoctorEvaluate(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<DoctorEvaluate>() {

                    @Override
                    public void success(DoctorEvaluate doctorEvaluate) {
                        mDoctorEvaluate = doctorEvaluate;
                        // A null body leaves the header fields unset and mDoctorEvaluate null, so
                        // submit then does nothing.
                        if (mDoctorEvaluate != null) {
                            tvDoctorName.setText(mDoctorEvaluate.getDoctorName());
                            tvHospitalName.setText(mDoctorEvaluate.getHospitalName());
                            tvDepartmentName.setText(mDoctorEvaluate.getDepartmentName());
                            tvDate.setText(mDoctorEvaluate.getSeeTime());
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }


    @SingleClick
    @OnClick({R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Without loaded details there is no doctor code to send, so tapping submit before the
        // fetch succeeds returns silently, with no toast.
        if (mDoctorEvaluate == null) return;
        String content = etContent.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so a review of just spaces
        // passes this check.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请写下您对医生的评价");
            return;
        }
        // The map is typed Object because the star bar's rating goes in beside the string values.
        // The whole map is turned into a JSON request body.
        Map<String, Object> params = new HashMap<>();
        params.put("doctorCode", mDoctorEvaluate.getDoctorCode());
        params.put("score", ratingBar.getStarRating());
        params.put("content", content);
        params.put("hospitalCode", hospitalCode);
        params.put("orderNo", orderNo);

        Http.http.createApi(HttpApi.class)
                .commentDoctor(RequestBodyUtil.creatJsonRequestBody(params))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {

                    @Override
                    public void success(String s) {
                        Intent intent = new Intent(CommentActivity.this, AppointRecordListActivity.class);
                        // The record list receives the "HOSCODE_PID_DATE" extra copied unchanged
                        // from this screen's own launching intent.
                        intent.putExtra("HOSCODE_PID_DATE", getIntent().getStringExtra("HOSCODE_PID_DATE"));
                        startActivity(intent);
                        // Sends code 1 with the "record" payload on the default bus before this
                        // screen finishes.
                        RxBus.getDefault().send(1, "record");
                        finish();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returning null leaves this screen without a presenter, which is why both requests above
        // are made inline.
        return null;
    }
}
