/*
 * Shows up to three chapter comments under a count label, with an empty message when there are
 * none and a show-all link when there are more. setData fills the three fixed CommentView slots
 * from a list and reports each shown comment to CommentEvents. setCommentCount and setCommentMore
 * set the label and the link from a total. setData hides the show-all link for a non-empty list,
 * so setCommentMore has to be called after it. Clicks and likes go to the item listener, which is
 * read when they happen.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.analycits.CommentEvents;
import com.evmeria.raymanga.api.model.ChildComment;
import com.evmeria.raymanga.api.model.Comment;
import com.evmeria.raymanga.api.model.CommentDto;
import com.evmeria.raymanga.db.model.LikedComment;

import java.util.ArrayList;
import java.util.List;

public class ReaderCommentView extends LinearLayout {
    private Context mContext;
    private OnMoreCommentClickListener mOnMoreCommentClickListener;
    private OnCommentItemClickListener mOnCommentItemClickListener;
    private List<CommentView> mCommentViewList;

    @BindView(R.id.tv_chapter_comment_num) TextView mTvCommentNum;
    @BindView(R.id.tv_chapter_empty) TextView mTvCommentEmpty;
    @BindView(R.id.cv_chapter_1) CommentView mCommentView1;
    @BindView(R.id.cv_chapter_2) CommentView mCommentView2;
    @BindView(R.id.cv_chapter_3) CommentView mCommentView3;
    @BindView(R.id.tv_chapter_more) TextView mTvCommentMore;

    public ReaderCommentView(Context context) {
        super(context);
        init(context);
    }

    public ReaderCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReaderCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_reader_comment_view,this, true);
        ButterKnife.bind(this,view);
        // The slot order here is the display order that setData fills.
        mCommentViewList = new ArrayList<>();
        mCommentViewList.add(mCommentView1);
        mCommentViewList.add(mCommentView2);
        mCommentViewList.add(mCommentView3);
    }

    public void setData(List<CommentDto> commentDtoList, List<LikedComment> likedCommentList) {
        // Every slot is hidden first, so slots left over from a longer earlier list do not stay on
        // screen.
        for(CommentView commentView:mCommentViewList) {
            commentView.setVisibility(GONE);
        }
        // For an empty list the show-all link keeps its current visibility; only the empty message
        // is shown.
        if(commentDtoList.isEmpty()) {
            mTvCommentEmpty.setVisibility(VISIBLE);
        } else {
            mTvCommentEmpty.setVisibility(GONE);
            mTvCommentMore.setVisibility(GONE);
            // index counts filled slots separately from i, so null entries are skipped without
            // leaving a gap. For [null, a, b, c, d], a, b and c land in slots 0 to 2, and the loop
            // stops before d.
            int index = 0;
            for(int i = 0;i<commentDtoList.size();i++) {
                final CommentDto dto = commentDtoList.get(i);
                if(dto == null) {
                    continue;
                }
                if(index >= mCommentViewList.size()) {
                    break;
                }
                mCommentViewList.get(index).setVisibility(VISIBLE);
                mCommentViewList.get(index).setData(dto,likedCommentList);
                // dto is final and captured per slot, so each click reports the comment shown in
                // that slot. Running setData again replaces the listener.
                mCommentViewList.get(index).setOnClickListener(v->{
                    if(mOnCommentItemClickListener != null) {
                        mOnCommentItemClickListener.onCommentClick(dto);
                    }
                });
                mCommentViewList.get(index).setOnCommentLikeListener(new OnCommentLikeListener() {
                    @Override
                    public void onLikeComment(Comment comment) {
                        // 点赞
                        if(mOnCommentItemClickListener != null) {
                            mOnCommentItemClickListener.onCommentLike(comment);
                        }
                    }

                    @Override
                    public void onLikeChildComment(ChildComment childComment) {

                    }
                });
                index++;
                // Runs once per filled slot, so a call sends at most three events.
                CommentEvents.showEvent(dto.getComment().getId(),dto.getComment().getBookId(),dto.getComment().getChapterId());
            }
        }
    }

    public void setCommentCount(int total) {
        if(total == 0) {
            mTvCommentNum.setVisibility(GONE);
        } else {
            mTvCommentNum.setVisibility(VISIBLE);
            // A total of 12 shows as (12).
            mTvCommentNum.setText(String.format("(%s)",String.valueOf(total)));
        }
    }

    public void setCommentMore(int total) {
        // More than three means some comments do not fit the three slots. For example, 4 shows the
        // link with 4 in its text, while 3 or fewer hides it.
        if(total > 3) {
            mTvCommentMore.setVisibility(VISIBLE);
            mTvCommentMore.setText(mContext.getString(R.string.chapter_comment_show_all,
                    String.valueOf(total)));
            mTvCommentMore.setOnClickListener(v->{
                if(mOnMoreCommentClickListener != null) {
                    mOnMoreCommentClickListener.onMoreComment();
                }
            });
        } else {
            mTvCommentMore.setVisibility(GONE);
        }

    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener listener) {
        mOnCommentItemClickListener = listener;
    }

    public void setOnMoreCommentClickListener(OnMoreCommentClickListener listener) {
        mOnMoreCommentClickListener = listener;
    }

    public interface OnCommentItemClickListener {
        void onCommentClick(CommentDto commentDto);
        void onCommentLike(Comment comment);
    }

    public interface OnMoreCommentClickListener {
        void onMoreComment();
    }

    public interface OnMakeCommentClickListener {
        void onMakeCommentClicked();
    }
}
