/*
 * Reports image download progress per URL: the interceptor swaps each response body for one whose
 * source counts bytes as the consumer reads them, and each count becomes a percentage for the
 * listener registered under the request's URL string. Listeners sit in one map shared by the
 * singleton and every body in flight, so addListener has to run before the body is read for early
 * progress to arrive. A ConcurrentHashMap lets OkHttp reader threads look listeners up while other
 * threads add or remove them.
 */
package com.evmeria.raymanga.utils.glide.progress;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 图片下载进度拦截器
 * Wraps every response body so that, while it is read, the listener registered for the request
 * URL gets the percentage read. The listener is looked up on each change, so one removed during a
 * download gets nothing more. A body of unknown length reports only 100 at its end.
 */
public class ProgressInterceptor implements Interceptor {

    private static final ProgressInterceptor INSTANCE = new ProgressInterceptor();

    /**
     * Keyed by the full URL string, so a second addListener for the same URL replaces the first,
     * and two loads of one URL share one slot.
     */
    private final Map<String, ProgressListener> mListenerMap = new ConcurrentHashMap<>();

    private ProgressInterceptor() {
    }

    public static ProgressInterceptor getInstance() {
        return INSTANCE;
    }

    public void addListener(String url, ProgressListener listener) {
        mListenerMap.put(url, listener);
    }

    public void removeListener(String url) {
        mListenerMap.remove(url);
    }

    public void clearAllListener() {
        mListenerMap.clear();
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        // This string must match the key given to addListener exactly, query included, or no
        // progress is delivered.
        String url = chain.request().url().toString();
        return response.newBuilder().body(new ProgressResponseBody(url, body)).build();
    }

    private void notifyProgress(String url, int progress) {
        ProgressListener listener = mListenerMap.get(url);
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    private class ProgressResponseBody extends ResponseBody {
        private final String mUrl;
        private final ResponseBody mResponseBody;
        private BufferedSource mBufferedSource;

        ProgressResponseBody(String url, ResponseBody responseBody) {
            mUrl = url;
            mResponseBody = responseBody;
        }

        @Override
        public MediaType contentType() {
            return mResponseBody.contentType();
        }

        @Override
        public long contentLength() {
            return mResponseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Wrapped once and cached, so repeated source() calls share one byte count instead of
            // restarting it at 0.
            if (mBufferedSource == null) {
                mBufferedSource = Okio.buffer(new ProgressSource(mResponseBody.source()));
            }
            return mBufferedSource;
        }

        private class ProgressSource extends ForwardingSource {
            private long mTotalBytesRead = 0;
            /**
             * Starts at -1 so that the first percentage, even 0, counts as a change.
             */
            private int mLastProgress = -1;

            ProgressSource(Source source) {
                super(source);
            }

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                long contentLength = contentLength();
                int progress;
                // -1 marks the end of the stream; 100 is then reported unless it was already
                // reached.
                if (bytesRead == -1) {
                    progress = 100;
                } else {
                    mTotalBytesRead += bytesRead;
                    if (contentLength <= 0) {
                        return bytesRead;
                    }
                    // The multiplication comes first, in long, so the division does not truncate
                    // to 0: 30,000 of 120,000 bytes gives 3,000,000 / 120,000 = 25.
                    progress = (int) (100 * mTotalBytesRead / contentLength);
                }
                // Only changes are reported, so a large image does not flood the listener.
                if (progress != mLastProgress) {
                    mLastProgress = progress;
                    notifyProgress(mUrl, progress);
                }
                return bytesRead;
            }
        }
    }
}
