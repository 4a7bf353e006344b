/*
 * Singleton with two shortcuts that start the login activity or the real-name certification
 * activity from a given activity.
 */
package com.evlanex.njhealthy.mvp.view.widget;

import android.app.Activity;
import android.content.Intent;

import com.evlanex.njhealthy.mvp.view.activity.CertificationActivity;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;

/**
 * 未登录去登录，未实名去实名认证
 */
public class LoginUtil {

    public static final LoginUtil INSTANCE = new LoginUtil();

    private LoginUtil() {
    }

    /**
     * Starts LoginActivity over the caller without finishing the caller.
     */
    public void turnToLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public void turnRealName(Activity activity) {
        activity.startActivity(new Intent(activity, CertificationActivity.class));
    }
}
