/*
 * Unchecked exception carrying an integer result code, read back with getCode; no message.
 */
package com.evmeria.raymanga.api.exception;

public class ApiException extends RuntimeException {

    private int code;

    public ApiException(int code){
        super();
        this.code = code;
    }

    public int getCode(){
        return code;
    }
}
