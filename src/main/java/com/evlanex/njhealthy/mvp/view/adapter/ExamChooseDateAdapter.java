/*
 * Shows each bookable examination date with its places left and highlights the chosen one. The
 * screen calls setCheckPosition on a tap, which redraws every row, so the old highlight is cleared
 * and the new one drawn.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ExamDateBean;

import java.util.List;

/**
 * Examination dates with their remaining places. checkPosition is the chosen date, -1 for none.
 */
public class ExamChooseDateAdapter extends BaseQuickAdapter<ExamDateBean, BaseViewHolder> {

    public int checkPosition = -1;

    public ExamChooseDateAdapter(@Nullable List<ExamDateBean> data) {
        super(R.layout.item_exam_date, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamDateBean item) {
        helper.setText(R.id.tv_date, item.getAppointDate());
        // A positive count reads like "余5"; zero or less reads "约满".
        helper.setText(R.id.tv_remain, item.getRemainNum() > 0 ? "余" + item.getRemainNum() : "约满");
        boolean checked = helper.getLayoutPosition() == checkPosition;
        helper.setBackgroundColor(R.id.ll_date, checked ? Color.parseColor("#1E88E5") : Color.WHITE);
        // The chosen row is white on blue whatever its count; other rows use dark text while
        // places remain and grey when full.
        int textColor = checked ? Color.WHITE : item.getRemainNum() > 0 ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC");
        helper.setTextColor(R.id.tv_date, textColor);
        helper.setTextColor(R.id.tv_remain, textColor);
    }

    /**
     * Use this rather than writing checkPosition directly, since only this triggers the redraw; -1
     * leaves no row highlighted.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        notifyDataSetChanged();
    }
}
