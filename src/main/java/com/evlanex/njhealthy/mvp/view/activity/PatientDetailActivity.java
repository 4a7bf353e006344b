/*
 * Shows one patient's record, passed in through the launching Intent, and switches it between a
 * read-only view and an edit mode; updates and deletes go to the presenter. The isEdit flag drives
 * switchView, which enables the fields and sets the title-bar action, and onRightClick either
 * enters edit mode or validates and saves. Profession, marital status and relation codes come back
 * through onActivityResult under request codes 1000 to 1002, region comes from the city picker and
 * sex from a prompt sheet. savePatientInfo builds the JSON body from these. The presenter then
 * calls updateSuccess or deleteSuccess, and in improve-data mode a successful save returns
 * RESULT_OK and finishes.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.PatientDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.PatientDetailPresenter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.utils.ChooseDateUtil;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

public class PatientDetailActivity extends MyActivity<PatientDetailPresenter> implements PatientDetailContact.View, PromptButtonListener {
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.et_contact_number)
    EditText etContactNumber;
    @BindView(R.id.tv_choose_address)
    TextView tvChooseAddress;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_national)
    TextView tvNational;
    @BindView(R.id.tv_choose_sex)
    TextView tvSex;
    @BindView(R.id.tv_choose_birth)
    TextView tvBornDate;
    @BindView(R.id.tv_marital_status)
    TextView tvMaritalStatus;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.et_idCard_number)
    EditText etIdCardNumber;
    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.tv_cardType)
    TextView tvCardType;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * True while the form is editable. onRightClick and initData (in improve-data mode) set it,
     * and updateSuccess clears it after a normal save.
     */
    boolean isEdit = false;
    /**
     * Read from the "isImproveData" extra. It starts the screen in edit mode and makes a
     * successful save close the screen with RESULT_OK instead of going back to read-only.
     */
    boolean isImproveData = false;

    /**
     * Comes from the "patient" Parcelable extra and may be null, in which case the fields stay
     * blank; the delete dialog is only offered when it is non-null.
     */
    PatientBean patientBean;

    /**
     * 省
     **/
    String province;
    /**
     * 市
     **/
    String city;
    /**
     * 区
     **/
    String district;
    /**
     * 与和本人关系
     **/
    String relation;

    /**
     * 婚姻状况
     */
    String maritalStatusCode;
    /**
     * 职业
     */
    String professionCode;

    /**
     * Created in initView; the address click still checks it for null before showing.
     */
    JDCityPicker cityPicker;
    /**
     * These three buttons and the dialog are built on the first sex tap and reused on later taps.
     */
    private PromptButton manBtn = null;
    private PromptButton womanBtn = null;
    private PromptButton cancleBtn = null;
    private PromptDialog promptDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_patient;
    }

    @Override
    protected PatientDetailPresenter initPresenter() {
        return new PatientDetailPresenter(this);
    }

    @Override
    protected void initView() {
        // Name and ID number are never editable here, because switchView does not touch them.
        initCityPickView();
        etRealName.setEnabled(false);
        etIdCardNumber.setEnabled(false);
    }

    @Override
    public void onRightClick(View view) {
        // In edit mode the right title reads save, so the tap saves. isEdit stays true until
        // updateSuccess, so a failed check or request leaves the form editable.
        if(isEdit) {
            savePatientInfo();
        } else {
            isEdit = true;
            switchView();
        }
    }

    @Override
    protected void initData() {
        // switchView runs before the fields are filled; it only sets enabled state and title, so
        // the order does not affect the values shown.
        isImproveData = getIntent().getBooleanExtra("isImproveData", false);
        if(isImproveData) {
            isEdit = true;
        }
        switchView();
        patientBean = getIntent().getParcelableExtra("patient");
        if(patientBean != null) {
            etRealName.setText(patientBean.getRealName());
            tvCardType.setText(patientBean.getIdTypeName());
            tvNational.setText(patientBean.getNationName());
            etIdCardNumber.setText(patientBean.getIdNo());
            // An empty sex is shown as male, which savePatientInfo then sends as "1".
            tvSex.setText(TextUtils.isEmpty(patientBean.getSex()) ? "男" : patientBean.getSex());
            tvBornDate.setText(patientBean.getBirthDay());
            tvRelation.setText(patientBean.getRelationName());
            // The record with relation code "01" cannot be deleted here, so the delete button is
            // hidden for it.
            btnDelete.setVisibility(patientBean.getRelation().equals("01") ? View.GONE : View.VISIBLE);
            etContactNumber.setText(patientBean.getContactPhone());
            province = patientBean.getProvince();
            city = patientBean.getCity();
            district = patientBean.getArea();
            // The region label is filled only when province, city and district are all present.
            // Otherwise it stays empty, and savePatientInfo asks for a region until the picker is
            // used.
            if(!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
                tvChooseAddress.setText(province + city + district);
            }
            etAddress.setText(patientBean.getContactAddress());
            tvJob.setText(patientBean.getProfessionName());
            professionCode = patientBean.getProfession();
            tvMaritalStatus.setText(patientBean.getMaritalStatusName());
            maritalStatusCode = patientBean.getMaritalStatus();
        }
    }

    @Override
    public void updateSuccess() {
        // In improve-data mode the caller gets RESULT_OK and this screen closes; otherwise the
        // form returns to read-only and a toast confirms the change.
        if(isImproveData) {
            setResult(RESULT_OK);
            finish();
        } else {
            isEdit = false;
            switchView();
            ToastUtils.show("修改成功");
        }

    }

    @Override
    public void deleteSuccess() {
        // Closes without setting a result.
        ToastUtils.show("删除成功");
        finish();
    }


    @SingleClick
    @OnClick({R.id.tv_choose_sex, R.id.tv_choose_birth, R.id.tv_marital_status, R.id.tv_job, R.id.tv_choose_address, R.id.btn_delete, R.id.tv_relation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_sex:
                if (promptDialog == null) {
                    manBtn = new PromptButton("男", this);
                    manBtn.setTextColor(Color.parseColor("#3D95FB"));

                    womanBtn = new PromptButton("女", this);
                    womanBtn.setTextColor(Color.parseColor("#3D95FB"));

                    cancleBtn = new PromptButton("取消", this);

                    cancleBtn.setTextColor(Color.parseColor("#909090"));

                    promptDialog = new PromptDialog(this);
                }


                // The sheet lists cancel, female and male buttons; the chosen button is handled in
                // onClick(PromptButton) with this activity as listener.
                promptDialog.showAlertSheet("", true, cancleBtn, womanBtn, manBtn);

                break;
            case R.id.tv_choose_birth:
                // The chosen date is written straight into tvBornDate, whose text savePatientInfo
                // later sends as birthDay.
                ChooseDateUtil.chooseDate(this, tvBornDate);
                break;
            case R.id.tv_marital_status:
                // The current label is passed as "name" and the "type" key picks which list
                // ChooseTypeActivity shows.
                toChooseType(tvMaritalStatus.getText().toString(), "marital_status", 1001);
                break;
            case R.id.tv_job:
                toChooseType(tvJob.getText().toString(), "profession", 1000);
                break;
            case R.id.tv_choose_address:
                if (cityPicker != null)
                    cityPicker.showCityPicker();
                break;
            case R.id.tv_relation:
                toChooseType(tvRelation.getText().toString(), "relation", 1002);
                break;
            case R.id.btn_delete:
                // Deletion starts only after the user confirms in the dialog; cancel just
                // dismisses it.
                if (patientBean != null) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setContent("删除就诊人", "是否确认删除该就诊人？", "确定");
                    builder.addViewOnclick(R.id.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.getDialog().dismiss();
                            deletePatient();
                        }
                    });
                    builder.addViewOnclick(R.id.no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.getDialog().dismiss();
                        }
                    });
                    CustomDialog dialog = builder.build();
                    dialog.show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a chooser closed without a choice leaves the label and
        // code unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1000:
                        if (data != null) {
                            // Each chooser returns a TypeBean under "typeBean": its name goes to
                            // the label and its code to the matching field that is sent to the
                            // server.
                            TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                            tvJob.setText(typeBean.getName());
                            professionCode = typeBean.getCode();
                        }
                        break;
                    case 1001:
                        if (data != null) {
                            TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                            tvMaritalStatus.setText(typeBean.getName());
                            maritalStatusCode = typeBean.getCode();
                        }
                        break;
                    case 1002:
                        if (data != null) {
                            TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                            tvRelation.setText(typeBean.getName());
                            relation = typeBean.getCode();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    @SingleClick
    public void onClick(PromptButton button) {
        // Buttons are told apart by their text, so the strings here must match those given to the
        // PromptButton constructors.
        if ("取消".equals(button.getText())) {
            promptDialog.dismiss();
        } else {
            // The label becomes "男" or "女", the two values savePatientInfo maps to the sex code.
            tvSex.setText(button.getText());
        }
    }

    @Override
    public void showErrorMsg(String msg) {

    }

    /**
     * Checks run in a fixed order, and the first empty item shows its view's hint as a toast and
     * stops. For example, a blank phone stops the save even when every other item is empty. The
     * region check reads the label text, not the province, city and district fields.
     */
    private void savePatientInfo() {
        String phone = etContactNumber.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String region = (tvChooseAddress.getText().toString());
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(etContactNumber.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(region)) {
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
        if (TextUtils.isEmpty(maritalStatusCode)) {
            ToastUtils.show(tvMaritalStatus.getHint().toString());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The numeric id is concatenated into a string before it goes into the JSON map.
        params.put("patientId", patientBean.getId() + "");
        params.put("phone", phone);
        params.put("address", address);
        params.put("profession", professionCode);
        params.put("province", province);
        params.put("city", city);
        params.put("area", district);
        params.put("maritalStatus", maritalStatusCode);
        // "男" maps to "1"; any other text, including "女", maps to "2".
        params.put("sex", tvSex.getText().toString().equals("男") ? "1" : "2");
        params.put("birthDay", tvBornDate.getText().toString());
        // The presenter answers through updateSuccess; showErrorMsg is the view's error callback.
        mPresenter.updatePatient(RequestBodyUtil.creatJsonRequestBody(params));
    }

    /**
     * Reached only from the confirmed delete dialog, so patientBean is non-null here. Success
     * arrives through deleteSuccess.
     */
    final void deletePatient() {
        Map<String, Object> params = new HashMap<>();
        params.put("patientId", patientBean.getId() + "");
        mPresenter.deletePatient(RequestBodyUtil.creatJsonRequestBody(params));
    }

    /**
     * Edit mode enables the pickable fields and adds a gray arrow to each; read-only mode disables
     * them and removes the arrows. tvRelation is only changed in the read-only branch, so once
     * disabled it stays disabled in edit mode.
     */
    private void switchView() {
        if (isEdit) {
            getTitleBar().setRightTitle("保存");
            etContactNumber.setEnabled(true);
            etAddress.setEnabled(true);
            tvJob.setEnabled(true);
            tvJob.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_gray, 0);
            tvMaritalStatus.setEnabled(true);
            tvMaritalStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_gray, 0);
            tvTips.setVisibility(View.VISIBLE);
            tvChooseAddress.setEnabled(true);
            tvChooseAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_gray, 0);
            tvSex.setEnabled(true);
            tvSex.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_gray, 0);
            tvBornDate.setEnabled(true);
            tvBornDate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_gray, 0);
        } else {
            getTitleBar().setRightTitle("编辑");
            etContactNumber.setEnabled(false);
            etAddress.setEnabled(false);
            tvJob.setEnabled(false);
            tvJob.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvMaritalStatus.setEnabled(false);
            tvMaritalStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvTips.setVisibility(View.GONE);
            tvChooseAddress.setEnabled(false);
            tvChooseAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvSex.setEnabled(false);
            tvSex.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvBornDate.setEnabled(false);
            tvBornDate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvRelation.setEnabled(false);
            tvRelation.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Opens ChooseTypeActivity for a result; the request code picks which field onActivityResult
     * updates.
     */
    private void toChooseType(String name, String type, int requestCode) {
        Intent intent = new Intent(this, ChooseTypeActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sets up a three-level province, city and district picker once per activity. A selection
     * overwrites all three fields and the label together, so the label always shows the parts that
     * will be sent. Cancelling keeps the previous values.
     */
    private void initCityPickView() {
        cityPicker = new JDCityPicker();
        JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
        jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                PatientDetailActivity.this.province = province.getName();
                PatientDetailActivity.this.city = city.getName();
                PatientDetailActivity.this.district = district.getName();
                tvChooseAddress.setText(PatientDetailActivity.this.province + PatientDetailActivity.this.city + PatientDetailActivity.this.district);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
