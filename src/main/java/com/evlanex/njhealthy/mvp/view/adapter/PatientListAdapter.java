/*
 * Lists patients by name, ID number and relation, and hides the checkbox that the row layout
 * contains.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.PatientBean;

import java.util.List;

public class PatientListAdapter extends BaseQuickAdapter<PatientBean, BaseViewHolder> {

    public PatientListAdapter(@Nullable List<PatientBean> data) {
        super(R.layout.item_choose_patient, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientBean item) {
        helper.setGone(R.id.cb, false);
        helper.setText(R.id.tv_name, item.getRealName());
        switch (item.getIdType()) {
            case "01":
            case "02":
                // For ID types 01 and 02 the middle is masked, keeping characters 0–5 and
                // everything from index 14. An 18-character number shows six characters, eight
                // asterisks, then its last four. A number shorter than 14 characters would throw
                // here.
                helper.setText(R.id.tv_number, item.getIdNo().substring(0, 6) + "********" + item.getIdNo().substring(14));
                break;
            default:
                helper.setText(R.id.tv_number, item.getIdNo());
                break;
        }
        helper.setText(R.id.tv_relation, item.getRelationName());
    }
}
