/*
 * Downloads a chapter's page images into Glide's cache ahead of display, one page at a time on a
 * single low-priority background thread. addLoadImageList stops any running thread and starts a
 * fresh one over the new list, while stop only raises a flag. For each page, the thread submits a
 * file request and then sleeps for up to five seconds. The request listener interrupts that sleep
 * on success or failure, so requests run roughly one after another.
 */
package com.evmeria.raymanga.utils.glide;

import android.content.Context;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeria.raymanga.api.model.ChapterPage;
import com.evmeria.raymanga.utils.UrlUtil;

import java.io.File;
import java.util.List;

public class GlidePreLoader {

    public static final String TAG = "ImagePreLoader";

    private Context mContext;
    private PreloadThread mPreloadThread;


    public GlidePreLoader(Context context) {
        // Keeps the application context, so the loader does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    public void addLoadImageList(List<ChapterPage> list) {
        // Only one preload thread runs at a time, and the previous list is abandoned before the
        // new one starts.
        stop();
        mPreloadThread = new PreloadThread(list);
        mPreloadThread.setPriority(Thread.MIN_PRIORITY);
        mPreloadThread.start();
    }

    public void stop() {
        if (mPreloadThread != null) {
            mPreloadThread.stopLoad();
            mPreloadThread = null;
        }
    }

    class PreloadThread extends Thread {
        private List<ChapterPage> mPreloadList;
        private int mCurrectLoadIndex;
        private volatile boolean mStop = false;

        public PreloadThread(List<ChapterPage> list) {
            super();
            mPreloadList = list;
            mCurrectLoadIndex = 0;
        }

        @Override
        public void run() {
            if (mPreloadList == null) {
                return;
            }
            // mStop is checked once per page, so a stop takes effect only after the current page's
            // wait ends, which can take up to five seconds.
            while (!mStop && mCurrectLoadIndex < mPreloadList.size()) {
                try {
                    ChapterPage preloadPage = mPreloadList.get(mCurrectLoadIndex);
                    // The index advances before the request is built, so a page that throws is
                    // skipped rather than retried.
                    mCurrectLoadIndex++;
                    GlideApp.with(mContext)
                            .asFile()
                            .load(new CacheKeyGlideUrl(UrlUtil.getImageUrl(preloadPage.getImageUrl())))
                            .priority(Priority.LOW)
                            .listener(new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                    //唤醒线程，结束等待
                                    PreloadThread.this.interrupt();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File resource, Object model,
                                                               Target<File> target, DataSource dataSource,
                                                               boolean isFirstResource) {
                                    //唤醒线程，结束等待
                                    PreloadThread.this.interrupt();
                                    return false;
                                }
                            })
                            .submit();
                    // The sleep acts as a timeout, so the next page starts after five seconds if
                    // the listener never fires. An interrupt that arrived earlier makes the sleep
                    // throw at once, because the interrupt flag stays set.
                    Thread.sleep(5000);
                } catch (Exception e) {
                    // 忽略异常（包括等待被打断），继续加载下一张图片
                }
            }
        }

        private void stopLoad() {
            // The field is volatile so the loop thread sees the change, but no interrupt is sent.
            mStop = true;
        }
    }

}
