/*
 * Collects a blood donation booking (person, date, type and donation center) and posts it to the
 * server. The person and the center come back from other screens through onActivityResult, and
 * ChooseDateUtil writes the date into tvChooseDate. The type is picked from a bottom prompt sheet
 * whose buttons report to onClick. The center picker only opens once a date and a type are shown,
 * because both are forwarded to it. submit reads the values back from the TextViews plus
 * patientBean and placeId, checks them in order, and finishes with RESULT_OK after a successful
 * request.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.BloodCenterBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.utils.ChooseDateUtil;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

/**
 * 智能预约
 */
public class DonateBloodAppointActivity extends MyActivity implements PromptButtonListener {
    /**
     * Request codes that let onActivityResult tell the patient picker's result from the donation
     * center picker's.
     */
    public static final int REQUEST_CODE_CHOOSE_PATIENT = 1001;
    public static final int REQUEST_CODE_CHOOSE_ADDRESS = 1002;

    @BindView(R.id.tv_choose_person)
    TextView tvChoosePerson;
    @BindView(R.id.tv_choose_date)
    TextView tvChooseDate;
    @BindView(R.id.tv_choose_type)
    TextView tvChooseType;
    @BindView(R.id.tv_choose_address)
    TextView tvChooseAddress;

    PromptButton wholeBloodBtn;
    PromptButton componentBloodBtn;
    PromptButton cancleBtn;

    /**
     * Null until a patient is returned from ChoosePatientActivity; submit refuses to run while it
     * is null.
     */
    PatientBean patientBean;
    /**
     * Set in onActivityResult together with the center name shown in tvChooseAddress.
     */
    String placeId;//献血中心id

    @Override
    protected int getLayoutId() {
        return R.layout.activity_donate_blood_appoint;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @OnClick({R.id.tv_choose_person, R.id.tv_choose_date, R.id.tv_choose_type, R.id.tv_choose_address, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_person://选择服务对象
                Intent intent = new Intent(this, ChoosePatientActivity.class);
                // Passes the chosen person's real name along only when one has been picked.
                if (patientBean != null) {
                    intent.putExtra("realName", patientBean.getRealName());
                }
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_PATIENT);
                break;
            case R.id.tv_choose_date://选择预约日期
                ChooseDateUtil.chooseDate(this, tvChooseDate);
                break;
            case R.id.tv_choose_type://献血类型
                // The three buttons and the dialog are rebuilt each time the sheet opens, and all
                // of them report to this activity's onClick.
                wholeBloodBtn = new PromptButton("全血", this);
                wholeBloodBtn.setTextColor(Color.parseColor("#3D95FB"));
                componentBloodBtn = new PromptButton("成分血", this);
                componentBloodBtn.setTextColor(Color.parseColor("#3D95FB"));
                cancleBtn = new PromptButton("取消", this);
                cancleBtn.setTextSize(16);
                cancleBtn.setTextColor(Color.parseColor("#909090"));
                promptDialog = new PromptDialog(this);
                promptDialog.showAlertSheet("", true, cancleBtn, componentBloodBtn, wholeBloodBtn);
                break;
            case R.id.tv_choose_address://选择献血中心地址
                String date = tvChooseDate.getText().toString();
                String type = tvChooseType.getText().toString();
                // Date and type are sent on to the center picker, so it is not opened until both
                // TextViews hold text.
                if (TextUtils.isEmpty(date) || TextUtils.isEmpty(type)) {
                    toast("请选择预约日期和献血类型");
                    return;
                }
                Intent intent2 = new Intent(this, DonateBloodNaviActivity.class);
                intent2.putExtra("isChooseBloodCenter", true);
                intent2.putExtra("date", date);
                // The type is sent as a number: "全血" becomes 0 and any other text, here "成分血",
                // becomes 1.
                intent2.putExtra("bloodType", type.equals("全血") ? 0 : 1);
                startActivityForResult(intent2, REQUEST_CODE_CHOOSE_ADDRESS);
                break;
            case R.id.btn_submit://提交
                submit();
                break;
        }
    }

    @SingleClick
    @Override
    public void onClick(PromptButton button) {
        // Buttons are told apart by their label. A blood type label is copied into tvChooseType,
        // and any other label (the cancel button) dismisses the sheet explicitly; either way the
        // dialog reference is then dropped.
        String name = button.getText();
        if (name.equals("全血") || name.equals("成分血")) {
            tvChooseType.setText(name);
        } else {
            promptDialog.dismiss();
        }
        promptDialog = null;
    }

    PromptDialog promptDialog = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of a picker keeps the earlier
        // selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_PATIENT:
                    if (data != null) {
                        patientBean = data.getParcelableExtra("PatientBean");
                        tvChoosePerson.setText(patientBean.getRealName());
                    }
                    break;
                case REQUEST_CODE_CHOOSE_ADDRESS:
                    if (data != null) {
                        BloodCenterBean bloodCenterBean = data.getParcelableExtra("bloodCenterBean");
                        tvChooseAddress.setText(bloodCenterBean.getName());
                        // placeId and the shown center name are updated together; submit checks
                        // the name, not placeId.
                        placeId = bloodCenterBean.getId();
                    }
                    break;
            }
        }
    }

    private void submit() {
        String date = tvChooseDate.getText().toString();
        String type = tvChooseType.getText().toString();
        String center = tvChooseAddress.getText().toString();
        if (patientBean == null) {
            // Checks run in the order person, date, type, center, and the first missing one is
            // reported by toasting that view's hint text.
            toast(tvChoosePerson.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(date)) {
            toast(tvChooseDate.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(type)) {
            toast(tvChooseType.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(center)) {
            toast(tvChooseAddress.getHint().toString());
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("patientId", patientBean.getId());
        map.put("date", date);
        // Uses the same 0/1 blood type mapping as the center picker request.
        map.put("bloodType", type.equals("全血") ? 0 : 1);
        map.put("placeId", placeId);
        Http.http.createApi(HttpApi.class).donateBloodAppoint(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String bean) {
                        toast("预约成功,可在预约记录里面查看");
                        // RESULT_OK lets the launching screen know a booking was created before
                        // this one closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // On failure the message from the callback is shown and the form stays
                        // open for another try.
                        toast(msg);
                    }
                }));
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
