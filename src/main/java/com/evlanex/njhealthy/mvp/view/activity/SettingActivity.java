/*
 * Settings screen that shows the account sections only when a login token is stored, and opens
 * each sub-screen from one click handler. Logout and account logoff each pass through a
 * confirmation dialog before reaching LogoutPresenter. The presenter is built with this activity
 * as its view, and the two success callbacks clear stored Hawk keys and close the screen. The
 * convenient-login row opens a biometric screen for a result. Returning with RESULT_OK re-reads
 * the stored flag and redraws the status row.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.mvp.new_contact.LogoutContact;
import com.evlanex.njhealthy.mvp.new_presenter.LogoutPresenter;
import com.evlanex.njhealthy.utils.DialogUtil;

public class SettingActivity extends MyActivity<LogoutPresenter> implements LogoutContact.View {


    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_safe)
    TextView tvSafe;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.tv_logout)
    MiddleBoldTextView tvLogout;
    @BindView(R.id.tv_logoff_account)
    MiddleBoldTextView tvLogoffAccount;
    @BindView(R.id.ll_other)
    LinearLayout llOther;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.rl_converient_login)
    RelativeLayout rlConvenientLogin;
    @BindView(R.id.tv_convenient_login_type)
    TextView tvConvenientLoginType;
    @BindView(R.id.tv_convenient_login_status)
    TextView tvConvenientLoginStatus;
    /**
     * Mirrors the stored "is_setting_biometric" flag. It is read in initView and read again after
     * the biometric screen returns, just before setBiometricStatus paints it.
     */
    boolean isSettingBiometric;


    @Override
    protected LogoutPresenter initPresenter() {
        return new LogoutPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // Defaults to false when the key has never been stored. The status row is not painted
        // here, because setBiometricStatus is called only from onActivityResult.
        isSettingBiometric = Hawk.get("is_setting_biometric", false);
        String token = Hawk.get("token");
        // A null or empty token counts as logged out, and both the account block and the other
        // block are hidden.
        if (TextUtils.isEmpty(token)) {
            //未登录，隐藏退出登录
            llAccount.setVisibility(View.GONE);
            llOther.setVisibility(View.GONE);
        } else {
            llOther.setVisibility(View.VISIBLE);
            llAccount.setVisibility(View.VISIBLE);
            // The convenient-login row is hidden when "is_wx_login" is true. It is shown
            // otherwise, including when the key is absent.
            rlConvenientLogin.setVisibility(Hawk.get("is_wx_login", false) ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @OnClick({R.id.tv_logoff_account, R.id.tv_safe, R.id.tv_feedback, R.id.tv_share, R.id.tv_logout, R.id.tv_msg, R.id.tv_about, R.id.rl_converient_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_converient_login:
                // Request code 1000 must match the check in onActivityResult, or the status row is
                // never refreshed after returning.
                startActivityForResult(new Intent(this, BiometricValidationActivity.class), 1000);
                break;
            case R.id.tv_logoff_account:
                //注销账号
                DialogUtil.showNormaDialog(this, "注销账号", "您是否确定注销账号？", "确定", new BaseDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Only the confirm button reaches the presenter, and cancel does nothing.
                        // Stored keys are cleared later, in logoffSuccess.
                        mPresenter.logoff();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                });
                break;
            case R.id.tv_msg:
                startActivity(NotificationSettingActivity.class);
                break;
            case R.id.tv_safe:
                startActivity(AccountSafeActivity.class);
                break;
            case R.id.tv_feedback:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.tv_share:
                startActivity(ShareAPPActivity.class);
                break;
            case R.id.tv_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.tv_logout:
                DialogUtil.showNormaDialog(this, "退出登录", "您是否确定退出登录？", "确定", new BaseDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Nothing is cleared at this point. Keys are removed only when
                        // logoutSuccess is called.
                        mPresenter.logout();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                });

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves both the flag and the status row
        // unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            isSettingBiometric = Hawk.get("is_setting_biometric", false);
            setBiometricStatus();
        }
    }

    private void setBiometricStatus() {
        // The label and its color switch on the same flag, so the two always agree.
        tvConvenientLoginStatus.setText(isSettingBiometric ? "已开启" : "去开启");
        tvConvenientLoginStatus.setTextColor(Color.parseColor(isSettingBiometric ? "#5095FF" : "#666666"));
    }

    @Override
    public void logoutSuccess() {
        // Logout clears only these session keys. Unlike logoffSuccess, it keeps "phone", "password"
        // and "is_setting_biometric" for the fingerprint login.
        Hawk.delete("token");
        Hawk.delete("user_head");
        Hawk.delete("auth");
        finish();

    }

    @Override
    public void logoffSuccess() {
        // Logoff removes every key that logout removes, plus the saved phone, password and
        // biometric flag. No stored credentials remain after the account is closed.
        ToastUtils.show("账号注销成功");
        Hawk.delete("token");
        Hawk.delete("phone");
        Hawk.delete("password");
        Hawk.delete("user_head");
        Hawk.delete("auth");
        Hawk.delete("is_setting_biometric");
        finish();
    }
}
