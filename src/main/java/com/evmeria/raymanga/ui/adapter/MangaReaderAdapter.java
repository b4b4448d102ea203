/*
 * Binds a vertical reader list mixing comic pages (item type 0, layout item_reader_image) and
 * banner ads (type 1). Each page row is sized to the screen width with the image's aspect ratio.
 * It loads its picture through ComicView and forwards load results to an optional listener.
 * Binding a page also drives a sliding preload window over mPageList through ImagePreLoader,
 * tracked by preLoadIndex. setChapterPageList resets that window, and destroy stops it and clears
 * progress listeners.
 */
package com.evmeria.raymanga.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.Advert;
import com.evmeria.raymanga.ads.RecyclerViewDataModel;
import com.evmeria.raymanga.api.BaseUrl;
import com.evmeria.raymanga.api.model.ChapterPage;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.ui.widget.ComicView;
import com.evmeria.raymanga.utils.UIUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.glide.ImagePreLoader;
import com.evmeria.raymanga.utils.glide.progress.ProgressInterceptor;

import java.util.List;

public class MangaReaderAdapter extends BaseMultiItemQuickAdapter<RecyclerViewDataModel, BaseViewHolder> {

    private static final String TAG = "MangaReaderAdapter";

    /**
     * Maps adapter position to chapter page id for every type 0 item; it is rebuilt in setNewData.
     */
    private SparseIntArray mIndexPageIdMap;

    private ImagePreLoader mPreLoader;
    private List<ChapterPage> mPageList;

    /**
     * Exclusive end index in mPageList of the pages already handed to the preloader; 0 means none
     * yet.
     */
    private int preLoadIndex = 0;
    private int mScreenWidth;

    /**
     * 剩余未使用的预加载个数少于该值时，继续预加载
     */
    private static final int MIN_PRELOAD_COUNT = 3;

    /**
     * 最大的预加载的个数
     */
    private static final int MAX_PRELOAD_COUNT = 5;

    private OnMangaLoaderListener mOnMangaLoaderListener;

    public void setOnMangaLoaderListener(OnMangaLoaderListener listener) {
        this.mOnMangaLoaderListener = listener;
    }

    public interface OnMangaLoaderListener{
        void onImageLoadSuccess();
        void onImageLoadFailed();
    }

    /**
     * Registers both item types before any binding so the base class can inflate the right layout;
     * data items of type 0 must carry a ChapterPage as their data.
     */
    public MangaReaderAdapter(Context context, List<RecyclerViewDataModel> data, List<ChapterPage> pageList) {
        super(data);
        mScreenWidth = UIUtils.getScreenWidth(context);
        mPageList = pageList;
        mIndexPageIdMap = new SparseIntArray();
        mPreLoader = new ImagePreLoader(context);
        addItemType(0, R.layout.item_reader_image);
        addItemType(1, R.layout.item_reader_ad);
    }

    /**
     * Rereads the screen width after a rotation or resize and rebinds every row so page heights
     * are recomputed.
     */
    public void notifyConfigurationChanged(Context context, Configuration configuration) {
        mScreenWidth = UIUtils.getScreenWidth(context);
        notifyDataSetChanged();
    }

    /**
     * Restarts preloading for a new chapter: the window goes back to 0 and queued preloads are
     * stopped; rows are not rebound here.
     */
    public void setChapterPageList(List<ChapterPage> pageList){
        mPageList = pageList;
        preLoadIndex = 0;
        mPreLoader.stop();
    }

    @Override
    public void setNewData(@Nullable List<RecyclerViewDataModel> data) {
        // Base data is replaced first; a null list leaves the old position map untouched.
        super.setNewData(data);
        if(data != null){
            mIndexPageIdMap.clear();
            for (int i = 0; i < data.size(); i++) {
                if(data.get(i).getItemType() == 0){
                    // Position i is the index in data, so ads shift page positions; for example,
                    // [page, ad, page] maps positions 0 and 2.
                    mIndexPageIdMap.put(i, ((ChapterPage) data.get(i).getData()).getChapterPageId());
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RecyclerViewDataModel item) {
        switch (item.getItemType()) {
            case 0:
                setMangaData(helper, (ChapterPage) item.getData());
                break;
            case 1:
                setAdData(helper, item.getAdvert());
                break;
            default:
                break;
        }
    }

    private void setMangaData(BaseViewHolder helper, ChapterPage item){
        if(item == null) return;
        // Width is read again on each bind so rows sized before a configuration change still match
        // the screen.
        mScreenWidth = UIUtils.getScreenWidth(helper.itemView.getContext());
        // Keeps the image aspect ratio at full screen width, e.g. 1080 / 800 * 1200 = 1620 px
        // high.
        int height = (int) ((float) mScreenWidth / item.getImageWidth() * item.getImageHeight());
        ViewGroup.LayoutParams params = helper.getView(R.id.cv_manga_reader_item_img).getLayoutParams();
        params.height = height;
        params.width = mScreenWidth;
        helper.getView(R.id.cv_manga_reader_item_img).setLayoutParams(params);

        //加载图片
        loadImage(helper, item, height);

        //预加载
        try{
            // Preloading keys on the page's index in mPageList, not its adapter position; a page
            // not found (-1) skips preloading.
            int idx = mPageList.indexOf(item);
            if(idx >= 0){
                // Refills when fewer than MIN_PRELOAD_COUNT queued pages lie ahead. Example with
                // 10 pages: at idx 0 the window is 0, so pages 0-4 are queued and preLoadIndex
                // becomes 5. At idx 2, 5 - 2 = 3 is not below 3, so nothing happens. At idx 3,
                // pages 3-7 are queued and the index becomes 8. Scrolling back only widens the
                // gap, so it never triggers there.
                if((preLoadIndex - idx) < MIN_PRELOAD_COUNT){
                    if(preLoadIndex < mPageList.size()){
                        //将接下来的图片加入预加载
                        int newEnd = Math.min((idx + MAX_PRELOAD_COUNT), mPageList.size());
                        Logger.d(TAG, "preload", String.valueOf(idx),
                                "to", String.valueOf(newEnd));
                        // The range starts at the current page itself and runs up to newEnd,
                        // exclusive.
                        List<ChapterPage> preloadList = mPageList.subList(idx, newEnd);
                        mPreLoader.addLoadImageList(preloadList);
                        preLoadIndex = newEnd;
                    }
                }
            }
        }catch (Exception e){
            Logger.e(TAG, e);
        }
    }

    private void loadImage(BaseViewHolder helper, ChapterPage item, int height){
        ComicView comicView = (ComicView)helper.getView(R.id.cv_manga_reader_item_img);
        // The listener is set on every bind because the ComicView is recycled across pages; a
        // failure also reports a server error to BaseUrl.
        comicView.setOnComicLoadListener(new ComicView.OnComicLoadListener() {
            @Override
            public void onLoadSuccess() {
                if(mOnMangaLoaderListener != null){
                    mOnMangaLoaderListener.onImageLoadSuccess();
                }
            }

            @Override
            public void onLoadFailure() {
                if(mOnMangaLoaderListener != null){
                    mOnMangaLoaderListener.onImageLoadFailed();
                }
                BaseUrl.getInstance().recordServerError(3);
            }
        });
        comicView.setText(String.valueOf(item.getPageNum()));
        String avatarUrl = UrlUtil.getImageUrl(item.getImageUrl());
        comicView.loadImage(avatarUrl, mScreenWidth, height);
    }

    private void setAdData(BaseViewHolder helper, Advert advert){
        if(advert == null) return;
        View adView = advert.getBanner(mContext);
        if(adView == null) return;

        // A View can have only one parent, and the same banner may still sit in another row;
        // detaching it first avoids the IllegalStateException that addView would throw.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        LinearLayout mAdContainer = helper.getView(R.id.ll_reader_item_ad_view);
        // Clears any earlier banner from this container so only one ad shows per row.
        mAdContainer.removeAllViews();
        mAdContainer.addView(adView);

    }

    /**
     * Call when the reader closes: stops preloading and clears every progress listener on the
     * shared ProgressInterceptor instance.
     */
    public void destroy(){
        stopPreLoader();
        ProgressInterceptor.getInstance().clearAllListener();
    }

    private void stopPreLoader(){
        if(mPreLoader != null){
            mPreLoader.stop();
        }
    }
}
