/*
 * Collects a phone number, a chosen bank and a card number, then sends them as a JSON request
 * through the presenter to start binding a bank card. On load it asks the presenter for the
 * supported banks; getBankListSuccess preselects the first bank and builds the list shown in the
 * supported-banks dialog. The bank chooser (request 1000) can replace the selected bank code. A
 * non-empty page address from addBankCardNext opens a web page (request 1001), and a successful
 * return from it records the card as bound and finishes this screen with RESULT_OK.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.Bank;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.AddBankCardContact;
import com.evlanex.njhealthy.mvp.new_presenter.AddBankCardPresenter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.SupportBankDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBankCardActivity extends MyActivity<AddBankCardPresenter> implements AddBankCardContact.View {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_bank)
    ImageView ivBank;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.et_bank_card_number)
    EditText etBankCardNumber;
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;
    /**
     * Selected bank's code, null until the bank list arrives or the chooser returns one;
     * submission is refused while it is empty.
     */
    String bankCode;
    /**
     * Stays null until a non-empty bank list arrives, so the hint click does nothing before then.
     */
    StringBuilder stringBuilder;

    @Override
    protected AddBankCardPresenter initPresenter() {
        return new AddBankCardPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    protected void initData() {
        mPresenter.bankLists();
    }

    @Override
    protected void initView() {
    }

    @Override
    public void showErrorMsg(String errorMsg) {

    }


    @Override
    public void getBankListSuccess(List<Bank> bankList) {
        // A null or empty list leaves bankCode unset, so the user must pick a bank before
        // submitting.
        if (bankList != null && bankList.size() > 0) {
            stringBuilder = new StringBuilder();
            for (Bank bank : bankList) {
                // Each name is followed by the separator, e.g. banks A and B give "A、B、".
                stringBuilder.append(bank.getBankName() + "、");
            }
            ivBank.setVisibility(View.VISIBLE);
            tvBank.setText(bankList.get(0).getBankName());
            GlideUtil.load(bankList.get(0).getImgUrl(), ivBank);
            // The first bank is the default selection until the chooser returns another.
            this.bankCode = bankList.get(0).getBankCode();
        }
    }

    @Override
    public void addBankCardNext(String htmlUrl) {
        if (!TextUtils.isEmpty(htmlUrl)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "绑定银行卡");
            intent.putExtra("type", "html");
            intent.putExtra("url", htmlUrl);
            // Request code 1001 is matched in onActivityResult, where only RESULT_OK marks the
            // card bound.
            this.startActivityForResult(intent, 1001);

        } else {
            ToastUtils.show("跳转网页地址为空");
        }
    }

    @SingleClick
    @OnClick({R.id.btn_add, R.id.rl_choose_bank, R.id.tv_bank_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //下一步
            case R.id.btn_add:
                addBankCardFirst();
                break;
            case R.id.rl_choose_bank:
                Intent intent = new Intent(this, ChooseBankActivityNew.class);
                intent.putExtra("bank_name", tvBank.getText().toString());
                // The chosen bank comes back under request code 1000.
                this.startActivityForResult(intent, 1000);
                break;
            case R.id.tv_bank_hint:
                if (stringBuilder != null) {
                    // The length check keeps substring from getting an end index of -1; "A、B、"
                    // (length 4) becomes "A、B".
                    if (stringBuilder.toString().length() > 0) {
                        // drop the trailing separator
                        String bankMsg = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                        SupportBankDialog dialog = new SupportBankDialog();
                        dialog.show(AddBankCardActivity.this.getSupportFragmentManager(), "目前平台支持以下银行：" + bankMsg);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Without result data the current bank selection is kept.
                    if (data != null) {
                        tvBank.setText(data.getStringExtra("bankName"));
                        GlideUtil.load(data.getStringExtra("imgUrl"), ivBank);
                        this.bankCode = data.getStringExtra("bankCode");
                    }
                    break;
                case 1001:
                    // 设置我们已经绑定银行卡
                    Hawk.put("is_bind_card", true);
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加银行卡第一步
     */
    private void addBankCardFirst() {
        String phone = this.etPhone.getText().toString().trim();
        String bankCardNumber = this.etBankCardNumber.getText().toString().trim();
        String inviteCode = this.etInviteCode.getText().toString().trim();


        // Checks run in order (phone, bank, card number), and the first failure shows a toast and
        // sends nothing.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
        } else if (TextUtils.isEmpty(this.bankCode)) {
            ToastUtils.show("请选择银行");
        } else if (TextUtils.isEmpty(bankCardNumber)) {
            // The card field's hint text doubles as the error message.
            ToastUtils.show(this.etBankCardNumber.getHint().toString());
        } else {
            Map<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("mobile", phone);
            hashMap.put("bankCardNum", bankCardNumber);
            hashMap.put("bankCode", this.bankCode);
            // A blank invite code omits the key instead of sending an empty value.
            if (!TextUtils.isEmpty(inviteCode)) {
                hashMap.put("inviteCode", inviteCode);
            }
            // The map is serialized into a JSON request body for the first binding step.
            mPresenter.addBankCardFirst(RequestBodyUtil.creatJsonRequestBody(hashMap));
        }

    }

}
