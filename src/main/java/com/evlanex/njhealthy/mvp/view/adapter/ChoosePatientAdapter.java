package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.PatientBean;

import java.util.List;

/**
 * The patient list with its checkbox shown: the patient named realName (the current choice) is
 * checked.
 */
public class ChoosePatientAdapter extends PatientListAdapter {

    private String realName;

    public ChoosePatientAdapter(@Nullable List<PatientBean> data, String realName) {
        super(data);
        this.realName = realName;
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientBean item) {
        super.convert(helper, item);
        helper.setGone(R.id.cb, true);
        helper.setChecked(R.id.cb, item.getRealName() != null && item.getRealName().equals(realName));
    }
}
