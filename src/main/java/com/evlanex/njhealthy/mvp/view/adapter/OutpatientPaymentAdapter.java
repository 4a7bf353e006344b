package com.evlanex.njhealthy.mvp.view.adapter;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.OutpatientBean;
import com.evlanex.njhealthy.http.response.OutpatientDetailBean;
import com.evlanex.njhealthy.mvp.view.activity.OutpatientDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivity;

import java.util.List;

/**
 * Outpatient bills grouped by day: the date, then that day's bills. A tap on a bill opens its
 * detail for result (REFUND_REQUESTCODE), so a refund there reloads the list.
 */
public class OutpatientPaymentAdapter extends BaseQuickAdapter<OutpatientBean, BaseViewHolder> {

    private Activity activity;
    private String hospitalCode;
    private String patientId;

    public OutpatientPaymentAdapter(Activity activity, @Nullable List<OutpatientBean> data) {
        super(R.layout.item_outpatient_payment, data);
        this.activity = activity;
    }

    /** The hospital and patient the list was queried for; passed on with each opened bill. */
    public void setIntentValue(String hospitalCode, String patientId) {
        this.hospitalCode = hospitalCode;
        this.patientId = patientId;
    }

    @Override
    protected void convert(BaseViewHolder helper, OutpatientBean item) {
        helper.setText(R.id.tv_date, item.getDateTime());
        RecyclerView rv = helper.getView(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        OutOrderListAdapter adapter = new OutOrderListAdapter(item.getCostList());
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            OutpatientDetailBean bean = item.getCostList().get(position);
            Intent intent = new Intent(activity, OutpatientDetailActivity.class);
            intent.putExtra("OutpatientDetailBean", bean);
            intent.putExtra("HOSCODE_PID_DATE", hospitalCode + "," + patientId + "," + item.getDateTime());
            activity.startActivityForResult(intent, OutpatientPaymentActivity.REFUND_REQUESTCODE);
        });
    }
}
