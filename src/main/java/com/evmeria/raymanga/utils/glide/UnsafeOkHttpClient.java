/*
 * Builds an OkHttpClient whose TLS uses the platform's default trust store and OkHttp's standard
 * hostname verifier, adding a retry interceptor, a connection pool and 15-second timeouts. Each
 * call creates a new client with its own pool.
 */
package com.evmeria.raymanga.utils.glide;

import com.evmeria.raymanga.api.OkHttpRetryInterceptor;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

public class UnsafeOkHttpClient {

    /**
     * 连接、写、读超时时间
     */
    private static final int DEFAULT_TIMEOUT = 15; //秒
    /**
     * The interval is converted to milliseconds for the retry interceptor, so 1 second becomes
     * 1000.
     */
    private static final int RETRY_INTERVAL_SEC = 1;//秒 // 每次重试中间间隔的缓冲时间
    private static final int MAX_TRY_COUNT = 1;
    // 连接池最大空闲连接数
    private static final int MAX_OKHTTP_THREAD_NUM = 10;

    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // The platform's trust manager, which validates certificate chains
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // A null key-manager array means the client presents no certificate of its own.
            sslContext.init(null, trustManagers, new SecureRandom());

            // Create an ssl socket factory with that manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            //拦截器，设置重试条件
            OkHttpRetryInterceptor retryInterceptor = new OkHttpRetryInterceptor.Builder()
                    .executionCount(MAX_TRY_COUNT)
                    .retryInterval(RETRY_INTERVAL_SEC * 1000)
                    .build();
            // trustManagers[0] is cast to X509TrustManager, and the same manager given to
            // sslContext is passed along so OkHttp verifies chains with it. The pool keeps up to
            // 10 idle connections, each evicted after one idle minute.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0])
                    .hostnameVerifier(OkHostnameVerifier.INSTANCE)
                    .retryOnConnectionFailure(true)
                    .connectionPool(new ConnectionPool(MAX_OKHTTP_THREAD_NUM, 1, TimeUnit.MINUTES))
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            return builder.build();
        } catch (Exception e) {
            // Checked setup failures, such as NoSuchAlgorithmException or KeyStoreException, are
            // rethrown unchecked, so callers get no client rather than a partly configured one.
            throw new RuntimeException(e);
        }
    }
}
