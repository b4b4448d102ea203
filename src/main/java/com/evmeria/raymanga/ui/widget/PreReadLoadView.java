package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;

/**
 * Reader overlay for a chapter's pages: a loading animation while they load, a failure message
 * with a retry button when they could not be loaded, nothing once they are shown. Touches outside
 * the retry button reach the reader below. It starts hidden.
 */
public class PreReadLoadView extends FrameLayout {

    @BindView(R.id.ll_pre_read_loading)
    LinearLayout mLlLoading;
    @BindView(R.id.iv_pre_read_loading)
    ImageView mIvLoading;
    @BindView(R.id.ll_pre_read_retry)
    LinearLayout mLlRetry;

    private OnRetryListener mOnRetryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public PreReadLoadView(Context context) {
        super(context);
        init(context);
    }

    public PreReadLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreReadLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_pre_read_load_view, this);
        ButterKnife.bind(this, root);
        setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        mLlRetry.setVisibility(GONE);
        mLlLoading.setVisibility(VISIBLE);
        // Reloading the drawable restarts the animation from its first frame.
        mIvLoading.setImageResource(R.drawable.anim_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    public void showRetry() {
        stopLoadingAnimation();
        setVisibility(VISIBLE);
        mLlLoading.setVisibility(GONE);
        mLlRetry.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        stopLoadingAnimation();
        setVisibility(GONE);
    }

    public void setRetryListener(OnRetryListener listener) {
        this.mOnRetryListener = listener;
    }

    @OnClick(R.id.btn_pre_read_retry)
    public void onRetryClicked() {
        // The caller's reload shows the loading state again through showLoading.
        if (mOnRetryListener != null) {
            mOnRetryListener.onRetry();
        }
    }

    private void stopLoadingAnimation() {
        // Before the first showLoading the image holds no animation.
        if (mIvLoading.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) mIvLoading.getDrawable()).stop();
        }
    }
}
