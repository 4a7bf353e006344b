/*
 * Menu screen with four entries. The activity entry opens ActivityExaminationActivity, while the
 * job, premarital-pregnancy and personal entries only show a "stay tuned" toast. There is no
 * presenter and no data loading, so all of the behaviour sits in the click handler.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;

public class HealthMallActivity extends MyActivity {

    @BindView(R.id.tv_activity)
    TextView tvActivity;

    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_premarital_pregnancy)
    TextView tvPremaritalPregnancy;
    @BindView(R.id.tv_personal)
    TextView tvPersonal;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_mall;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected BasePresenter initPresenter() {
        // Returning null means this screen has no presenter, and nothing here uses one.
        return null;
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_activity, R.id.tv_job, R.id.tv_premarital_pregnancy, R.id.tv_personal})
    @SingleClick
    public void onViewClicked(View view) {
        // Only tv_activity navigates; the other three bound views share one toast branch, and any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.tv_activity:
                startActivity(ActivityExaminationActivity.class);
                break;
            case R.id.tv_job:
            case R.id.tv_premarital_pregnancy:
            case R.id.tv_personal:
                ToastUtils.show("敬请期待");
                break;
            default:
                break;
        }

    }
}
