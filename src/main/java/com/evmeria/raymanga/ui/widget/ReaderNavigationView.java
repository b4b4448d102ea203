/*
 * Overlays the reader with a top toolbar and a bottom navigation bar that slide in and out
 * together. Their buttons and a vertical progress bar are routed to a single
 * OnReaderNaviItemClickListener. The hosting screen pushes state in through setters for title,
 * chapter, progress, favorite icon, comment badge and previous/next visibility, and toggles the
 * bars with show and hide. Comment input is handed to the embedded ReplyView. Clicks and user
 * drags are ignored while no listener is set.
 */
package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;

public class ReaderNavigationView extends ConstraintLayout implements SeekBar.OnSeekBarChangeListener {
    private Context mContext;
    private OnReaderNaviItemClickListener mOnReaderNaviItemClickListener;

    @BindView(R.id.cl_toolbar) ConstraintLayout mClToolbar;
    @BindView(R.id.tv_toolbar_title) TextView mTvToolbarTitle;

    @BindView(R.id.tv_bottom_chapter) TextView mTvBottomChapter;
    @BindView(R.id.ll_bottom_navigation) LinearLayout mLlBottom;
    @BindView(R.id.sb_bottom_progress) VerticalSeekBar mVSBProgress;
    @BindView(R.id.rv_bottom_comment_view) ReplyView mRvComment;
    @BindView(R.id.bb_bottom_comment) BadgeButton mBottomComment;
    @BindView(R.id.bb_bottom_favorite) BadgeButton mBottomFavorite;
    @BindView(R.id.iv_bottom_previous) ImageView mIvBottomPrevious;
    @BindView(R.id.iv_bottom_next) ImageView mIvBottomNext;

    @BindAnim(R.anim.anim_reader_navigation_top_in) Animation mAnimTopIn;
    @BindAnim(R.anim.anim_reader_navigation_top_out) Animation mAnimTopOut;
    @BindAnim(R.anim.anim_reader_navigation_bottom_in) Animation mAnimBottomIn;
    @BindAnim(R.anim.anim_reader_navigation_bottom_out) Animation mAnimBottomOut;

    public ReaderNavigationView(Context context) {
        super(context);
        init(context);
    }

    public ReaderNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReaderNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_reader_navigation,
                this);
        ButterKnife.bind(this,view);
        // Registering this view as the seek bar listener is what routes drags into
        // onProgressChanged.
        mVSBProgress.setOnSeekBarChangeListener(this);

        mVSBProgress.setVisibility(GONE);
    }

    public void setOnCommitClickListener(OnCommitClickListener listener) {
        // The listener goes to the embedded ReplyView, which holds the comment input; clearInput
        // and closeKeyboard also act on it.
        mRvComment.setOnCommitClickListener(listener);
    }

    public void setOnReaderNaviItemClickedListener(OnReaderNaviItemClickListener listener) {
        mOnReaderNaviItemClickListener = listener;
    }

    public boolean isUserVisible() {
        // True only while both bars are visible. After hide both are GONE, so a caller can use
        // this to choose between show and hide.
        return (mClToolbar.getVisibility() == VISIBLE) && (mLlBottom.getVisibility() == VISIBLE);
    }

    public void show(){
        mClToolbar.startAnimation(mAnimTopIn);
        mClToolbar.setVisibility(VISIBLE);
        mLlBottom.startAnimation(mAnimBottomIn);
        mLlBottom.setVisibility(VISIBLE);
    }

    public void hide() {
        // The animation starts before the visibility change. A parent still draws a child with a
        // running animation, so the out animation plays even though the bar is already GONE.
        mClToolbar.startAnimation(mAnimTopOut);
        mClToolbar.setVisibility(GONE);
        mLlBottom.startAnimation(mAnimBottomOut);
        mLlBottom.setVisibility(GONE);
    }

    public void setTitle(String title) {
        mTvToolbarTitle.setText(title);
    }

    public void setChapter(String chapter) {
        mTvBottomChapter.setText(chapter);
    }

    public void setProgress(int progress) {
        mVSBProgress.setProgress(progress);
    }

    public void setFavorite(@DrawableRes int icon) {
        mBottomFavorite.setIcon(icon);
    }

    public void setCommentCount(int count) {
        // A count of 0 removes the badge rather than showing 0. Any other count is shown as its
        // decimal text, so 15 gives 15.
        if(count == 0) {
            mBottomComment.hideBadge();
        } else {
            mBottomComment.setBadge(String.valueOf(count));
        }
    }

    public void clearInput() {
        mRvComment.clearInput();
    }

    public void closeKeyboard(Activity activity) {
        mRvComment.closeKeyboard(activity);
    }

    public void setPreviousVisible(boolean visible) {
        // INVISIBLE keeps the arrow's space in the layout, so hiding one arrow does not shift the
        // other bottom-bar controls.
        mIvBottomPrevious.setVisibility(visible?VISIBLE:INVISIBLE);
    }

    public void setNextVisible(boolean visible) {
        mIvBottomNext.setVisibility(visible?VISIBLE:INVISIBLE);
    }

    @OnClick({R.id.iv_toolbar_back,
            R.id.bb_toolbar_share,
            R.id.iv_bottom_previous,
            R.id.iv_bottom_next,
            R.id.bb_bottom_chapter_list,
            R.id.bb_bottom_favorite,
            R.id.bb_bottom_comment})
    public void onClick(View view) {
        if(mOnReaderNaviItemClickListener == null) {
            return;
        }
        // The switch maps each view id in the annotation to one listener callback. An id added to
        // the annotation without a matching case falls to the empty default and does nothing.
        switch (view.getId()) {
            case R.id.iv_toolbar_back:
                // 返回
                mOnReaderNaviItemClickListener.onBackClicked();
                break;
            case R.id.bb_toolbar_share:
                // 分享
                mOnReaderNaviItemClickListener.onShareClicked();
                break;
            case R.id.bb_bottom_chapter_list:
                // 目录
                mOnReaderNaviItemClickListener.onChapterListClicked();
                break;
            case R.id.bb_bottom_favorite:
                // 收藏
                mOnReaderNaviItemClickListener.onFavoriteClicked();
                break;
            case R.id.bb_bottom_comment:
                // 评论
                mOnReaderNaviItemClickListener.onCommentClicked();
                break;
            case R.id.iv_bottom_previous:
                // 上一章
                mOnReaderNaviItemClickListener.onPreviousClicked();
                break;
            case R.id.iv_bottom_next:
                // 下一章
                mOnReaderNaviItemClickListener.onNextClicked();
                break;
            default:
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(mOnReaderNaviItemClickListener == null) {
            return;
        }
        // Only user drags are forwarded, so a setProgress call from code does not come back to the
        // listener as if the user had moved the bar.
        if(fromUser) {
            mOnReaderNaviItemClickListener.onProgressChanged(progress);
        }
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener. The start and end of a drag need no action,
     * because every user change is already forwarded as it happens.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
