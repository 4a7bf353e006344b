/*
 * Bottom popup for the appointment notice. Its cancel and confirm buttons report 10 and 11 to the
 * CommonActionListener, after closing the popup when auto-dismiss is on.
 */
package com.evlanex.njhealthy.widget.pop;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.CommonActionListener;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 检查预约须知：确认回调 onAction(11)，取消回调 onAction(10)
 */
public class NoticePopView extends BottomPopupView {

    private static final int ACTION_CANCEL = 10;
    private static final int ACTION_CONFIRM = 11;

    private final CommonActionListener mListener;

    public NoticePopView(@NonNull Context context, CommonActionListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_notice;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.tv_cancel).setOnClickListener(v -> onAction(ACTION_CANCEL));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> onAction(ACTION_CONFIRM));
    }

    private void onAction(int action) {
        // With autoDismiss off, the popup stays open and closing it is left to the listener.
        if (popupInfo.autoDismiss) {
            dismiss();
        }
        // The listener is called without a null check, so the constructor must receive a non-null
        // one.
        mListener.onAction(action);
    }
}
