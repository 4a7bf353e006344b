package com.tencent.liteav;

/**
 * Stand-in for the TRTC error codes.
 */
public class TXLiteAVCode {

    /** 进房失败 */
    public static final int ERR_ROOM_ENTER_FAIL = -3301;
}
