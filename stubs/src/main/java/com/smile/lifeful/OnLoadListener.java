// Replacement for com.smile.lifeful's OnLoadListener: the result callback of an asynchronous load.
package com.smile.lifeful;

public interface OnLoadListener<T> {

    void onSuccess(T data);

    void onError(String errMsg);
}
