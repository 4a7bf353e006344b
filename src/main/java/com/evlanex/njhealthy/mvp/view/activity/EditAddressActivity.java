/*
 * Form for adding a new address or editing an existing one, chosen by whether an "addressBean"
 * extra was passed in. In edit mode the fields, region and default switch are filled from that
 * bean. A cascading province/city/district picker sets the region fields and their label. Pressing
 * the button runs submit, which checks the inputs in a fixed order, builds one map and sends it to
 * the add or update endpoint, closing the screen on success.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.suke.widget.SwitchButton;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.AddressBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;

import java.util.HashMap;
import java.util.Map;

public class EditAddressActivity extends MyActivity {

    /**
     * Created in initView before any click can reach it; its selection writes province, city and
     * district.
     */
    private JDCityPicker cityPicker;

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_real_name)
    AppCompatEditText etRealName;
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.tv_choose_address)
    AppCompatTextView tvChooseAddress;
    @BindView(R.id.et_detail_address)
    AppCompatEditText etDetailAddress;
    @BindView(R.id.sb)
    SwitchButton sb;
    @BindView(R.id.btn)
    BGButton btn;

    /**
     * Region parts sent to the server; they are set from the edited bean or from the picker, and
     * all three must be non-empty for submit to go on.
     */
    private String province, city, district;
    private AddressBean addressBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initView() {
        // A null extra means add mode; otherwise the bean's values seed the form, and the picker
        // is built in both cases.
        addressBean = getIntent().getParcelableExtra("addressBean");
        initCityPickView();
        if (addressBean != null) {
            titleBar.setTitle("编辑地址");
            btn.setText("保存");
            etRealName.setText(addressBean.getUserName());
            etPhone.setText(addressBean.getPhone());
            // Loading the region from the bean lets an edit be saved without reopening the picker.
            province = addressBean.getProvince();
            city = addressBean.getCity();
            district = addressBean.getArea();
            // The label joins the three names with no separator, the same way the picker callback
            // does.
            tvChooseAddress.setText(province + city + district);
            etDetailAddress.setText(addressBean.getAddress());
            // A stored value of 1 turns the switch on; any other value leaves it off.
            sb.setChecked(addressBean.isDefault() == 1);
        } else {
            titleBar.setTitle("新增地址");
            btn.setText("确认新增");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @OnClick({R.id.tv_choose_address, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_address:
                if (cityPicker != null) {
                    // The keyboard is closed first so it does not sit over the picker.
                    hideSoftKeyboard();
                    cityPicker.showCityPicker();
                }
                break;
            case R.id.btn:
                submit();
                break;
        }
    }

    private void initCityPickView() {
        cityPicker = new JDCityPicker();
        JDCityConfig cityConfig = new JDCityConfig.Builder().build();
        //设置级联显示的省市区类型
        cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                EditAddressActivity.this.province = province.getName();
                EditAddressActivity.this.city = city.getName();
                EditAddressActivity.this.district = district.getName();
                tvChooseAddress.setText(EditAddressActivity.this.province + EditAddressActivity.this.city + EditAddressActivity.this.district);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void submit() {
        String realName = etRealName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String detailAddress = etDetailAddress.getText().toString().trim();
        // Each failed check shows a message and stops; for empty inputs the field's own hint text
        // is reused as the message, so changing a hint changes the error shown.
        if (TextUtils.isEmpty(realName)) {
            toast(etRealName.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            toast(etPhone.getHint().toString());
            return;
        }
        // Only the length is tested: "1381234567" has 10 characters and is rejected, while any 11
        // characters pass.
        if (phone.length() != 11) {
            toast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            toast(tvChooseAddress.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            toast(etDetailAddress.getHint().toString());
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userName", realName);
        map.put("phone", phone);
        map.put("province", province);
        map.put("city", city);
        map.put("area", district);
        map.put("address", detailAddress);
        // The switch becomes 1 when on and 0 when off, matching how isDefault is read in initView.
        map.put("isDefault", sb.isChecked() ? 1 : 0);
        // Without an edited bean the map goes to the add endpoint; otherwise the bean's id is
        // added and the map goes to the update endpoint.
        if (addressBean == null) {
            //新增地址
            Http.http.createApi(HttpApi.class)
                    .addAddress(RequestBodyUtil.INSTANCE.mapToRequestBody(map))
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                        @Override
                        public void success(String data) {
                            toast("新增成功");
                            // The form closes only after the server reports success; on failure it
                            // stays open with the input kept and the server message shown.
                            finish();
                        }

                        @Override
                        public void fail(int status, String msg) {
                            toast(msg);
                        }
                    }));
        } else {
            //编辑地址
            map.put("id", addressBean.getId());
            Http.http.createApi(HttpApi.class)
                    .updateAddress(RequestBodyUtil.INSTANCE.mapToRequestBody(map))
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                        @Override
                        public void success(String data) {
                            toast("保存成功");
                            finish();
                        }

                        @Override
                        public void fail(int status, String msg) {
                            toast(msg);
                        }
                    }));
        }
    }
}
