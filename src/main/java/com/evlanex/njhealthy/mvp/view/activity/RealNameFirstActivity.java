/*
 * Collects a real name, an ID number and a card type, and enables the next button only when all
 * three are present. On start the presenter loads the type list for "card_type_user", and the
 * first entry becomes the default selection. Tapping the type field opens ChooseTypeActivity for a
 * result, and a returned TypeBean replaces the selection. The same TextWatcher is attached to all
 * three fields, so typing in either edit box or setting the type text re-evaluates the button.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.mvp.new_contact.ChooseTypeContact;
import com.evlanex.njhealthy.mvp.new_presenter.ChooseTypePresenter;

import java.util.List;

public class RealNameFirstActivity extends MyActivity<ChooseTypePresenter> implements ChooseTypeContact.View, TextWatcher {
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_idcard_number)
    EditText etIdcardNumber;
    @BindView(R.id.tv_card_type)
    TextView tvCardType;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Selected card type; it stays null until the list call returns entries or a choice comes
     * back, and the next button stays disabled while it is null.
     */
    TypeBean typeBean;
    String type = "card_type_user";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_first;
    }

    @Override
    protected ChooseTypePresenter initPresenter() {
        return new ChooseTypePresenter(this);
    }


    @Override
    protected void initView() {
        etRealName.addTextChangedListener(this);
        etIdcardNumber.addTextChangedListener(this);
        // Watching the type label matters because setText on it fires afterTextChanged, which is
        // how the button state catches up after a type is loaded or chosen.
        tvCardType.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.getTypeList(type);
    }

    @Override
    public void getTypeListSuccess(List<TypeBean> typeList) {
        if (typeList != null && typeList.size() > 0) {
            // typeBean is assigned before setText, so the watcher fired by setText already sees a
            // non-null type. An empty or null list leaves the previous selection and label
            // unchanged.
            typeBean = typeList.get(0);
            tvCardType.setText(typeBean.getName());
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        toast(msg);
    }


    @SingleClick
    @OnClick({R.id.btn_next, R.id.tv_card_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                next();
                break;
            case R.id.tv_card_type:
                Intent intent = new Intent(this, ChooseTypeActivity.class);
                // The current label and the type key are passed so the chooser can show the same
                // list and mark the current choice.
                intent.putExtra("name", tvCardType.getText().toString());
                intent.putExtra("type", type);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_CARDTYPE);
                break;
        }
    }

    /**
     * onActivityResult matches this request code to tell the chooser's result apart from others.
     */
    public static final int REQUEST_CODE_CHOOSE_CARDTYPE = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to this request that carries data is used; a cancelled chooser
        // keeps the current type.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_CARDTYPE && data != null) {
            typeBean = (TypeBean) data.getSerializableExtra("typeBean");
            tvCardType.setText(typeBean.getName());
        }
    }


    private void next() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both values are trimmed, so a field of only spaces, for example "  ", becomes "" and
        // keeps the button disabled.
        String idCard = etIdcardNumber.getText().toString().trim();
        String name = etRealName.getText().toString().trim();
        if (!TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(name) && typeBean != null) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }
}
