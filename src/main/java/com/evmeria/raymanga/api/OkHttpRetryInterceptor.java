/*
 * Sits in an OkHttp interceptor chain and sends the same Request object again in a loop until it
 * succeeds or the repeat count reaches executionCount. The Builder is the only way to set the two
 * limits, and both default to 0, so a builder left unconfigured gives a single attempt with no
 * retry.
 */
package com.evmeria.raymanga.api;

import com.evmeria.raymanga.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Repeats a call that failed with an IOException or a non-2xx status, up to executionCount more
 * times, waiting retryInterval ms before each repeat. The last response or exception is returned.
 */
public class OkHttpRetryInterceptor implements Interceptor {
    private static final String TAG = "OkHttpRetryInterceptor";

    private final int executionCount;
    private final long retryInterval;

    private OkHttpRetryInterceptor(Builder builder) {
        this.executionCount = builder.executionCount;
        this.retryInterval = builder.retryInterval;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Counts repeats, not attempts, so executionCount 2 allows at most 3 calls to proceed.
        int retryCount = 0;
        while (true) {
            Response response = null;
            IOException exception = null;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                exception = e;
            }
            // A null response means proceed threw; any status outside 200 to 299, redirects
            // included, also counts as failed.
            boolean failed = response == null || !response.isSuccessful();
            // With executionCount 2 and three failures in a row, retryCount goes 1, then 2, and
            // the third failure meets 2 >= 2 and leaves the loop.
            if (!failed || retryCount >= executionCount) {
                // On an exception path the response is null and the exception was caught, so the
                // caught IOException is rethrown.
                if (response == null) {
                    throw exception;
                }
                return response;
            }
            retryCount++;
            Logger.d(TAG, "retry " + retryCount + ": " + request.url());
            // Closing the failed response releases its body and connection before proceed is
            // called again.
            if (response != null) {
                response.close();
            }
            try {
                // Blocks the thread that runs the call for the whole interval.
                Thread.sleep(retryInterval);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and fails the call as an IOException, so the caller
                // sees an ordinary network error.
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }
    }

    public static class Builder {
        private int executionCount;
        private long retryInterval;

        public Builder executionCount(int executionCount) {
            this.executionCount = executionCount;
            return this;
        }

        public Builder retryInterval(long retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public OkHttpRetryInterceptor build() {
            return new OkHttpRetryInterceptor(this);
        }
    }
}
