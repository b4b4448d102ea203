/*
 * A compound view that inflates the comment-detail layout into itself, binds its child views
 * through ButterKnife, and offers setters that push avatar, nickname, text, time, status and like
 * data onto those children. Every setter writes straight to a bound child, so none may be called
 * before a constructor has run init. The like row holds a single click listener, so the two
 * listener setters replace each other's callback.
 */
package com.evmeria.raymanga.ui.widget.comment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.AvatarView;

public class CommentDetailView extends ConstraintLayout{

    /**
     * Kept so that setVip can resolve the primary color from resources.
     */
    private Context mContext;

    @BindView(R.id.iv_comment_avatar)
    AvatarView mIvCommentAvatar;
    @BindView(R.id.tv_comment_nickname)
    TextView mTvCommentNickname;
    @BindView(R.id.tv_comment_content)
    TextView mTvCommentContent;
    @BindView(R.id.tv_comment_time)
    TextView mTvCommentTime;
    @BindView(R.id.iv_comment_status)
    ImageView mIvCommentStatus;
    @BindView(R.id.tv_comment_like)
    TextView mTvCommentLike;
    @BindView(R.id.iv_comment_like)
    ImageView mIvCommentLike;
    @BindView(R.id.ll_comment_like)
    LinearLayout mLlCommentLike;


    public CommentDetailView(Context context) {
        super(context);
        init(context);
    }

    public CommentDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this view as root attaches the layout's children directly to it; bind must
     * come after, because it looks up the ids among those children and cannot find them before
     * inflation.
     */
    private void init(Context context){
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.layout_comment_detail_view, this);
        ButterKnife.bind(this);
    }

    public void setAvatar(String avatarUrl){
        mIvCommentAvatar.setAvatar(avatarUrl);
    }

    public void setAvatar(@DrawableRes int avatarRes){
        mIvCommentAvatar.setAvatar(avatarRes);
    }

    public void setNickname(String nickname){
        mTvCommentNickname.setText(nickname);
    }

    /**
     * VIP nicknames take the theme's primary color and others plain black, and the same flag is
     * passed on to the avatar.
     */
    public void setVip(boolean isVip){
        mTvCommentNickname.setTextColor(isVip ?
                ContextCompat.getColor(mContext, R.color.colorPrimary) : Color.BLACK);
        mIvCommentAvatar.setVip(isVip);
    }

    public void setComment(CharSequence content){
        mTvCommentContent.setText(content);
    }

    public void setUpdateTime(String updateTime){
        mTvCommentTime.setText(updateTime);
    }

    /**
     * GONE rather than INVISIBLE, so a false status frees the icon's space in the layout.
     */
    public void setStatus(boolean status) {
        mIvCommentStatus.setVisibility(status ? VISIBLE : GONE);
    }

    public void setLike(boolean isLiked) {
        mIvCommentLike.setImageResource(isLiked ?
                R.drawable.ic_comment_liked : R.drawable.ic_comment_like);
    }

    /**
     * Shows the raw number with no abbreviation, so a count of 1234 appears as "1234".
     */
    public void setLikeCount(int count) {
        mTvCommentLike.setText(String.valueOf(count));
    }

    /**
     * A null listener still installs a handler that ignores taps, which also drops any earlier
     * callback.
     */
    public void setOnLikeCommentListener(OnLikeCommentListener listener){
        mLlCommentLike.setOnClickListener(view -> {
            if(listener != null){
                listener.onLikeCommentClicked();
            }
        });
    }

    /**
     * Shares mLlCommentLike with setOnLikeCommentListener, so whichever of the two is called last
     * decides which callback a tap fires.
     */
    public void setOnLikeChildCommentListener(OnLikeChildCommentListener listener){
        mLlCommentLike.setOnClickListener(view -> {
            if(listener != null){
                listener.onLikeChildCommentClicked();
            }
        });
    }
}
