/*
 * Renders the guidance chat as one mixed list and picks each item's layout by its type. Answer
 * items show only yes or no. Question items show the question text and, when the bean carries a
 * department list, a row of tappable department names that report back through OnDepartmentClick.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.AnswerBean;
import com.evlanex.njhealthy.http.response.GuidanceBean;
import com.evlanex.njhealthy.mvp.model.entity.MultiItem;

import java.util.List;

/**
 * The guidance chat: questions from the server (type 101) on the left, the user's yes/no answers
 * (type 102) on the right.
 */
public class RobotConsultationAdapter extends BaseMultiItemQuickAdapter<MultiItem, BaseViewHolder> {

    /**
     * Called with the tapped department's name; it is used without a null check.
     */
    private OnDepartmentClick onDepartmentClick;

    public RobotConsultationAdapter(@Nullable List<MultiItem> data, OnDepartmentClick onDepartmentClick) {
        super(data);
        this.onDepartmentClick = onDepartmentClick;
        addItemType(101, R.layout.item_robot_question);
        addItemType(102, R.layout.item_robot_answer);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItem item) {
        // Every type other than 102 is cast to GuidanceBean, so only question beans may carry any
        // other type.
        if (item.getItemType() == 102) {
            helper.setText(R.id.tv_content, ((AnswerBean) item).isYes() ? "是" : "否");
            return;
        }
        GuidanceBean bean = (GuidanceBean) item;
        helper.setText(R.id.tv_content, bean.getPatientQuestion());
        // 问答结束时列出推荐科室，点科室看医生
        LinearLayout departments = helper.getView(R.id.ll_department);
        // Rows are recycled, so an earlier question's department views are removed before this
        // one's are added; without this they would pile up.
        departments.removeAllViews();
        if (bean.getDepartmentList() != null) {
            for (String name : bean.getDepartmentList()) {
                // Inflated unattached and then added, so the layout's own parameters are kept.
                TextView tv = (TextView) mLayoutInflater.inflate(R.layout.item_text_list, departments, false);
                tv.setText(name);
                tv.setOnClickListener(v -> onDepartmentClick.onDepartmentClick(name));
                departments.addView(tv);
            }
        }
    }

    /** A recommended department was tapped. */
    public interface OnDepartmentClick {
        void onDepartmentClick(String departmentName);
    }
}
