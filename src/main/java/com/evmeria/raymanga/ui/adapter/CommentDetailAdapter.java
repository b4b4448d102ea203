/*
 * Feeds a RecyclerView with one comment thread: row 0 shows the top-level comment and each later
 * row shows one reply from the thread's child list, all in the same CommentDetailView layout.
 * Callers push data through the setters, which replace or change the held CommentDto and then
 * refresh every row. Binding fills avatar, nickname, VIP badge, text, time, status and like state,
 * using the two liked lists to decide whether the viewer already liked each item. Clicks, long
 * clicks and like taps go to whichever listener the owner registered, and unset listeners are
 * skipped.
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
import com.evmeria.raymanga.ui.widget.comment.CommentDetailView;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.SpanUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CommentDetailAdapter";

    private Context mContext;
    /**
     * The thread being shown; the add and set methods change its child list in place, so the
     * caller's CommentDto object is changed too, and null means the adapter shows no rows.
     */
    private CommentDto mCommentDto;
    private List<LikedComment> mLikedCommentList;//已经点过赞的评论列表
    private List<LikedComment> mLikedChildCommentList;//已经点过赞的回复列表

    public void setCommentDto(CommentDto value) {
        mCommentDto = value;
        notifyDataSetChanged();
    }

    /**
     * Does nothing while no thread is set, so replies that arrive before their parent comment are
     * dropped rather than kept.
     */
    public void setChildCommentDtoList(List<ChildCommentDto> value) {
        if (mCommentDto != null) {
            mCommentDto.setChildCommentList(value);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts at index 0, so a newly sent reply appears directly under the top comment at adapter
     * position 1; a missing list is created first.
     */
    public void addChildCommentDto(ChildCommentDto dto) {
        if (mCommentDto != null) {
            if (mCommentDto.getChildCommentList() == null) {
                mCommentDto.setChildCommentList(new ArrayList<>());
            }
            mCommentDto.getChildCommentList().add(0, dto);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a further page of replies; when no list exists yet, the passed list is handed to the
     * DTO as its child list instead of being copied into a new one.
     */
    public void addChildCommentDtoList(List<ChildCommentDto> value) {
        if (mCommentDto != null) {
            if (mCommentDto.getChildCommentList() == null) {
                mCommentDto.setChildCommentList(value);
            } else {
                mCommentDto.getChildCommentList().addAll(value);
            }
            notifyDataSetChanged();
        }
    }

    public CommentDto getCommentDto() {
        return mCommentDto;
    }

    /**
     * Both liked lists are searched by comment id on every bind, and a null list counts as nothing
     * liked.
     */
    public void setLikedCommentList(List<LikedComment> value) {
        mLikedCommentList = value;
        notifyDataSetChanged();
    }

    public void setLikedChildCommentList(List<LikedComment> value) {
        mLikedChildCommentList = value;
        notifyDataSetChanged();
    }

    public interface OnCommentClickListener {
        void onCommentClicked(User sendUser);
    }

    private OnCommentClickListener mOnCommentClickListener;

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        mOnCommentClickListener = listener;
    }

    /**
     * Long-click listeners return whether the event was consumed; the adapter itself returns false
     * when no listener or no data is present.
     */
    public interface OnCommentLongClickListener {
        boolean onCommentLongClicked(int commentId, int sendUserId);
    }

    private OnCommentLongClickListener mOnCommentLongClickListener;

    public void setOnCommentLongClickListener(OnCommentLongClickListener listener) {
        mOnCommentLongClickListener = listener;
    }

    public interface OnChildCommentClickListener {
        void onChildCommentClicked(User sendUser);
    }

    private OnChildCommentClickListener mOnChildCommentClickListener;

    public void setOnChildCommentClickListener(OnChildCommentClickListener listener) {
        mOnChildCommentClickListener = listener;
    }

    public interface OnChildCommentLongClickListener {
        boolean onChildCommentLongClicked(int parentCommentId, int childCommentId, int sendUserId);
    }

    private OnChildCommentLongClickListener mOnChildCommentLongClickListener;

    public void setOnChildCommentLongClickListener(OnChildCommentLongClickListener listener) {
        mOnChildCommentLongClickListener = listener;
    }

    /**
     * likeCount is the comment's count as held in the DTO at tap time, before the local +1 that
     * binding shows for liked items.
     */
    public interface OnLikeCommentClickListener {
        void onLikeCommentClicked(int commentId, int likeCount);
    }

    private OnLikeCommentClickListener mOnLikeCommentClickListener;

    public void setOnLikeCommentClickListener(OnLikeCommentClickListener listener) {
        mOnLikeCommentClickListener = listener;
    }

    /**
     * The first id passed is the reply's parent id, read from the child comment itself.
     */
    public interface OnLikeChildCommentClickListener {
        void onLikeChildCommentClicked(int commentId, int childCommentId, int likeCount);
    }

    private OnLikeChildCommentClickListener mOnLikeChildCommentClickListener;

    public void setOnLikeChildCommentClickListener(OnLikeChildCommentClickListener listener) {
        mOnLikeChildCommentClickListener = listener;
    }

    /**
     * The context is kept for inflating rows and for resolving strings, colors and relative times
     * during binding.
     */
    public CommentDetailAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and reply rows share one layout and one holder type, so only the position decides
        // how a row is filled.
        return new CommentDetailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Row 0 is the top-level comment; rows from 1 on map to child index position - 1, matching
        // getItemCount.
        if (position == 0) {
            if (mCommentDto != null) {
                ((CommentDetailViewHolder) holder).mCdvCommentDetail.setBackgroundColor(Color.WHITE);
                //User
                User sendUser = mCommentDto.getSendUser();
                if (sendUser != null) {
                    //Avatar
                    if (StringUtils.isNullOrEmpty(sendUser.getImageUrl())) {
                        // With no image URL a default avatar is picked: sex 1 takes the male
                        // drawable and every other value the female one.
                        if (sendUser.getSex() == 1) {
                            ((CommentDetailViewHolder) holder).mCdvCommentDetail.setAvatar(R.drawable.img_default_avatar_male);
                        } else {
                            ((CommentDetailViewHolder) holder).mCdvCommentDetail.setAvatar(R.drawable.img_default_avatar_female);
                        }
                    } else {
                        ((CommentDetailViewHolder) holder).mCdvCommentDetail.setAvatar(UrlUtil.getAvatarUrl(sendUser.getImageUrl()));
                    }
                    //Nickname
                    ((CommentDetailViewHolder) holder).mCdvCommentDetail.setNickname(StringUtils.nullSafe(sendUser.getNickname()));
                    //Vip
                    boolean isVip = false;
                    // The badge shows only if some entry matches the language id stored in
                    // preferences and has a type above 0; entries for other languages are ignored,
                    // and a null or empty list means no badge.
                    List<ForumUserVip> vips = sendUser.getVipList();
                    if (vips != null && !vips.isEmpty()) {
                        for (ForumUserVip vip : vips) {
                            if (vip.getLanguageId() == SPrefsUtils.getLanguageId()) {
                                if (vip.getVipType() > 0) {
                                    isVip = true;
                                    break;
                                }
                            }
                        }
                    }
                    ((CommentDetailViewHolder) holder).mCdvCommentDetail.setVip(isVip);
                }
                //Comment
                Comment comment = mCommentDto.getComment();
                if (comment != null) {
                    ((CommentDetailViewHolder) holder).mCdvCommentDetail.setComment(comment.getContext());
                    //Time
                    ((CommentDetailViewHolder) holder).mCdvCommentDetail.setUpdateTime(TimeUtils.convertTime(mContext, comment.getUpdateTime()));
                    //Status
                    ((CommentDetailViewHolder) holder).mCdvCommentDetail.setStatus(comment.getStatus() == 3);
                    //Like
                    LikedComment likedComment = null;
                    // Linear search of the liked list by comment id; null entries are skipped and
                    // the first match wins.
                    if (mLikedCommentList != null) {
                        for (int i = 0; i < mLikedCommentList.size(); i++) {
                            LikedComment lc = mLikedCommentList.get(i);
                            if (lc != null) {
                                if (lc.getCommentId() == comment.getId()) {
                                    likedComment = lc;
                                    break;
                                }
                            }
                        }
                    }
                    if (likedComment != null) {
                        ((CommentDetailViewHolder) holder).mCdvCommentDetail.setLike(true);
                        // The liked record keeps the count seen when the user liked. Example:
                        // liked at 5 and the server still says 5, so 5 + 1 = 6 is shown; once a
                        // refresh returns 6, 5 < 6 holds and the server's 6 is shown without
                        // adding again.
                        if (likedComment.getLikeCount() < comment.getLikeCount()) {
                            //Refresh comment has returned
                            ((CommentDetailViewHolder) holder).mCdvCommentDetail.setLikeCount(comment.getLikeCount());
                        } else {
                            ((CommentDetailViewHolder) holder).mCdvCommentDetail.setLikeCount(comment.getLikeCount() + 1);
                        }
                    } else {
                        ((CommentDetailViewHolder) holder).mCdvCommentDetail.setLike(false);
                        ((CommentDetailViewHolder) holder).mCdvCommentDetail.setLikeCount(comment.getLikeCount());
                        ((CommentDetailViewHolder) holder).mCdvCommentDetail.setOnLikeCommentListener(() -> {
                            if (mOnLikeCommentClickListener != null) {
                                mOnLikeCommentClickListener.onLikeCommentClicked(comment.getId(), comment.getLikeCount());
                            }
                        });
                    }
                }
                //ItemView
                holder.itemView.setOnClickListener(v -> {
                    // These handlers read mCommentDto when tapped, not when bound, so they follow
                    // a later setCommentDto without a rebind.
                    if (mOnCommentClickListener != null) {
                        if (mCommentDto.getSendUser() != null) {
                            mOnCommentClickListener.onCommentClicked(mCommentDto.getSendUser());
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(v -> {
                    if (mOnCommentLongClickListener != null) {
                        if (mCommentDto.getComment() != null && mCommentDto.getSendUser() != null) {
                            return mOnCommentLongClickListener.onCommentLongClicked(mCommentDto.getComment().getId(), mCommentDto.getSendUser().getId());
                        }
                    }
                    return false;
                });
                ((CommentDetailViewHolder) holder).mCdvCommentDetail.setOnLikeCommentListener(() -> {
                    // This lambda is installed after the one in the not-liked branch and so
                    // replaces it; it reads the comment from the held DTO at tap time.
                    if (mOnLikeCommentClickListener != null && mCommentDto.getComment() != null) {
                        mOnLikeCommentClickListener.onLikeCommentClicked(mCommentDto.getComment().getId(),
                                mCommentDto.getComment().getLikeCount());
                    }
                });
            }
        } else {
            // Guards reply rows against a missing or empty child list; with such a list
            // getItemCount reports only row 0.
            if (mCommentDto != null && mCommentDto.getChildCommentList() != null && !mCommentDto.getChildCommentList().isEmpty()) {
                ((CommentDetailViewHolder) holder).mCdvCommentDetail.setBackgroundColor(Color.parseColor("#F3F3F3"));
                // Example: with three replies, positions 1, 2 and 3 read child indices 0, 1 and 2.
                ChildCommentDto dto = mCommentDto.getChildCommentList().get(position - 1);
                if (dto != null) {
                    //SendUser
                    User sendUser = dto.getSendUser();
                    if (sendUser != null) {
                        //Avatar
                        if (StringUtils.isNullOrEmpty(sendUser.getImageUrl())) {
                            if (sendUser.getSex() == 1) {
                                ((CommentDetailViewHolder) holder).mCdvCommentDetail.setAvatar(R.drawable.img_default_avatar_male);
                            } else {
                                ((CommentDetailViewHolder) holder).mCdvCommentDetail.setAvatar(R.drawable.img_default_avatar_female);
                            }
                        } else {
                            ((CommentDetailViewHolder) holder).mCdvCommentDetail.setAvatar(UrlUtil.getAvatarUrl(sendUser.getImageUrl()));
                        }
                        //Nickname
                        ((CommentDetailViewHolder) holder).mCdvCommentDetail.setNickname(StringUtils.nullSafe(sendUser.getNickname()));
                        //Vip
                        boolean isVip = false;
                        List<ForumUserVip> vips = sendUser.getVipList();
                        if (vips != null && !vips.isEmpty()) {
                            for (ForumUserVip vip : vips) {
                                if (vip.getLanguageId() == SPrefsUtils.getLanguageId()) {
                                    if (vip.getVipType() > 0) {
                                        isVip = true;
                                        break;
                                    }
                                }
                            }
                        }
                        ((CommentDetailViewHolder) holder).mCdvCommentDetail.setVip(isVip);
                    }
                    //Comment
                    ChildComment childComment = dto.getChildComment();
                    User receiveUser = dto.getReceiveUser();
                    if (childComment != null) {
                        // A null receiver, or a top comment with no sender, throws inside this
                        // block; the catch logs it and falls back to the plain reply text.
                        try {
                            // The prefix and the receiver's bold nickname are added only when the
                            // reply targets someone other than both the top comment's author and
                            // the reply's own sender. Example: A comments and B answers A, shown
                            // plain; C answers B, shown as prefix, colon, B, then the text.
                            if (receiveUser.getId() != mCommentDto.getSendUser().getId() &&
                                    sendUser != null && receiveUser.getId() != sendUser.getId()) {
                                //回复：[ReceiveUser]（评论内容）
                                ((CommentDetailViewHolder) holder).mCdvCommentDetail.setComment(new SpanUtils().append(mContext.getString(R.string.comment_reply_prefix))
                                        .setFontSize(12, true).setForegroundColor(Color.parseColor("#474747"))
                                        .append(":")
                                        .setFontSize(12, true).setForegroundColor(Color.parseColor("#474747"))
                                        .append(" ")
                                        .append(StringUtils.nullSafe(receiveUser.getNickname()))
                                        .setBold()
                                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                                        .append(" ")
                                        .append(childComment.getContext())
                                        .setForegroundColor(Color.parseColor("#474747"))
                                        .create());
                            } else {
                                ((CommentDetailViewHolder) holder).mCdvCommentDetail.setComment(childComment.getContext());
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e);
                            // Fall back to the plain comment text
                            ((CommentDetailViewHolder) holder).mCdvCommentDetail.setComment(childComment.getContext());
                        }
                        //Time
                        ((CommentDetailViewHolder) holder).mCdvCommentDetail.setUpdateTime(TimeUtils.convertTime(mContext, childComment.getUpdateTime()));
                        //Status
                        ((CommentDetailViewHolder) holder).mCdvCommentDetail.setStatus(childComment.getStatus() == 3);
                        //Like
                        LikedComment likedChildComment = null;
                        // Replies are matched against the separate reply liked list, by the child
                        // comment's own id.
                        if (mLikedChildCommentList != null) {
                            for (int i = 0; i < mLikedChildCommentList.size(); i++) {
                                LikedComment lcc = mLikedChildCommentList.get(i);
                                if (lcc != null) {
                                    if (lcc.getCommentId() == childComment.getId()) {
                                        likedChildComment = lcc;
                                        break;
                                    }
                                }
                            }
                        }
                        if (likedChildComment != null) {
                            ((CommentDetailViewHolder) holder).mCdvCommentDetail.setLike(true);
                            // Same rule as for the top comment: add 1 only until a refresh returns
                            // a count above the stored one.
                            if (likedChildComment.getLikeCount() < childComment.getLikeCount()) {
                                //Refresh comment has returned
                                ((CommentDetailViewHolder) holder).mCdvCommentDetail.setLikeCount(childComment.getLikeCount());
                            } else {
                                ((CommentDetailViewHolder) holder).mCdvCommentDetail.setLikeCount(childComment.getLikeCount() + 1);
                            }
                        } else {
                            ((CommentDetailViewHolder) holder).mCdvCommentDetail.setLike(false);
                            ((CommentDetailViewHolder) holder).mCdvCommentDetail.setLikeCount(childComment.getLikeCount());
                            ((CommentDetailViewHolder) holder).mCdvCommentDetail.setOnLikeCommentListener(() -> {
                                if (mOnLikeCommentClickListener != null) {
                                    mOnLikeCommentClickListener.onLikeCommentClicked(childComment.getId(), childComment.getLikeCount());
                                }
                            });
                        }
                    }
                    //ItemView
                    ((CommentDetailViewHolder) holder).itemView.setOnClickListener(v -> {
                        // Reply handlers use the dto captured at bind time, so they act on the
                        // reply this row was last bound to.
                        if (mOnChildCommentClickListener != null) {
                            if (dto.getSendUser() != null) {
                                mOnChildCommentClickListener.onChildCommentClicked(dto.getSendUser());
                            }
                        }
                    });
                    ((CommentDetailViewHolder) holder).itemView.setOnLongClickListener(v -> {
                        if (mOnChildCommentLongClickListener != null) {
                            if (dto.getChildComment() != null && dto.getSendUser() != null) {
                                // Passes the parent id held in the reply itself, not the id of the
                                // held top comment.
                                return mOnChildCommentLongClickListener.onChildCommentLongClicked(dto.getChildComment().getParentId(),
                                        dto.getChildComment().getId(), dto.getSendUser().getId());
                            }
                        }
                        return false;
                    });
                    ((CommentDetailViewHolder) holder).mCdvCommentDetail.setOnLikeChildCommentListener(() -> {
                        // Set on the view's separate reply-like callback, passing the reply's
                        // count as held at tap time.
                        if (mOnLikeChildCommentClickListener != null) {
                            if (dto.getChildComment() != null) {
                                mOnLikeChildCommentClickListener.onLikeChildCommentClicked(dto.getChildComment().getParentId(),
                                        dto.getChildComment().getId(), dto.getChildComment().getLikeCount());
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row for the top comment plus one per reply, e.g. 4 rows for 3 replies; 0 rows with
        // no thread, and 1 when the reply list is null.
        if (mCommentDto != null) {
            if (mCommentDto.getChildCommentList() == null) {
                return 1;
            } else {
                return mCommentDto.getChildCommentList().size() + 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; ButterKnife.bind
     * fills the view field in the constructor.
     */
    class CommentDetailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cdv_comment_detail_view)
        CommentDetailView mCdvCommentDetail;

        CommentDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
