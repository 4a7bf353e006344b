package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.liteav.TXLiteAVCode;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the TRTC video-call SDK; there is no camera, microphone or call service here.
 * enterRoom reports onEnterRoom (or onError without a user signature), exitRoom reports
 * onExitRoom, both on the main thread; no remote user ever joins on their own.
 */
public class TRTCCloud {

    private static TRTCCloud sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TXDeviceManager mDeviceManager = new TXDeviceManager();
    private TRTCCloudListener mListener;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        sInstance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public TXDeviceManager getDeviceManager() {
        return mDeviceManager;
    }

    /**
     * Only userSig is checked; sdkAppId, userId, roomId and scene are ignored, while the real SDK
     * uses them to join the room on the call service and reports the real join time. Here the time
     * is only the post delay, raised to at least 1 so that a join within the same millisecond
     * still reads as success (result > 0).
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final TRTCCloudListener listener = mListener;
        final long start = SystemClock.elapsedRealtime();
        final boolean signed = !TextUtils.isEmpty(params.userSig);
        mHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (signed) {
                listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            } else {
                listener.onEnterRoom(TXLiteAVCode.ERR_ROOM_ENTER_FAIL);
                listener.onError(TXLiteAVCode.ERR_ROOM_ENTER_FAIL, "进房失败：userSig 为空", null);
            }
        });
    }

    public void exitRoom() {
        final TRTCCloudListener listener = mListener;
        mHandler.post(() -> {
            if (listener != null) {
                listener.onExitRoom(0);
            }
        });
    }

    // 没有摄像头、麦克风和远端用户：采集、画面和静音的设置没有可作用的对象

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void enableAudioVolumeEvaluation(int interval) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        // The real startLocalPreview opens the camera and renders it into view; here view is
        // ignored and nothing is drawn.
        mDeviceManager.switchCamera(frontCamera);
    }

    public void updateLocalView(TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void updateRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }
}
