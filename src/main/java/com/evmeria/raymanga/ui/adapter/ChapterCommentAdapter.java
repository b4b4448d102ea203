/*
 * Feeds a RecyclerView with chapter comments, drawing each CommentDto into one CommentView with
 * avatar, nickname, VIP flag, text, time, like state and up to two child replies, or a single
 * empty-message row when the list is null or empty. Callers fill the list through setCommentList,
 * addComment or addCommentList and may supply liked comments separately, and each of these calls
 * notifyDataSetChanged so rows are rebound. Clicks, long clicks and like taps go out through three
 * listener interfaces, read at tap time so they can be set before or after binding.
 */
package com.evmeria.raymanga.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evmeria.raymanga.ui.widget.comment.CommentView;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.SpanUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Features:漫画章节评论列表适配器
 */

public class ChapterCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final String TAG = "ChapterCommentAdapter";

    /**
     * Only two view types exist, and getItemViewType picks one for every position from the list
     * state alone.
     */
    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_COMMENT = 1;

    /**
     * Cap on child replies drawn under a comment, also the number subtracted when counting the
     * remaining replies.
     */
    private static final int MAX_CHILD_COUNT = 2;

    private Context mContext;

    private List<CommentDto> mCommentDtoList;
    /**
     * Comments the user has liked, matched to rows by comment id during binding; null means no row
     * is marked liked.
     */
    private List<LikedComment> mLikedCommentList;

    private OnCommentClickListener mOnCommentClickListener;
    private OnCommentLongClickListener mOnCommentLongClickListener;
    private OnLikeCommentClickListener mOnLikeCommentClickListener;


    public ChapterCommentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list wholesale; passing null or an empty list leaves a single empty-message
     * row.
     */
    public void setCommentList(List<CommentDto> commentList) {
        mCommentDtoList = commentList;
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0 so the new comment becomes the first row, creating the list on first use.
     */
    public void addComment(CommentDto commentDto) {
        if (mCommentDtoList == null) {
            mCommentDtoList = new ArrayList<>();
        }
        mCommentDtoList.add(0, commentDto);
        notifyDataSetChanged();

    }

    /**
     * Appends a page of comments. When no list exists yet the caller's list object is kept as is,
     * so later additions modify that same list.
     */
    public void addCommentList(List<CommentDto> commentList) {
        if (mCommentDtoList == null) {
            mCommentDtoList = commentList;
        } else {
            mCommentDtoList.addAll(commentList);
        }
        notifyDataSetChanged();
    }


    /**
     * Returns the backing list itself; changes made through it show only after a notify call.
     */
    public List<CommentDto> getCommentDtoList() {
        return mCommentDtoList;
    }

    public void setLikedCommentList(List<LikedComment> likedCommentList) {
        mLikedCommentList = likedCommentList;
        notifyDataSetChanged();
    }

    public void setOnCommentClickListener(OnCommentClickListener
                                              onCommentClickListener) {
        mOnCommentClickListener = onCommentClickListener;
    }

    public void setOnCommentLongClickListener(OnCommentLongClickListener onCommentLongClickListener) {
        mOnCommentLongClickListener = onCommentLongClickListener;
    }


    public void setOnLikeCommentClickListener(OnLikeCommentClickListener onLikeCommentClickListener) {
        mOnLikeCommentClickListener = onLikeCommentClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than VIEW_TYPE_EMPTY gets the comment layout.
        if (viewType == VIEW_TYPE_EMPTY) {
            return new EmptyViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.item_comment_empty, parent, false));
        }
        return new CommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chapter_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //设置空视图
        if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
            ((EmptyViewHolder) holder).mTvEmptyMsg.setText(R.string.no_comment);
        }
        // Comment rows are bound only when the list exists and the entry at this position is
        // non-null; otherwise the holder is left untouched.
        if (getItemViewType(position) == VIEW_TYPE_COMMENT && mCommentDtoList != null && mCommentDtoList.get(position) != null) {
            final CommentDto commentDto = mCommentDtoList.get(position);
            //设置用户头像、昵称
            User user = commentDto.getSendUser();
            // A null sender skips the avatar, nickname and VIP updates for this row.
            if (user != null) {
                // Without an image URL a default avatar is chosen by sex: 1 gets the male image,
                // any other value the female one.
                if (StringUtils.isNullOrEmpty(user.getImageUrl())) {
                    if (user.getSex() == 1) {
                        ((CommentViewHolder) holder).mCvComment.setAvatar(R.drawable.img_default_avatar_male);
                    } else {
                        ((CommentViewHolder) holder).mCvComment.setAvatar(R.drawable.img_default_avatar_female);
                    }
                } else {
                    ((CommentViewHolder) holder).mCvComment.setAvatar(UrlUtil.getAvatarUrl(user.getImageUrl()));
                }
                ((CommentViewHolder) holder).mCvComment.setNickname(StringUtils.nullSafe(user.getNickname()));
                //判断会员状态
                boolean isVip = false;
                // VIP is shown only if some entry matches the language id from shared preferences
                // and has a vipType above 0; the first match ends the scan.
                List<ForumUserVip> vipList = user.getVipList();
                if (vipList != null && !vipList.isEmpty()) {
                    for (ForumUserVip forumUserVip : vipList) {
                        if (forumUserVip.getLanguageId() == SPrefsUtils.getLanguageId() && forumUserVip.getVipType() > 0) {
                            isVip = true;
                            break;
                        }
                    }
                }
                ((CommentViewHolder) holder).mCvComment.setVip(isVip);
            }
            final Comment comment = commentDto.getComment();
            // A null comment skips text, time, status and like state; the status flag passed on is
            // true only when the status equals 3.
            if (comment != null) {
                //设置评论内容
                ((CommentViewHolder) holder).mCvComment.setComment(comment.getContext());
                //设置评论更新时间
                ((CommentViewHolder) holder).mCvComment.setUpdateTime(TimeUtils.convertTime(mContext, comment.getUpdateTime()));
                //设置评论状态
                ((CommentViewHolder) holder).mCvComment.setStatus(comment.getStatus() == 3);
                //根据评论是否被自己点赞 设置点赞状态
                LikedComment likedComment = null;
                // Linear search of the liked list for an entry with this comment's id; the first
                // match wins.
                if (mLikedCommentList != null) {
                    for (int i = 0; i < mLikedCommentList.size(); i++) {
                        LikedComment temp = mLikedCommentList.get(i);
                        if (temp != null && commentDto.getComment() != null && temp.getCommentId() == commentDto.getComment().getId()) {
                            likedComment = temp;
                            break;
                        }
                    }
                }
                if (likedComment != null) {//点赞过
                    ((CommentViewHolder) holder).mCvComment.setLike(true);
                    // If the count saved with the like is below the comment's current count, the
                    // current count is shown as is; otherwise the row shows one more. Example:
                    // saved 5, current 5 shows 6; saved 5, current 6 shows 6.
                    if (likedComment.getLikeCount() < comment.getLikeCount()) {
                        ((CommentViewHolder) holder).mCvComment.setLikeCount(comment.getLikeCount());
                    } else {
                        ((CommentViewHolder) holder).mCvComment.setLikeCount(comment.getLikeCount() + 1);
                    }
                } else {//未点赞
                    ((CommentViewHolder) holder).mCvComment.setLike(false);
                    ((CommentViewHolder) holder).mCvComment.setLikeCount(comment.getLikeCount());
                    ((CommentViewHolder) holder).mCvComment.setOnLikeCommentListener(() -> {
                        if (mOnLikeCommentClickListener != null) {
                            mOnLikeCommentClickListener.onLikeCommentClicked(comment.getId(), comment.getLikeCount());
                        }
                    });
                }
            }

            //设置子评论
            List<ChildCommentDto> childCommentList = commentDto.getChildCommentList();
            // The reply area is shown only when the DTO carries at least one child comment.
            if (childCommentList != null && !childCommentList.isEmpty()) {
                //设置子评论更多
                if (comment != null) {
                    // The more line appears only when the total reply count exceeds two; the
                    // number shown is the total minus the replies drawn, so 5 total with 2
                    // children gives 3, and with 1 child gives 4.
                    if (comment.getCommentCount() > MAX_CHILD_COUNT) {
                        ((CommentViewHolder) holder).mCvComment.setCommentMoreVisible(true);
                        //更多评论
                        CharSequence moreComment = new SpanUtils().append("*")
                                .setForegroundColor(Color.parseColor("#8D8D8D"))
                                .append(mContext.getString(R.string.more_comment_prefix))
                                .setForegroundColor(Color.parseColor("#8D8D8D"))
                                .append(" ")
                                .append(String.valueOf
                                        (comment.getCommentCount() - (childCommentList.size() < MAX_CHILD_COUNT ? 1 : MAX_CHILD_COUNT))) //总评论数减去已显示的子评论数，获取更多评论数
                                .setBold()
                                .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                                .append(" ")
                                .append(mContext.getString(R.string.more_comment_suffix))
                                .setForegroundColor(Color.parseColor("#8D8D8D"))
                                .append("*")
                                .setForegroundColor(Color.parseColor("#8D8D8D"))
                                .create();
                        ((CommentViewHolder) holder).mCvComment.setCommentMore(moreComment);
                    } else {
                        ((CommentViewHolder) holder).mCvComment.setCommentMoreVisible(false);
                    }
                } else {
                    ((CommentViewHolder) holder).mCvComment.setCommentMoreVisible(false);
                }
                //设置子评论1
                ((CommentViewHolder) holder).mCvComment.setCommentReplyVisible(true);
                ((CommentViewHolder) holder).mCvComment.setCommentReply1Visible(true);
                // The first reply slot was made visible above, so it stays visible even when
                // makeReply returns null.
                ChildCommentDto replyOne = childCommentList.get(0);
                if (comment != null && replyOne != null) {
                    CharSequence reply1 = makeReply(comment.getSendUserId(), replyOne);
                    if (reply1 != null) {
                        ((CommentViewHolder) holder).mCvComment.setCommentReply1Visible(true);
                        ((CommentViewHolder) holder).mCvComment.setCommentReply1(reply1);
                    }
                }
                //设置子评论2
                if (childCommentList.size() > 1) {
                    ((CommentViewHolder) holder).mCvComment.setCommentReply2Visible(false);
                    // The second slot starts hidden and is shown only when its reply text can be
                    // built.
                    ChildCommentDto replyTwo = childCommentList.get(1);
                    if (comment != null && replyTwo != null) {
                        CharSequence reply2 = makeReply(comment.getSendUserId(), replyTwo);
                        if (reply2 != null) {
                            ((CommentViewHolder) holder).mCvComment.setCommentReply2Visible(true);
                            ((CommentViewHolder) holder).mCvComment.setCommentReply2(reply2);
                        }
                    }
                } else {
                    ((CommentViewHolder) holder).mCvComment.setCommentReply2Visible(false);
                }

            } else {
                //不显示子评论区域
                ((CommentViewHolder) holder).mCvComment.setCommentReplyVisible(false);
                ((CommentViewHolder) holder).mCvComment.setCommentReply1Visible(false);
                ((CommentViewHolder) holder).mCvComment.setCommentReply2Visible(false);
                ((CommentViewHolder) holder).mCvComment.setCommentMoreVisible(false);
            }

            ((CommentViewHolder) holder).itemView.setOnClickListener(v -> {
                // Reports only the comment id; a tap does nothing without a listener or a comment.
                if (mOnCommentClickListener != null) {
                    if (commentDto.getComment() != null) {
                        mOnCommentClickListener.onCommentClicked(commentDto.getComment().getId());
                    }
                }
            });


            ((CommentViewHolder) holder).itemView.setOnLongClickListener(v -> {
                // The listener's result decides whether the long press is consumed; without a
                // listener, comment or sender it returns false and the press is not consumed.
                if (mOnCommentLongClickListener != null) {
                    if (commentDto.getComment() != null && commentDto.getSendUser() != null) {
                        return mOnCommentLongClickListener.onCommentLongClicked(commentDto.getComment().getId(), commentDto.getSendUser().getId());
                    }
                }
                return false;
            });

            ((CommentViewHolder) holder).mCvComment.setOnLikeCommentListener(() -> {
                // Set on every bound comment row, replacing the like listener set in the not-liked
                // branch above; it reads the like count from the comment model at tap time.
                if (mOnLikeCommentClickListener != null) {
                    if (commentDto.getComment() != null) {
                        mOnLikeCommentClickListener.onLikeCommentClicked(commentDto.getComment().getId(), commentDto.getComment().getLikeCount());
                    }
                }
            });

        }
    }


    /**
     * 制作回复内容
     *
     * @param postUserId    回复的主评论用户id
     * @param childCommentDto 数据
     * @return CharSequence
     */
    private CharSequence makeReply(int postUserId, ChildCommentDto childCommentDto) {
        // All three parts, child comment, sender and receiver, must be present; otherwise null is
        // returned and the caller leaves the slot text unset.
        ChildComment comment = childCommentDto.getChildComment();
        User sendUser = childCommentDto.getSendUser();
        User receiveUser = childCommentDto.getReceiveUser();

        if (comment != null && sendUser != null && receiveUser != null) {
            try {
                //子评论不是针对主评论或者评论主评论的人
                if (receiveUser.getId() != sendUser.getId() && receiveUser.getId() != postUserId) {
                    // The receiver is named only when it is neither the sender nor the main
                    // comment's author, giving "sender prefix: receiver content"; the else branch
                    // gives "sender : content".
                    return new SpanUtils().append(StringUtils.nullSafe(sendUser.getNickname()))//发送评论的人
                            .setBold()
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                            .append(" ")
                            .append(mContext.getString(R.string.comment_reply_prefix))
                            .setFontSize(12, true)
                            .setForegroundColor(Color.parseColor("#474747"))
                            .append(":")
                            .setFontSize(12, true)
                            .setForegroundColor(Color.parseColor("#474747"))
                            .append(" ")
                            .append(StringUtils.nullSafe(receiveUser.getNickname()))
                            .setBold()
                            .setForegroundColor(ContextCompat.getColor(mContext,R.color.black))
                            .append(" ")
                            .append(comment.getContext())
                            .setForegroundColor(Color.parseColor("#474747"))
                            .create();
                } else {
                    return new SpanUtils().append(StringUtils.nullSafe(sendUser.getNickname()))
                            .setBold()
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                            .append(" : ")
                            .setFontSize(12, true)
                            .setForegroundColor(Color.parseColor("#474747"))
                            .append(comment.getContext())
                            .setForegroundColor(Color.parseColor("#474747"))
                            .create();
                }
            } catch (Exception e) {
                // Any exception while styling is logged and falls back to the plain "sender :
                // content" form.
                Logger.e(TAG, e);
                return new SpanUtils().append(StringUtils.nullSafe(sendUser.getNickname()))
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                        .append(" : ")
                        .setFontSize(12, true)
                        .setForegroundColor(Color.parseColor("#474747"))
                        .append(comment.getContext())
                        .setForegroundColor(Color.parseColor("#474747"))
                        .create();
            }

        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, the empty-message placeholder.
        return mCommentDtoList == null ? 1 : mCommentDtoList.isEmpty() ? 1 : mCommentDtoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mCommentDtoList == null ? VIEW_TYPE_EMPTY : mCommentDtoList.isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_COMMENT;
    }


    /**
     * Holds the empty row's message view; ButterKnife fills mTvEmptyMsg from tv_empty_msg in the
     * constructor.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_empty_msg)
        TextView mTvEmptyMsg;

        EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the single CommentView that draws a whole comment row, filled by ButterKnife from
     * cv_chapter_comment.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cv_chapter_comment)
        CommentView mCvComment;

        CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 评论单击监听器
     */
    public interface OnCommentClickListener {

        /**
         * Receives the tapped comment's id.
         */
        void onCommentClicked(int commentId);
    }

    /**
     * 评论长按监听器
     */
    public interface OnCommentLongClickListener {

        /**
         * 评论被长按
         *
         * @param commentId 评论id
         * @param userId    评论用户id
         * @return boolean
         */
        boolean onCommentLongClicked(int commentId, int userId);
    }


    /**
     * 点赞单击监听器
     */
    public interface OnLikeCommentClickListener {

        /**
         * Receives the comment id and the like count held in the comment model when the like was
         * tapped.
         */
        void onLikeCommentClicked(int commentId, int likeCount);
    }
}
