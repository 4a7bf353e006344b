package com.tencent.trtc;

/**
 * Stand-in for the TRTC call statistics; the stand-in call has no network to measure, so it
 * sends none.
 */
public class TRTCStatistics {
}
