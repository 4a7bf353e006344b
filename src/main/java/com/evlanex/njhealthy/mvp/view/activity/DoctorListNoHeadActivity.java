/*
 * Paged list of doctors for one department. getList sends departmentName, patientId and pageNum
 * from the extras to getIntelligentDoctorList. Page 1 replaces the list, later pages append to it,
 * and load-more stays enabled only while totalPage exceeds page. No page size is sent, so pages
 * are whatever size the server returns. Tapping a doctor opens DoctorDetailActivity with that
 * DoctorBean and the patientId and patientName extras passed through.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.DoctorBean;
import com.evlanex.njhealthy.mvp.view.adapter.MyDoctorAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能分诊推荐科室的医生（不带医院头部），分页加载
 */
public class DoctorListNoHeadActivity extends MyActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    MyDoctorAdapter adapter;
    /**
     * Shared by the adapter and the click handler and changed only in place, so a row position
     * indexes this list.
     */
    List<DoctorBean> list = new ArrayList<>();
    /**
     * 1-based; onRefresh resets it and onLoadMore increments it before calling getList.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The department name serves both as the title and as the departmentName query value.
        setTitle(getIntent().getStringExtra("departmentName"));
        adapter = new MyDoctorAdapter(list);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医生", -1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // 就诊人随医生详情带到预约页
            Intent intent = new Intent(this, DoctorDetailActivity.class);
            intent.putExtra("doctorBean", list.get(position));
            intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
            intent.putExtra("patientName", getIntent().getStringExtra("patientName"));
            startActivity(intent);
        });
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Off until a first page reports totalPage above 1.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        getList();
    }

    private void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("departmentName", getIntent().getStringExtra("departmentName"));
        map.put("patientId", getIntent().getStringExtra("patientId"));
        map.put("pageNum", page + "");
        Http.http.createApi(HttpApi.class).getIntelligentDoctorList(map).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<ListResponse<DoctorBean>>() {
                    @Override
                    public void success(ListResponse<DoctorBean> response) {
                        // Example: with totalPage 2, page 1 clears and fills the list and enables
                        // load-more; page 2 appends to the list, and since 2 > 2 is false,
                        // load-more is disabled.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(response.getContent());
                        adapter.setNewData(list);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setEnableLoadMore(response.getTotalPage() > page);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getList();
    }
}
