/*
 * Shows a health card for one patient. On start the presenter loads the patient list, and the
 * first patient becomes current. Its card is then requested, and the reply fills in the name, the
 * relation, a masked ID number and a QR code. The presenter answers through the view callbacks, so
 * getPatientListSuccess runs before getPatientHealthCardIdSuccess, and both share
 * currentPatientBean. Choosing another patient opens a chooser with request code 1000; its result
 * replaces currentPatientBean and repeats the card request.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.xw.util.ScreenUtil;
import com.xw.view.BGButton;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;
import com.evlanex.njhealthy.mvp.new_contact.HealthCardContact;
import com.evlanex.njhealthy.mvp.new_presenter.HealthCardPresenter;

import java.util.List;

public class HealthCardActivity extends MyActivity<HealthCardPresenter> implements HealthCardContact.View {

    @BindView(R.id.iv_card_bg)
    ImageView ivCardBg;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.tv_patient)
    MiddleBoldTextView tvPatient;
    @BindView(R.id.btn_relation)
    BGButton btnRelation;
    @BindView(R.id.tv_name)
    MiddleBoldTextView tvName;
    @BindView(R.id.tv_idcard_num)
    TextView tvIdcardNum;
    /**
     * Holds the last list from the presenter; only its first element is read, to pick the initial
     * patient.
     */
    List<PatientBean> patientBeanList;
    /**
     * The patient whose card is shown, set from the list's first entry or from the chooser result;
     * dataToView reads its relation name.
     */
    PatientBean currentPatientBean;

    @Override
    public void getSupportHospitalCountSuccess(String s) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthy_card;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected HealthCardPresenter initPresenter() {
        return new HealthCardPresenter(this);
    }

    @Override
    protected void initData() {
        // Starts the chain: the list arrives in getPatientListSuccess, which then asks for the
        // card.
        mPresenter.getPatientList(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // size the card background to the measured card layout
        if (hasFocus) {
            // Measured sizes are only set after a layout pass, so reading them once the window has
            // focus gives the card's real size rather than zero.
            int measuredWidth = llCard.getMeasuredWidth();
            int measuredHeight = llCard.getMeasuredHeight();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(measuredWidth, measuredHeight);
            ivCardBg.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void getPatientListSuccess(List<PatientBean> list) {
        patientBeanList = list;
        // A null or empty list leaves the screen unfilled, and no card request is made.
        if (patientBeanList != null && patientBeanList.size() > 0) {
            currentPatientBean = patientBeanList.get(0);
            // The id becomes a string by concatenation; the reply comes back through
            // getPatientHealthCardIdSuccess and then dataToView.
            mPresenter.getPatientHealthCardId(currentPatientBean.getId() + "");
        }
    }

    @Override
    public void getPatientHealthCardIdSuccess(UserInfoBean bean) {
        dataToView(bean);
    }


    private void dataToView(UserInfoBean bean) {
        if (bean != null) {
            tvPatient.setText(bean.getRealName());
            // The relation label comes from currentPatientBean, not from the server reply, so
            // currentPatientBean must already be set when this runs.
            btnRelation.setText(currentPatientBean.getRelationName());
            tvName.setText(bean.getRealName());

            // mask the middle digits for ID types "01" and "02"
            String idCard = "";
            String idType = bean.getIdType();
            switch (idType) {
                case "01":
                case "02":
                    // Keeps the first six characters and everything from index 14 on, so an
                    // 18-character number shows its first 6 and last 4 characters with eight stars
                    // between them.
                    idCard = bean.getIdNo().substring(0, 6) + "********" + bean.getIdNo().substring(14);
                    break;
                default:
                    idCard = bean.getIdNo();
                    break;
            }
            tvIdcardNum.setText("证件号：" + idCard);

            Bitmap codeBidmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_erweima);

            // A null card id becomes the text "null", which is treated as no card below.
            StringBuilder stringBuilder = new StringBuilder(String.valueOf(bean.getEhealthCardId()));
            if (TextUtils.isEmpty(stringBuilder)) {
                tvDes.setVisibility(View.VISIBLE);
                llCode.setVisibility(View.GONE);
            } else {
                if (stringBuilder.toString().contains("null")) {
                    tvDes.setVisibility(View.VISIBLE);
                    llCode.setVisibility(View.GONE);
                } else {
                    tvDes.setVisibility(View.GONE);
                    llCode.setVisibility(View.VISIBLE);
                    // Scales 700 pixels by screen density relative to 480 dpi: at 480 dpi the code
                    // is 700 px square, and at 320 dpi it is 700*320/480 = 466 px after integer
                    // division.
                    int width = 700 * ScreenUtil.getDensityDpi(this) / 480;
                    // The decoded logo bitmap is passed along with the card id text and the square
                    // size.
                    Bitmap bitmap = CodeUtils.createImage(stringBuilder.toString(), width, width, codeBidmap); //生成二维码图片
                    ivCode.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    //使用指南 - ----------------------------------------------------------------------------------------------------------
    @SingleClick
    @Override
    public void onRightClick(View v) {
        Intent intent = new Intent(this, WebViewActivity.class);

        intent.putExtra("title", "使用指南");
        // The page address is the root_url value stored in Hawk plus a fixed path.
        intent.putExtra("url", Hawk.get("root_url") +"/static/health_card_guide.html");
        startActivity(intent);
    }

    @SingleClick
    @OnClick({R.id.rl_choose_patient})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_choose_patient) {
            Intent intent = new Intent(this, ChoosePatientActivity.class);
            if (currentPatientBean != null) {
                intent.putExtra("realName", currentPatientBean.getRealName());
            }
            // Request code 1000 must match the check in onActivityResult.
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // A missing extra sets the current patient to null and skips the fetch; otherwise
                // the card is fetched again and dataToView redraws the screen.
                currentPatientBean = data.getParcelableExtra("PatientBean");
                if (currentPatientBean != null) {
                    mPresenter.getPatientHealthCardId(currentPatientBean.getId() + "");
                }
            }
        }
    }
}
