/*
 * Renders one comment row from DTOs plus a list of locally stored likes. The row is either a
 * top-level comment with up to two inline reply previews, or a single child reply. Both setData
 * overloads fill the same bound views: like count and icon, time, content, sender nickname
 * coloured by VIP state, and avatar. Taps on the like region go to OnCommentLikeListener. For
 * child replies that listener must be set before setData, because that overload attaches the click
 * handler only when a listener already exists. setLike and setLikeCount let a caller change the
 * like display after a tap without calling setData again.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.ChildComment;
import com.evmeria.raymanga.api.model.ChildCommentDto;
import com.evmeria.raymanga.api.model.Comment;
import com.evmeria.raymanga.api.model.CommentDto;
import com.evmeria.raymanga.api.model.ForumUserVip;
import com.evmeria.raymanga.api.model.User;
import com.evmeria.raymanga.db.model.LikedComment;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.SpanUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.UrlUtil;

import java.util.List;

/**
 * Views are bound once in init and everything else is written per setData call. Sections whose DTO
 * part is null are skipped, so those views keep whatever an earlier call put there.
 */
public class CommentView extends ConstraintLayout {
    private static final String TAG = "CommentView";

    @BindView(R.id.tv_comment_time)
    TextView mTvCommentTime;

    @BindView(R.id.ll_comment_like)
    LinearLayout mLlCommentLike;

    @BindView(R.id.tv_comment_like)
    TextView mTvCommentLike;

    @BindView(R.id.iv_comment_like)
    ImageView mIvCommentLike;

    @BindView(R.id.iv_comment_status)
    ImageView mIvCommentStatus;

    @BindView(R.id.iv_comment_avatar)
    AvatarView mIvCommentAvatar;

    @BindView(R.id.tv_comment_nickname)
    TextView mTvCommentNickname;

    @BindView(R.id.tv_comment_content)
    TextView mTvCommentContent;

    @BindView(R.id.ll_comment_reply)
    LinearLayout mLlCommentReply;

    @BindView(R.id.tv_comment_reply_1)
    TextView mTvCommentReply1;

    @BindView(R.id.tv_comment_reply_2)
    TextView mTvCommentReply2;

    @BindView(R.id.tv_comment_more)
    TextView mTvCommentMore;

    /**
     * Context kept from construction for string, colour and relative-time lookups in both setData
     * overloads and setReply.
     */
    private Context mContext;

    /**
     * The top-level overload reads this field when the like region is tapped, so setting it later
     * still works there. A null value means taps do nothing.
     */
    private OnCommentLikeListener mOnCommentLikeListener;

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
     * Inflates layout_comment_view with this view as its parent and binds the annotated fields.
     * All three constructors route here, so the fields are non-null before any setData call.
     */
    private void init(Context context) {
        mContext = context;
        ButterKnife.bind(
                this,
                LayoutInflater.from(mContext).inflate(R.layout.layout_comment_view, this)
        );
    }

    /**
     * A null DTO leaves the view untouched. A null comment or a null sender skips only its own
     * section, while the reply previews are still drawn from the child list.
     */
    public void setData(CommentDto commentDto, List<LikedComment> dbLikedList) {
        if (commentDto == null) {
            return;
        }
        Comment comment = commentDto.getComment();
        User sendUser = commentDto.getSendUser();
        List<ChildCommentDto> childCommentDtoList = commentDto.getChildCommentList();

        if (comment != null) {
            // Count and icon are reset to the unliked state before the liked-list check, so
            // calling this again on the same view does not keep an earlier liked icon.
            mTvCommentLike.setText(String.valueOf(comment.getLikeCount()));
            mIvCommentLike.setImageResource(R.drawable.ic_comment_like);
            mTvCommentContent.setText(comment.getContext());
            mTvCommentTime.setText(TimeUtils.convertTime(mContext, comment.getUpdateTime()));
            // A status value of 3 shows the status icon; any other value hides it.
            mIvCommentStatus.setVisibility(comment.getStatus() == 3 ? View.VISIBLE : View.GONE);
            // The lambda reads the listener field at tap time rather than capturing its current
            // value.
            mLlCommentLike.setOnClickListener(v -> {
                if(mOnCommentLikeListener != null) {
                    mOnCommentLikeListener.onLikeComment(comment);
                }
            });

            // Matches on comment id, and only the first matching liked record counts. If the
            // record's stored like count equals the comment's count, one is added; otherwise the
            // comment's count is shown as-is. Example: comment 5 and stored 5 shows 6, while
            // comment 6 and stored 5 shows 6.
            if (dbLikedList != null) {
                for (LikedComment likedComment: dbLikedList) {
                    if (likedComment.getCommentId() == comment.getId()) {
                        setLike(R.drawable.ic_comment_liked);

                        if (comment.getLikeCount() == likedComment.getLikeCount()) {
                            setLikeCount(String.valueOf(comment.getLikeCount() + 1));
                        } else {
                            setLikeCount(String.valueOf(comment.getLikeCount()));
                        }
                        break;
                    }
                }
            }

            // The "more" line needs more than two replies in total and at least one loaded reply.
            // The number subtracts the previews actually drawn. A count of 7 with two or more
            // loaded replies shows 5; a count of 3 with one loaded reply shows 2.
            if (comment.getCommentCount() > 2
                    && childCommentDtoList != null
                    && !childCommentDtoList.isEmpty()) {
                mTvCommentMore.setVisibility(View.VISIBLE);
                // Reads asterisk, prefix string, remaining count, suffix string, asterisk, with
                // the count bold and black and the other pieces grey.
                CharSequence moreCommentSpanText = new SpanUtils()
                        .append("*")
                        .setForegroundColor(Color.parseColor("#8D8D8D"))
                        .append(mContext.getString(R.string.more_comment_prefix))
                        .setForegroundColor(Color.parseColor("#8D8D8D"))
                        .append(" ")
                        .append(String.valueOf(comment.getCommentCount()
                                - (childCommentDtoList.size() < 2 ? 1 : 2)))
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                        .append(" ")
                        .append(mContext.getString(R.string.more_comment_suffix))
                        .setForegroundColor(Color.parseColor("#8D8D8D"))
                        .append("*")
                        .setForegroundColor(Color.parseColor("#8D8D8D"))
                        .create();
                mTvCommentMore.setText(moreCommentSpanText);
            } else {
                mTvCommentMore.setVisibility(View.GONE);
            }
        }

        if (sendUser != null) {
            mTvCommentNickname.setText(StringUtils.nullSafe(sendUser.getNickname()));

            // The sender counts as VIP if any vip entry for the current language id has a vipType
            // above zero. Entries for other languages are ignored, and a later entry never clears
            // the flag once it is set.
            boolean isVipUser = false;

            List<ForumUserVip> vipList = sendUser.getVipList();
            if (vipList != null && !vipList.isEmpty()) {
                for (ForumUserVip forumUserVip: vipList) {
                    if (forumUserVip.getLanguageId() == SPrefsUtils.getLanguageId()) {
                        if (forumUserVip.getVipType() > 0) {
                            isVipUser = true;
                        }
                    }
                }
            }

            // Both the VIP and the non-VIP colour and avatar state are written on every call, so a
            // reused view never keeps the previous sender's styling.
            mTvCommentNickname.setTextColor(isVipUser ? Color.parseColor("#FF6600") : Color.BLACK);
            mIvCommentAvatar.setVip(isVipUser);

            // A non-empty image URL wins. Otherwise the default avatar is chosen by sex, and every
            // value other than 1 gets the female image.
            if (!StringUtils.isNullOrEmpty(sendUser.getImageUrl())) {
                mIvCommentAvatar.setAvatar(UrlUtil.getAvatarUrl(sendUser.getImageUrl()));
            } else if (sendUser.getSex() == 1) { // 1 male
                mIvCommentAvatar.setAvatar(R.drawable.img_default_avatar_male);
            } else {
                mIvCommentAvatar.setAvatar(R.drawable.img_default_avatar_female);
            }
        }

        // At most the first two child replies are previewed. With one reply the second slot is
        // hidden; with none, the whole reply block and both slots are hidden. setReply itself
        // makes the block visible.
        if (childCommentDtoList != null && !childCommentDtoList.isEmpty()) {
            // comment may be null here. setReply then ends in its catch branch, or in the
            // same-user branch, and either way shows the short "name : text" form.
            setReply(comment, childCommentDtoList.get(0), mTvCommentReply1);
            if(childCommentDtoList.size() > 1) {
                setReply(comment, childCommentDtoList.get(1), mTvCommentReply2);
            } else {
                mTvCommentReply2.setVisibility(View.GONE);
            }
        } else {
            mLlCommentReply.setVisibility(View.GONE);
            mTvCommentReply1.setVisibility(View.GONE);
            mTvCommentReply2.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the view from one child reply. Unlike the top-level overload, the click handler is
     * attached only if a listener is already set. dbLikedList must be non-null because it is
     * iterated without a check.
     */
    public void setData(ChildCommentDto childCommentDto, List<LikedComment> dbLikedList) {
        if (childCommentDto == null) {
            return;
        }
        ChildComment childComment = childCommentDto.getChildComment();
        if (childComment != null) {
            mTvCommentLike.setText(String.valueOf(childComment.getLikeCount()));
            mIvCommentLike.setImageResource(R.drawable.ic_comment_like);
            mTvCommentTime.setText(TimeUtils.convertTime(mContext, childComment.getUpdateTime()));

            if (mOnCommentLikeListener != null) {
                mLlCommentLike.setOnClickListener(v -> {
                    mOnCommentLikeListener.onLikeChildComment(childComment);
                });
            }

            // Same reset-then-check like logic as the top-level overload, keyed on the child
            // reply's id. Equal counts add one, so 4 and 4 shows 5.
            for (LikedComment likedComment: dbLikedList) {
                if (likedComment.getCommentId() == childComment.getId()) {
                    setLike(R.drawable.ic_comment_liked);

                    if (childComment.getLikeCount() == likedComment.getLikeCount()) {
                        setLikeCount(String.valueOf(childComment.getLikeCount() + 1));
                    } else {
                        setLikeCount(String.valueOf(childComment.getLikeCount()));
                    }
                    break;
                }
            }

            // With a receiver, the content reads prefix string, bold black receiver nickname, " :
            // ", then the reply text in dark grey. Without a receiver it is the bare reply text.
            User receiveUser = childCommentDto.getReceiveUser();
            if (receiveUser != null) {
                CharSequence replyContentSpanText = new SpanUtils()
                        .append(mContext.getString(R.string.comment_reply_prefix))
                        .setFontSize(12, true)
                        .append(receiveUser.getNickname())
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                        .append(" : ")
                        .setFontSize(12, true)
                        .setForegroundColor(Color.parseColor("#474747"))
                        .append(childComment.getContext())
                        .setForegroundColor(Color.parseColor("#474747"))
                        .create();
                mTvCommentContent.setText(replyContentSpanText);
            } else {
                mTvCommentContent.setText(childComment.getContext());
            }
        }

        // Mirrors the top-level sender section: nickname, language-matched VIP check, then URL or
        // sex-based default avatar. It runs even when childComment is null.
        User childSendUser = childCommentDto.getSendUser();
        if (childSendUser != null) {
            mTvCommentNickname.setText(StringUtils.nullSafe(childSendUser.getNickname()));

            boolean isVipUser = false;
            List<ForumUserVip> vipList = childSendUser.getVipList();
            if (vipList != null && !vipList.isEmpty()) {
                for (ForumUserVip forumUserVip: vipList) {
                    if (forumUserVip.getLanguageId() == SPrefsUtils.getLanguageId()) {
                        if (forumUserVip.getVipType() > 0) {
                            isVipUser = true;
                        }
                    }
                }
            }

            mTvCommentNickname.setTextColor(isVipUser ? Color.parseColor("#FF6600") : Color.BLACK);
            mIvCommentAvatar.setVip(isVipUser);

            if (!StringUtils.isNullOrEmpty(childSendUser.getImageUrl())) {
                mIvCommentAvatar.setAvatar(UrlUtil.getAvatarUrl(childSendUser.getImageUrl()));
            } else if (childSendUser.getSex() == 1) { // 1 male
                mIvCommentAvatar.setAvatar(R.drawable.img_default_avatar_male);
            } else {
                mIvCommentAvatar.setAvatar(R.drawable.img_default_avatar_female);
            }

        }
    }

    /**
     * Changes only the icon. Pair it with setLikeCount, since neither updates the other or the
     * liked list.
     */
    public void setLike(int resId) {
        mIvCommentLike.setImageResource(resId);
    }

    /**
     * Shows the given string verbatim, so the caller formats the number.
     */
    public void setLikeCount(String likeCount) {
        mTvCommentLike.setText(likeCount);
    }

    /**
     * Stored for later taps. For the child-reply overload it must be set before setData to take
     * effect.
     */
    public void setOnCommentLikeListener(OnCommentLikeListener onCommentLikeListener) {
        this.mOnCommentLikeListener = onCommentLikeListener;
    }

    /**
     * Draws one reply preview into targetView. It always makes the reply block visible first, then
     * hides only targetView when the reply, its sender or its receiver is missing.
     */
    private void setReply(Comment parentComment,
                          ChildCommentDto childCommentDto,
                          TextView targetView) {
        mLlCommentReply.setVisibility(View.VISIBLE);
        targetView.setVisibility(View.VISIBLE);

        ChildComment childComment = childCommentDto.getChildComment();
        User sendUser = childCommentDto.getSendUser();
        User receiveUser = childCommentDto.getReceiveUser();

        if (childComment == null || sendUser == null || receiveUser == null) {
            targetView.setVisibility(View.GONE);
            return;
        }

        try {
            CharSequence replySpanText;
            // The short form "sender : text" is used when a user replies to themself or to the
            // parent comment's author. Otherwise the long form "sender prefix: receiver text"
            // names the receiver. Example: B answering A, who wrote the parent, gets the short
            // form; B answering C gets the long one.
            if (receiveUser.getId() == sendUser.getId() || receiveUser.getId() == parentComment.getSendUserId()) {
                replySpanText = new SpanUtils()
                        .append(StringUtils.nullSafe(sendUser.getNickname()))
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                        .append(" : ")
                        .setFontSize(12, true)
                        .setForegroundColor(Color.parseColor("#474747"))
                        .append(childComment.getContext())
                        .setForegroundColor(Color.parseColor("#474747"))
                        .create();
            } else {
                replySpanText = new SpanUtils()
                        .append(StringUtils.nullSafe(sendUser.getNickname()))
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                        .append(mContext.getString(R.string.comment_reply_prefix))
                        .setFontSize(12, true)
                        .setForegroundColor(Color.parseColor("#474747"))
                        .append(":")
                        .setFontSize(12, true)
                        .setForegroundColor(Color.parseColor("#474747"))
                        .append(" ")
                        .append(StringUtils.nullSafe(receiveUser.getNickname()))
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                        .append(" ")
                        .append(childComment.getContext())
                        .setForegroundColor(Color.parseColor("#474747"))
                        .create();
            }

            targetView.setText(replySpanText);
        } catch (Exception e) {
            Logger.e(TAG, e);
            CharSequence replySpanText = new SpanUtils()
                    .append(StringUtils.nullSafe(sendUser.getNickname()))
                    .setBold()
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                    .append(" : ")
                    .setFontSize(12, true)
                    .setForegroundColor(Color.parseColor("#474747"))
                    .append(childComment.getContext())
                    .setForegroundColor(Color.parseColor("#474747"))
                    .create();
            targetView.setText(replySpanText);
        }
    }

}
