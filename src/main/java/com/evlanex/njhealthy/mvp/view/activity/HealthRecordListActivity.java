/*
 * Shows the record code of one health record handed in by the caller; no network request is made.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.HealthRecordBean;

/**
 * 健康档案：显示菜单传来的档案（recordBean）的档案编号
 */
public class HealthRecordListActivity extends MyActivity {

    @BindView(R.id.tv_record_code)
    TextView tvRecordCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_record_list;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The caller must put a parcelable HealthRecordBean under the key "recordBean"; it is read
        // once, when the data is initialised.
        HealthRecordBean recordBean = getIntent().getParcelableExtra("recordBean");
        tvRecordCode.setText("档案编号：" + recordBean.getRecordCode());
    }
}
