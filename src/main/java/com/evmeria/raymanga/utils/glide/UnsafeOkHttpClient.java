package com.evmeria.raymanga.utils.glide;

import com.evmeria.raymanga.api.OkHttpRetryInterceptor;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class UnsafeOkHttpClient {

    /**
     * 连接、写、读超时时间
     */
    private static final int DEFAULT_TIMEOUT = 15; //秒
    private static final int RETRY_INTERVAL_SEC = 1;//秒 // 每次重试中间间隔的缓冲时间
    private static final int MAX_TRY_COUNT = 1;
    // 连接池最大空闲连接数
    private static final int MAX_OKHTTP_THREAD_NUM = 10;

    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());

            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            //拦截器，设置重试条件
            OkHttpRetryInterceptor retryInterceptor = new OkHttpRetryInterceptor.Builder()
                    .executionCount(MAX_TRY_COUNT)
                    .retryInterval(RETRY_INTERVAL_SEC * 1000)
                    .build();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0])
                    .hostnameVerifier((hostname, session) -> true)
                    .retryOnConnectionFailure(true)
                    .connectionPool(new ConnectionPool(MAX_OKHTTP_THREAD_NUM, 1, TimeUnit.MINUTES))
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
