package com.xuexiang.xupdate.entity;

/**
 * Stand-in for the XUpdate error: a code (2000 the check request failed, 2001 not on Wi-Fi,
 * 2004 no newer version, 2005 empty answer, 2006 answer not understood) and a message.
 */
public class UpdateError extends Throwable {

    public static final int CHECK_NET_REQUEST = 2000;
    public static final int CHECK_NO_WIFI = 2001;
    public static final int CHECK_NO_NEW_VERSION = 2004;
    public static final int CHECK_JSON_EMPTY = 2005;
    public static final int CHECK_PARSE = 2006;

    private final int mCode;

    public UpdateError(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return getMessage() + "(" + mCode + ")";
    }
}
