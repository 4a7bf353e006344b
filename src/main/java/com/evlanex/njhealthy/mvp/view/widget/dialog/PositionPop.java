/*
 * XPopup centred popup whose content is the pop_position layout; it adds no behaviour of its own.
 */
package com.evlanex.njhealthy.mvp.view.widget.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evlanex.njhealthy.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 申请定位权限时在顶部说明用途的提示，权限申请有结果后由首页关闭
 */
public class PositionPop extends CenterPopupView {

    public PositionPop(@NonNull Context context) {
        super(context);
    }

    /**
     * XPopup inflates this layout into the popup body.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_position;
    }
}
