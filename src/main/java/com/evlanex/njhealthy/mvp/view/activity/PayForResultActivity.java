/*
 * Shows the outcome of a payment from the "payTag" extra. A success tag reveals the success panel;
 * for the "record" and "makeAppoint" flows it also looks up the hospital whose code leads the
 * "HOSCODE_PID_DATE" extra and stores that hospital's name in a Hawk list under "gone_key". Any
 * other tag reveals the failure panel with an optional reason. The toolbar back, system back,
 * completed and re-appoint actions all go through setBackClick, which picks the next screen from
 * "flag".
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
import com.orhanobut.hawk.Hawk;
import com.xw.rxbus.RxBus;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 支付结果页面
 */
public class PayForResultActivity extends MyActivity {

    @BindView(R.id.ll_success)
    LinearLayout llSuccess;
    @BindView(R.id.ll_failed)
    LinearLayout llFailed;
    @BindView(R.id.tv_reason)
    TextView tvReason;

    /**
     * initView overwrites these with intent extras, so any of them becomes null when its extra is
     * absent.
     */
    String payTag = "";
    String flag = "";
    String failedReason = "";
    String hosIdAndPatientId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        payTag = intent.getStringExtra("payTag");
        flag = intent.getStringExtra("flag");
        failedReason = intent.getStringExtra("failedReason");
        hosIdAndPatientId = intent.getStringExtra("HOSCODE_PID_DATE");

        // Only these two exact tags count as success, so any other value, including null, shows
        // the failure panel.
        if ("支付成功".equals(payTag) || "挂号成功".equals(payTag)) {
            llSuccess.setVisibility(View.VISIBLE);

            //如果是支付成功，保存该医院到历史记录中
            if("record".equals(flag) || "makeAppoint".equals(flag)){
                // The hospital code is the first comma-separated part; for example "A,B,C" yields
                // "A".
                String hospitalCode = hosIdAndPatientId.split(",")[0];

                //获取医院信息
                getHospitalInfo(hospitalCode);
            }
        } else {
            llFailed.setVisibility(View.VISIBLE);

            // When no reason is passed, the failure panel keeps the layout's own text.
            if (!TextUtils.isEmpty(failedReason)) {
                tvReason.setText(failedReason);
            }
        }
    }

    @Override
    protected void initData() {


    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @SingleClick
    @Override
    public void onLeftClick(View v) {
        setBackClick(flag);
    }

    @SingleClick
    @Override
    public void onBackPressed() {
        // The superclass handling runs first, then the same flag-based navigation as the buttons.
        super.onBackPressed();
        setBackClick(flag);
    }

    @SingleClick
    @OnClick({R.id.btn_completed, R.id.btn_reAppoint})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.btn_completed://完成
                setBackClick(flag);
                break;
            case R.id.btn_reAppoint://重新预约
                setBackClick(flag);
                break;
        }
    }

    /**
     * On success the returned "hospitalName" goes to save; on failure the server message is shown
     * as a toast.
     */
    private void getHospitalInfo(String hospitalCode) {

        Http.http.createApi(HttpApi.class)
                .getHospitalName(hospitalCode)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(new RequestCallBack<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> data) {

                        if (data != null) {
                            String hospitalName = data.get("hospitalName");
                            save(hospitalName);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Keeps a newest-first list with no duplicates. A new name is inserted at index 0, while a
     * name already stored leaves the list unchanged rather than moving it. For example, [B, A]
     * plus C gives [C, B, A], and [B, A] plus A stays [B, A].
     */
    private void save(String hospitalName) {

        if (!TextUtils.isEmpty(hospitalName)) {

            List<String> result = Hawk.get("gone_key");
            // Nothing has been stored under the key yet, so a one-item list is started.
            if (result == null) {
                result = new ArrayList<>();
                result.add(hospitalName);

            } else {
                // The HashSet copy only tests membership: add returns false when the name is
                // already present.
                boolean isAdd = new HashSet<>(result).add(hospitalName);
                if (isAdd) {
                    result.add(0, hospitalName);
                }
            }
            Hawk.put("gone_key", result);
        }
    }

    private void setBackClick(String flag) {

        ActivityStackManager.getInstance().finishAllActivities(MainActivity.class, PayForResultActivity.class);

        // For a flag matching no case, cla stays null, so nothing is started, no event is sent and
        // finish is not called here.
        Class cla = null;
        Intent intent = new Intent();
        switch (flag) {
            case "record":
            case "makeAppoint":
                cla = AppointRecordListActivity.class;

                break;
            case "hospital":
                cla = HospitalPrepayActivity.class;
                break;
            case "outPatient":


                cla = OutpatientPaymentActivity.class;
                break;

            case "selfPermit":
                cla = SelfPermitOrderActivity.class;

                break;
            case "nucleicAcid":
                cla = SelfPermitOrderActivity.class;
                // Nucleic acid orders reuse the self-permit order screen, told by this extra that
                // it is not the self-permit case.
                intent.putExtra("isSelfPermit",false);

                break;
        }

        if (cla != null) {

            intent.setClass(this, cla);
            // The hospital and patient string is forwarded unchanged to the next screen.
            intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);

            startActivity(intent);

            // Subscribers on RxBus code 1 receive the flag after the target screen has been
            // started.
            RxBus.getDefault().send(1, flag);

            finish();
        }
    }
}
