/*
 * Lists hospital prepayments, showing for each one its time, its amount behind a currency sign and
 * a label for how it was paid, with a divider line between rows.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalPrepayBean;

import java.util.List;

public class HospitalPrepayAdapter extends BaseQuickAdapter<HospitalPrepayBean.HospitalPrepayItem, BaseViewHolder> {

    public HospitalPrepayAdapter(@Nullable List<HospitalPrepayBean.HospitalPrepayItem> data) {
        super(R.layout.item_hospital_pay_cost, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalPrepayBean.HospitalPrepayItem item) {
        helper.setText(R.id.time, item.getDateTime());
        helper.setText(R.id.itemPrice, "￥" + item.getPrepayMoney());
        setStatus(helper.getView(R.id.orderStatus), item.getPrepayWay());
        // setGone shows the divider when the flag is true, so every row but the last has one; with
        // three items, positions 0 and 1 show it and position 2 hides it.
        helper.setGone(R.id.line, helper.getLayoutPosition() != mData.size() - 1);
    }

    /**
     * Maps the prepay way code to its label; any other code leaves the text as it was, while the
     * colour and background are still applied.
     */
    private void setStatus(TextView view, String num) {
        switch (num) {
            case "1":
                view.setText("窗口已付");
                break;
            case "2":
                view.setText("线上已付");
                break;
            case "3":
                view.setText("其他已付");
                break;

        }
        view.setTextColor(mContext.getResources().getColor(R.color.status));
        view.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_blue));
    }
}
