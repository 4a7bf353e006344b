/*
 * Drives a real-name verification form: the user picks a card type, photographs the card through a
 * camera screen, fills in personal details and submits them. On startup the presenter's
 * getTypeList call loads the card types, and the first type becomes the default; its extra field
 * supplies sample preview images. Camera, type-picker and city-picker results come back through
 * onActivityResult or listeners and are kept in fields such as cert, nation, professionCode and
 * the two image URLs. A front-side upload also prefills the form from the upload response. submit
 * checks those fields in a fixed order, sends one JSON body, and on success stores the auth flag
 * in Hawk and opens the verified screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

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
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.util.GlideUtil;
import com.xw.util.ScreenUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.response.UploadBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.CertificationContact;
import com.evlanex.njhealthy.mvp.new_presenter.CertificationPresenter;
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

/**
 * @describe:实名认证
 **/

public class CertificationActivity extends MyActivity<CertificationPresenter> implements CertificationContact.View, PromptButtonListener {
    /**
     * Request code for the camera screen. Each of the codes 1001 to 1004 below routes one picker
     * result to its own field in onActivityResult.
     */
    public static final int REQUEST_CODE_CAMERA = 1000;
    public static final int REQUEST_CODE_CHOOSE_CARDTYPE = 1001;
    public static final int REQUEST_CODE_CHOOSE_PROFESSION = 1002;
    public static final int REQUEST_CODE_CHOOSE_MARITAL_STATUS = 1003;
    public static final int REQUEST_CODE_CHOOSE_NATION = 1004;
    /**
     * FRONT and BACK are sent as the "side" value of an upload and matched again in
     * uploadImageSuccess to pick which preview shows the returned picture.
     */
    public static final String FRONT = "front";//身份证正面
    public static final String BACK = "back";//身份证反面
    @BindView(R.id.iv_idCard_front)
    RoundedImageView ivIdCardFront;
    @BindView(R.id.iv_idCard_back)
    RoundedImageView ivIdCardBack;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_idCard_number)
    EditText etIdCardNumber;
    @BindView(R.id.tv_choose_sex)
    TextView tvChooseSex;
    @BindView(R.id.tv_choose_nation)
    TextView tvChooseNation;
    @BindView(R.id.tv_choose_birth)
    TextView tvChooseBirth;
    @BindView(R.id.tv_choose_address)
    TextView tvChooseAddress;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_marital_status)//婚姻状态
            TextView tvMaritalStatus;
    @BindView(R.id.et_contact_number)
    EditText etContactNumber;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_cardType)
    TextView tvCardType;

    //定义全局变量
    JDCityPicker cityPicker;
    /**
     * Set either by the city picker listener or by dataToView from an upload response; submit
     * requires all three to be non-empty.
     */
    private String province;
    private String city;
    private String area;

    /**
     * These hold the codes of the chosen items, not their display names. cert is the card type
     * code, sent with every upload and as idType on submit.
     */
    private String professionCode;
    private String nation;
    private String cert;
    private String maritalStatusCode;
    /**
     * Server URLs of the uploaded pictures. switchView clears both whenever the card type changes,
     * so pictures taken for a previous type are never submitted.
     */
    private String backImgUrl;
    private String frontImgUrl;
    /**
     * For card types other than the resident ID card, the camera returns "general" for both sides,
     * so this flag records which side was asked for. toCamera sets it true only for the back of
     * such a card.
     */
    boolean isUploadNormalSecond = false;

    /**
     * Request code and permission list used only by verifyStoragePermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Display name of the selected card type. It stays empty if the type list failed to load,
     * which makes toCamera show a retry toast and submit return.
     */
    private String cardTypeStr;

    /**
     * The sheet buttons and dialog are created on the first tap of the sex field and reused after
     * that.
     */
    private PromptButton manBtn = null;
    private PromptButton womanBtn = null;
    private PromptButton cancleBtn = null;
    private PromptDialog promptDialog = null;

    /**
     * Handles all three sheet buttons. Cancel only dismisses the dialog; the other two write their
     * own text (男 or 女) into the sex field.
     */
    @SingleClick
    @Override
    public void onClick(PromptButton promptButton) {
        String text = promptButton.getText();
        if ("取消".equals(text)) {
            promptDialog.dismiss();
        } else {
            tvChooseSex.setText(promptButton.getText());
        }
    }

    @OnClick({R.id.btn_ensure, R.id.iv_idCard_back, R.id.iv_idCard_front, R.id.tv_choose_birth, R.id.tv_choose_sex, R.id.tv_job, R.id.tv_marital_status, R.id.tv_choose_address, R.id.tv_choose_nation, R.id.tv_cardType})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ensure:
                submit();
                break;
            case R.id.tv_cardType:
                // Passes the current label and the dictionary key; the picked type comes back
                // under REQUEST_CODE_CHOOSE_CARDTYPE.
                toChooseType(tvCardType.getText().toString(), "card_type_user", REQUEST_CODE_CHOOSE_CARDTYPE);
                break;
            case R.id.iv_idCard_front:
                toCamera(true);
                break;
            case R.id.iv_idCard_back:
                toCamera(false);

                break;
            case R.id.tv_job:
                toChooseType(tvJob.getText().toString(), "profession", REQUEST_CODE_CHOOSE_PROFESSION);
                break;
            case R.id.tv_marital_status:
                toChooseType(tvMaritalStatus.getText().toString(), "marital_status", REQUEST_CODE_CHOOSE_MARITAL_STATUS);
                break;
            case R.id.tv_choose_nation:
                toChooseType(tvChooseNation.getText().toString(), "nation", REQUEST_CODE_CHOOSE_NATION);
                break;
            case R.id.tv_choose_birth:
                // The picked date is written straight into tvChooseBirth, and submit reads it back
                // as text.
                ChooseDateUtil.chooseDate(this,tvChooseBirth);
                break;
            case R.id.tv_choose_address:
                // cityPicker is created in initView. The soft keyboard is hidden before the picker
                // is shown.
                if (cityPicker != null) {
                    hideSoftKeyboard();
                    cityPicker.showCityPicker();
                }
                break;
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
                // The sheet is rebuilt with the same three buttons each time, in the order cancel,
                // woman, man.
                promptDialog.showAlertSheet("", true, cancleBtn, womanBtn, manBtn);
                break;
            default:
                break;
        }
    }

    @Override
    protected CertificationPresenter initPresenter() {
        return new CertificationPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_id_card_verification;
    }

    @Override
    protected void initView() {
        // Asks for storage permission at start; the camera permission is requested separately in
        // toCamera.
        verifyStoragePermissions();
        // Two previews share the row. If the screen is 1080 px wide and dp2px(47) gives 141, width
        // is (1080 - 141) / 2 = 469 and height is 469 * 26 / 41 = 297 after integer division.
        int width = (ScreenUtil.getScreenWidth(this) - DensityUtil.dp2px(47)) / 2;
        int height = width * 26 / 41;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width, height);
        // Only the back preview gets a 15dp left margin, which forms the gap between the two.
        layoutParams1.leftMargin = DensityUtil.dp2px(15);
        ivIdCardFront.setLayoutParams(layoutParams);
        ivIdCardBack.setLayoutParams(layoutParams1);
        initCityPickView();
    }

    @Override
    protected void initData() {
        // Loads the card types; the result arrives in getTypeListSuccess, which sets the default
        // type.
        mPresenter.getTypeList("card_type_user");
    }

    @Override
    public void getTypeListSuccess(List<TypeBean> typeBeans) {
        // With a null or empty list nothing is set, so cardTypeStr and cert stay null.
        if (typeBeans != null && typeBeans.size() > 0) {
            TypeBean typeBean = typeBeans.get(0);
            tvCardType.setText(typeBean.getName());
            cardTypeStr = typeBean.getName();
            // The first type becomes the default, and switchView loads its sample images.
            cert = typeBean.getCode() + "";
            switchView(typeBean);
        }
    }

    @Override
    public void uploadImageSuccess(File file, String img, UploadBean bean) {
        switch (img) {
            case FRONT:
                // The assignment inside the call stores the URL and loads it into the preview in
                // one step.
                GlideUtil.load(frontImgUrl = bean.getPic(), ivIdCardFront);
                // Only a front-side upload prefills the form fields.
                dataToView(bean);
                break;
            case BACK:

                // Resets the flag so the next general capture counts as front unless the back
                // preview is tapped again.
                isUploadNormalSecond = false;
                GlideUtil.load(backImgUrl = bean.getPic(), ivIdCardBack);
                break;
            default:
                break;
        }

        //上传后删除图片
        DataFileUtil.getSaveFile(this).delete();
    }

    @Override
    public void realNameSuccess() {
        // Stores true under "auth", opens the verified screen and closes this one, so going back
        // does not return to the form.
        Hawk.put("auth",true);
        startActivity(HaveRealNameActivity.class);
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * extra is a comma-separated list of sample image URLs. For "a,b", a goes to the front
     * preview, b to the back, and the back is made visible. For "a" alone, only the front is
     * loaded and the back is hidden. An empty extra leaves the previews as they were, though the
     * URLs are still cleared.
     */
    private void switchView(TypeBean typeBean) {
        backImgUrl = null;
        frontImgUrl = null;
        String extra = typeBean.getExtra();
        if (TextUtils.isEmpty(extra))
            return;
        String[] urls = extra.split(",");
        if (urls.length > 0) {
            if (urls.length == 1) {
                GlideUtil.load(urls[0], ivIdCardFront);
                ivIdCardBack.setVisibility(View.GONE);
                return;
            }
            GlideUtil.load(urls[0], ivIdCardFront);
            GlideUtil.load(urls[1], ivIdCardBack);
            ivIdCardBack.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The camera needs both storage permissions and the camera permission. If any is missing it
     * requests them and, once granted, calls itself again; on denial nothing happens.
     */
    private void toCamera(boolean isFront) {
        if (XXPermissions.isHasPermission(this, "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")) {
            if (TextUtils.isEmpty(cardTypeStr)) {
                ToastUtils.show("支持证件列表请求失败，请退出重进");
                return;
            }
            Intent intent = new Intent(CertificationActivity.this, CameraActivity.class);
            // The camera screen writes the photo to the shared save file. onActivityResult reads
            // the same path, and uploadImageSuccess deletes the file after upload.
            intent.putExtra("outputFilePath", DataFileUtil.getSaveFile(this).getAbsolutePath());
            if (isFront) {
                // The resident ID card uses the IDCardFront or IDCardBack content type; every
                // other type uses general for both sides.
                if (cardTypeStr.equals("居民身份证"))
                    intent.putExtra("contentType", "IDCardFront");
                else {
                    isUploadNormalSecond = false;
                    intent.putExtra("contentType", "general");
                }
            } else {
                if (cardTypeStr.equals("居民身份证")) {
                    intent.putExtra("contentType", "IDCardBack");
                } else {
                    isUploadNormalSecond = true;
                    intent.putExtra("contentType", "general");
                }

            }

            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            XXPermissions.with(this)
                    .permission("android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // Runs again with permissions now held, so this time it takes the
                            // first branch.
                            toCamera(isFront);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {

                        }
                    });
        }


    }

    /**
     * ChooseTypeActivity gets the current name and the dictionary key, and returns the chosen
     * TypeBean under "typeBean".
     */
    private void toChooseType(String oldValue, String key, int requestCode) {
        Intent intent = new Intent(this, ChooseTypeActivity.class);
        intent.putExtra("name", oldValue);
        intent.putExtra("type", key);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so earlier choices stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_CARDTYPE:
                    if (data != null) {
                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        cardTypeStr = typeBean.getName();
                        // The label shows the name after a prefix, and cert takes the new code.
                        tvCardType.setText("证件类型：" + cardTypeStr);
                        cert = typeBean.getCode();
                        // switchView clears both uploaded URLs, so the user must upload again for
                        // the new type.
                        switchView(typeBean);
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    if (data != null) {
                        // The camera screen sends back the content type it was started with, and
                        // that decides the side.
                        String contentType = data.getStringExtra("contentType");
                        String filePath = DataFileUtil.getSaveFile(this).getAbsolutePath();
                        if (!TextUtils.isEmpty(contentType)) {
                            if ("IDCardFront".equals(contentType)) {
                                upLoadImg(filePath, FRONT, cert);
                            } else if ("IDCardBack".equals(contentType)) {
                                upLoadImg(filePath, BACK, cert);
                            } else if ("general".equals(contentType)) {
                                // For a non-ID type, tapping the back preview set the flag in
                                // toCamera, so this sends "back"; otherwise it sends "front".
                                upLoadImg(filePath, isUploadNormalSecond ? "back" : "front", cert);
                            }
                        }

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
                case REQUEST_CODE_CHOOSE_NATION:
                    if (data != null) {
                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        tvChooseNation.setText(typeBean.getName());
                        nation = typeBean.getCode();
                    }
                    break;
            }
        }
    }

    /**
     * The side and card code go in the form map; the presenter uploads the file, and success
     * reaches uploadImageSuccess.
     */
    private void upLoadImg(String filePath, String sideStr, String cert) {
        Map<String, String> map = new HashMap<>();
        map.put("side", sideStr);
        map.put("code", cert);
        mPresenter.upLoadImageFile(new File(filePath), map);

    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. Most messages
     * reuse the field's hint text.
     */
    private void submit() {
        String idNo = etIdCardNumber.getText().toString();
        String realName = etRealName.getText().toString();
        String birth = tvChooseBirth.getText().toString();
        String contactPhone = etContactNumber.getText().toString().trim();
        String contactAddress = etAddress.getText().toString().trim();


        if (TextUtils.isEmpty(realName)) {
            ToastUtils.show(R.string.name_empty);
            return;
        }
        if (TextUtils.isEmpty(idNo)) {
            ToastUtils.show(etIdCardNumber.getHint().toString());
            return;
        }
        // If no card type is set, it returns without a toast.
        if (TextUtils.isEmpty(cardTypeStr))
            return;
        // The ID number format is checked only for the resident ID card.
        if ("居民身份证".equals(cardTypeStr)) {
            if (!CommonUtils.isIdCard(idNo)) {
                ToastUtils.show(R.string.id_num_error);
                return;
            }
        }

        // The resident ID card needs both sides uploaded; any other type needs only the front,
        // which matches switchView hiding the back when a type has one sample image.
        if ("居民身份证".equals(cardTypeStr)) {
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
        if (TextUtils.isEmpty(birth)) {
            ToastUtils.show(tvChooseBirth.getHint().toString());
            return;
        }

        if (TextUtils.isEmpty(maritalStatusCode)) {
            ToastUtils.show(tvMaritalStatus.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(contactPhone)) {
            ToastUtils.show(etContactNumber.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(area)) {
            ToastUtils.show(tvChooseAddress.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(contactAddress)) {
            ToastUtils.show(etAddress.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(professionCode)) {
            ToastUtils.show(tvJob.getHint().toString());
            return;
        }
        // Picker fields are sent as their codes, while the address parts are the names the city
        // picker or the upload response gave.
        Map<String, Object> map = new HashMap<>();
        map.put("oneself", true);
        map.put("idNo", idNo);
        map.put("realName", realName);
        map.put("idType", cert);
        map.put("maritalStatus", maritalStatusCode);
        map.put("contactPhone", contactPhone);
        map.put("contactAddress", contactAddress);
        map.put("profession", professionCode);
        map.put("nation", nation);
        map.put("birthDay", birth);
        // Sends "1" when the field reads 男 and "2" for any other text.
        map.put("sex", tvChooseSex.getText().toString().equals("男") ? "1" : "2");
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("pic1", frontImgUrl);
        // pic2 is added only when a back picture was uploaded.
        if (!TextUtils.isEmpty(backImgUrl))
            map.put("pic2", backImgUrl);
        // On success the presenter calls realNameSuccess.
        mPresenter.realName(RequestBodyUtil.creatJsonRequestBody(map));

    }


    /**
     * Checks only the write permission but, when it is missing, asks for both storage permissions.
     * The result is not handled in this class; any exception is printed and ignored.
     */
    public void verifyStoragePermissions() {

        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up a three-level picker for province, city and district. On selection it stores their
     * names and shows them joined with no separator; cancel changes nothing.
     */
    private void initCityPickView() {
        cityPicker = new JDCityPicker();
        JDCityConfig cityConfig = new JDCityConfig.Builder().build();
        cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean provinceBean, CityBean cityBean, DistrictBean districtBean) {
                province = provinceBean.getName();
                city = cityBean.getName();
                area = districtBean.getName();
                tvChooseAddress.setText(province + city + area);

            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 数据填进空
     */
    private void dataToView(UploadBean uploadBean) {
        // A null response leaves the form unchanged. A sex value of "1" gives 男, any other
        // non-empty value gives 女, and an empty value keeps the current choice. nation stores the
        // code while the label shows the name.
        if (uploadBean != null) {
            etRealName.setText(uploadBean.getRealName());
            etIdCardNumber.setText(uploadBean.getIdNo());
            String sex = uploadBean.getSex();
            if (!TextUtils.isEmpty(sex))
                tvChooseSex.setText("1".equals(sex) ? "男" : "女");
            nation = uploadBean.getNation();
            tvChooseNation.setText(uploadBean.getNationName());
            tvChooseBirth.setText(uploadBean.getBirth());

            // The three address fields are always assigned from areaInfo, but the label is updated
            // only when all three are non-empty. submit checks the same three fields.
            if (uploadBean.getAreaInfo() != null) {
                province = uploadBean.getAreaInfo().getProvinceName();
                city = uploadBean.getAreaInfo().getCityName();
                area = uploadBean.getAreaInfo().getAreaName();
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(area))
                    tvChooseAddress.setText(province + city + area);
            }
            etAddress.setText(uploadBean.getAddress());
        }
    }
}
