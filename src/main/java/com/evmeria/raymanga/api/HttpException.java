/*
 * Unchecked exception carrying an integer HTTP-layer error code, read back through getErrorCode;
 * no message.
 */
package com.evmeria.raymanga.api;

public class HttpException extends RuntimeException {

    private int errorCode;

    public HttpException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public int getErrorCode(){
        return errorCode;
    }
}
