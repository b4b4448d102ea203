/*
 * Scores server addresses by timing GET requests for the same paths on each, and reports them
 * ranked best first. start records how many results to expect and launches a TestRunner thread,
 * which tests addresses one after another and posts each score as a Message to UIThreadHandler.
 * The handler adds results to mResultList and, once the expected count is reached, sorts the list
 * and hands it to the listener. The Handler is created with the object, so a DownloadTest must be
 * built on a thread that has a Looper.
 */
package com.evmeria.raymanga.networking;

import android.os.Handler;
import android.os.Message;

import com.evmeria.raymanga.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTest {

    public static final String TAG = "DownloadTest";

    /**
     * Each successful path adds 10000 and each completed request subtracts its elapsed
     * milliseconds, e.g. two successes taking 300 and 500 ms score 20000 - 800 = 19200.
     */
    private static final int DOWNLOAD_SCORE = 10000;

    private int mTestCount = 0;
    private UIThreadHandler mResultHandler = new UIThreadHandler();
    private List<TestResult> mResultList = new ArrayList<>();
    private ITestListener mTestListener;

    public void start(List<String> addressList, List<String> pathList, ITestListener listener) {
        // With an empty address list nothing is ever posted, so the listener is never called.
        mTestCount = addressList.size();
        mResultList.clear();
        mTestListener = listener;
        TestRunner runner = new TestRunner(addressList, pathList);
        runner.start();
    }

    class TestRunner extends Thread {

        private List<String> mAddressList;
        private List<String> mPathList;

        OkHttpClient mOkHttpClient;

        public TestRunner(List<String> addressList,
                          List<String> pathList) {
            mAddressList = addressList;
            mPathList = pathList;

            // No retries, at most one idle pooled connection kept for one second, and 10-second
            // timeouts bound how long one slow address can stall the loop.
            mOkHttpClient = new OkHttpClient
                    .Builder()
                    .retryOnConnectionFailure(false)
                    .connectionPool(new ConnectionPool(1, 1, TimeUnit.SECONDS))
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .writeTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .build();
        }

        @Override
        public void run() {
            for (String address : mAddressList) {
                Logger.d(TAG, "test", address);
                int score = testAddress(address, mPathList);
                Logger.d(TAG, "test finish, score", String.valueOf(score));

                Message message = Message.obtain();
                message.obj = address;
                message.arg1 = score;
                mResultHandler.sendMessage(message);
            }
        }


        private int testAddress(String address, List<String> pathList) {
            int sum = 0;
            for (String path : pathList) {
                String url = address.endsWith("/") ? address + path : address + "/" + path;
                try {
                    Request request = new Request.Builder()
                            .url(url)
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .get()
                            .build();
                    long start = System.currentTimeMillis();
                    Logger.d(TAG, "downloading", url);
                    Response response = mOkHttpClient.newCall(request).execute();

                    long end = System.currentTimeMillis();
                    // The body is never read, so the measured time runs only until the call
                    // returns with the response headers.
                    response.close();
                    if (response.isSuccessful()) {
                        Logger.d(TAG, "success");
                        sum += DOWNLOAD_SCORE;
                    } else {
                        Logger.d(TAG, "fail");
                    }
                    // A non-success status still subtracts its time; an exception skips both
                    // steps, so that path adds and subtracts nothing.
                    int consume = (int) (end - start);
                    sum -= consume;
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }
            return sum;
        }
    }

    class UIThreadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                synchronized (mResultList) {
                    // obj holds the address and arg1 the score, as set by TestRunner.run.
                    TestResult result = new TestResult(msg.obj.toString(), msg.arg1);
                    mResultList.add(result);
                }

                // mTestCount equals the number of addresses and the runner posts one message per
                // address, so this fires once every address has reported.
                if (mResultList.size() >= mTestCount) {
                    if (mTestListener != null) {
                        // Uses TestResult's natural order, highest score first.
                        Collections.sort(mResultList);
                        mTestListener.onResult(mResultList);
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            }

        }
    }

}
