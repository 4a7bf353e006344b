/*
 * Shows the signed-in user's past feedback as a plain text list, with no presenter. initView
 * builds an empty TextListAdapter with an empty-state view. initData then fetches the history on
 * the IO scheduler, handles the result on the main thread, and flattens each FeedbackBean into one
 * string row before handing the rows to the adapter. A failure only shows the server message as a
 * toast.
 */
package com.evlanex.njhealthy.mvp.view.activity;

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
import com.evlanex.njhealthy.http.response.FeedbackBean;
import com.evlanex.njhealthy.mvp.view.adapter.TextListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史反馈记录
 */
public class FeedbackListActivity extends MyActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds only display strings, so the FeedbackBean objects are not kept once the rows are
     * built.
     */
    TextListAdapter adapter;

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
        setTitle("反馈记录");
        adapter = new TextListAdapter(new ArrayList<>());
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无反馈记录", -1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Http.http.createApi(HttpApi.class).getHistoryFeedback().compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<FeedbackBean>>() {
                    @Override
                    public void success(List<FeedbackBean> data) {
                        List<String> rows = new ArrayList<>();
                        for (FeedbackBean bean : data) {
                            // Each row has two lines: the creation time, two spaces and the target
                            // organization name, then a newline and the question text. For
                            // example, time T, organization O and question Q give "T  O\nQ".
                            rows.add(bean.getCreateTime() + "  " + bean.getTargetOrgName() + "\n" + bean.getQuestion());
                        }
                        // Replaces the adapter's whole data set; an empty response leaves the
                        // "暂无反馈记录" empty view showing.
                        adapter.setNewData(rows);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }
}
