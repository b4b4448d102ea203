/*
 * Forwards each line of OkHttp's HTTP logging to the app Logger at debug level, under the tag
 * HTTP.
 */
package com.evmeria.raymanga.api;

import android.support.annotation.NonNull;

import com.evmeria.raymanga.log.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpLoggingInterceptor implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(@NonNull String message) {
        Logger.d("HTTP",message);
    }
}
