/*
 * Lists health-education articles and opens the tapped one in WebViewActivity. Loading goes
 * through HealthEducationPresenter, which reports back to this view through
 * getHealthEducationListSuccess. The activity shares one list instance with the adapter, so a
 * click position indexes the same data the rows were drawn from.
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
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HealthEducationBean;
import com.evlanex.njhealthy.mvp.new_contact.HealthEducationContact;
import com.evlanex.njhealthy.mvp.new_presenter.HealthEducationPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.HealthEducationAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 健康科普：健康教育列表，点击打开网页
 */
public class HealthyKnowledgeActivity extends MyActivity<HealthEducationPresenter>
        implements HealthEducationContact.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The same object the adapter was built with; it is refilled in place rather than replaced, so
     * the adapter and the click handler always see one list.
     */
    List<HealthEducationBean> list = new ArrayList<>();
    HealthEducationAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthy_knowledge;
    }

    @Override
    protected HealthEducationPresenter initPresenter() {
        return new HealthEducationPresenter(this);
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HealthEducationAdapter(list);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无健康科普", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Sends no filter parameters and passes true on this first and only load.
        mPresenter.getHealthEducationList(new HashMap<>(), true);
    }

    @Override
    public void getHealthEducationListSuccess(ListResponse<HealthEducationBean> data) {
        list.clear();
        // Only the content of the paged response is used; this screen never asks for further
        // pages.
        list.addAll(data.getContent());
        adapter.setNewData(list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The adapter's position matches list because the adapter and this method refer to the
        // same list object.
        HealthEducationBean bean = list.get(position);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, bean.getUrl());
        // The article title is passed as the web screen's title, next to the article URL.
        intent.putExtra(WebViewActivity.EXTRA_TITLE, bean.getTitle());
        startActivity(intent);
    }
}
