/*
 * Runs a method marked with LoginCheck only when a token is stored; otherwise it opens
 * LoginActivity from the top activity kept by ActivityStackManager and skips the body. Unlike
 * AllCheckAspect, it neither reads the real-name flag nor excludes any class.
 */
package com.evlanex.njhealthy.aspect;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.orhanobut.hawk.Hawk;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 登录检查：未登录去登录，已登录才执行方法
 */
@Aspect
public class LoginCheckAspect {

    @Around("execution(@com.evlanex.njhealthy.aspect.LoginCheck * *(..))")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // An empty stored string counts as logged out, the same as no token at all.
        if (TextUtils.isEmpty(Hawk.get(ConstData.TOKEN))) {
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            topActivity.startActivity(new Intent(topActivity, LoginActivity.class));
        } else {
            joinPoint.proceed();
        }
    }
}
