package com.evmeria.raymanga.utils.glide.progress;

/**
 * Download progress of one image, reported from the OkHttp thread that reads it.
 */
public interface ProgressListener {
    /**
     * @param progress 0..100
     */
    void onProgress(int progress);
}
