/*
 * Lets the user fix a hospital and then open an inpatient or outpatient satisfaction questionnaire
 * for it. initData reads an optional "hospitalBean" extra: when present, the hospital is locked in
 * and the chooser row is disabled. When absent, the user picks one through ChooseHospitalActivity,
 * and onActivityResult stores the result. Both survey rows need a non-empty hospitalCode, from
 * either source, before they start QuestionnaireDetailActivity.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

/**
 * 满意度调查页面
 */
public class SatisfySurveyActivity extends MyActivity {

    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;

    /**
     * Code the survey rows check and forward. It is set either from the incoming bean or from the
     * chooser result, and stays null until one of those happens.
     */
    private String hospitalCode;
    private HospitalBean hospitalBean;
    /**
     * Matches the chooser's reply in onActivityResult to the request made in onViewClicked.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_satisfy_survey;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        // With no hospital passed in, the row stays tappable and shows the gray right arrow to
        // mark it as a chooser.
        if (hospitalBean == null) {
            rlChooseHospital.setEnabled(true);
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.gray_right,0);
        } else {
            // A hospital handed in by the caller is final, so the row is disabled and its arrow
            // removed.
            rlChooseHospital.setEnabled(false);
            hospitalCode = hospitalBean.getHospitalCode();
            tvHospitalName.setText(hospitalBean.getHospitalName());
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
        }
    }

    @OnClick({R.id.rl_outpatient, R.id.rl_in_hospital, R.id.rl_choose_hospital})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_in_hospital:// 住院
                // Blocks the questionnaire until a hospital is known and shows a prompt instead.
                if (!TextUtils.isEmpty(hospitalCode)) {
                    intent = new Intent(SatisfySurveyActivity.this, QuestionnaireDetailActivity.class);
                    // The type extra is the literal Chinese label for inpatient, and the
                    // outpatient branch below sends its own label.
                    intent.putExtra("type", "住院");
                    intent.putExtra("hospitalCode", hospitalCode);
                    startActivity(intent);
                } else {
                    toast("请选择就诊医院");
                }
                break;
            case R.id.rl_outpatient: // 门诊
                if (!TextUtils.isEmpty(hospitalCode)) {
                    intent = new Intent(SatisfySurveyActivity.this, QuestionnaireDetailActivity.class);
                    intent.putExtra("type", "门诊");
                    intent.putExtra("hospitalCode", hospitalCode);
                    startActivity(intent);
                } else {
                    toast("请选择就诊医院");
                }
                break;
            case R.id.rl_choose_hospital:// 选择就诊医院
                intent = new Intent(this, ChooseHospitalActivity.class);
                // Sends the name currently shown along with a screenType tag that identifies this
                // caller to the chooser.
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                intent.putExtra("screenType", "satisfy_survey");
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks are needed. A cancelled pick returns a different result code and leaves the
        // previous choice in place.
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_HOSPITAL_REQUESTCODE) {
            //选择就诊医院
            SimpleHospitalBean bean = data.getParcelableExtra("SimpleHospitalBean");
            if (bean != null) {
                tvHospitalName.setText(bean.getHospitalName());
                // Appending "" turns the bean's code into the String that hospitalCode holds.
                hospitalCode = bean.getHospitalCode()+"";
            }
        }

    }
}
