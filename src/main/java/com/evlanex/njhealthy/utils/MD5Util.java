/*
 * Hashes a string to the 32-character lowercase hex MD5 of its UTF-8 bytes, through one shared
 * instance because the constructor is private.
 */
package com.evlanex.njhealthy.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密（登录、注册、修改密码时密码的传输形式）
 */
public class MD5Util {

    public static final MD5Util INSTANCE = new MD5Util();

    private MD5Util() {
    }

    /**
     * 32 位小写 MD5
     */
    public String strToMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads to two
                // digits, so the 16 digest bytes always give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wraps a checked exception that is not
            // expected to occur.
            throw new IllegalStateException(e);
        }
    }
}
