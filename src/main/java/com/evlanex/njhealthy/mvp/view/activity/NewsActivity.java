/*
 * Lists health news fetched in a single request and opens a tapped item in WebViewActivity with
 * the share flag set. initView connects the adapter to the shared list and registers this click
 * listener. initData fetches the news on the IO scheduler and refills the list on the main thread,
 * showing a toast on failure.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.NewsBean;
import com.evlanex.njhealthy.mvp.view.adapter.NewsAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康资讯：点击打开资讯网页（可分享）
 */
public class NewsActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Shared with the adapter and refilled in place, so click positions match the rows.
     */
    List<NewsBean> list = new ArrayList<>();
    NewsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter(list);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无资讯", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        Http.http.createApi(HttpApi.class)
                .getNewsList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<NewsBean>>() {
                    @Override
                    public void success(List<NewsBean> data) {
                        // Clearing first stops a repeated load from duplicating rows.
                        list.clear();
                        list.addAll(data);
                        adapter.setNewData(list);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        NewsBean bean = list.get(position);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, bean.getUrl());
        intent.putExtra(WebViewActivity.EXTRA_TITLE, bean.getTitle());
        // Besides the URL and title, the item's picture and a share flag set to true are passed to
        // the web screen.
        intent.putExtra(WebViewActivity.EXTRA_IMAGE, bean.getPic());
        intent.putExtra(WebViewActivity.EXTRA_IS_SHARE, true);
        startActivity(intent);
    }
}
