/*
 * Sends JSON requests as POSTs on a background pool and passes each result to its listener through
 * a Handler. postRequest gives a request a random id, stores its listener under that id and
 * submits a PostRunner. The runner first tries ACache. Otherwise it serializes the request with
 * Gson, transforms the bytes with JniUtils, posts them with OkHttp, may resend once, and decodes
 * and parses the reply. A server code of -20 triggers a token refresh and one resend. The result
 * goes to mEventHandler, where callBack calls onSuccess or onError. init must run before any
 * request.
 */
package com.evmeria.raymanga.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.api.exception.ApiErrorCode;
import com.evmeria.raymanga.api.requests.RefreshTokenRequest;
import com.evmeria.raymanga.api.response.RefreshTokenResponse;
import com.evmeria.raymanga.cache.ACache;
import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.events.LoginEvent;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.JniUtils;
import com.evmeria.raymanga.utils.ServerTimer;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.ThreadFactoryBuilder;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadListener;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ApiManger {
    private static ApiManger m_Instance;
    public final static String TAG = "ApiManger";
    /**
     * The retry loop in httpPost runs while its count is below this value, so a retryable request
     * is sent at most twice.
     */
    private final static int MAX_TRY_COUNT = 1;
    private final static int RETRY_INTERVAL_SEC = 1;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private OkHttpClient mOkHttpClient;
    private OkHttpClient mOkHttpOnceClient;
    private Handler mEventHandler;
    private ExecutorService mExecutor;
    private static final int DEFAULT_TIMEOUT = 15;
    private static final int MAX_OKHTTP_THREAD_NUM = 10;
    private ACache mACache;
    /**
     * Listeners waiting for a reply, keyed by the id created in postRequest. callBack removes an
     * entry when it answers it, so each listener is called at most once.
     */
    private Map<String, OnLoadListener<? extends BaseResponse>> mCallbackMap;
    private Gson mGson;

    private ApiManger() {
    }

    /**
     * Creates the instance lazily on first call. It holds no working state until init sets the
     * executor, the clients, the handler and the cache.
     */
    public static ApiManger getInstance() {
        if (m_Instance == null) {
            m_Instance = new ApiManger();
        }
        return m_Instance;
    }


    public void init(Context context) {
        // JniUtils gets the context before any request, because httpPost and getResponse call it
        // on every send.
        JniUtils.init(context);
        mCallbackMap = new ArrayMap<>();
        ThreadFactoryBuilder threadFactory = new ThreadFactoryBuilder().setNameFormat("Api_Pool");
        // A SynchronousQueue holds no tasks, so each runner goes straight to an idle thread or to
        // a new one. Five threads stay alive, and extra threads end after 10 idle seconds.
        mExecutor =
                new ThreadPoolExecutor(5, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory.build());
        mGson = new Gson();

        // the retry interceptor is built but not attached to the clients
        new OkHttpRetryInterceptor.Builder().executionCount(MAX_TRY_COUNT).retryInterval(1000L).build();
        // Main client: keeps up to 10 idle connections for 60 seconds, with 15-second connect,
        // write and read timeouts.
        mOkHttpClient = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .connectionPool(new ConnectionPool(10, 60, TimeUnit.SECONDS))
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).build();
        // Same timeouts as mOkHttpClient, but the pool keeps only 2 idle connections.
        mOkHttpOnceClient = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .connectionPool(new ConnectionPool(2, 60, TimeUnit.SECONDS))
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).build();
        // new Handler() binds to the Looper of the thread that calls init. init must therefore run
        // on a thread with a Looper, and every callBack then runs on that thread.
        mEventHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                try {
                    HttpResponseHolder holder = (HttpResponseHolder) msg.obj;
                    int status = holder.errorCode;
                    callBack(status, holder);
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }

            }
        };

        // Disk cache for stored reply bytes, keyed by request URL and cache key.
        mACache = ACache.get(context, "Api");
    }

    @SuppressWarnings("unchecked")
    private void callBack(int errorCode, HttpResponseHolder holder) {
        OnLoadListener resultListener = null;
        // Looking up and removing the listener in one locked step delivers a reply once; a later
        // message with the same id finds nothing.
        synchronized (mCallbackMap) {
            if (mCallbackMap.containsKey(holder.id)) {
                resultListener = mCallbackMap.get(holder.id);
                mCallbackMap.remove(holder.id);
            }
        }

        if (resultListener != null) {
            // Success needs a code of 1 or more and a parsed response. HTTP failures carry the
            // status or a negative code with a null response. For example, an HTTP 500 arrives as
            // errorCode 500 with response null and goes to onError.
            if (errorCode >= 1 && holder.response != null) {
                resultListener.onSuccess(holder.response);
            } else {
                resultListener.onError(ApiErrorCode.getErrorMessage(errorCode));
            }
        }
    }

    public void postRequest(BaseRequest requestObj, OnLoadListener<? extends BaseResponse> callback) {
        // The random id links the result message of this request back to its listener.
        String id = UUID.randomUUID().toString();
        // Overwrites the time set when the request object was built with the send time, since Gson
        // puts this field in the body.
        requestObj.setTimestamp(System.currentTimeMillis());
        PostRunner runner = new PostRunner(id, requestObj);
        mExecutor.execute(runner);

        // callBack looks up the listener by this id when the runner's message arrives on the
        // handler thread.
        mCallbackMap.put(id, callback);
    }


    /**
     * After shutdown the executor and both clients are null, so init must run again before another
     * postRequest.
     */
    public void shutdown() {
        try {
            if (mExecutor != null) {
                // shutdownNow interrupts running PostRunners. An interrupted sleep or call ends in
                // their generic catch with -200.
                mExecutor.shutdownNow();
                mExecutor = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        try {
            if (mOkHttpClient != null) {
                mOkHttpClient.dispatcher().executorService().shutdown();
                mOkHttpClient.connectionPool().evictAll();
                if (mOkHttpClient.cache() != null) {
                    mOkHttpClient.cache().close();
                }
                mOkHttpClient = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        try {
            if (mOkHttpOnceClient != null) {
                mOkHttpOnceClient.dispatcher().executorService().shutdown();
                mOkHttpOnceClient.connectionPool().evictAll();
                if (mOkHttpOnceClient.cache() != null) {
                    mOkHttpOnceClient.cache().close();
                }
                mOkHttpOnceClient = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        // Pending listeners are dropped, so replies still in flight find no listener and are
        // ignored.
        mCallbackMap.clear();
    }

    /**
     * UI线程
     */
    private static class HttpResponseHandler extends Handler {
        /**
         * Does the same work as mEventHandler's handleMessage, but reaches callBack through
         * getInstance because a static nested class has no outer instance.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                HttpResponseHolder holder = (HttpResponseHolder) msg.obj;
                int status = holder.errorCode;
                ApiManger.getInstance().callBack(status, holder);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }


        }
    }


    /**
     * Runs one request on mExecutor. On success and on caught failures it posts a holder tagged
     * with its id, so the listener gets either onSuccess or onError.
     */
    class PostRunner implements Runnable {
        private final static String TAG = "PostRunner";
        private String id;
        private BaseRequest requestObj;

        public PostRunner(String id, BaseRequest requestObj) {
            this.id = id;
            this.requestObj = requestObj;
        }


        @Override
        public void run() {
            HttpResponseHolder holder = new HttpResponseHolder();

            try {
                // The client is chosen by canRetry, and the same choice is made again for the
                // resend after a refresh.
                BaseResponse response =
                        httpPost(requestObj.canRetry() ? mOkHttpClient : mOkHttpOnceClient, requestObj);
                //token密钥过期
                if (response.code == -20) {
                    // The refresh runs synchronously on this worker before the resend. If it
                    // throws, the outer catches report that error instead of -20.
                    boolean refreshOK = refreshToken();
                    //如果刷新密钥成功,重新请求
                    if (refreshOK) {
                        // If the refresh fails, the -20 response is kept, and callBack sends it to
                        // onError because its code is below 1.
                        response =
                                httpPost(requestObj.canRetry() ? mOkHttpClient : mOkHttpOnceClient, requestObj);
                    }
                }

                // The server's own code becomes errorCode, and callBack decides success from it.
                holder.errorCode = response.code;
                holder.id = id;
                holder.response = response;

            } catch (HttpException e) {
                try {
                    Logger.e(TAG, "HttpException " + e.getErrorCode() + ", url:" + requestObj.getUrl());
                } catch (Exception ignore) {
                }
                // The HTTP failure is recorded in BaseUrl under the server type of the request's
                // endpoint.
                BaseUrl.getInstance().recordServerError(requestObj.getApiUrl().getServerType());
                holder.errorCode = e.getErrorCode();
                holder.id = id;
                holder.response = null;
            } catch (Exception e) {
                Logger.e(TAG, e);
                // Any other exception maps to -200, for example a Gson parse error or an
                // InterruptedException from the retry sleep.
                holder.errorCode = -200;
                holder.id = id;
                holder.response = null;
            }

            Message msg = Message.obtain();
            msg.obj = holder;
            mEventHandler.sendMessage(msg);
        }

        private BaseResponse httpPost(OkHttpClient okHttpClient, BaseRequest requestObj) throws Exception {
            // Stays true while the bytes come from ACache and turns false once the network path is
            // taken.
            boolean isCacheRead = true;
            // Cache entries hold the reply bytes as received, before mode-1 decoding. A hit skips
            // the network but still goes through the decode and parse steps below.
            byte[] result = mACache.getAsBinary(requestObj.getUrl(), requestObj.getCacheKey());
            String jsonRequest = mGson.toJson(requestObj);

            Logger.d(TAG, "url:" + requestObj.getUrl());
            if (result == null) {
                isCacheRead = false;

                byte[] body = jsonRequest.getBytes(UTF_8);
                // Mode 0 is applied to the outgoing body and mode 1 to the reply. A null or empty
                // result stops the request with -100 before anything is sent.
                byte[] encodeBody = JniUtils.messageAes(body, 0);

                if (encodeBody == null || encodeBody.length == 0) {
                    throw new HttpException(-100);
                }

                Response response = getResponse(encodeBody, requestObj);

                // With MAX_TRY_COUNT 1, suppose the first reply is a 503 and canRetry is true. The
                // reply is closed, the thread sleeps 1000 ms and sends again. If that also fails,
                // the count is 1, the loop breaks and 503 is thrown below. When canRetry is false,
                // the loop is skipped.
                int retryConnectCount = 0;
                while ((response == null || !response.isSuccessful()) && requestObj.canRetry()) {

                    if (retryConnectCount < MAX_TRY_COUNT) {
                        if (response != null) {
                            response.close();
                        }
                        Thread.sleep(1000);
                        response = getResponse(encodeBody, requestObj);
                        retryConnectCount++;
                    } else {
                        break;
                    }
                }

                // A null here means getResponse caught an exception on the last attempt.
                if (response == null)
                    throw new HttpException(-101);
                // A non-2xx status is thrown as its own HTTP code, for example 404, and callBack
                // passes it to ApiErrorCode.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new HttpException(response.code());
                }
                // With no body, result stays null and -106 is thrown next.
                if (response.body() != null) {
                    result = response.body().bytes();
                }
            }

            if (result == null) {
                throw new HttpException(-106);
            }

            byte[] decodeRespose = JniUtils.messageAes(result, 1);
            if (decodeRespose == null || decodeRespose.length == 0) {
                throw new HttpException(-103);
            }

            String responseString = new String(decodeRespose, UTF_8);
            Logger.d(TAG, "url:" + requestObj.getUrl() + " ,response received");

            // The request names the response class, so each endpoint parses into its own
            // BaseResponse subclass. Gson returns null for empty input, which is raised as -105.
            BaseResponse decodeResponse = mGson.fromJson(responseString, requestObj.getResponseClass());
            if (decodeResponse == null) {
                throw new HttpException(-105);
            }
            // 同步服务器时间
            if (!isCacheRead) {
                ServerTimer.getInstance().setServerTime(decodeResponse.getTimestamp());
            }

            // Caches only fresh replies with code 1 or more, and only for requests with a positive
            // timeout. The stored bytes are still undecoded, which is the form the cache read
            // above expects.
            if (decodeResponse != null && decodeResponse.code >= 1 && requestObj.getCacheTimeoutSec() > 0
                    && !isCacheRead) {
                mACache.put(requestObj.getUrl(), requestObj.getCacheKey(), result, requestObj.getCacheTimeoutSec());
            }

            return decodeResponse;
        }

        private Response getResponse(byte[] body, BaseRequest requestObj) {
            Response response;
            try {
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), body);
                // The UUID without hyphens gives 32 hex characters. JniUtils.getRequestId combines
                // it with the server time offset to build the X-API-ID header.
                String traceId = UUID.randomUUID().toString().replace("-", "");

                long deltaTime = ServerTimer.getInstance().getDeltaTime();
                String apiId = JniUtils.getRequestId(traceId, deltaTime);

                Request request;
                // Only requests that need a token get the token header. It is read on every call,
                // so a resend after refreshToken carries the new token.
                if (requestObj.needToken()) {
                    request = new Request.Builder()
                            .url(requestObj.getUrl())
                            .post(requestBody)
                            .addHeader("token", UserInfoHelper.getInstance().getAccessToken())
                            .addHeader("X-API-ID", apiId)
                            .build();
                } else {
                    request = new Request.Builder()
                            .url(requestObj.getUrl())
                            .post(requestBody)
                            .addHeader("X-API-ID", apiId)
                            .build();
                }
                response = mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                response = null;
                Logger.d(TAG, e);
            }

            return response;
        }

        private boolean refreshToken() throws Exception {
            String refreshToken = UserInfoHelper.getInstance().getRefreshToken();
            // Without a stored refresh token nothing is sent, and the original -20 response
            // stands.
            if (StringUtils.isNullOrEmpty(refreshToken)) {
                return false;
            }

            RefreshTokenRequest refreshRequest = new RefreshTokenRequest(refreshToken,
                    Config.getInstance().getUniqueInfo(App.getInstance()));
            // Goes through httpPost, so the same cache check, body transform and retry rules
            // apply. The cast requires RefreshTokenRequest to name RefreshTokenResponse as its
            // response class.
            RefreshTokenResponse refreshResponse =
                    (RefreshTokenResponse) httpPost(mOkHttpClient, refreshRequest);

            if (refreshResponse != null) {
                // Both new tokens must be non-empty. Otherwise nothing is stored and the caller
                // keeps its -20 response.
                if (refreshResponse.code >= 1 && !StringUtils.isNullOrEmpty(refreshResponse.getAccessToken())
                        && !StringUtils.isNullOrEmpty(refreshResponse.getRefreshToken())) {
                    UserInfoHelper.getInstance().setAccessToken(refreshResponse.getAccessToken());
                    UserInfoHelper.getInstance().setRefreshToken(refreshResponse.getRefreshToken());
                    return true;
                } else if (refreshResponse.code == -32) {
                    UserInfoHelper.getInstance().logout();
                    EventBus.getDefault().post(new LoginEvent(false));
                }
            }

            return false;
        }

    }

    /**
     * Carries one result from the worker thread to the handler thread: the id used to find the
     * listener, the code callBack judges, and the parsed response or null.
     */
    private class HttpResponseHolder {
        private int errorCode;
        private String id;
        private BaseResponse response;
    }


    public void clearCache(BaseRequest requestObj) {
        // Removes the single entry matched by URL and cache key, so the next identical request
        // goes to the network.
        mACache.remove(requestObj.getUrl(), requestObj.getCacheKey());
    }

    public void clearCacheByUrl(BaseRequest requestObj) {
        // Only the URL is passed to ACache.removeBatch, so entries are selected without a cache
        // key.
        mACache.removeBatch(requestObj.getUrl());
    }

    public void clearAllCache() {
        // Clears the whole "Api" cache opened in init.
        mACache.clear();
    }


}
