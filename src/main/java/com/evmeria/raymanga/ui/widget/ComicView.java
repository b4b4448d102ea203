/*
 * Shows one comic image in three exclusive states: a progress circle while loading, a reload panel
 * after a failure, and the image after success. loadImage remembers the URL and override size and
 * registers a per-URL progress callback with ProgressInterceptor that feeds the progress circle.
 * It then starts a Glide request into the image view. The Glide listener removes that callback on
 * either outcome, switches visibility and notifies the optional OnComicLoadListener. The reload
 * button reruns loadImage with the remembered values.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.glide.CacheKeyGlideUrl;
import com.evmeria.raymanga.utils.glide.GlideApp;
import com.evmeria.raymanga.utils.glide.progress.ProgressInterceptor;

public class ComicView extends FrameLayout {
    @BindView(R.id.cp_progress)
    CircleProgress mCpProgress;
    @BindView(R.id.ll_reload)
    LinearLayout mLlReload;
    @BindView(R.id.iv_comic)
    ImageView mIvComic;

    private Context mContext;
    /**
     * Last non-empty URL requested. It is also the key under which the progress callback is
     * registered and removed.
     */
    private String mImageUrl;
    private int mOverrideWidth;
    private int mOverrideHeight;

    private OnComicLoadListener mOnComicLoadListener;

    public ComicView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ComicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ComicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, and this
     * must happen before binding looks them up by id.
     */
    private void init(Context context){
        mContext= context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_comic_view, this, true);
        ButterKnife.bind(this);

        mLlReload.setVisibility(INVISIBLE);
        mIvComic.setVisibility(INVISIBLE);
    }

    public void setText(String text){
        mCpProgress.setText(text);
    }

    /**
     * A null or empty URL keeps the previous one, so the call retries the last image. A new URL
     * first unregisters the old URL's progress callback.
     */
    public void loadImage(String imageUrl, int overrideWidth, int overrideHeight){
        if (!StringUtils.isNullOrEmpty(imageUrl) && !imageUrl.equals(mImageUrl)){
            if (mImageUrl != null){
                ProgressInterceptor.getInstance().removeListener(mImageUrl);
            }
            mImageUrl= imageUrl;
        }

        if (mOverrideWidth != overrideWidth){
            mOverrideWidth= overrideWidth;
        }

        if (mOverrideHeight != overrideHeight){
            mOverrideHeight= overrideHeight;
        }

        if (!StringUtils.isNullOrEmpty(mImageUrl)) {
            mCpProgress.setVisibility(VISIBLE);
            mLlReload.setVisibility(INVISIBLE);
            mIvComic.setVisibility(INVISIBLE);
            // Progress is reset before the new callback is registered, so a retry starts from zero
            // instead of the last value shown.
            mCpProgress.setProgress(0);

            ProgressInterceptor.getInstance().addListener(mImageUrl, progress -> mCpProgress.setProgress(progress));

            RequestOptions options = new RequestOptions()
                    .priority(Priority.IMMEDIATE)
                    .fitCenter();

            // Resizing applies only when both dimensions are non-zero; otherwise Glide sizes the
            // image from the target view.
            if (mOverrideWidth != 0 && mOverrideHeight != 0) {
                options.override(mOverrideWidth, mOverrideHeight);
            }

            GlideApp.with(mContext)
                    .load(new CacheKeyGlideUrl(mImageUrl))
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ProgressInterceptor.getInstance().removeListener(mImageUrl);
                            mCpProgress.setVisibility(INVISIBLE);
                            mLlReload.setVisibility(VISIBLE);
                            mIvComic.setVisibility(INVISIBLE);

                            if (null != mOnComicLoadListener){
                                mOnComicLoadListener.onLoadFailure();
                            }

                            // Returning false lets Glide continue its normal failure handling on
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Uses mImageUrl as it is when the callback runs, not the URL the
                            // request started with.
                            ProgressInterceptor.getInstance().removeListener(mImageUrl);
                            mCpProgress.setVisibility(INVISIBLE);
                            mLlReload.setVisibility(INVISIBLE);
                            mIvComic.setVisibility(VISIBLE);

                            if (null != mOnComicLoadListener){
                                mOnComicLoadListener.onLoadSuccess();
                            }

                            // Returning false lets Glide set the drawable into mIvComic itself.
                            return false;
                        }
                    })
                    .into(mIvComic);
        }
    }

    public void setOnComicLoadListener(OnComicLoadListener onComicLoadListener){
        mOnComicLoadListener= onComicLoadListener;
    }

    /**
     * Retries with the remembered URL and size. Before any loadImage call mImageUrl is null, so
     * nothing is loaded.
     */
    @OnClick(R.id.btn_reload)
    public void onReloadClicked(){
        loadImage(mImageUrl, mOverrideWidth, mOverrideHeight);
    }

    public interface OnComicLoadListener{
        void onLoadSuccess();
        void onLoadFailure();
    }
}
