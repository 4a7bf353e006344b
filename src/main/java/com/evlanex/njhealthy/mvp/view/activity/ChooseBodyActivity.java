/*
 * Lets the user pick a body part on a male or female front/back figure for the current patient,
 * then opens the symptom screen with that part and the patient's details. initData loads the
 * patient list and takes the first patient as current. Later, a patient picked on the patient
 * screen (request 1000) replaces it. Each time the patient or the front/back tab changes,
 * switchFrontOrBack re-derives the sex from the patient and shows one of the four figure layouts.
 * Nothing is shown or usable until a patient has been set.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.PatientBean;

import java.util.List;

/**
 * 选择部位
 */
public class ChooseBodyActivity extends MyActivity {

    @BindView(R.id.tv_front)
    TextView tvFront;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.rl_m_front)
    RelativeLayout rlMFront;
    @BindView(R.id.rl_m_back)
    RelativeLayout rlMBack;
    @BindView(R.id.rl_w_front)
    RelativeLayout rlWFront;
    @BindView(R.id.rl_w_back)
    RelativeLayout rlWBack;

    /**
     * Which side of the figure is shown; starts on the front and changes only through the two tab
     * listeners.
     */
    boolean isFront = true;
    /**
     * Derived again from currentPatientBean's sex on every switchFrontOrBack call, so setting it
     * anywhere else has no lasting effect.
     */
    boolean isMan = true;
    List<PatientBean> patientBeanList;
    /**
     * Patient whose figure is shown and whose id and name go to the symptom screen; null until the
     * list loads with at least one entry or a patient is picked.
     */
    PatientBean currentPatientBean;

    @SingleClick
    @Override
    public void onRightClick(View v) {
        // Passes the current patient's name so the picker can use it; with no patient yet the
        // extra is left out. Request code 1000 is the one onActivityResult checks.
        Intent intent = new Intent(this, ChoosePatientActivity.class);
        if (currentPatientBean != null) {
            intent.putExtra("realName", currentPatientBean.getRealName());
        }
        startActivityForResult(intent, 1000);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the patient list is fetched directly in getData.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_body;
    }

    @Override
    protected void initView() {
        // Front/back tabs go through myClickListener, which records the side and redraws the
        // figure.
        tvFront.setOnClickListener(myClickListener);
        tvBack.setOnClickListener(myClickListener);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // Fetches patients on an io thread and delivers the result on the main thread, so the
        // callbacks can touch views.
        Http.http.createApi(HttpApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<PatientBean>>(new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> data) {
                        patientBeanList = data;

                        // A null or empty list leaves currentPatientBean unchanged, so no figure
                        // is made visible and the title stays as it was.
                        if (patientBeanList != null && patientBeanList.size() > 0) {
                            currentPatientBean = patientBeanList.get(0);
                            switchFrontOrBack();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @SingleClick
    @OnClick({R.id.tv_front, R.id.tv_back,
            R.id.iv_w_head, R.id.iv_w_xiongbu, R.id.iv_w_zhuoshou,
            R.id.iv_w_youshou, R.id.iv_w_fubu, R.id.iv_w_shengzhiqi,
            R.id.iv_w_jingbu, R.id.iv_w_tui, R.id.iv_w_tunbu,
            R.id.iv_w_beibu, R.id.iv_m_head, R.id.iv_m_jingbu,
            R.id.iv_m_zhuoshou, R.id.iv_m_youshou, R.id.iv_m_xiongbu,
            R.id.iv_m_fubu, R.id.iv_m_shengzhiqi, R.id.iv_m_beibu,
            R.id.iv_m_tui, R.id.iv_m_tunbu})
    public void onViewClicked(View view) {

        // Stays empty for the two tab ids, which have no case below and are skipped by the check
        // before the launch.
        String bpName = "";

        switch (view.getId()) {
            /**
             * 女性
             */
            case R.id.iv_w_head:
                bpName = "头部";
                break;
            case R.id.iv_w_xiongbu:
                bpName = "胸部";
                break;
            // The two hand images share one label, as do both sides in the male block below.
            case R.id.iv_w_zhuoshou:
            case R.id.iv_w_youshou:
                bpName = "上肢";
                break;
            case R.id.iv_w_fubu:
                bpName = "腹部";
                break;
            case R.id.iv_w_shengzhiqi:
                bpName = "生殖器";
                break;
            case R.id.iv_w_jingbu:
                bpName = "颈部";
                break;
            case R.id.iv_w_tui:
                bpName = "下肢";
                break;
            case R.id.iv_w_tunbu:
                bpName = "排泄部";
                break;
            case R.id.iv_w_beibu:
                bpName = "背部";
                break;
            /**
             * 男性
             */
            case R.id.iv_m_head:
                bpName = "头部";
                break;
            case R.id.iv_m_jingbu:
                bpName = "颈部";
                break;
            case R.id.iv_m_zhuoshou:
            case R.id.iv_m_youshou:
                bpName = "上肢";
                break;
            case R.id.iv_m_xiongbu:
                bpName = "胸部";
                break;
            case R.id.iv_m_fubu:
                bpName = "腹部";
                break;
            case R.id.iv_m_shengzhiqi:
                bpName = "生殖器";
                break;
            case R.id.iv_m_beibu:
                bpName = "背部";
                break;
            case R.id.iv_m_tui:
                bpName = "下肢";
                break;
            case R.id.iv_m_tunbu:
                bpName = "排泄部";
                break;
        }

        // Only figure images open the symptom screen; the tab clicks are also routed here but
        // start nothing.
        if (view.getId() != R.id.tv_front && view.getId() != R.id.tv_back) {
            Intent intent = new Intent(this, ChooseSymptomActivity.class);
            intent.putExtra("bodyPart", bpName);
            // The numeric id is turned into a string by concatenation, so the extra is read as a
            // String; for example, id 42 is sent as "42".
            intent.putExtra("patientId", currentPatientBean.getId() + "");
            intent.putExtra("patientName", currentPatientBean.getRealName());
            startActivity(intent);
        }
    }

    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_front:
                    isFront = true;
                    switchFrontOrBack();
                    break;
                case R.id.tv_back:
                    isFront = false;
                    switchFrontOrBack();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the patient picker started with code 1000 replaces the
        // current patient and redraws the figure.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            currentPatientBean = data.getParcelableExtra("PatientBean");
            switchFrontOrBack();
        }
    }

    private void switchFrontOrBack() {
        // Does nothing while no patient is set, which leaves the four figure layouts as the layout
        // file defines them.
        if (currentPatientBean != null) {
            // Exactly "男" selects the male figures; any other sex value, including null, selects
            // the female figures.
            if ("男".equals(currentPatientBean.getSex())) {
                isMan = true;
            } else {
                isMan = false;
            }

            // Shows the current patient's name as the right title, which is also the button that
            // opens the patient picker.
            getTitleBar().setRightTitle(currentPatientBean.getRealName());

            // The selected tab gets white text and the other gets the blue colour. Exactly one of
            // the four figure layouts is made visible: for example, back plus female shows only
            // rlWBack.
            if (isFront) {
                tvFront.setSelected(true);
                tvFront.setTextColor(Color.WHITE);
                tvBack.setSelected(false);
                tvBack.setTextColor(Color.parseColor("#2C77E8"));

                if (isMan) {
                    rlMFront.setVisibility(View.VISIBLE);
                    rlMBack.setVisibility(View.GONE);
                    rlWFront.setVisibility(View.GONE);
                    rlWBack.setVisibility(View.GONE);
                } else {
                    rlMFront.setVisibility(View.GONE);
                    rlMBack.setVisibility(View.GONE);
                    rlWFront.setVisibility(View.VISIBLE);
                    rlWBack.setVisibility(View.GONE);
                }
            } else {
                tvFront.setSelected(false);
                tvFront.setTextColor(Color.parseColor("#2C77E8"));
                tvBack.setSelected(true);
                tvBack.setTextColor(Color.WHITE);
                if (isMan) {
                    rlMFront.setVisibility(View.GONE);
                    rlMBack.setVisibility(View.VISIBLE);
                    rlWFront.setVisibility(View.GONE);
                    rlWBack.setVisibility(View.GONE);
                } else {
                    rlMFront.setVisibility(View.GONE);
                    rlMBack.setVisibility(View.GONE);
                    rlWFront.setVisibility(View.GONE);
                    rlWBack.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
