/*
 * Login screen with three paths: phone and password, fingerprint using the phone and password
 * stored in Hawk, and WeChat authorisation. The password path hashes the typed password with
 * MD5Util and passes a request map to LoginPresenter. The fingerprint path sends the stored
 * "password" value unchanged. The WeChat path sends an auth request and waits for a "wx_login"
 * broadcast carrying a code, which MyReceiver forwards to toWXLogin. The presenter reports back
 * through onLoginSuccess, onLoginNeedBindPhone or onLoginFailed. The receiver is registered in
 * initView and unregistered in onDestroy, and a successful register or bind-phone result also
 * closes the screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xw.finger.FingerprintCallback;
import com.xw.finger.FingerprintVerifyManager;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.mvp.new_contact.LoginContact;
import com.evlanex.njhealthy.mvp.new_presenter.LoginPresenter;
import com.evlanex.njhealthy.mvp.view.widget.DrawableUtil;
import com.evlanex.njhealthy.mvp.view.widget.EditTextUtil;
import com.evlanex.njhealthy.mvp.view.widget.dialog.BaseDialog;
import com.evlanex.njhealthy.mvp.view.widget.dialog.SingleBtnDialog;
import com.evlanex.njhealthy.utils.MD5Util;
import com.evlanex.njhealthy.utils.MapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends MyActivity<LoginPresenter> implements LoginContact.View, TextWatcher, FingerprintCallback {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.ll_biometric)
    LinearLayout llBiometric;
    @BindView(R.id.ll_normal)
    LinearLayout llNormal;
    @BindView(R.id.tv_to_biometric)
    TextView tvToBiometric;
    @BindView(R.id.tv_switch)
    ShapeTextView tvSwitch;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_switch)
    LinearLayout llSwitch;
    /**
     * Created and registered in initView and unregistered in onDestroy. That pairing must be kept,
     * or onDestroy will fail to unregister.
     */
    MyReceiver myReceiver;
    /**
     * Read once in initView; the biometric click handler reads the same Hawk key again instead of
     * using this field.
     */
    boolean isSettingBiometric;
    FingerprintVerifyManager.Builder builder;
    /**
     * Stored credentials loaded in initView. They are used for the masked display and are sent
     * unchanged by loginByBiometric.
     */
    String phone;
    String pwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

    @Override
    protected void initView() {
        etPhone.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);
        EditTextUtil.INSTANCE.setEditTextInhibitInputSpace(etPhone);
        EditTextUtil.INSTANCE.setEditTextInhibitInputSpace(etPwd);
        // Attaches the right-drawable tap handler that toggles whether the password is shown.
        setPsdVisible();
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_login");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from inside this app.
        registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        isSettingBiometric = Hawk.get("is_setting_biometric", false);
        phone = Hawk.get("phone");
        pwd = Hawk.get("password");

        // The screen always opens in normal mode; biometric mode is entered only from
        // tv_to_biometric.
        showNormalLoginType();
    }

    @Override
    protected void initData() {

    }

    private void showNormalLoginType() {
        llBiometric.setVisibility(View.GONE);
        llNormal.setVisibility(View.VISIBLE);
    }

    private void showBiometricLoginType() {
        // Keeps the first three characters and everything from index 7, so "12345678901" becomes
        // "123****8901". The stored phone needs at least 7 characters.
        tvPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        llBiometric.setVisibility(View.VISIBLE);
        llNormal.setVisibility(View.GONE);
    }

    @Override
    public void onSucceeded() {
        // A successful fingerprint check logs in with the stored credentials.
        loginByBiometric();
    }

    /**
     * Failure, cancel, no enrolled fingerprint and no hardware all leave the screen as it is.
     */
    @Override
    public void onFailed() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onNoneEnrolled() {

    }

    @Override
    public void onHwUnavailable() {

    }

    @OnClick({R.id.tv_forgot_password, R.id.tv_register, R.id.tv_no_account_num, R.id.btn_login, R.id.iv_wx, R.id.tv_to_biometric, R.id.tv_switch, R.id.ll_biometric_btn})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forgot_password: {//忘记密码
                Intent intent = new Intent(this, FindPwdActivity.class);
                intent.putExtra("findOrUpdate", "find");
                startActivity(intent);
            }
            break;
            case R.id.tv_register://注册
            case R.id.tv_no_account_num://没有账号？点击注册
                // Both register entries share request code 1000, which onActivityResult treats as
                // a completed login.
                startActivityForResult(new Intent(this, RegisterActivity.class), 1000);

                break;
            case R.id.btn_login://登录
                toLogin();
                break;
            case R.id.iv_wx:
                // Stops before building the auth request when the WeChat package is not installed.
                if (!MapUtil.isInstallPackage("com.tencent.mm")) {
                    ToastUtils.show("您还未安装微信客户端");
                    return;
                }
                wxLogin();
                break;
            case R.id.tv_to_biometric://使用已设置的指纹或面容登录

                // Biometric mode needs the Hawk flag and both stored credentials to be non-empty;
                // otherwise a dialog explains how to enable it.
                if (Hawk.get("is_setting_biometric", false) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
                    showBiometricLoginType();
                } else {
                    SingleBtnDialog.Builder builder1 = new SingleBtnDialog.Builder(this);
                    builder1.setContent("温馨提示", "您未开启指纹登录，请登录后前往“我的>设置>指纹登录”开启。", "确定");
                    // The OK button has no action of its own; AutoDismissOnclickListener closes
                    // the dialog.
                    builder1.addViewOnclick(R.id.yes, new BaseDialog.AutoDismissOnclickListener(this, builder1) {
                        @Override
                        public void onClickAuto(BaseDialog dialog, View view) {

                        }
                    });
                    builder1.build().show();
                }

                break;
            case R.id.tv_switch://使用账号登录
                // Same visibility change as showNormalLoginType.
                llBiometric.setVisibility(View.GONE);
                llNormal.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_biometric_btn:
                validation();
                break;
        }
    }

    private void validation() {

        // The builder gets this activity as its callback, so the outcome arrives in onSucceeded or
        // one of the other FingerprintCallback methods.
        builder = new FingerprintVerifyManager.Builder(this);
        builder.description("请验证已有指纹信息");
        builder.fingerprintColor(Color.parseColor("#5095FF"));
        builder.cancelTextColor(Color.parseColor("#5095FF"));
        builder.callback(this);
        builder.build();

    }


    public void wxLogin() {
        SendAuth.Req req = new SendAuth.Req();

        //授权读取用户信息

        req.scope = "snsapi_userinfo";

        //自定义信息

        req.state = "wx_login";

        // The API object is created and registered with the app id from ConstData before the
        // request is sent. The resulting code is handled when a "wx_login" broadcast reaches
        // MyReceiver.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, ConstData.WXAPPID(), false);

        //将应用的appId注册到微信

        iwxapi.registerApp(ConstData.WXAPPID());

        //发送授权登录信息

        iwxapi.sendReq(req);
    }

    /**
     * 是否密码可见
     */
    private void setPsdVisible() {
        new DrawableUtil(etPwd,
                new DrawableUtil.OnDrawableListener() {
                    @Override
                    public void onLeft(View v, Drawable left) {

                    }

                    @Override
                    public void onRight(View v, Drawable right) {
                        // Alternates between the bare password variation and the text class
                        // combined with it, swapping the right icon to match.
                        if (etPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            setRightDrawable(getResources().getDrawable(R.mipmap.icon_visible));
                        } else {
                            etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            setRightDrawable(getResources().getDrawable(R.mipmap.icon_invisible));
                        }
                        // Changing the input type moves the cursor, so it is put back at the end
                        // of the text.
                        etPwd.setSelection(etPwd.getText().length());
                    }
                });
    }

    private void setRightDrawable(Drawable drawable) {
        // setCompoundDrawables draws nothing unless the drawable has bounds, so its intrinsic
        // minimum size is used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        etPwd.setCompoundDrawables(null, null, drawable, null);
    }


    @Override
    public void onLoginSuccess() {
        finish();
    }

    @Override
    public void onLoginNeedBindPhone() {

        // Request code 1001 marks the bind-phone path; onActivityResult uses it to record a WeChat
        // login.
        startActivityForResult(new Intent(this, BindPhoneActivity.class), 1001);

    }

    @Override
    public void onLoginFailed(String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Disables the button on every edit; afterTextChanged turns it back on only when both
        // fields are non-empty.
        btnLogin.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        btnLogin.setEnabled(!TextUtils.isEmpty(etPhone.getText().toString()) && !TextUtils.isEmpty(etPwd.getText().toString()));

    }

    private void toLogin() {
        String phone = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            // The field's hint text is used as the error message.
            ToastUtils.show(etPhone.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(etPwd.getHint().toString());
            return;
        }
        // Accepts 6 to 16 characters inclusive, so a 5-character password is rejected before any
        // request.
        if (pwd.length() < 6 || pwd.length() > 16) {
            ToastUtils.show(R.string.psd_length);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The server receives the MD5 hash of the typed password, not the plain text.
        map.put("password", MD5Util.INSTANCE.strToMD5(pwd));
        map.put("mobile", phone);
        map.put("source", "2");
        // The push token is added only when one has been stored.
        String txTpnsToken = Hawk.get("tx_tpns_token");
        if (!TextUtils.isEmpty(txTpnsToken)) {
            map.put("pushToken", txTpnsToken);
        }
        mPresenter.toLogin(map);
    }
    private void loginByBiometric() {


        Map<String, Object> map = new HashMap<>();
        // The stored value is sent without hashing, unlike toLogin.
        map.put("password", pwd);
        map.put("mobile", phone);
        map.put("source", "2");
        String txTpnsToken = Hawk.get("tx_tpns_token");
        if (!TextUtils.isEmpty(txTpnsToken)) {
            map.put("pushToken", txTpnsToken);
        }

        mPresenter.toLogin(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 comes from registration and 1001 from phone binding. Either success closes login,
        // and "is_wx_login" is true only for the binding path.
        if ((requestCode == 1000 || requestCode == 1001) && resultCode == RESULT_OK) {
            Hawk.put("is_wx_login", requestCode == 1001);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The authorisation code from the broadcast is sent to the presenter together with
                // the source and any push token.
                String code = intent.getStringExtra("code");
                Map<String, Object> map = new HashMap<>();
                map.put("source", 2);
                map.put("code", code);
                String txTpnsToken = Hawk.get("tx_tpns_token");
                if (!TextUtils.isEmpty(txTpnsToken)) {
                    map.put("pushToken", txTpnsToken);
                }
                mPresenter.toWXLogin(map);
            }
        }
    }

}
