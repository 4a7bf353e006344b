package com.tencent.trtc;

/**
 * Stand-in for the TRTC constants and parameter holders that VideoCallingActivity uses.
 */
public class TRTCCloudDef {

    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_RESOLUTION_640_360 = 108;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1;
    public static final int TRTC_VIDEO_RENDER_MODE_FILL = 0;
    public static final int TRTC_AUDIO_QUALITY_SPEECH = 1;

    /**
     * The real TRTCParams also carries a string room id and a role.
     */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
    }

    public static class TRTCRenderParams {
        public int fillMode;
    }
}
