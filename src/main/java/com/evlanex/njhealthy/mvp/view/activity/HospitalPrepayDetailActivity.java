/*
 * Shows the prepay summary passed in by the list screen, takes an amount and asks the presenter to
 * create a prepay order. On success the order number goes to the pay screen along with the ids and
 * the amount. A text watcher enables the button whenever the amount field holds any text. Clicking
 * leads to prepayCharge, then the presenter, then setGoPay.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.HospitalPrepayBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.HospitalPrepayDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.HospitalPrepayDetailPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 住院预缴详情
 */
public class HospitalPrepayDetailActivity extends MyActivity<HospitalPrepayDetailPresenter> implements HospitalPrepayDetailContact.View, TextWatcher {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_hosno)
    TextView tvHosno;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_bed_no)
    TextView tvBedNo;
    @BindView(R.id.tv_price1)
    TextView tvPrice1;
    @BindView(R.id.tv_price2)
    TextView tvPrice2;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.et_amount)
    EditText etAmount;
    HospitalPrepayBean hospitalPrepayBean;
    String patientId;
    String hospitalCode;
    /**
     * Written by prepayCharge and read by setGoPay, so it holds the amount the last order was
     * requested with.
     */
    String amount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_advance;
    }

    @Override
    protected HospitalPrepayDetailPresenter initPresenter() {
        return new HospitalPrepayDetailPresenter(this);
    }

    @Override
    protected void initView() {
        etAmount.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        // This extra is required; without it the next lines throw a NullPointerException.
        hospitalPrepayBean = (HospitalPrepayBean) getIntent().getSerializableExtra("hospitalPrepayBean");
        patientId = getIntent().getStringExtra("patientId");
        hospitalCode = getIntent().getStringExtra("hospitalCode");
        tvName.setText(hospitalPrepayBean.getName());
        tvHosno.setText(hospitalPrepayBean.getHosNo());
        tvDepartment.setText(TextUtils.isEmpty(hospitalPrepayBean.getDepartmentName()) ? "无" : hospitalPrepayBean.getDepartmentName());
        tvBedNo.setText(TextUtils.isEmpty(hospitalPrepayBean.getHospitalizationBed()) ? "无" : hospitalPrepayBean.getHospitalizationBed());
        // Same two-decimal formatting as the list screen, but without the "¥" sign.
        tvPrice1.setText(String.format("%.2f", Double.valueOf(hospitalPrepayBean.getPrepaySum())));
        tvPrice2.setText(String.format("%.2f", Double.valueOf(hospitalPrepayBean.getCostSum())));
    }

    @OnClick(R.id.btn)
    @SingleClick
    public void onViewClicked() {
        prepayCharge();
    }


    private void prepayCharge() {
        Map<String, Object> map = new HashMap<>();
        map.put("patientId", patientId);
        map.put("hosNo", hospitalPrepayBean.getHosNo());
        // The amount is sent exactly as typed, as a string, and kept for the pay page.
        amount = etAmount.getText().toString();
        map.put("amount", amount);
        map.put("hospitalCode", hospitalCode);
        // The map is sent as a JSON request body; the reply comes back through setGoPay.
        mPresenter.prepayCharge(RequestBodyUtil.creatJsonRequestBody(map));

    }

    /**
     * Failures from the presenter are dropped, and nothing is shown to the user.
     */
    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void setGoPay(String orderNumber) {
        // The amount the order was created with, whatever the field holds by now.
        String money = amount;
        // Same comma-joined "hospitalCode,patientId" form the list screen parses at start.
        String hoscode_pid = hospitalCode + "," + patientId;
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("hosIdAndPatientId", hoscode_pid);
        intent.putExtra("payNo", orderNumber);
        intent.putExtra("flag", "hospital");
        intent.putExtra("payMoney", money);
        startActivity(intent);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text enables the button, so "0" or "." can be submitted; the content is not checked.
        btn.setEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
