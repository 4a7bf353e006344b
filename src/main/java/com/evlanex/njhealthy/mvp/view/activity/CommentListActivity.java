/*
 * Paged list of a doctor's comments. getList requests page number `page`, with a page size of 10,
 * for the doctorId and hospitalCode extras. The refresh layout's callbacks drive it by resetting
 * page to 1 or by incrementing it. Page 1 replaces the list and later pages append to it.
 * Load-more stays switched on only while the server's totalPage is above the current page. Both
 * the refresh and the load-more indicators are finished on success and on failure.
 */
package com.evlanex.njhealthy.mvp.view.activity;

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
import com.evlanex.njhealthy.http.response.CommentBean;
import com.evlanex.njhealthy.mvp.view.adapter.CommentAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生的全部评价，分页加载
 */
public class CommentListActivity extends MyActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    CommentAdapter adapter;
    List<CommentBean> list = new ArrayList<>();
    /**
     * 1-based page number, sent as pageNum on the next request.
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
        setTitle("全部评价");
        adapter = new CommentAdapter(list, Integer.MAX_VALUE);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无评价", -1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more starts off and is turned on only after the first page reports that more pages
        // exist.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        getList();
    }

    private void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("doctorId", getIntent().getStringExtra("doctorId"));
        map.put("hospitalCode", getIntent().getStringExtra("hospitalCode"));
        // The int is turned into a string because the query map holds strings only.
        map.put("pageNum", page + "");
        map.put("pageSize", "10");
        Http.http.createApi(HttpApi.class).getDoctorCommentList(map).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<ListResponse<CommentBean>>() {
                    @Override
                    public void success(ListResponse<CommentBean> response) {
                        // Example: with totalPage 3, pages 1 and 2 leave load-more enabled. After
                        // page 3 loads, 3 > 3 is false and load-more turns off. Only page 1 clears
                        // the list, so a refresh replaces the rows and a load-more appends to
                        // them.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(response.getContent());
                        adapter.setNewData(list);
                        refreshLayout.finishRefresh();
                        // Both finish calls run because this one callback serves both
                        // pull-to-refresh and load-more.
                        refreshLayout.finishLoadMore();
                        // 还有下一页时才能上拉加载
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
        // Reset before getList so the success handler treats the result as a fresh first page and
        // clears the list.
        page = 1;
        getList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request, so getList sends the next page number.
        page++;
        getList();
    }
}
