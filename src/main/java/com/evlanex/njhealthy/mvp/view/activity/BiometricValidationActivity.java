/*
 * Turns fingerprint login on or off and stores the choice as the Hawk boolean
 * "is_setting_biometric", which reads as false when absent. initView reads that flag to show
 * either the close button or the open section with its agreement checkbox. Opening requires the
 * checkbox and then runs a fingerprint check, whose success callback sets the flag. Closing clears
 * the flag after a short loading dialog. Both paths return RESULT_OK and finish, so the caller can
 * re-read the flag.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xw.finger.FingerprintCallback;
import com.xw.finger.FingerprintVerifyManager;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;

public class BiometricValidationActivity extends MyActivity implements FingerprintCallback {

    /**
     * Set when a check starts; onCancel drops it.
     */
    FingerprintVerifyManager.Builder builder;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.ll_open)
    LinearLayout llOpen;
    @BindView(R.id.btn_close)
    BGButton btnClose;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.agreement)
    TextView tvAgreement;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_biometric_validation;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        boolean setBiometric = Hawk.get("is_setting_biometric", false);
        if (setBiometric) {
            tvDes.setText("指纹登录已开启");
            btnClose.setVisibility(View.VISIBLE);
            llOpen.setVisibility(View.GONE);
        } else {
            tvDes.setText("开通后，可使用指纹快速登录");
            btnClose.setVisibility(View.GONE);
            llOpen.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn2validation, R.id.btn_close, R.id.agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn2validation:
                // The fingerprint check cannot start until the agreement box is ticked; the toast
                // names the agreement using the link's own text.
                if (!checkbox.isChecked()) {
                    ToastUtils.show("请阅读并同意" + tvAgreement.getText().toString());
                    return;
                }
                validation();
                break;
            case R.id.btn_close:
                showDialog();
                // The flag is cleared 1500 ms later, while the loading dialog shows, not at the
                // moment of the tap.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.show("指纹登录已关闭");
                        Hawk.put("is_setting_biometric", false);
                        setResult(RESULT_OK);
                        finish();
                    }
                }, 1500);
                break;
            case R.id.agreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Only this relative path is passed to WebViewActivity, under the "url" extra.
                intent.putExtra("url", "/static/agreement/privacy/privacyPolicy.html");
                startActivity(intent);
                break;
        }
    }

    private void validation() {
        builder = new FingerprintVerifyManager.Builder(this);
        builder.description("请验证已有指纹信息");
        builder.fingerprintColor(Color.parseColor("#5095FF"));
        builder.cancelTextColor(Color.parseColor("#5095FF"));
        builder.callback(this);
        // Verification results come back to this activity through the FingerprintCallback methods
        // below.
        builder.build();
    }


    @Override
    public void onNoneEnrolled() {

    }

    @Override
    public void onSucceeded() {
        // Only a successful match turns fingerprint login on; the other callbacks leave the flag
        // unchanged.
        Hawk.put("is_setting_biometric", true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onCancel() {
        builder = null;
    }

    @Override
    public void onHwUnavailable() {

    }
}
