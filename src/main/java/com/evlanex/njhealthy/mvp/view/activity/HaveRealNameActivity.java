/*
 * Shows the real-name details of a user who is already verified. initView does nothing. initData
 * requests the user info off the main thread; on success it writes the returned real name and ID
 * number into the two bound text views, and on failure it only toasts the message.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.UserInfoBean;

/**
 * 已实名：显示用户信息接口返回的实名姓名和证件号
 */
public class HaveRealNameActivity extends MyActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id_no)
    TextView tvIdNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_have_real_name;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        Http.http.createApi(HttpApi.class)
                .getUserInfo()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<UserInfoBean>() {
                    @Override
                    public void success(UserInfoBean data) {
                        // Both values are shown exactly as the server returns them, with no
                        // formatting or masking applied here.
                        tvName.setText(data.getRealName());
                        tvIdNo.setText(data.getIdNo());
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }
}
