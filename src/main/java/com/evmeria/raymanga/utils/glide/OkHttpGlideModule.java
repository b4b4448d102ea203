/*
 * Configures the app-wide Glide instance: cache sizes, default decode options, and an OkHttp
 * client with a progress interceptor for all GlideUrl loads, including CacheKeyGlideUrl. Glide's
 * annotation processor finds this @GlideModule class and generates GlideApp, which the other
 * loaders here call.
 */
package com.evmeria.raymanga.utils.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.utils.FileUtils;
import com.evmeria.raymanga.utils.glide.progress.ProgressInterceptor;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public class OkHttpGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 图片缓存大小
        builder.setBitmapPool(new LruBitmapPool(10 * 1024 * 1024));
        // 磁盘缓存大小
        builder.setDiskCache(new DiskLruCacheFactory(FileUtils.getPrivateCacheDirPath(context), 40 * 1024 * 1024));
        
        // 图片格式
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // These defaults apply to every request. RGB_565 uses 2 bytes per pixel instead of
        // ARGB_8888's 4, the memory cache is skipped so repeat loads come from the 40 MB disk
        // cache, and ALL stores both the source and the transformed data.
        builder.setDefaultRequestOptions(requestOptions);
        
        // 如果是Debug包，打印加载日志
        if (Config.getInstance().IsDebug() || Config.getInstance().IsTest() || Config.getInstance().IsShowLog()) {
            // Turns on verbose Glide logging for debug, test or show-log builds.
            builder.setLogLevel(Log.DEBUG);
        }

    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 添加进度拦截器
        builder.addInterceptor(ProgressInterceptor.getInstance());
        OkHttpClient client = builder.build();
        // replace swaps Glide's default URL fetcher, so every GlideUrl stream is fetched by this
        // client and passes through ProgressInterceptor.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
