/*
 * Makes Glide key cached images by the URL's path and query instead of the full URL string.
 */
package com.evmeria.raymanga.utils.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.evmeria.raymanga.log.Logger;

import java.net.MalformedURLException;

public class CacheKeyGlideUrl extends GlideUrl {
    private static final String TAG = "CacheKeyGlideUrl";

    public CacheKeyGlideUrl(String url) {
        super(url);
    }

    @Override
    public String getCacheKey() {
        try {
            // getFile returns the path plus query string, so two hosts serving the same path share
            // one cache entry.
            return toURL().getFile();
        } catch (MalformedURLException e) {
            Logger.e(TAG, e);
        }
        // This is reached only when URL parsing failed, and the whole URL string becomes the key.
        return toStringUrl();
    }
}
