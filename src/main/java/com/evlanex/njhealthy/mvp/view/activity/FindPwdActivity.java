/*
 * Serves two modes chosen by the findOrUpdate extra. With "find" it recovers a forgotten password
 * from a typed phone number; with any other value it changes the password of the logged-in user,
 * whose number is read from Hawk storage and shown masked. Requesting a code sends the number to
 * the presenter, whose success callback starts the countdown button. Confirming validates all
 * fields, hashes the password with MD5 and sends it with the SMS code, and success returns
 * RESULT_OK and closes the screen. A shared text watcher keeps the confirm button enabled only
 * while all four fields hold text.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.FindPwdContact;
import com.evlanex.njhealthy.mvp.new_presenter.FindPwdPresenter;
import com.evlanex.njhealthy.mvp.view.widget.CountdownButton;
import com.evlanex.njhealthy.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * desc : 重置密码
 */

public class FindPwdActivity extends MyActivity<FindPwdPresenter> implements FindPwdContact.View,
        TextWatcher {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pwd_1)
    EditText etPwd1;
    @BindView(R.id.et_pwd_2)
    EditText etPwd2;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_get_code)
    CountdownButton tvGetCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected FindPwdPresenter initPresenter() {
        return new FindPwdPresenter(this);
    }

    @Override
    protected void initView() {
        if ("find".equals(getIntent().getStringExtra("findOrUpdate"))) {
            getTitleBar().setTitle("找回密码");
        } else {
            getTitleBar().setTitle("修改登录密码");
            String phoneNum = Hawk.get("phone");
            // Shows the first three characters and everything from the eighth on, with four stars
            // between, so 13812345678 is shown as 138****5678. The stored number must be at least
            // seven characters long. The masked text is for display only, since phone() reads the
            // real number from storage in this mode.
            String phone = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
            etPhone.setText(phone);
        }
        // The same watcher is registered on all four fields, so any edit re-checks whether confirm
        // may be enabled.
        etPhone.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        etPwd1.addTextChangedListener(this);
        etPwd2.addTextChangedListener(this);
    }

    @Override
    public void getCodeSuccess() {
        // The countdown starts only after the presenter reports that the code was sent, not on the
        // click itself.
        tvGetCode.start();
    }

    @Override
    public void resetPwdSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @SingleClick
    @OnClick({R.id.btn_confirm, R.id.tv_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                //重置密码
                resetPassword();
                break;
            case R.id.tv_get_code:
                //获取验证码
                getCode();
                break;
        }
    }

    /**
     * 找回时取输入的手机号，修改时取已登录的手机号（输入框里是打码的号码）
     */
    private String phone() {
        return "find".equals(getIntent().getStringExtra("findOrUpdate")) ? etPhone.getText().toString().trim() : Hawk.get("phone");
    }

    private void getCode() {
        String phone = phone();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("mobile", phone);
        mPresenter.resetSms(RequestBodyUtil.creatJsonRequestBody(requestMap));
    }

    private void resetPassword() {
        String phone = phone();
        String code = etCode.getText().toString().trim();
        String pwd1 = etPwd1.getText().toString().trim();
        String pwd2 = etPwd2.getText().toString().trim();
        // Checks run in field order and stop at the first problem, and empty fields report their
        // hint text.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(etCode.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(pwd1)) {
            ToastUtils.show(etPwd1.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(pwd2)) {
            ToastUtils.show(etPwd2.getHint().toString());
            return;
        }
        if (!pwd2.equals(pwd1)) {
            ToastUtils.show(R.string.psd_different);
            return;
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("mobile", phone);
        requestMap.put("smsCode", code);
        // pwd2 is hashed, and it equals pwd1 after the check above. The plain-text password itself
        // is not put in the request.
        requestMap.put("password", MD5Util.INSTANCE.strToMD5(pwd2));
        mPresenter.resetPassword(RequestBodyUtil.creatJsonRequestBody(requestMap));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Confirm is disabled before each edit and re-evaluated in afterTextChanged, so the button
        // ends each edit in the state the new text allows.
        btnConfirm.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String pwd1 = etPwd1.getText().toString();
        String pwd2 = etPwd2.getText().toString();
        // This check uses untrimmed text, so a field holding only spaces enables the button, and
        // resetPassword then trims it and reports it as empty. In change mode the masked phone
        // text counts as filled.
        btnConfirm.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2));
    }
}
