/*
 * Binds a blood donation appointment record to a row with site, date and blood type, and turns one
 * button into either a status marker or an action from the string status id. Statuses "4" and "7"
 * show a disabled flat gray label, "5" shows an enabled outlined "cancel appointment" button whose
 * clicks go to the owner as item-child clicks, and any other value hides the button.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.DonateBloodAppointRecordBean;

import java.util.List;

public class DonateBloodAppointRecordListAdapter extends BaseQuickAdapter<DonateBloodAppointRecordBean, BaseViewHolder> {
    public DonateBloodAppointRecordListAdapter(List<DonateBloodAppointRecordBean> data) {
        super(R.layout.item_donate_blood_appoint_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DonateBloodAppointRecordBean item) {
        helper.setText(R.id.tv_site, "站点:" + item.getPlaceName());
        helper.setText(R.id.tv_time, "时间:" + item.getAppDate());
        helper.setText(R.id.tv_type, item.getBloodType());

        BGButton bgButton = helper.getView(R.id.btn_cancel);

        /** 不允许点击 》4-预约审核中 7-已取消
         可点击 》5-取消预约
         其他状态不显示按钮
         */
        switch (item.getStatusId()) {
            case "4":
                // 预约审核中
                bgButton.setEnabled(false);
                bgButton.setVisibility(View.VISIBLE);
                bgButton.setText("预约审核中");
                // A stroke width of 0 removes the border so the disabled state reads as plain text
                // on a gray fill.
                bgButton.setNormalStroke(0, 0);
                bgButton.setNormalSolid(Color.parseColor("#f8f8fa"));
                bgButton.setRadii(DensityUtil.dp2px(8));
                break;
            case "7":
                // 已取消
                bgButton.setEnabled(false);
                bgButton.setVisibility(View.VISIBLE);
                bgButton.setText("已取消");
                bgButton.setNormalStroke(0, 0);
                bgButton.setNormalSolid(Color.parseColor("#f8f8fa"));
                bgButton.setRadii(DensityUtil.dp2px(8));
                break;
            case "5":
                // 取消预约
                bgButton.setEnabled(true);
                bgButton.setVisibility(View.VISIBLE);
                bgButton.setText("取消预约");
                bgButton.setNormalStroke(1, Color.parseColor("#cccccc"));
                bgButton.setNormalSolid(Color.parseColor("#ffffff"));
                bgButton.setRadii(DensityUtil.dp2px(8));
                // The click listener is added only here, so only the enabled cancel button reports
                // clicks to the owner.
                helper.addOnClickListener(R.id.btn_cancel);
                break;
            default:
                // Other statuses hide the button and drop its space from the row.
                bgButton.setVisibility(View.GONE);
        }

    }
}
