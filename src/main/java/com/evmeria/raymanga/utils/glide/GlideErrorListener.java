package com.evmeria.raymanga.utils.glide;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeria.raymanga.log.Logger;

/**
 * Logs failed Glide loads. Both callbacks return false, so Glide still shows the error drawable or
 * the resource as usual.
 */
public class GlideErrorListener<R> implements RequestListener<R> {
    private static final String TAG = "GlideErrorListener";

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        Logger.e(TAG, e, "load failed: " + model);
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
