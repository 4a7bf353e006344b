/*
 * Shows the symptom names for one body part and opens RobotConsultationActivity for the one
 * tapped. The body part comes from the "bodyPart" extra and serves three uses: the title, part of
 * the queryBodyAndSymptom query together with patientId, and the patientPart extra. The patient id
 * and name extras are passed through unchanged.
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
import com.evlanex.njhealthy.http.response.BodyAndSymptom;
import com.evlanex.njhealthy.mvp.view.adapter.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择症状：列出所选部位的症状，点一个进入智能问诊
 */
public class ChooseSymptomActivity extends MyActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    TextListAdapter adapter;
    /**
     * Holds only names, not the BodyAndSymptom objects, so a row position gives back the name
     * alone.
     */
    List<String> symptoms = new ArrayList<>();
    String bodyPart;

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
        // initData also reads this field for its query, so it must be set before initData runs.
        bodyPart = getIntent().getStringExtra("bodyPart");
        setTitle(bodyPart);
        adapter = new TextListAdapter(symptoms);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, RobotConsultationActivity.class);
            intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
            intent.putExtra("patientName", getIntent().getStringExtra("patientName"));
            intent.putExtra("patientPart", bodyPart);
            // The row position indexes symptoms directly, because the adapter was given this same
            // list and it is only changed in place.
            intent.putExtra("patientSymptom", symptoms.get(position));
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        Http.http.createApi(HttpApi.class)
                .queryBodyAndSymptom(getIntent().getStringExtra("patientId"), bodyPart)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<BodyAndSymptom>>() {
                    @Override
                    public void success(List<BodyAndSymptom> data) {
                        // Cleared first, so a repeated load replaces the names instead of
                        // appending to them.
                        symptoms.clear();
                        for (BodyAndSymptom item : data) {
                            symptoms.add(item.getName());
                        }
                        adapter.setNewData(symptoms);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }
}
