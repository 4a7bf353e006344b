/*
 * Collects marital status, contact number, region, street address and profession, checks that each
 * is filled, and hands them to ImproveDataPresenter as one map. Marital status and profession come
 * back from ChooseTypeActivity through onActivityResult as a TypeBean: its code is kept for the
 * request and its name is shown. The region comes from the city picker set up in initView. On
 * success onImproveSuccess returns RESULT_OK to the caller and closes the screen; errors are shown
 * as a toast through showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.mvp.new_contact.ImproveDataContact;
import com.evlanex.njhealthy.mvp.new_presenter.ImproveDataPresenter;

import java.util.HashMap;
import java.util.Map;

public class ImproveDataActivity extends MyActivity<ImproveDataPresenter> implements ImproveDataContact.View {

    @BindView(R.id.tv_marital_status)
    TextView tvMaritalStatus;

    @BindView(R.id.et_contact_number)
    EditText etContactNumber;

    @BindView(R.id.tv_choose_address)
    TextView tvChooseAddress;

    @BindView(R.id.et_address)
    EditText etAddress;

    @BindView(R.id.tv_job)
    TextView tvJob;

    /**
     * Codes for the request, set only from chooser results. The text views hold only display
     * names, so submit checks these fields rather than the labels.
     */
    String maritalStatusCode;
    String professionCode;
    /**
     * The city picker's onSelected sets all three together. They are sent as separate values,
     * while tvChooseAddress shows them joined.
     */
    String province, city, area;

    JDCityPicker cityPicker;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_improve_data;
    }

    @Override
    protected ImproveDataPresenter initPresenter() {
        return new ImproveDataPresenter(this);
    }

    @Override
    protected void initView() {
        initCityPickView();
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @OnClick({R.id.tv_marital_status, R.id.tv_choose_address, R.id.tv_job, R.id.btn_ensure})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_marital_status:

                // Request code 1001 marks a marital-status result in onActivityResult, and
                // "marital_status" is passed as the type extra.
                toChooseType(tvMaritalStatus.getText().toString(), "marital_status", 1001);

                break;

            case R.id.tv_choose_address:

                if (cityPicker != null ){
                    // The keyboard from the text fields is closed before the picker appears.
                    hideSoftKeyboard();

                    cityPicker.showCityPicker();
                }

                break;

            case R.id.tv_job:

                // Request code 1000 sends the result to the profession label and code.
                toChooseType(tvJob.getText().toString(), "profession", 1000);

                break;

            case R.id.btn_ensure:

                submit();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser keeps the earlier choice. Both branches read the TypeBean from the
        // typeBean extra.
        if (resultCode == RESULT_OK) {

            if (requestCode == 1000) {

                if(data != null){
                    TypeBean typeBean = ( TypeBean) data.getSerializableExtra("typeBean");
                    tvJob.setText(typeBean.getName());
                    professionCode = typeBean.getCode();
                }

            } else if (requestCode == 1001) {

                if (data != null){
                    TypeBean typeBean = ( TypeBean) data.getSerializableExtra("typeBean");
                    tvMaritalStatus.setText(typeBean.getName());
                    maritalStatusCode = typeBean.getCode();
                }
            }
        }
    }

    private void submit(){
        String contactNumber = etContactNumber.getText().toString().trim();
        String address = etAddress.getText().toString().trim();

        // Checks run in form order and stop at the first gap. Each field's hint text is reused as
        // the toast, so every hint has to read as a prompt.
        if (TextUtils.isEmpty(maritalStatusCode)) {
            ToastUtils.show(tvMaritalStatus.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(contactNumber)) {
            ToastUtils.show(etContactNumber.getHint().toString());
            return;
        }
        // The region is checked through its label, which in this class only onSelected sets, so a
        // non-empty label means province, city and area were picked.
        if (TextUtils.isEmpty(tvChooseAddress.getText().toString())) {
            ToastUtils.show(tvChooseAddress.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.show(etAddress.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(professionCode)) {
            ToastUtils.show(tvJob.getHint().toString());
            return;
        }

        // The trimmed inputs and the stored codes are sent, never the display labels.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", contactNumber);
        map.put("address", address);
        map.put("profession", professionCode);
        map.put("maritalStatus", maritalStatusCode);
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        mPresenter.toImproveData(map);
    }

    @Override
    public void onImproveSuccess() {
        ToastUtils.show("完善成功");
        // RESULT_OK tells the activity that opened this screen that the data was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }


    private void initCityPickView() {
        cityPicker = new JDCityPicker();
        JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
        // PRO_CITY_DIS shows the province, city and district levels, which onSelected needs to
        // receive all three beans.
        jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                ImproveDataActivity.this.province = province.getName();
                ImproveDataActivity.this.city = city.getName();
                ImproveDataActivity.this.area = district.getName();
                tvChooseAddress.setText(ImproveDataActivity.this.province + ImproveDataActivity.this.city + ImproveDataActivity.this.area);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Passes the current label as name and the category as type; the result comes back to
     * onActivityResult under requestCode.
     */
    private void toChooseType(String name, String type, int requestCode) {
        Intent intent = new Intent(this, ChooseTypeActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        startActivityForResult(intent, requestCode);
    }

}
