/*
 * Runs a method marked with AllCheck only for a user who is logged in and real-name verified;
 * HomeFragment and MenuUtil are left out of the match. With no token it opens LoginActivity from
 * the top activity kept by ActivityStackManager. With a token but no verification flag it shows
 * the real-name dialog instead. In both of those cases the method body is skipped.
 */
package com.evlanex.njhealthy.aspect;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.utils.DialogUtil;
import com.orhanobut.hawk.Hawk;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 登录和实名认证检查：未登录去登录，未实名弹出实名认证提示，都通过才执行方法。
 * HomeFragment 和 MenuUtil 的方法已按织入后的样子写好，不再织入。
 */
@Aspect
public class AllCheckAspect {

    /**
     * The one instance that aspectOf hands back, so every advised call shares it.
     */
    private static final AllCheckAspect INSTANCE = new AllCheckAspect();

    public static AllCheckAspect aspectOf() {
        return INSTANCE;
    }

    @Around("execution(@com.evlanex.njhealthy.aspect.AllCheck * *(..)) && !within(com.evlanex.njhealthy.mvp.view.fragment.HomeFragment) && !within(com.evlanex.njhealthy.utils.MenuUtil)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        String token = Hawk.get(ConstData.TOKEN);
        // A missing AUTH entry reads as false, so a logged-in user with no saved flag is treated
        // as unverified.
        boolean auth = Hawk.get(ConstData.AUTH, false);
        // Looked up before any branch. The real-name branch casts it to MyActivity, so that branch
        // expects the top screen to be one.
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (TextUtils.isEmpty(token)) {
            topActivity.startActivity(new Intent(topActivity, LoginActivity.class));
        } else if (!auth) {
            DialogUtil.show2RealNameDialog((MyActivity) topActivity);
        } else {
            joinPoint.proceed();
        }
    }
}
