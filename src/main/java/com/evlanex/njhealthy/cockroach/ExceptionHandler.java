/*
 * Base class an app extends to receive Cockroach's reports. Each package-private final method
 * wraps one abstract callback in a try/catch that prints and discards whatever the callback
 * throws. This way a faulty handler cannot raise a new exception while Cockroach is recovering
 * from one. Cockroach calls only these wrappers.
 */
package com.evlanex.njhealthy.cockroach;

/**
 * Cockroach 捕获到异常后的回调，回调本身抛出的异常被吞掉，不再引起崩溃
 */
public abstract class ExceptionHandler {

    final void uncaughtExceptionHappened(Thread thread, Throwable throwable) {
        try {
            onUncaughtExceptionHappened(thread, throwable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    final void bandageExceptionHappened(Throwable throwable) {
        try {
            onBandageExceptionHappened(throwable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    final void enterSafeMode() {
        try {
            onEnterSafeMode();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    final void mayBeBlackScreen(Throwable e) {
        try {
            onMayBeBlackScreen(e);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 子线程抛出异常，或主线程第一次抛出异常（此后进入安全模式）
     */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    /**
     * 安全模式下主线程又抛出异常，已被拦下
     */
    protected abstract void onBandageExceptionHappened(Throwable throwable);

    /**
     * Called on the main thread just before it starts re-running Looper.loop, after
     * onUncaughtExceptionHappened has seen the exception that caused it.
     */
    protected abstract void onEnterSafeMode();

    /**
     * 绘制（Choreographer）时抛出异常，界面可能黑屏
     */
    protected abstract void onMayBeBlackScreen(Throwable e);
}
