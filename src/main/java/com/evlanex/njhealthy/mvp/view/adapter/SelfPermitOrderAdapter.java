/*
 * Lists SelfPermitOrderBean orders with their number, patient, hospital and order time, and turns
 * the state code into a coloured status label. Only orders awaiting payment show the action
 * button, labelled for payment. That state also registers the button as a child click, so the
 * list's owner handles payment through the adapter's child-click listener.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.SelfPermitOrderBean;

import java.util.List;

public class SelfPermitOrderAdapter extends BaseQuickAdapter<SelfPermitOrderBean, BaseViewHolder> {

    public SelfPermitOrderAdapter(@Nullable List<SelfPermitOrderBean> data) {
        super(R.layout.item_self_permit_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelfPermitOrderBean item) {
        helper.setText(R.id.tv_number, item.getOrderNo());
        helper.setText(R.id.tv_patient_name, item.getPatientName());
        helper.setText(R.id.tv_hospital, item.getHospitalName());
        helper.setText(R.id.tv_time, item.getOrderAt());

        // Status label and button are fetched once here and set again in every branch below.
        AppCompatTextView tvState = helper.getView(R.id.tv_state);
        BGButton btn = helper.getView(R.id.btn);

        // States 1 to 4 and 6 hide the button. A code outside 1–6 leaves the label, colour and
        // button as the recycled row had them, and a null state would throw.
        switch (item.getState()) {
            case "1":
                tvState.setText("待审核");
                tvState.setTextColor(Color.parseColor("#FF9F31"));
                btn.setVisibility(View.GONE);
                break;
            case "2":
                tvState.setText("审核驳回");
                tvState.setTextColor(Color.parseColor("#FF5050"));
                btn.setVisibility(View.GONE);
                break;
            case "3":
                tvState.setText("审核通过");
                tvState.setTextColor(Color.parseColor("#30c77b"));
                btn.setVisibility(View.GONE);
                break;
            case "4":
                tvState.setText("已取消");
                tvState.setTextColor(Color.parseColor("#cccccc"));
                btn.setVisibility(View.GONE);
                break;
            case "5":
                tvState.setText("待付款");
                tvState.setTextColor(Color.parseColor("#30c77b"));
                btn.setVisibility(View.VISIBLE);
                btn.setText("付款");
                // Clicks on the button reach the listener set with setOnItemChildClickListener,
                // not the row's item click listener.
                helper.addOnClickListener(R.id.btn);
                break;
            case "6":
                tvState.setText("已退费");
                tvState.setTextColor(Color.parseColor("#cccccc"));
                btn.setVisibility(View.GONE);
                break;
        }
    }
}
