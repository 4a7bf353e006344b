/*
 * Shows one physical-examination report: a header built from the bean and hospital name passed in
 * the Intent, then two lists, each filled by its own request keyed by hospitalCode and examNo.
 * initView must run before initData, because the request callbacks write into the two adapters
 * created there. Each success turns the response items into one display string per row and
 * replaces that adapter's data. A failure only toasts the server message and leaves that list as
 * it was. The two requests are independent and may finish in either order.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.widget.TextView;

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
import com.evlanex.njhealthy.http.response.InspectionDepartmentBean;
import com.evlanex.njhealthy.http.response.InspectionOrganBean;
import com.evlanex.njhealthy.http.response.PhysicalExaminationBean;
import com.evlanex.njhealthy.mvp.view.adapter.TextListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体检报告详情：各科室检查结论和各项检验结果
 */
public class PhysicalExaminationDetailActivity extends MyActivity {

    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.rv_department)
    RecyclerView rvDepartment;
    @BindView(R.id.rv_organ)
    RecyclerView rvOrgan;

    /**
     * Both adapters hold plain strings: each row is preformatted text, possibly two lines, built
     * in the success callbacks below.
     */
    TextListAdapter departmentAdapter;
    TextListAdapter organAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_physical_examination_detail;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The adapters start with empty lists so the RecyclerViews are attached before any data
        // arrives; setNewData later swaps in the rows.
        departmentAdapter = new TextListAdapter(new ArrayList<>());
        rvDepartment.setLayoutManager(new LinearLayoutManager(this));
        rvDepartment.setAdapter(departmentAdapter);
        organAdapter = new TextListAdapter(new ArrayList<>());
        rvOrgan.setLayoutManager(new LinearLayoutManager(this));
        rvOrgan.setAdapter(organAdapter);
    }

    @Override
    protected void initData() {
        // The caller must put a parcelable under "PhysicalExaminationBean", because the header
        // line below reads from it directly.
        PhysicalExaminationBean bean = getIntent().getParcelableExtra("PhysicalExaminationBean");
        // The header has two lines: the exam name, then the hospital name and exam date joined by
        // two spaces, for example "Exam\nHospital  Date".
        tvInfo.setText(bean.getExamName() + "\n" + getIntent().getStringExtra("hospitalName") + "  " + bean.getExamDate());
        // One map serves both requests, so both lists are looked up by the same hospital code and
        // exam number.
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", getIntent().getStringExtra("hospitalCode"));
        map.put("examNo", bean.getExamNo());

        // Department conclusions. io2main lets the callbacks run where they can update the
        // adapter's views.
        Http.http.createApi(HttpApi.class).getInspectionDepartmentList(map).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<InspectionDepartmentBean>>() {
                    @Override
                    public void success(List<InspectionDepartmentBean> data) {
                        List<String> rows = new ArrayList<>();
                        for (InspectionDepartmentBean item : data) {
                            // The first line holds the department and doctor, the second the
                            // conclusion text.
                            rows.add(item.getDepartmentName() + "  " + item.getDoctorName() + "\n" + item.getResult());
                        }
                        departmentAdapter.setNewData(rows);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // The department list keeps its previous rows, which are empty on first
                        // load.
                        ToastUtils.show(msg);
                    }
                }));
        // Lab results request, independent of the department request above.
        Http.http.createApi(HttpApi.class).getInspectionOrganList(map).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<InspectionOrganBean>>() {
                    @Override
                    public void success(List<InspectionOrganBean> data) {
                        List<String> rows = new ArrayList<>();
                        for (InspectionOrganBean item : data) {
                            // For example, item "Glucose", result "5.1", unit "mmol/L" and range
                            // "3.9-6.1" give "Glucose：5.1 mmol/L\n参考范围：3.9-6.1".
                            rows.add(item.getItemName() + "：" + item.getResult() + " " + item.getUnit() + "\n参考范围：" + item.getReferenceRange());
                        }
                        organAdapter.setNewData(rows);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }
}
