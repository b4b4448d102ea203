/*
 * Footer shown under a chapter with like, favorite, share and Facebook actions. Construction
 * inflates the layout into this view, binds the views and click handlers, and picks a random hint
 * text. Each click handler forwards to the listener set through setOnChapterFooterClickListener
 * and does nothing while none is set. The like count is kept in a field beside its text view so
 * callers can read the number back. Callers swap the like and favorite icons by passing resource
 * ids.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.utils.StringUtils;

import java.util.Random;

public class ChapterFooterView extends ConstraintLayout {
    @BindView(R.id.iv_chapter_like)
    ImageView mIvChapterLike;
    @BindView(R.id.tv_chapter_like_count)
    TextView mTvChapterLikeCount;
    @BindView(R.id.iv_chapter_favorite)
    ImageView mIvChapterFavorite;
    @BindView(R.id.tv_chapter_facebook_hint)
    TextView mTvChapterFacebookHint;

    private OnChapterFooterClickListener mOnChapterFooterClickListener;
    private int mChapterLikeCount;

    public ChapterFooterView(Context context) {
        super(context);
        init(context);
    }

    public ChapterFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChapterFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root and no attach flag, inflate attaches the layout to this view and
        // returns this, so binding searches the footer's own children.
        View containerView = inflater.inflate(R.layout.layout_chapter_footer_view, this);
        ButterKnife.bind(this, containerView);

        String[] facebookTexts = getResources().getStringArray(R.array.FacebookText);
        Random random = new Random();
        // nextInt(length) picks an index from 0 to length-1, and each constructed footer draws its
        // own hint. An empty FacebookText array makes nextInt throw, so the array needs at least
        // one entry.
        mTvChapterFacebookHint.setText(facebookTexts[random.nextInt(facebookTexts.length)]);
    }

    public void setOnChapterFooterClickListener(OnChapterFooterClickListener listener) {
        this.mOnChapterFooterClickListener = listener;
    }

    @OnClick(R.id.ll_chapter_like)
    public void onLikeClicked() {
        if (mOnChapterFooterClickListener != null) {
            mOnChapterFooterClickListener.onLike();
        }
    }

    @OnClick(R.id.ll_chapter_favorite)
    public void onFavoriteClicked() {
        if (mOnChapterFooterClickListener != null) {
            mOnChapterFooterClickListener.onFavorite();
        }
    }

    @OnClick(R.id.ll_chapter_share)
    public void onShareClicked() {
        if (mOnChapterFooterClickListener != null) {
            mOnChapterFooterClickListener.onShare();
        }
    }

    @OnClick(R.id.tv_chapter_facebook)
    public void onFacebookClicked() {
        if (mOnChapterFooterClickListener != null) {
            mOnChapterFooterClickListener.onFacebook();
        }
    }

    public void setFavorite(@DrawableRes int resId) {
        mIvChapterFavorite.setImageResource(resId);
    }

    public void setLike(int resId) {
        mIvChapterLike.setImageResource(resId);
    }

    public void setChapterLikeCount(int likeCount) {
        // The raw count is stored before formatting, so getChapterLikeCount returns the number,
        // not the displayed text.
        mChapterLikeCount = likeCount;
        mTvChapterLikeCount.setText(StringUtils.convertCount(mChapterLikeCount));
    }

    public void resetChapterLikeCount() {
        // Only the stored count is cleared; the text view keeps showing the last formatted value
        // until setChapterLikeCount runs again.
        mChapterLikeCount = 0;
    }

    public void setLikeCountVisibility(int visibility) {
        mTvChapterLikeCount.setVisibility(visibility);
    }

    public int getChapterLikeCount() {
        return mChapterLikeCount;
    }

    public interface OnChapterFooterClickListener {
        void onLike();
        void onFavorite();
        void onShare();
        void onFacebook();
    }
}
