/*
 * Plugs Glide into the banner widget's image-loader hook, so each banner slide uses the same cache
 * key and error listener as other network images.
 */
package com.evmeria.raymanga.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner图片加载器，使用Glide加载网络图片
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path is cast to String, so any other object type throws ClassCastException here.
        GlideApp.with(context)
                .load(new CacheKeyGlideUrl((String) path))
                .listener(new GlideErrorListener())
                .into(imageView);
    }
}
