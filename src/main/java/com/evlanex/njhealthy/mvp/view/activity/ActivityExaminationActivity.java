/*
 * Screen that loads the activity exam package list once in initData and shows it in a
 * RecyclerView. Tapping a row opens ActivityExamDetailActivity with that ExamBean as the
 * "examBean" extra. The adapter and the click handler both read the same list field, so a row
 * position indexes straight into list. initPresenter returns null, so the request is made directly
 * from the activity.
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
import com.evlanex.njhealthy.http.response.ExamBean;
import com.evlanex.njhealthy.mvp.view.adapter.ActivityExamAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动体检：套餐列表，点一项看套餐详情
 */
public class ActivityExaminationActivity extends MyActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    ActivityExamAdapter adapter;
    /**
     * Handed to the adapter and only changed in place, by clear then addAll, so the adapter and
     * the click handler keep pointing at the same object.
     */
    List<ExamBean> list = new ArrayList<>();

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
        setTitle("活动体检");
        adapter = new ActivityExamAdapter(list);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无活动", -1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, ActivityExamDetailActivity.class);
            // putExtra accepts the ExamBean only because it is Parcelable or Serializable, so the
            // detail screen receives a copy rather than this list's instance.
            intent.putExtra("examBean", list.get(position));
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        Http.http.createApi(HttpApi.class).getActivityExamList().compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<ExamBean>>() {
                    @Override
                    public void success(List<ExamBean> data) {
                        // Clearing first makes a repeated load replace the rows instead of
                        // appending to them. A null data would throw at addAll.
                        list.clear();
                        list.addAll(data);
                        adapter.setNewData(list);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // On failure the previous rows stay on screen and only the server message
                        // is toasted.
                        ToastUtils.show(msg);
                    }
                }));
    }
}
