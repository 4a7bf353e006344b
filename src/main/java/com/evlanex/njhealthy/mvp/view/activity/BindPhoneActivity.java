/*
 * Binds a phone number to the account on first sign-in through WeChat, optionally also setting a
 * password. The user first requests a code with getCode. Its "addPassword" answer retitles the
 * screen and shows or hides the password section llPwd. Pressing confirm runs the Saripaar
 * validator over the annotated fields, and only onValidationSucceeded reaches submit. Submit
 * checks the inputs again, including the password fields only while llPwd is visible, and then
 * posts the binding request. The activity is the TextWatcher for all four inputs and keeps the
 * confirm button enabled only while the required fields are filled. Leaving without binding
 * deletes the stored login data.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.widget.CountdownButton;
import com.evlanex.njhealthy.utils.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @annotation:微信首次登陆，绑定手机号
 */
public class BindPhoneActivity extends MyActivity implements Validator.ValidationListener, TextWatcher {


    @BindView(R.id.et_phone)
    @Length(max = 11, min = 11, message = "输入手机号必须11位")
    @NotEmpty(message = "手机号不能为空")
    @Order(1)
    EditText etPhone;
    @BindView(R.id.et_code)
    @NotEmpty
    @Order(2)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    CountdownButton tvGetCode;
    @BindView(R.id.et_pwd_1)
    @Password
    @NotEmpty
    @Length(min = 6, max = 16)
    EditText etPwd1;
    @BindView(R.id.et_pwd_2)
    @ConfirmPassword
    @NotEmpty
    EditText etPwd2;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;


    /**
     * Created in initView with this activity as listener; results arrive in onValidationSucceeded
     * or onValidationFailed.
     */
    Validator mValidator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected BasePresenter initPresenter() {
        // There is no presenter; both requests go straight through Http with inline callbacks.
        return null;
    }

    @Override
    protected void initView() {
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
        etPhone.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        etPwd1.addTextChangedListener(this);
        etPwd2.addTextChangedListener(this);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @OnClick({R.id.tv_get_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_confirm:
                // The validation result is delivered to the listener callbacks, not returned here.
                mValidator.validate();
                break;
        }

    }

    @SingleClick
    @Override
    public void onLeftClick(View v) {
        clearUserInfo();
    }

    @Override
    public void onBackPressed() {
        // Does not call super; clearUserInfo calls finish itself, so pressing back also discards
        // the stored token and profile entries.
        clearUserInfo();
    }

    private void clearUserInfo() {
        // Removes the Hawk entries for token, phone, head image and auth before closing, so
        // leaving this screen drops that stored data.
        Hawk.delete("token");
        Hawk.delete("phone");
        Hawk.delete("user_head");
        Hawk.delete("auth");
        finish();
    }

    private void getCode() {
        String phone = etPhone.getText().toString().trim();
        // Only emptiness is checked here; the 11-digit rule is applied by the validator on
        // confirm, not before sending a code.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        // "WX" is sent as the type in both the code request and the bind request.
        map.put("type", "WX");
        Http.http.createApi(HttpApi.class)
                .getBindPhoneCode(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<Map<String, Boolean>>(new RequestCallBack<Map<String, Boolean>>() {
                    @Override
                    public void success(Map<String, Boolean> stringBooleanMap) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable.
                        tvGetCode.start();
                        boolean addPassWord = stringBooleanMap.get("addPassword");
                        // When addPassword is true the title switches to the set-password one and
                        // the password fields appear; when false they are hidden and submit skips
                        // them.
                        getTitleBar().setTitle(addPassWord ? "设置密码" : "绑定手机号");
                        llPwd.setVisibility(addPassWord ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void fail(int status, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }


    private void submit() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd1 = etPwd1.getText().toString().trim();
        String pwd2 = etPwd2.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(etCode.getHint().toString());
            return;
        }
        // The password checks apply only while the section is visible, matching what the getCode
        // response asked for.
        if (llPwd.getVisibility() == View.VISIBLE) {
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
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("verifyCode", code);
        map.put("type", "WX");
        if (llPwd.getVisibility() == View.VISIBLE) {
            // pwd2 equals pwd1 at this point; only its MD5 digest goes into the request, not the
            // typed text.
            map.put("password", MD5Util.INSTANCE.strToMD5(pwd2));
        }
        Http.http.createApi(HttpApi.class)
                .bindPhone(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<String>(new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        // RESULT_OK tells the caller that binding finished; on failure the server
                        // message is shown and the screen stays open.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void fail(int status, String msg) {
                        ToastUtils.show(msg);
                    }
                }));


    }

    @Override
    public void onValidationSucceeded() {
        submit();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only the first failed rule of the first error is shown, so the user sees one problem at
        // a time.
        Rule rule = errors.get(0).getFailedRules().get(0);
        // Get error message
        String message = rule.getMessage(this);
        ToastUtils.show(message);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The button is disabled at the start of each edit; afterTextChanged re-enables it once
        // the required fields are non-empty.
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
        // The required fields follow llPwd visibility: all four while the password section is
        // shown, otherwise only phone and code. For example, phone and code filled with the
        // section visible and pwd2 empty keeps the button disabled.
        if (llPwd.getVisibility() == View.VISIBLE) {
            btnConfirm.setEnabled(!(TextUtils.isEmpty(phone)
                    || TextUtils.isEmpty(code)
                    || TextUtils.isEmpty(pwd1)
                    || TextUtils.isEmpty(pwd2)));
        } else {
            btnConfirm.setEnabled(!(TextUtils.isEmpty(phone)
                    || TextUtils.isEmpty(code)));
        }


    }
}
