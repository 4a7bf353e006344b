/*
 * Collects a new patient's details on a form and sends them to AddPatientPresenter as a JSON
 * request body. On start it asks the presenter for the patient card-type list and preselects the
 * first entry. The chosen card type decides whether ID-card or general photo capture is used and
 * which sample images are shown. Coded choices come back from ChooseTypeActivity through
 * onActivityResult, and camera shots are uploaded with their returned URLs kept. A front-side
 * upload also fills the form from the fields returned with it, and submit checks the fields in a
 * fixed order, stopping at the first one that is missing.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.util.GlideUtil;
import com.xw.util.ScreenUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.response.UploadBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.AddPatientContact;
import com.evlanex.njhealthy.mvp.new_presenter.AddPatientPresenter;
import com.evlanex.njhealthy.mvp.view.widget.CommonUtils;
import com.evlanex.njhealthy.mvp.view.widget.DataFileUtil;
import com.evlanex.njhealthy.utils.ChooseDateUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

public class AddPatientActivity extends MyActivity<AddPatientPresenter>
    implements AddPatientContact.View, PromptButtonListener {

  /**
   * FRONT and BACK are sent as the "side" upload parameter and are matched again in
   * uploadImageSuccess to decide which image slot the returned URL belongs to.
   */
  public static final int REQUEST_CODE_CAMERA = 1000;
  public static final String FRONT = "front";
  public static final String BACK = "back";

  /**
   * Each picker category has its own request code so onActivityResult can route the returned
   * TypeBean to the matching field.
   */
  public static final int REQUEST_CODE_CHOOSE_CARDTYPE = 1001;
  public static final int REQUEST_CODE_CHOOSE_NATION = 1002;
  public static final int REQUEST_CODE_CHOOSE_RELATION = 1003;
  public static final int REQUEST_CODE_CHOOSE_PROFESSION = 1004;
  public static final int REQUEST_CODE_CHOOSE_MARITAL_STATUS = 1005;

  /**
   * These three hold names set either by the city picker or by a front-image upload; submit
   * refuses to continue unless all three are non-empty.
   */
  private String province;
  private String city;
  private String district;
  /**
   * nation, relation, professionCode and maritalStatusCode hold the codes of the chosen types, not
   * their display names, and are what submit sends.
   */
  private String nation;
  private String relation;
  private String professionCode;
  /**
   * Display name of the chosen card type; compared against the ID-card type name to pick the
   * capture mode and the checks. While it is empty, toCamera refuses to open the camera and submit
   * returns without a message.
   */
  private String cardTypeStr;
  private String maritalStatusCode;
  /**
   * Code of the chosen card type, sent as "code" with every upload and as "idType" on submit.
   */
  private String cert;
  /**
   * Set only by successful uploads and cleared by switchView, so a card-type change forces new
   * photos.
   */
  private String backImgUrl;
  private String frontImgUrl;
  /**
   * Set true when a general (non-ID-card) capture is launched for the back slot; onActivityResult
   * reads it to choose the side, and a back upload clears it.
   */
  boolean isUploadNormalSecond = false;

  @BindView(R.id.tv_marital_status)
  TextView tvMaritalStatus;

  @BindView(R.id.tv_cardType)
  TextView tvCardType;

  @BindView(R.id.iv_idCard_front)
  RoundedImageView ivIdCardFront;

  @BindView(R.id.iv_idCard_back)
  RoundedImageView ivIdCardBack;

  @BindView(R.id.et_real_name)
  EditText etRealName;

  @BindView(R.id.tv_job)
  TextView tvJob;

  @BindView(R.id.tv_relation)
  TextView tvRelation;

  @BindView(R.id.et_idCard_number)
  EditText etIdCardNumber;

  @BindView(R.id.tv_choose_nation)
  TextView tvChooseNation;

  @BindView(R.id.tv_choose_sex)
  TextView tvChooseSex;

  @BindView(R.id.tv_choose_birth)
  TextView tvChooseBirth;

  @BindView(R.id.et_contact_number)
  EditText etContactNumber;

  @BindView(R.id.tv_choose_address)
  TextView tvChooseAddress;

  JDCityPicker cityPicker;

  @BindView(R.id.et_address)
  EditText etAddress;

  private PromptButton manBtn = null;
  private PromptButton womanBtn = null;
  private PromptButton cancleBtn = null;
  private PromptDialog promptDialog = null;

  /**
   * Handles the sex action sheet: the cancel button only dismisses, and any other label is copied
   * into the sex field, which submit later maps to "1" or "2".
   */
  @Override
  @SingleClick
  public void onClick(PromptButton but) {
    String result = but.getText();
    if ("取消".equals(result)) {
      promptDialog.dismiss();
    } else {
      tvChooseSex.setText(result);
    }
  }

  @SingleClick
  @OnClick({
    R.id.tv_marital_status,
    R.id.tv_choose_sex,
    R.id.iv_idCard_front,
    R.id.iv_idCard_back,
    R.id.tv_choose_address,
    R.id.tv_choose_birth,
    R.id.tv_job,
    R.id.btn_confirm,
    R.id.tv_choose_nation,
    R.id.tv_cardType,
    R.id.tv_relation
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_cardType:
        toChooseType(tvCardType.getText().toString(), "card_type_patient", REQUEST_CODE_CHOOSE_CARDTYPE);
        break;
      case R.id.tv_choose_nation:
        toChooseType(tvChooseNation.getText().toString(), "nation", REQUEST_CODE_CHOOSE_NATION);
        break;
      case R.id.tv_relation:
        toChooseType(tvRelation.getText().toString(), "relation", REQUEST_CODE_CHOOSE_RELATION);
        break;
      case R.id.tv_job:
        toChooseType(tvJob.getText().toString(), "profession", REQUEST_CODE_CHOOSE_PROFESSION);
        break;
      case R.id.tv_marital_status:
        toChooseType(tvMaritalStatus.getText().toString(), "marital_status", REQUEST_CODE_CHOOSE_MARITAL_STATUS);
        break;
      case R.id.iv_idCard_front:
        toCamera(true);
        break;
      case R.id.iv_idCard_back:
        toCamera(false);
        break;
      case R.id.tv_choose_birth:
        ChooseDateUtil.chooseDate(AddPatientActivity.this, tvChooseBirth);
        break;
      case R.id.tv_choose_address:
        // The picker is built in initView, so the null check only matters if a click arrives
        // before then.
        if (cityPicker != null) {
          hideSoftKeyboard();
          cityPicker.showCityPicker();
        }
        break;
      case R.id.btn_confirm:
        submit();
        break;
      case R.id.tv_choose_sex:
        // The dialog and its three buttons are built on the first tap only and reused after that;
        // they are passed as cancel, woman, man.
        if (promptDialog == null) {
          manBtn = new PromptButton("男", AddPatientActivity.this);
          manBtn.setTextColor(Color.parseColor("#3D95FB"));
          womanBtn = new PromptButton("女", AddPatientActivity.this);
          womanBtn.setTextColor(Color.parseColor("#3D95FB"));
          cancleBtn = new PromptButton("取消", AddPatientActivity.this);
          cancleBtn.setTextColor(Color.parseColor("#909090"));
          promptDialog = new PromptDialog(AddPatientActivity.this);
        }
        promptDialog.showAlertSheet("", true, cancleBtn, womanBtn, manBtn);
        break;
      default:
        break;
    }
  }

  @Override
  protected AddPatientPresenter initPresenter() {
    return new AddPatientPresenter(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_patient;
  }

  @Override
  protected void initView() {
    // Subtracts 47dp for the gap and surrounding space, halves the rest for two side-by-side
    // images, and keeps a 41:26 width-to-height ratio. For example, a 1080px screen at density 3
    // gives 1080-141=939, then 469 after integer halving, and a height of 26*469/41=297.
    int width = (ScreenUtil.getScreenWidth(AddPatientActivity.this)) - DensityUtil.dp2px(47);
    width /= 2;
    int height = 26 * width / 41;
    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width, height);
    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, height);
    layoutParams2.leftMargin = DensityUtil.dp2px(15);
    ivIdCardFront.setLayoutParams(layoutParams1);
    ivIdCardBack.setLayoutParams(layoutParams2);
    initCityPickView();
  }

  @Override
  protected void initData() {
    // The result arrives in getTypeListSuccess, which preselects the first card type.
    mPresenter.getTypeList("card_type_patient");
  }

  @Override
  public void getTypeListSuccess(List<TypeBean> datas) {
    // A null or empty list leaves cardTypeStr unset, which blocks both the camera and submit.
    if (datas != null && datas.size() > 0) {
      TypeBean typeBean = datas.get(0);
      tvCardType.setText(typeBean.getName());
      cardTypeStr = typeBean.getName();
      cert = typeBean.getCode();
      switchView(typeBean);
    }
  }

  @Override
  public void uploadImageSuccess(File file, String side, UploadBean uploadBean) {
    switch (side) {
      case FRONT:
        frontImgUrl = uploadBean.getPic();
        GlideUtil.load(frontImgUrl, ivIdCardFront);
        // Only the front upload fills the form; the back upload just stores its URL.
        dataToView(uploadBean);
        break;
      case BACK:
        isUploadNormalSecond = false;
        backImgUrl = uploadBean.getPic();
        GlideUtil.load(backImgUrl, ivIdCardBack);
        break;
      default:
        break;
    }
    // Both sides capture to the same save file, so it is deleted once the upload result is
    // handled.
    DataFileUtil.getSaveFile(this).delete();
  }

  @Override
  public void addPatientSuccess() {
    ToastUtils.show("添加就诊人成功");
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void showErrorMsg(String msg) {
    ToastUtils.show(msg);
  }

  /**
   * Clears both URLs so photos taken for a previous card type cannot be submitted. extra is a
   * comma-separated list of sample images: one entry hides the back slot, and two or more show it.
   * For example, "a.jpg,b.jpg" loads a into the front and b into the back. An empty extra returns
   * early and leaves the images and back visibility as they were.
   */
  private void switchView(TypeBean typeBean) {
    backImgUrl = null;
    frontImgUrl = null;
    String extra = typeBean.getExtra();
    if (TextUtils.isEmpty(extra)) {
      return;
    }
    String[] pics = extra.split(",");
    if (pics.length > 0) {
      if (pics.length == 1) {
        GlideUtil.load(pics[0], ivIdCardFront);
        ivIdCardBack.setVisibility(View.GONE);
      } else {
        GlideUtil.load(pics[0], ivIdCardFront);
        GlideUtil.load(pics[1], ivIdCardBack);
        ivIdCardBack.setVisibility(View.VISIBLE);
      }
    }
  }

  private void initCityPickView() {
    cityPicker = new JDCityPicker();
    JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
    jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
    cityPicker.init(AddPatientActivity.this);
    cityPicker.setConfig(jdCityConfig);
    cityPicker.setOnCityItemClickListener(
        new OnCityItemClickListener() {
          @Override
          public void onSelected(
              ProvinceBean provinceBean, CityBean cityBean, DistrictBean districtBean) {
            province = provinceBean.getName();
            city = cityBean.getName();
            district = districtBean.getName();
            // The label shows the three names joined with no separator.
            tvChooseAddress.setText(province + city + district);
          }

          @Override
          public void onCancel() {}
        });
  }

  private void toCamera(boolean isFront) {
    // If the storage and camera permissions are missing, they are requested and a grant re-runs
    // toCamera, which checks them again; a denial does nothing.
    if (XXPermissions.isHasPermission(
        AddPatientActivity.this,
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.CAMERA")) {
      if (TextUtils.isEmpty(cardTypeStr)) {
        ToastUtils.show("支持证件列表请求失败，请退出重进");
        return;
      }
      Intent intent = new Intent(AddPatientActivity.this, CameraActivity.class);
      // The camera writes to the same save file that onActivityResult later uploads from.
      intent.putExtra("outputFilePath", DataFileUtil.getSaveFile(this).getAbsolutePath());
      if (isFront) {
        // The ID-card type uses dedicated front and back content types; any other type uses the
        // general type and records the slot in isUploadNormalSecond.
        if (cardTypeStr.equals("居民身份证")) {
          // 设置身份证正面拍照
          intent.putExtra(
              CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        } else {
          isUploadNormalSecond = false;
          intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
        }
      } else {
        if (cardTypeStr.equals("居民身份证")) {
          // 设置身份证反面拍照
          intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
        } else {
          isUploadNormalSecond = true;
          intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
        }
      }
      startActivityForResult(intent, REQUEST_CODE_CAMERA);
    } else {
      XXPermissions.with(AddPatientActivity.this)
          .permission(
              "android.permission.READ_EXTERNAL_STORAGE",
              "android.permission.WRITE_EXTERNAL_STORAGE",
              "android.permission.CAMERA")
          .request(
              new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                  toCamera(isFront);
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {}
              });
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results are ignored for every request code.
    if (resultCode != RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case REQUEST_CODE_CAMERA:
        if (data != null) {
          String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
          // The image path comes from the fixed save file, not from the returned intent.
          String filePath = DataFileUtil.getSaveFile(this).getAbsolutePath();
          if (!TextUtils.isEmpty(contentType)) {
            if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
              upLoadImg(filePath, FRONT);
            } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
              upLoadImg(filePath, BACK);
            } else if (CameraActivity.CONTENT_TYPE_GENERAL.equals(contentType)) {
              // A general-document capture carries no side of its own, so the flag set before
              // launching the camera decides it: set for the back image, cleared for the front.
              upLoadImg(filePath, isUploadNormalSecond ? BACK : FRONT);
            }
          }
        }
        break;
      case REQUEST_CODE_CHOOSE_NATION:
        if (data != null) {
          // ChooseTypeActivity returns a TypeBean under "typeBean"; its name is shown and its code
          // is stored for submit.
          TypeBean bean = (TypeBean) data.getSerializableExtra("typeBean");
          tvChooseNation.setText(bean.getName());
          nation = bean.getCode();
        }
        break;
      case REQUEST_CODE_CHOOSE_RELATION:
        if (data != null) {
          TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
          tvRelation.setText(typeBean.getName());
          relation = typeBean.getCode();
        }
        break;
      case REQUEST_CODE_CHOOSE_PROFESSION:
        if (data != null) {
          TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
          tvJob.setText(typeBean.getName());
          professionCode = typeBean.getCode();
        }
        break;
      case REQUEST_CODE_CHOOSE_MARITAL_STATUS:
        if (data != null) {
          TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
          tvMaritalStatus.setText(typeBean.getName());
          maritalStatusCode = typeBean.getCode();
        }
        break;
      // A new card type runs switchView again, which clears any uploaded photo URLs, and changes
      // the capture mode used on the next photo.
      case REQUEST_CODE_CHOOSE_CARDTYPE:
        if (data != null) {
          TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
          cardTypeStr = typeBean.getName();
          tvCardType.setText(cardTypeStr);
          cert = typeBean.getCode();
          switchView(typeBean);
        }
        break;
    }
  }

  /** 上传图片 */
  private void upLoadImg(String path, String side) {
    // "side" is added only when given, and "code" carries the current card-type code so the upload
    // is tied to that type.
    Map<String, String> params = new HashMap<>();
    if (!TextUtils.isEmpty(side)) {
      params.put("side", side);
    }
    params.put("code", cert);
    mPresenter.upLoadImageFile(new File(path), params);
  }

  private void submit(){
    // Only the phone and address fields are trimmed, so a name or ID number made only of spaces
    // passes the empty checks.
    String idCardNumber = etIdCardNumber.getText().toString();
    String name = etRealName.getText().toString();
    String date = tvChooseBirth.getText().toString();
    String phoneNumb = etContactNumber.getText().toString().trim();
    String address = etAddress.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      ToastUtils.show(R.string.name_empty);
      return;
    }
    if (TextUtils.isEmpty(idCardNumber)) {
      ToastUtils.show(etIdCardNumber.getHint().toString());
      return;
    }
    // This check is reached only when the card-type list never loaded; it returns without a toast.
    if (TextUtils.isEmpty(cardTypeStr)) {
      return;
    }

    // The ID-number format is validated only for the ID-card type; other card types accept any
    // non-empty number.
    if (cardTypeStr.equals("居民身份证") && !CommonUtils.isIdCard(idCardNumber)) {
      ToastUtils.show(R.string.id_num_error);
      return;
    }

    // The ID-card type needs both the front and back photos; other types need only the front.
    if (cardTypeStr.equals("居民身份证")) {
      if (TextUtils.isEmpty(frontImgUrl)) {
        ToastUtils.show("请上传身份证人像面");
        return;
      }
      if (TextUtils.isEmpty(backImgUrl)) {
        ToastUtils.show("请上传身份证国徽面");
        return;
      }
    } else {
      if (TextUtils.isEmpty(frontImgUrl)) {
        ToastUtils.show("请上传证件照片");
        return;
      }
    }
    if (TextUtils.isEmpty(nation)) {
      ToastUtils.show(tvChooseNation.getHint().toString());
      return;
    }
    if (TextUtils.isEmpty(date)) {
      ToastUtils.show(tvChooseBirth.getHint().toString());
      return;
    }
    if (TextUtils.isEmpty(maritalStatusCode)) {
      ToastUtils.show(tvMaritalStatus.getHint().toString());
      return;
    }
    if (TextUtils.isEmpty(phoneNumb)) {
      ToastUtils.show(etContactNumber.getHint().toString());
      return;
    }
    if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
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
    if (TextUtils.isEmpty(relation)) {
      ToastUtils.show(tvRelation.getHint().toString());
      return;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("oneself", false);
    map.put("realName", name);
    map.put("idNo", idCardNumber);
    map.put("relation", relation);
    map.put("nation", nation);
    map.put("idType", cert);
    // Any sex text other than "男", including an unset field, is sent as "2".
    map.put("sex", tvChooseSex.getText().toString().equals("男") ? "1" : "2");
    map.put("birthDay", date);
    map.put("contactPhone", phoneNumb);
    map.put("province", province);
    map.put("city", city);
    map.put("area", district);
    map.put("contactAddress", address);
    map.put("profession", professionCode);
    map.put("maritalStatus", maritalStatusCode);
    map.put("pic1", frontImgUrl);
    // pic2 is sent only when a back photo was uploaded, which can happen for any card type whose
    // back slot is shown.
    if (!TextUtils.isEmpty(backImgUrl)) {
      map.put("pic2", backImgUrl);
    }
    mPresenter.addPatient(RequestBodyUtil.creatJsonRequestBody(map));
  }

  /**
   * Overwrites the name, ID number, nation, birth date and street address with the upload's
   * fields, and sets sex only when it is non-empty. The area names are assigned even when some are
   * empty, and the address label changes only when all three are present; an empty name makes
   * submit ask for the address.
   */
  private void dataToView(UploadBean data) {
    if (data != null) {
      etRealName.setText(data.getRealName());
      etIdCardNumber.setText(data.getIdNo());
      String sex = data.getSex();
      if (!TextUtils.isEmpty(sex)) {
        tvChooseSex.setText("1".equals(sex) ? "男" : "女");
      }
      nation = data.getNation();
      tvChooseNation.setText(data.getNationName());
      tvChooseBirth.setText(data.getBirth());
      if (data.getAreaInfo() != null) {
        province = data.getAreaInfo().getProvinceName();
        city = data.getAreaInfo().getCityName();
        district = data.getAreaInfo().getAreaName();
        if (!TextUtils.isEmpty(province)
            && !TextUtils.isEmpty(city)
            && !TextUtils.isEmpty(district)) {
          tvChooseAddress.setText(province + city + district);
        }
      }
      etAddress.setText(data.getAddress());
    }
  }

  /**
   * Passes the current label text as "name" and the category key as "type"; the choice comes back
   * in onActivityResult under requestCode.
   */
  private void toChooseType(String name, String type, int requestCode) {
    Intent intent = new Intent(this, ChooseTypeActivity.class);
    intent.putExtra("name", name);
    intent.putExtra("type", type);
    startActivityForResult(intent, requestCode);
  }
}
