package com.xw.finger;

/**
 * Stand-in for the xw fingerprint library's result callback.
 */
public interface FingerprintCallback {

    /** 设备没有指纹硬件 */
    void onHwUnavailable();

    /** 设备上没有录入指纹 */
    void onNoneEnrolled();

    void onSucceeded();

    /** 指纹不匹配，可以再试 */
    void onFailed();

    void onCancel();
}
