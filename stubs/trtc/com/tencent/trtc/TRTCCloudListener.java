/*
 * The real listener has more callbacks, e.g. onUserVideoAvailable.
 */
package com.tencent.trtc;

import android.os.Bundle;

/**
 * Stand-in for the TRTC event listener.
 */
public abstract class TRTCCloudListener {

    /** result > 0：进房耗时（毫秒）；result < 0：进房失败的错误码 */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onStatistics(TRTCStatistics statistics) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }
}
