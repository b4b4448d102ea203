/*
 * Downloads one URL to a local file on a background thread with OkHttp and reports the outcome to
 * an optional listener on the main thread. The caller builds the task with the destination path
 * and listener, then calls execute with the URL. doInBackground fetches the body and streams it
 * through FileUtils.writeToPath, and AsyncTask hands its Boolean result to onPostExecute. mUrl is
 * written in the background step and read again in onPostExecute for logging.
 */
package com.evmeria.raymanga.utils;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evmeria.raymanga.log.Logger;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = "DownloadTask";

    /**
     * All three timeouts are in seconds, since they are passed with TimeUnit.SECONDS when the
     * client is built.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 10;

    private static final int DEFAULT_WRITE_TIMEOUT = 10;

    private static final int DEFAULT_READ_TIMEOUT = 10;

    private String mUrl;

    private String mPath;

    private OnDownloadListener mOnDownloadListener;

    public DownloadTask(@NonNull String path, @Nullable OnDownloadListener listener) {
        mPath = path;
        mOnDownloadListener = listener;
    }

    @Override
    protected Boolean doInBackground(String... urls) {

        boolean result = false;
        // Only the first argument is used; any further URLs passed to execute are ignored.
        mUrl = urls[0];

        // A null or empty URL returns false without any request, so onPostExecute reports failure.
        if (StringUtils.isNullOrEmpty(mUrl)) {
            return result;
        }

        // A fresh client is built for each task, so no connection pool or settings are shared
        // between downloads.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        Request request = new Request.Builder()
                .get()
                .url(mUrl)
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            try {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    final InputStream inputStream = responseBody.byteStream();
                    // The body is written whatever the HTTP status code, so result tells only
                    // whether the bytes reached mPath.
                    result = FileUtils.writeToPath(inputStream, mPath);
                    Logger.d(TAG, String.format("%s receive response from: %s and save to path: %s", (result ? "Succeed to" : "Failed to"), mUrl, mPath));
                }
            } finally {
                if (response != null) {
                    // Closing the response releases the body stream and connection; it runs after
                    // writeToPath has consumed the stream, which writeToPath itself does not
                    // close.
                    response.close();
                }
            }
        } catch (Exception exception) {
            // Network or I/O exceptions leave result false and are only logged.
            Logger.e(TAG, exception, String.format("Failed to receive response from: %s", mUrl));
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean isDownloadSuccess) {
        // AsyncTask runs this on the main thread with the value returned by doInBackground, so the
        // listener callbacks may touch the UI.
        super.onPostExecute(isDownloadSuccess);
        Logger.d(TAG, String.format("Download %s %s", mUrl, (isDownloadSuccess ? "Success" : "Failure")));
        if (mOnDownloadListener != null) {
            if (isDownloadSuccess) {
                mOnDownloadListener.onDownloadSuccess();
            } else {
                mOnDownloadListener.onDownloadFailure();
            }
        }
    }

    public interface OnDownloadListener {
        /**
         * 下载结束成功回调
         */
        void onDownloadSuccess();

        /**
         * 下载结束失败回调
         */
        void onDownloadFailure();
    }
}
