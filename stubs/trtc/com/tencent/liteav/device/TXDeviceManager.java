package com.tencent.liteav.device;

/**
 * Stand-in for the TRTC device manager; there is no camera here to switch.
 */
public class TXDeviceManager {

    /** 返回 0 表示成功 */
    public int switchCamera(boolean frontCamera) {
        return 0;
    }
}
