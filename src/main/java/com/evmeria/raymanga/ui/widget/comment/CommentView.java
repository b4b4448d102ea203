/*
 * A compound comment view that inflates its layout into itself, binds the children through
 * ButterKnife, and offers setters for author, text, time, status and like state, plus a reply
 * block holding two reply lines and a "more" line. The reply container and each line inside it
 * have separate visibility switches, so a caller shows the block with setCommentReplyVisible and
 * then picks which lines appear. Like taps reach a single OnLikeCommentListener.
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

public class CommentView extends ConstraintLayout{

    /**
     * Held for resolving the VIP nickname color in setVip.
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
    @BindView(R.id.ll_comment_reply)
    LinearLayout mLlCommentReply;
    @BindView(R.id.tv_comment_reply_1)
    TextView mTvCommentReply1;
    @BindView(R.id.tv_comment_reply_2)
    TextView mTvCommentReply2;
    @BindView(R.id.tv_comment_more)
    TextView mTvCommentMore;


    public CommentView(Context context) {
        super(context);
        init(context);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation must come before bind, because bind searches this view's children for every bound
     * id, including the reply and more rows.
     */
    private void init(Context context){
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.layout_comment_view, this);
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
     * True gives the nickname the primary color and false resets it to black, so calling with
     * false after true undoes the color.
     */
    public void setVip(boolean isVip){
        mTvCommentNickname.setTextColor(isVip ?
                ContextCompat.getColor(mContext, R.color.colorPrimary) : Color.BLACK);
        mIvCommentAvatar.setVip(isVip);
    }

    /**
     * Takes a String, while the reply and more setters take CharSequence.
     */
    public void setComment(String content){
        mTvCommentContent.setText(content);
    }

    public void setUpdateTime(String updateTime){
        mTvCommentTime.setText(updateTime);
    }

    public void setStatus(boolean status) {
        mIvCommentStatus.setVisibility(status ? VISIBLE : GONE);
    }

    public void setLike(boolean isLiked) {
        mIvCommentLike.setImageResource(isLiked ?
                R.drawable.ic_comment_liked : R.drawable.ic_comment_like);
    }

    public void setLikeCount(int count) {
        mTvCommentLike.setText(String.valueOf(count));
    }

    /**
     * A null listener leaves a handler that ignores taps.
     */
    public void setOnLikeCommentListener(OnLikeCommentListener listener){
        mLlCommentLike.setOnClickListener(view -> {
            if(listener != null){
                listener.onLikeCommentClicked();
            }
        });
    }

    /**
     * Hides or shows the whole reply container; the visibility already set on reply 1, reply 2 and
     * more is kept and applies again once the container is shown.
     */
    public void setCommentReplyVisible(boolean visible) {
        mLlCommentReply.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCommentReply1(CharSequence content) {
        mTvCommentReply1.setText(content);
    }

    public void setCommentReply2(CharSequence content) {
        mTvCommentReply2.setText(content);
    }

    /**
     * GONE collapses the line, so with only one reply the second line takes no space.
     */
    public void setCommentReply1Visible(boolean visible) {
        mTvCommentReply1.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCommentReply2Visible(boolean visible) {
        mTvCommentReply2.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCommentMore(CharSequence content) {
        mTvCommentMore.setText(content);
    }

    /**
     * As with the reply lines, hidden means GONE, leaving no empty space where the line was.
     */
    public void setCommentMoreVisible(boolean visible) {
        mTvCommentMore.setVisibility(visible ? VISIBLE : GONE);
    }
}
