/*
 * Shows the user's messages page by page, with pull-to-refresh and load-more. Tapping a message
 * marks it read, and the title bar's right button marks all of them read. The page field is shared
 * state: refresh and mark-all reset it to 1, and load-more increments it. getMessageList sends
 * page as pageNum, and its success handler uses it to decide whether to replace or append rows and
 * whether more pages remain. The list instance is shared with the adapter, so tapped positions
 * index the rows on screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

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
import com.evlanex.njhealthy.mvp.model.entity.MessageBean;
import com.evlanex.njhealthy.mvp.view.adapter.MessageAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.SingleBtnDialog;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心：分页列表，点击查看（同时标为已读），右上角全部已读
 */
public class MessageActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backing list for the adapter; it is changed in place and never reassigned.
     */
    List<MessageBean> list = new ArrayList<>();
    MessageAdapter adapter;
    /**
     * One-based page number sent to the server; it must already hold the target page before
     * getMessageList is called.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        getTitleBar().setRightTitle("全部已读");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(list);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无消息", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Load-more stays off until a response reports more pages than the current one.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        getMessageList(true);
    }

    /**
     * The flag decides whether HttpObserver receives the activity or null. Only the first load
     * from initData passes true; the refresh, load-more and mark-all paths pass false.
     */
    private void getMessageList(boolean isShowDialog) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", page + "");
        Http.http.createApi(HttpApi.class)
                .getMessageList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDialog ? this : null, new RequestCallBack<ListResponse<MessageBean>>() {
                    @Override
                    public void success(ListResponse<MessageBean> data) {
                        // 第一页替换列表，之后的页追加
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(data.getContent());
                        adapter.setNewData(list);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Example: with totalPage 3, load-more is enabled after pages 1 and 2 and
                        // disabled once page 3 has arrived. A single-page result disables it at
                        // once.
                        refreshLayout.setEnableLoadMore(data.getTotalPage() > page);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Both finish calls also run on failure, so neither the refresh header nor
                        // the load-more footer keeps spinning.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        toast(msg);
                    }
                }));
    }

    /**
     * 全部已读之后从第一页重新获取
     */
    @Override
    public void onRightClick(View v) {
        Http.http.createApi(HttpApi.class)
                .readAllMsg()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        // Going back to page 1 makes the reload replace the whole list, so every
                        // row shows its new read state.
                        page = 1;
                        getMessageList(false);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }

    /**
     * 获取单条消息（后台同时标为已读），弹框显示内容，并把这一行改为已读
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Fetches the tapped message by its id. The response replaces that row, so its read state
        // updates without reloading the list.
        Http.http.createApi(HttpApi.class)
                .readMsg(list.get(position).getId())
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<MessageBean>() {
                    @Override
                    public void success(MessageBean data) {
                        list.set(position, data);
                        adapter.setNewData(list);
                        SingleBtnDialog.Builder builder = new SingleBtnDialog.Builder(MessageActivity.this);
                        builder.setContent(data.getTitle(), data.getContent(), "确定");
                        builder.addViewOnclick(R.id.yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The single button only closes the dialog; nothing else is sent
                                // to the server.
                                builder.dismiss();
                            }
                        });
                        builder.build().show();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh always restarts from page 1, so the list is cleared when the response arrives.
        page = 1;
        getMessageList(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request, so the request and its success handler both use the new
        // page number.
        page++;
        getMessageList(false);
    }
}
