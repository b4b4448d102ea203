/*
 * Preloads chapter page images into Glide's cache by queuing one task per page on a thread pool.
 * Each task only submits a low-priority file request and returns, leaving the download to Glide.
 * stop shuts the pool down, and the next addLoadImageList builds a new one.
 */
package com.evmeria.raymanga.utils.glide;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.evmeria.raymanga.api.model.ChapterPage;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.UrlUtil;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片预加载：通过线程池向Glide提交低优先级的预加载请求
 */
public class ImagePreLoader {
    public static final String TAG = "ImagePreLoader";
    private static final int MIN_THREAD_NUM = 1;
    public static final int MAX_THREAD_NUM = 3;

    private Context mContext;
    private ThreadPoolExecutor mExecutor;
    private int mMaxThreadNum;

    public ImagePreLoader(Context context) {
        mContext = context;
    }

    public void addLoadImageList(List<ChapterPage> list) {
        if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
            // Because the queue is unbounded, extra tasks wait in it rather than starting threads
            // beyond the single core thread.
            mExecutor = new ThreadPoolExecutor(MIN_THREAD_NUM, MAX_THREAD_NUM, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        try {
            if (!mExecutor.isShutdown()) {
                for (ChapterPage page : list) {
                    // Pages from repeated calls pile up in the same queue, and earlier lists are
                    // not cancelled.
                    mExecutor.execute(new PreloadRunner(page));
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 由外部调用 stop，表明预加载停止了
     */
    public void stop() {
        try {
            if (mExecutor != null) {
                // shutdownNow drops queued pages and interrupts the running task. It does not
                // cancel requests already handed to Glide by submit.
                mExecutor.shutdownNow();
                mExecutor = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    class PreloadRunner implements Runnable {

        private ChapterPage mLoadingPage;

        public PreloadRunner(ChapterPage loadingPage) {
            mLoadingPage = loadingPage;
        }

        @Override
        public void run() {
            try {
                // A null page or context ends the task quietly instead of throwing on the pool
                // thread.
                if (mLoadingPage == null || mContext == null) {
                    return;
                }
                GlideApp.with(mContext)
                        .asFile()
                        .load(new CacheKeyGlideUrl(UrlUtil.getImageUrl(mLoadingPage.getImageUrl())))
                        .priority(Priority.LOW)
                        .submit();
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
    }

}
