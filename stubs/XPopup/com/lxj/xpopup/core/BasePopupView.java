// Stand-in for XPopup: a popup that covers the activity's window, shows the subclass's layout
// (getImplLayoutId) placed by its position, and goes away on dismiss, a tap outside or back.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private boolean created;
    private boolean showing;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> dismiss()); // a tap outside the content
    }

    /** The layout shown inside the popup. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once the layout is inflated, before the first show. */
    protected void onCreate() {
    }

    /** Where the content sits when the builder named no position. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    private int gravity() {
        if (popupInfo.popupPosition == null) {
            return getPopupGravity();
        }
        switch (popupInfo.popupPosition) {
            case Top:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case Bottom:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case Left:
                return Gravity.START | Gravity.CENTER_VERTICAL;
            default:
                return Gravity.END | Gravity.CENTER_VERTICAL;
        }
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        if (!created) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            LayoutParams params = new LayoutParams(content.getLayoutParams());
            params.gravity = gravity();
            content.setClickable(true); // taps on the content don't count as outside
            addView(content, params);
            created = true;
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? Color.parseColor("#7F000000") : Color.TRANSPARENT);
        Activity activity = findActivity(getContext());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            created = false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupInfo.dismissOnBackPressed) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
