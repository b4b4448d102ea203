/*
 * Feeds a RecyclerView with comment rows, an optional header row, and one placeholder row when
 * there are no comments. getItemCount, getItemViewType and onBindViewHolder share one layout rule:
 * if a header is set it is position 0, and comment indexes are shifted by one. onBindViewHolder
 * fills a CommentView per row from a CommentDto, marks likes by matching mLikedCommentList, and
 * renders up to two replies through makeReply. Taps, long presses and like taps are forwarded to
 * the listener interfaces with the comment id.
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
import com.evmeria.raymanga.ui.widget.comment.CommentView;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.SpanUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChapterAdapter";
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * other than 0 or 1 inflates a comment row.
     */
    private static final int ITEM_TYPE_EMPTY = 0;
    private static final int ITEM_TYPE_HEADER = 1;
    private static final int ITEM_TYPE_COMMENT = 2;

    /**
     * Number of replies shown under a comment. It is also the reply total above which the "more"
     * line appears, and the amount subtracted from that total when two replies are loaded.
     */
    private static final int MAX_CHILD_COUNT = 2;

    private Context mContext;
    private List<CommentDto> mCommentDtoList;
    /**
     * Comments the user has already liked, matched to rows by comment id; null means no row shows
     * as liked.
     */
    private List<LikedComment> mLikedCommentList;

    /**
     * Container for header views, created on the first setHeaderView and used as the itemView of
     * every HeaderViewHolder.
     */
    private LinearLayout mHeaderLayout;
    /**
     * Last header set; a non-null value is what makes position 0 a header row.
     */
    private View mHeaderView;

    private OnCommentClickListener mOnCommentClickListener;
    private OnCommentLongClickListener mOnCommentLongClickListener;
    private OnLikeCommentClickListener mOnLikeCommentClickListener;

    public ChapterAdapter(Context context) {
        mContext = context;
    }

    public void setHeaderView(View headerView) {
        // Read before overwriting, so only the first header triggers an insert notification.
        boolean hadHeader = mHeaderView != null;
        mHeaderView = headerView;

        // Built once with full width and wrapped height, so each header view stacks vertically in
        // the one row.
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(mContext);
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        // Null clears mHeaderView, which drops the header row from getItemCount and
        // getItemViewType, but views already added stay in mHeaderLayout and no change is
        // notified.
        if (mHeaderView != null) {
            mHeaderLayout.addView(mHeaderView);
            // The header always sits at adapter position 0. That is the value of ITEM_TYPE_EMPTY
            // here, not a view type. A later header joins the same row, so no row is inserted.
            if (!hadHeader) {
                notifyItemInserted(ITEM_TYPE_EMPTY);
            }
        }
    }

    public void setCommentList(List<CommentDto> commentList) {
        // Keeps the caller's list itself, so later addComment and addCommentList calls change that
        // same list.
        mCommentDtoList = commentList;
        notifyDataSetChanged();
    }

    public void addComment(CommentDto commentDto) {
        if (mCommentDtoList == null) {
            mCommentDtoList = new ArrayList<>();
        }
        // Inserted at index 0 so the new comment comes first, right after any header; every
        // position shifts, hence the full refresh.
        mCommentDtoList.add(0, commentDto);
        notifyDataSetChanged();
    }

    public void addCommentList(List<CommentDto> commentList) {
        if (mCommentDtoList == null) {
            // With no list yet, the given list is adopted by reference rather than copied.
            mCommentDtoList = commentList;
        } else {
            mCommentDtoList.addAll(commentList);
        }
        notifyDataSetChanged();
    }

    public void setLikedCommentList(List<LikedComment> likedCommentList) {
        mLikedCommentList = likedCommentList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CommentDto> getCommentDtoList() {
        return mCommentDtoList;
    }

    public void setOnCommentClickedListener(OnCommentClickListener listener) {
        mOnCommentClickListener = listener;
    }

    public void setOnCommentLongClickListener(OnCommentLongClickListener listener) {
        mOnCommentLongClickListener = listener;
    }

    public void setOnLikeCommentClickListener(OnLikeCommentClickListener listener) {
        mOnLikeCommentClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The placeholder row shows whatever item_comment_empty holds, since onBindViewHolder
        // never binds it.
        if (viewType == ITEM_TYPE_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_empty, parent, false);
            return new EmptyViewHolder(view);
        }

        if (viewType == ITEM_TYPE_HEADER) {
            // Every header holder wraps the same mHeaderLayout. It is non-null here because the
            // header type is only reported after setHeaderView has run with a view.
            return new HeaderViewHolder(mHeaderLayout);
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a header and three comments, position 0 is the header and positions 1 to 3
        // are comments; with a header and no comments, position 1 is the placeholder.
        if (mHeaderView != null) {
            if (position == 0) {
                return ITEM_TYPE_HEADER;
            }
            if (mCommentDtoList == null || mCommentDtoList.isEmpty()) {
                return ITEM_TYPE_EMPTY;
            }
        } else {
            if (mCommentDtoList == null || mCommentDtoList.isEmpty()) {
                return ITEM_TYPE_EMPTY;
            }
        }

        return ITEM_TYPE_COMMENT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);

        // Header and placeholder rows carry no per-position data.
        if (viewType != ITEM_TYPE_COMMENT) {
            return;
        }

        CommentDto commentDto;
        // Same offset as getItemViewType: with a header, adapter position 1 reads comment index 0.
        if (mHeaderView == null) {
            commentDto = mCommentDtoList.get(position);
        } else {
            commentDto = mCommentDtoList.get(position - 1);
        }
        if (commentDto == null) {
            return;
        }

        User sendUser = commentDto.getSendUser();
        if (sendUser != null) {
            String avatar = sendUser.getImageUrl();
            if (StringUtils.isNullOrEmpty(avatar)) {
                // With no avatar URL, sex 1 picks the male default drawable and any other value
                // picks the female one.
                if (sendUser.getSex() == 1) {
                    ((CommentViewHolder) viewHolder).mCvCommentView.setAvatar(R.drawable.img_default_avatar_male);
                } else {
                    ((CommentViewHolder) viewHolder).mCvCommentView.setAvatar(R.drawable.img_default_avatar_female);
                }
            } else {
                ((CommentViewHolder) viewHolder).mCvCommentView.setAvatar(UrlUtil.getAvatarUrl(avatar));
            }

            ((CommentViewHolder) viewHolder).mCvCommentView.setNickname(StringUtils.nullSafe(sendUser.getNickname()));

            // A sender counts as VIP when any membership matches the language id from preferences
            // and has a vip type above zero. Otherwise false is set, so a recycled view loses a
            // badge from an earlier row.
            boolean hasVip = false;
            List<ForumUserVip> vipList = sendUser.getVipList();
            if (vipList != null && !vipList.isEmpty()) {
                for (ForumUserVip forumUserVip : vipList) {
                    if (forumUserVip.getLanguageId() == SPrefsUtils.getLanguageId() && forumUserVip.getVipType() > 0) {
                        hasVip = true;
                        break;
                    }
                }
            }
            ((CommentViewHolder) viewHolder).mCvCommentView.setVip(hasVip);
        }

        Comment comment = commentDto.getComment();
        if (comment != null) {
            ((CommentViewHolder) viewHolder).mCvCommentView.setComment(comment.getContext());
            ((CommentViewHolder) viewHolder).mCvCommentView.setUpdateTime(TimeUtils.convertTime(mContext, comment.getUpdateTime()));
            ((CommentViewHolder) viewHolder).mCvCommentView.setStatus(comment.getStatus() == 3);

            // Linear search for a liked record with this comment's id; the first match wins.
            LikedComment likedComment = null;
            if (mLikedCommentList != null) {
                for (int i = 0; i < mLikedCommentList.size(); i++) {
                    LikedComment comment2 = mLikedCommentList.get(i);
                    if (comment2 != null && commentDto.getComment() != null && comment2.getCommentId() == commentDto.getComment().getId()) {
                        likedComment = comment2;
                        break;
                    }
                }
            }
            if (likedComment != null) {
                ((CommentViewHolder) viewHolder).mCvCommentView.setLike(true);
                // A stored count below the server count means the server already includes this
                // user's like, so the server count is shown as is; otherwise one is added.
                // Example: stored 5, server 5 shows 6; stored 5, server 6 shows 6.
                if (likedComment.getLikeCount() < comment.getLikeCount()) {
                    ((CommentViewHolder) viewHolder).mCvCommentView.setLikeCount(comment.getLikeCount());
                } else {
                    ((CommentViewHolder) viewHolder).mCvCommentView.setLikeCount(comment.getLikeCount() + 1);
                }
            } else {
                ((CommentViewHolder) viewHolder).mCvCommentView.setLike(false);
                ((CommentViewHolder) viewHolder).mCvCommentView.setLikeCount(comment.getLikeCount());
                ((CommentViewHolder) viewHolder).mCvCommentView.setOnLikeCommentListener(() -> {
                    // Reports the like count as loaded from the server, before any local
                    // increment.
                    if (mOnLikeCommentClickListener != null) {
                        mOnLikeCommentClickListener.onLikeCommentClicked(comment.getId(), comment.getLikeCount());
                    }
                });
            }
        }

        List<ChildCommentDto> childCommentList = commentDto.getChildCommentList();
        if (childCommentList != null && !childCommentList.isEmpty()) {
            // The "more" line appears only when the reply total exceeds MAX_CHILD_COUNT, and its
            // number subtracts the replies displayed. Example: 7 replies with two loaded reads 5;
            // with one loaded it reads 6.
            if (comment != null && comment.getCommentCount() > MAX_CHILD_COUNT) {
                ((CommentViewHolder) viewHolder).mCvCommentView.setCommentMoreVisible(true);
                ((CommentViewHolder) viewHolder).mCvCommentView.setCommentMore(new SpanUtils()
                        .append("*").setForegroundColor(Color.parseColor("#8D8D8D"))
                        .append(mContext.getString(R.string.more_comment_prefix)).setForegroundColor(Color.parseColor("#8D8D8D"))
                        .append(" ").append(String.valueOf(comment.getCommentCount() - (childCommentList.size() < MAX_CHILD_COUNT ? 1 : MAX_CHILD_COUNT))).setBold().setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                        .append(" ").append(mContext.getString(R.string.more_comment_suffix)).setForegroundColor(Color.parseColor("#8D8D8D"))
                        .append("*").setForegroundColor(Color.parseColor("#8D8D8D"))
                        .create());
            } else{
                ((CommentViewHolder) viewHolder).mCvCommentView.setCommentMoreVisible(false);
            }

            ((CommentViewHolder) viewHolder).mCvCommentView.setCommentReplyVisible(true);
            ((CommentViewHolder) viewHolder).mCvCommentView.setCommentReply1Visible(true);

            // The first reply is filled only when the parent comment and the reply exist and
            // makeReply returns text; the parent's sender id decides which reply format is used.
            ChildCommentDto childCommentDto = childCommentList.get(0);
            if (comment != null && childCommentDto != null) {
                CharSequence reply = makeReply(comment.getSendUserId(), childCommentDto);
                if (reply != null) {
                    ((CommentViewHolder) viewHolder).mCvCommentView.setCommentReply1Visible(true);
                    ((CommentViewHolder) viewHolder).mCvCommentView.setCommentReply1(reply);
                }
            }

            // A second loaded reply fills slot two; with only one loaded, slot two is hidden.
            if (childCommentList.size() > 1) {
                childCommentDto = childCommentList.get(1);
                if (comment != null && childCommentDto != null) {
                    CharSequence reply = makeReply(comment.getSendUserId(), childCommentDto);
                    if (reply != null) {
                        ((CommentViewHolder) viewHolder).mCvCommentView.setCommentReply2Visible(true);
                        ((CommentViewHolder) viewHolder).mCvCommentView.setCommentReply2(reply);
                    }
                }
            } else {
                ((CommentViewHolder) viewHolder).mCvCommentView.setCommentReply2Visible(false);
            }
        } else {
            // no child comments
            ((CommentViewHolder) viewHolder).mCvCommentView.setCommentReplyVisible(false);
            ((CommentViewHolder) viewHolder).mCvCommentView.setCommentReply1Visible(false);
            ((CommentViewHolder) viewHolder).mCvCommentView.setCommentReply2Visible(false);
            ((CommentViewHolder) viewHolder).mCvCommentView.setCommentMoreVisible(false);
        }

        // Listeners are set on every bind, so a recycled view reports the comment bound now, not
        // an earlier one.
        viewHolder.itemView.setOnClickListener(view -> {
            if (mOnCommentClickListener != null && commentDto.getComment() != null) {
                mOnCommentClickListener.onCommentClicked(commentDto.getComment().getId());
            }
        });
        // The listener's result tells the view whether the long press was consumed; it is false
        // when there is no listener or the comment or sender is missing.
        viewHolder.itemView.setOnLongClickListener(view -> {
            if (mOnCommentLongClickListener != null && commentDto.getComment() != null && commentDto.getSendUser() != null) {
                return mOnCommentLongClickListener.onCommentLongClicked(commentDto.getComment().getId(), commentDto.getSendUser().getId());
            }
            return false;
        });
        ((CommentViewHolder) viewHolder).mCvCommentView.setOnLikeCommentListener(() -> {
            if (mOnLikeCommentClickListener != null && commentDto.getComment() != null) {
                mOnLikeCommentClickListener.onLikeCommentClicked(commentDto.getComment().getId(), commentDto.getComment().getLikeCount());
            }
        });
    }

    /**
     * Builds the styled text for one reply, or returns null when the reply body, sender or
     * receiver is missing.
     */
    private CharSequence makeReply(int commentUserId, ChildCommentDto commentDto) {
        ChildComment childComment = commentDto.getChildComment();
        User sendUser = commentDto.getSendUser();
        User receiveUser = commentDto.getReceiveUser();
        if (childComment != null && sendUser != null && receiveUser != null) {
            try {
                // A reply addressed to its own sender or to the parent comment's author shows as
                // "sender : text". Any other receiver is named: "sender <reply prefix>: receiver
                // text".
                if (receiveUser.getId() == sendUser.getId() || receiveUser.getId() == commentUserId) {
                    return new SpanUtils()
                            .append(StringUtils.nullSafe(sendUser.getNickname())).setBold().setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                            .append(" : ").setFontSize(12, true).setForegroundColor(Color.parseColor("#474747"))
                            .append(childComment.getContext()).setForegroundColor(Color.parseColor("#474747"))
                            .create();
                } else {
                    return new SpanUtils()
                            .append(StringUtils.nullSafe(sendUser.getNickname())).setBold().setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                            .append(" ").append(mContext.getString(R.string.comment_reply_prefix)).setFontSize(12, true).setForegroundColor(Color.parseColor("#474747"))
                            .append(":").setFontSize(12, true).setForegroundColor(Color.parseColor("#474747"))
                            .append(" ").append(StringUtils.nullSafe(receiveUser.getNickname())).setBold().setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                            .append(" ").append(childComment.getContext()).setForegroundColor(Color.parseColor("#474747"))
                            .create();
                }
            } catch (Exception e) {
                // Any failure while building the styled text is logged, and the short form is
                // returned instead so the row still shows the reply.
                Logger.e(TAG, e);
                return new SpanUtils()
                        .append(StringUtils.nullSafe(sendUser.getNickname())).setBold().setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                        .append(" : ").setFontSize(12, true).setForegroundColor(Color.parseColor("#474747"))
                        .append(childComment.getContext()).setForegroundColor(Color.parseColor("#474747"))
                        .create();
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Counts match getItemViewType. A header plus the placeholder is 2, and a header plus n
        // comments is n + 1. With no header the count is 1 for the placeholder, or n.
        if (mHeaderView != null) {
            if (mCommentDtoList == null || mCommentDtoList.isEmpty()) {
                return 2;
            } else {
                return mCommentDtoList.size() + 1;
            }
        } else {
            if (mCommentDtoList == null || mCommentDtoList.isEmpty()) {
                return 1;
            } else {
                return mCommentDtoList.size();
            }
        }
    }

    /**
     * Holds the shared header layout; nothing is bound per position.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * mTvEmptyMsg is filled by ButterKnife.bind through the matching _ViewBinding class.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_empty_msg)
        TextView mTvEmptyMsg;

        EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * mCvCommentView is filled by ButterKnife.bind through the matching _ViewBinding class and set
     * up anew on each bind.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cv_comment_view)
        CommentView mCvCommentView;

        CommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnCommentClickListener {
        void onCommentClicked(int commentId);
    }

    /**
     * Return true when the long press is handled.
     */
    public interface OnCommentLongClickListener {
        boolean onCommentLongClicked(int commentId, int userId);
    }

    public interface OnLikeCommentClickListener {
        /**
         * likeCount is the comment's server count at bind time.
         */
        void onLikeCommentClicked(int commentId, int likeCount);
    }
}
