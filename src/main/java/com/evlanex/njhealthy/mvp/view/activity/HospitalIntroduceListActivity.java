/*
 * Lists hospital introductions and opens the tapped hospital's page in WebViewActivity. initView
 * connects the adapter to the shared list and registers this activity as the click listener.
 * initData fetches the whole list once on the IO scheduler and refills the list on the main
 * thread; a failure shows a toast. Clicks read from the same list the rows were built from.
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
import com.evlanex.njhealthy.http.response.HospitalIntroduce;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalIntroduceAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院导览：各医院的介绍，点击打开介绍网页
 */
public class HospitalIntroduceListActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place on each successful
     * load, so row positions and list indexes stay in step.
     */
    List<HospitalIntroduce> list = new ArrayList<>();
    HospitalIntroduceAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_introduce_list;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HospitalIntroduceAdapter(list);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医院导览", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        Http.http.createApi(HttpApi.class)
                .getHospitalIntroduceList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<HospitalIntroduce>>() {
                    @Override
                    public void success(List<HospitalIntroduce> data) {
                        // Clearing first means a repeated load replaces the rows instead of adding
                        // duplicates.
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
        // The hospital name is used as the web page title and the introduction URL as its address.
        HospitalIntroduce bean = list.get(position);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, bean.getUrl());
        intent.putExtra(WebViewActivity.EXTRA_TITLE, bean.getHospitalName());
        startActivity(intent);
    }
}
