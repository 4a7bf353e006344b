/*
 * Registers a new account from a phone number, an SMS code, a password entered twice and an
 * agreement checkbox. A code request sends the phone number to the presenter, and the countdown
 * starts only when the presenter reports success. Register validates the fields in a fixed order
 * and sends the hashed password. On success it stores the token, the phone number, the hashed
 * password and auth in Hawk, opens CertificationActivity, and finishes with RESULT_OK. Every text
 * change and checkbox change re-runs isEnable to set the register button.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.LoginBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.RegisterContact;
import com.evlanex.njhealthy.mvp.new_presenter.RegisterPresenter;
import com.evlanex.njhealthy.mvp.view.widget.CountdownButton;
import com.evlanex.njhealthy.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends MyActivity<RegisterPresenter> implements RegisterContact.View, TextWatcher, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.phone)
    EditText etPhone;
    @BindView(R.id.identifying_code)
    EditText etIdentifyingCode;
    @BindView(R.id.firstPW)
    EditText etFirstPW;
    @BindView(R.id.nowPW)
    EditText etNowPW;
    @BindView(R.id.obtain_code)
    CountdownButton countdownButton;
    @BindView(R.id.register)
    Button btnRegister;
    @BindView(R.id.checkbox)
    CheckBox checkbox;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initView() {
        etPhone.addTextChangedListener(this);
        etIdentifyingCode.addTextChangedListener(this);
        etFirstPW.addTextChangedListener(this);
        etNowPW.addTextChangedListener(this);
        checkbox.setOnCheckedChangeListener(this);
    }

    @Override
    public void getCodeSuccess() {
        // The countdown starts only on a successful code request, so a failed request leaves the
        // button usable for a retry.
        countdownButton.start();
    }

    @Override
    public void registerSuccess(LoginBean loginBean) {
        // The values come from the fields at the moment of success, so they reflect what is on
        // screen when the reply arrives.
        Hawk.put("token",loginBean.getToken());
        Hawk.put("phone",etPhone.getText().toString().trim());
        Hawk.put("password", MD5Util.INSTANCE.strToMD5(etNowPW.getText().toString().trim()));
        Hawk.put("auth", loginBean.getAuth());
        startActivity(CertificationActivity.class);
        // The result is set before finish so that the screen that launched this one receives
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void initData() {
    }


    @SingleClick
    @OnClick({ R.id.obtain_code, R.id.register,R.id.login,R.id.agreement,R.id.agreement1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.obtain_code:
                String phone = etPhone.getText().toString();
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", phone);
                // identify joins the raw phone text with the current time in milliseconds, so
                // phone "123" at 456 ms gives "123456".
                map.put("identify", phone + System.currentTimeMillis());
                mPresenter.getCode(RequestBodyUtil.creatJsonRequestBody(map));
                break;

            case R.id.register:
                register();
                break;

            case R.id.login:
                // The login link only finishes this screen and returns to whatever launched it.
                finish();
                break;

            case R.id.agreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Both agreement links build their URL from the "root_url" value in Hawk plus a
                // fixed path.
                intent.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy/tips.html");
                startActivity(intent);
                break;
            case R.id.agreement1:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy/privacyPolicy.html");
                startActivity(intent1);
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is shown. For example, a 5-character password
     * reports psd_length even when the code is also empty. The request is sent only when every
     * check passes.
     */
    private void register() {
        String phone = etPhone.getText().toString();
        String id = etIdentifyingCode.getText().toString();
        String firstPW = etFirstPW.getText().toString();
        String nowPW = etNowPW.getText().toString();
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(etPhone.getHint().toString());
        } else if (firstPW.length() < 6 || firstPW.length() > 16) {
            ToastUtils.show(R.string.psd_length);
        } else if (TextUtils.isEmpty(id)) {
            ToastUtils.show(etIdentifyingCode.getHint().toString());
        } else if (!nowPW.equals(firstPW)) {
            ToastUtils.show(R.string.psd_different);
        } else if (!checkbox.isChecked()) {
            ToastUtils.show(R.string.check_hint);
        } else {
            // Only the confirmation is hashed; by this branch it equals the first entry.
            map.put("password", MD5Util.INSTANCE.strToMD5(nowPW));
            map.put("mobile", phone);
            map.put("smsCode", id);
            map.put("source", "2");
            String token = Hawk.get("tx_tpns_token");
            // pushToken is added only when a non-empty value is stored under "tx_tpns_token";
            // otherwise the key is omitted.
            if (! TextUtils.isEmpty(token)) {
                map.put("pushToken", token);
            }
            mPresenter.regiter(RequestBodyUtil.creatJsonRequestBody(map));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every edit disables the button first, and afterTextChanged then re-enables it through
        // isEnable if the form is complete.
        btnRegister.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        isEnable();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isEnable();
    }

    /**
     * The button needs all four fields non-empty, without trimming, so spaces count, and the
     * checkbox checked. Length and match are left to register(), so an enabled button can still
     * end in a toast.
     */
    private void isEnable() {
        String phone = etPhone.getText().toString();
        String id = etIdentifyingCode.getText().toString();
        String firstPW = etFirstPW.getText().toString();
        String nowPW = etNowPW.getText().toString();
        boolean enable = true;
        if (TextUtils.isEmpty(phone)) {
            enable = false;
        } else if (TextUtils.isEmpty(id)) {
            enable = false;
        } else if (TextUtils.isEmpty(firstPW)) {
            enable = false;
        } else if (TextUtils.isEmpty(nowPW)) {
            enable = false;
        }
        // The checkbox is tested outside the field chain, so an unchecked box disables the button
        // even when every field is filled.
        if (!checkbox.isChecked()) {
            enable = false;
        }

        btnRegister.setEnabled(enable);
    }


}
