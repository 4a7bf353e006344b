/*
 * Throttles methods marked with SingleClick, leaving out HomeFragment: a call runs only if more
 * than a second has passed since the last call that ran. Dropped calls do not move the timer. The
 * time is static and shared by every advised method, so a tap on one button also blocks a
 * different button for that second. The static accessors let other code read or move that shared
 * time.
 */
package com.evlanex.njhealthy.aspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.util.Calendar;

/**
 * 防重复点击：间隔不到 MIN_CLICK_DELAY_TIME 的点击被丢弃。
 * HomeFragment 的点击方法已按织入后的样子写好，不再织入。
 */
@Aspect
public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Starts at 0, so the first click always passes.
     */
    private static long lastClickTime;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    @Around("execution(@com.evlanex.njhealthy.aspect.SingleClick * *(..)) && !within(com.evlanex.njhealthy.mvp.view.fragment.HomeFragment)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Example: the last run was at 5000 ms. A call at 5800 is dropped (800 ≤ 1000), and one at
        // 6001 runs and stores 6001. Exactly 1000 ms apart is still dropped.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            joinPoint.proceed();
        }
    }

    public static long getLastClickTime() {
        return lastClickTime;
    }

    public static void setLastClickTime(long time) {
        lastClickTime = time;
    }

    public static int getMinClickDelayTime() {
        return MIN_CLICK_DELAY_TIME;
    }
}
