/*
 * Lists blood donation centres in one of two modes, chosen by the isChooseBloodCenter extra. In
 * navigation mode the query is empty, and a tap calls MapUtil.toNavigate with the centre's address
 * and location. In choose mode the query carries the date and bloodType extras, and a tap returns
 * the BloodCenterBean as RESULT_OK and finishes. The adapter shows only display strings, while the
 * beans are kept in centers in the same order as the rows.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;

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
import com.evlanex.njhealthy.http.response.BloodCenterBean;
import com.evlanex.njhealthy.mvp.view.adapter.TextListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;
import com.evlanex.njhealthy.utils.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 献血导航：列出献血点，点一项去导航；isChooseBloodCenter 时按日期和献血类型列出可约的献血点，点一项返回给预约页
 */
public class DonateBloodNaviActivity extends MyActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    TextListAdapter adapter;
    /**
     * Replaced wholesale by the response list on success. Until then it is empty, as are the
     * adapter's rows.
     */
    List<BloodCenterBean> centers = new ArrayList<>();
    boolean isChooseBloodCenter;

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
        isChooseBloodCenter = getIntent().getBooleanExtra("isChooseBloodCenter", false);
        setTitle(isChooseBloodCenter ? "选择献血点" : "献血导航");
        // The adapter gets its own string list, not centers; the success handler rebuilds the rows
        // from the beans.
        adapter = new TextListAdapter(new ArrayList<>());
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无献血点", -1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            BloodCenterBean bean = centers.get(position);
            if (isChooseBloodCenter) {
                Intent intent = new Intent();
                intent.putExtra("bloodCenterBean", bean);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                MapUtil.toNavigate(this, bean.getAddress(), bean.getLocation());
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, Object> query = new HashMap<>();
        if (isChooseBloodCenter) {
            query.put("date", getIntent().getStringExtra("date"));
            // A missing bloodType defaults to 0 and is sent as an int rather than a string, which
            // is why the map holds Object values.
            query.put("bloodType", getIntent().getIntExtra("bloodType", 0));
        }
        Http.http.createApi(HttpApi.class).getBloodCenterList(query).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<BloodCenterBean>>() {
                    @Override
                    public void success(List<BloodCenterBean> data) {
                        // Assigned before the rows are set, so the bean list and the displayed
                        // rows match in count and order for any tap.
                        centers = data;
                        List<String> rows = new ArrayList<>();
                        for (BloodCenterBean bean : data) {
                            // One row per bean in response order, with the name and the address on
                            // two lines.
                            rows.add(bean.getName() + "\n" + bean.getAddress());
                        }
                        adapter.setNewData(rows);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // On failure both centers and the rows keep their previous contents.
                        ToastUtils.show(msg);
                    }
                }));
    }
}
