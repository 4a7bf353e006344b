/*
 * Lists the doctors the user follows, page by page, with pull-to-refresh and load-more, and opens
 * a doctor's detail screen on tap. page is shared between the request builder and its success
 * handler. Page 1 replaces the list, higher pages append to it, and load-more is enabled only
 * while totalPage exceeds page. Returning from the detail screen reloads from page 1, because the
 * follow state may have changed there.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.evlanex.njhealthy.R;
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
 * 我关注的医生，分页；点击进入医生详情，回来后刷新（可能已取消关注）
 */
public class MyDoctorActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Request code for the detail screen; onActivityResult compares against it to decide whether
     * to reload.
     */
    private static final int REQUESTCODE = 1000;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Shared with the adapter and indexed by tap position; it is refilled in place.
     */
    List<DoctorBean> list = new ArrayList<>();
    MyDoctorAdapter adapter;
    /**
     * One-based page number; callers set it before calling getMyDoctorList.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_doctor;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyDoctorAdapter(list);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无关注的医生", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Load-more stays off until the first response reports further pages.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        getMyDoctorList(true);
    }

    /**
     * The flag decides whether HttpObserver receives the activity or null. Only the first load in
     * initData passes true.
     */
    private void getMyDoctorList(boolean isShowDialog) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", page + "");
        Http.http.createApi(HttpApi.class)
                .getMyDoctorList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDialog ? this : null, new RequestCallBack<ListResponse<DoctorBean>>() {
                    @Override
                    public void success(ListResponse<DoctorBean> data) {
                        // 第一页替换列表，之后的页追加
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(data.getContent());
                        adapter.setNewData(list);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Example: with totalPage 2, page 1 turns load-more on and page 2 turns it
                        // off.
                        refreshLayout.setEnableLoadMore(data.getTotalPage() > page);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Finishing both states on failure stops the refresh and load-more
                        // indicators.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        toast(msg);
                    }
                }));
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intent intent = new Intent(this, DoctorDetailActivity.class);
        // The whole DoctorBean is passed under the key "doctorBean" for the detail screen to read.
        intent.putExtra("doctorBean", list.get(position));
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the detail screen, including a back press,
        // reloads page 1. A doctor who was unfollowed there then drops out of the list.
        if (requestCode == REQUESTCODE) {
            page = 1;
            getMyDoctorList(false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getMyDoctorList(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request, so the request and its success handler both see the next
        // page.
        page++;
        getMyDoctorList(false);
    }
}
