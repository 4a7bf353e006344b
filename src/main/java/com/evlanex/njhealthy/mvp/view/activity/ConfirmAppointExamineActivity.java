/*
 * Shows a summary of an examination booking built from three parcelable extras. On confirm, it
 * displays a success popup that closes itself and this screen after three seconds. initData fills
 * the project, patient and hospital names. The confirm click goes to submit, which sends no
 * request of its own and only shows the popup.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.ExamineProjectBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.widget.pop.AppointSuccessPopView;

public class ConfirmAppointExamineActivity extends MyActivity {
    @BindView(R.id.tv_project_name)
    AppCompatTextView tvProjectName;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_hospital)
    AppCompatTextView tvHospital;
    @BindView(R.id.tv_dep)
    AppCompatTextView tvDep;
    @BindView(R.id.tv_time)
    AppCompatTextView tvTime;
    @BindView(R.id.btn_confirm)
    BGButton btnConfirm;

    PatientBean patientBean;
    SimpleHospitalBean hospitalBean;
    ExamineProjectBean examineProjectBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_appoint_examine;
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
        Intent intent = getIntent();
        // Each extra is read under its own class-named key; any of them may come back null.
        examineProjectBean = intent.getParcelableExtra("ExamineProjectBean");
        patientBean = intent.getParcelableExtra("PatientBean");
        hospitalBean = intent.getParcelableExtra("SimpleHospitalBean");
        // The three names are set only when all three extras are present. If any one is missing,
        // none of the fields is filled here.
        if (examineProjectBean != null&&patientBean!=null&&hospitalBean!=null){
            tvProjectName.setText(examineProjectBean.getName());
            tvName.setText(patientBean.getRealName());
            tvHospital.setText(hospitalBean.getHospitalName());
        }
    }

    @SingleClick
    @OnClick({R.id.btn_confirm, R.id.top_back_arrow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                submit();
                break;
        }
    }

    private void submit() {
        XPopup.Builder builder = new XPopup.Builder(this);
        // The popup closes on back press and is destroyed once dismissed, so a new instance is
        // built on each confirm.
        BasePopupView basePopupView = builder.autoDismiss(true)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(true)
                .hasStatusBarShadow(true)
                .asCustom(new AppointSuccessPopView(this));
        basePopupView.show();

        // After 3000 ms the popup is dismissed and the activity finishes, even if the user has
        // already closed the popup with back.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                basePopupView.dismiss();
                finish();
            }
        },3000);
    }
}
