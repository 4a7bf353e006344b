/*
 * Centre popup that only inflates the appointment-success layout and adds no behaviour of its own.
 */
package com.evlanex.njhealthy.widget.pop;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evlanex.njhealthy.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 检查预约成功的提示
 */
public class AppointSuccessPopView extends CenterPopupView {

    public AppointSuccessPopView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_appoint_success;
    }
}
