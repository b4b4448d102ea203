/*
 * Static entry points into native code, supplied by the request-lib library. ENCRYPT and DECRYPT
 * are the two values for messageAes's second argument.
 */
package com.evmeria.raymanga.utils;

/**
 * 加密工具类
 *
 * 使用JNI加密
 *
 */
public class JniUtils {

    public static final int ENCRYPT = 0;

    public static final int DECRYPT = 1;

    static {
        // Runs once, when the class is first initialized. If the library cannot be loaded, the
        // error surfaces on the first use of JniUtils.
        System.loadLibrary("request-lib");
    }

    public static native void init(Object object);

    public static native byte[] messageAes(byte[] content, int encrypt);

    public static native String getRequestId(String deviceId, long time);
}
