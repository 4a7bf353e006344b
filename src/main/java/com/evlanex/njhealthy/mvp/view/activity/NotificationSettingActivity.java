/*
 * Shows one switch per notification type and submits each change as soon as it is toggled.
 * initData loads the current settings into the adapter. initView's child-click handler posts the
 * tapped row's type and its new on/off state as a JSON body. A successful submit leaves the switch
 * as the user set it; a failed one shows the message and reloads all settings.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.NotificationOperationBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.NotificationSettingAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知设置：每类通知一个开关，切换即提交
 */
public class NotificationSettingActivity extends MyActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    NotificationSettingAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        setTitle("消息通知");
        // Starts with no data; rows appear only after getNotificationInfo succeeds.
        adapter = new NotificationSettingAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Only child views that the adapter registers for clicks reach this handler, and it casts
        // the clicked view to Switch, so those views must be switches.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            Map<String, Object> map = new HashMap<>();
            // The type tells the server which notification category the status applies to.
            map.put("type", adapter.getItem(position).getType());
            // The switch has already toggled by the time this runs, so isChecked is the new state:
            // checked sends status 1, unchecked sends 0.
            map.put("status", ((Switch) view).isChecked() ? 1 : 0);
            Http.http.createApi(HttpApi.class).setNotificationInfo(RequestBodyUtil.creatJsonRequestBody(map))
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver(this, new RequestCallBack<String>() {
                        @Override
                        public void success(String data) {
                        }

                        @Override
                        public void fail(int code, String msg) {
                            // 提交失败，重新取一次，开关回到服务端的状态
                            ToastUtils.show(msg);
                            // Reloading replaces every row with the server's data, so the switch
                            // that failed to save returns to its stored state.
                            initData();
                        }
                    }));
        });
    }

    @Override
    protected void initData() {
        Http.http.createApi(HttpApi.class).getNotificationInfo().compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<NotificationOperationBean>>() {
                    @Override
                    public void success(List<NotificationOperationBean> data) {
                        // The response list becomes the adapter's data directly.
                        adapter.setNewData(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }
}
