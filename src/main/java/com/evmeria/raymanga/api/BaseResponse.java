/*
 * Holds the fields Gson fills in every reply: code, where 1 or more means success, and server
 * timestamp.
 */
package com.evmeria.raymanga.api;

public class BaseResponse {
    protected int code = 0;
    protected long timestamp = 0;

    public int getCode() {
        return code;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
