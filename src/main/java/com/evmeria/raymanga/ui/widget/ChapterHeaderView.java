/*
 * Builds the top section of a book's chapter page by inflating layout_chapter_header into itself,
 * binding its child views through ButterKnife and setting up the chapter list as a spaced
 * four-column grid. setBookInfo fills the title, summary, latest chapter line, status, cover,
 * first author and statistics from one BookDto. Smaller setters let the host change the read
 * button, favorite icon, like count, comment count and comment-tab highlight afterwards. Clicks on
 * the bound views reach onClick, which forwards them to the single registered
 * OnChapterHeaderClickListener, or toggles the summary when it is the summary that was clicked.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.Author;
import com.evmeria.raymanga.api.model.BookAuthor;
import com.evmeria.raymanga.api.model.BookCover;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.BookInfo;
import com.evmeria.raymanga.api.model.StatisticsBook;
import com.evmeria.raymanga.ui.adapter.ChapterInfoAdapter;
import com.evmeria.raymanga.utils.ImageUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.UIUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.glide.GlideUtils;

import java.util.List;

/**
 * description : 漫画章节头部内容视图
 */

public class ChapterHeaderView extends ConstraintLayout{

    /**
     * Kept from construction for inflating the layout, reading string resources and resolving
     * colours in the setters.
     */
    private Context mContext;

    @BindView(R.id.iv_chapter_back)
    ImageView mIvChapterBack;

    @BindView(R.id.iv_chapter_share)
    ImageView mIvChapterShare;

    @BindView(R.id.iv_chapter_book_cover)
    ImageView mIvChapterCover;

    @BindView(R.id.tv_chapter_book_name)
    TextView mTvChapterBookName;

    @BindView(R.id.tv_chapter_book_author)
    TextView mTvChapterBookAuthor;

    @BindView(R.id.tv_chapter_update_info)
    TextView mTvChapterBookUpdateInfo;

    @BindView(R.id.tv_chapter_book_like)
    TextView mTvChapterBookLikeCount;

    @BindView(R.id.iv_chapter_favorite)
    ImageView mIvChapterBookFavorite;

    @BindView(R.id.btn_chapter_read)
    Button mBtnChapterRead;

    @BindView(R.id.etv_chapter_book_info)
    ExpandableTextView mEtvChapterBookInfo;

    @BindView(R.id.rv_chapter_info)
    RecyclerView mRvChapterInfo;

    @BindView(R.id.tv_chapter_status)
    TextView mTvChapterBookStatus;

    @BindView(R.id.tv_chapter_view_all)
    TextView mTvChapterViewAll;

    @BindView(R.id.tv_chapter_update_time)
    TextView mTvChapterUpdateTime;

    @BindView(R.id.cl_chapter_comment)
    ConstraintLayout mClChapterCommentTab;

    @BindView(R.id.tv_chapter_comment_num)
    TextView mTvChapterCommentNum;

    @BindView(R.id.tv_chapter_comment_newest)
    TextView mTvChapterCommentNewest;

    @BindView(R.id.iv_chapter_comment_newest)
    ImageView mIvChapterCommentNewest;

    @BindView(R.id.tv_chapter_comment_hot)
    TextView mTvChapterCommentHot;

    @BindView(R.id.iv_chapter_comment_hot)
    ImageView mIvChapterCommentHot;

    /**
     * Null until setOnChapterHeaderClickListener is called. Both onClick and the summary animator
     * callbacks test it, so clicks made before a listener is set are dropped.
     */
    private OnChapterHeaderClickListener mOnChapterHeaderClickListener;

    /**
     * Holds only the last value given to setCommentCount and starts at 0. setBookInfo never
     * changes it.
     */
    private int mCommentCount;

    public ChapterHeaderView(Context context) {
        super(context);
        init(context);
    }

    public ChapterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChapterHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors funnel here. Inflating must come before ButterKnife.bind, or there
     * would be no children to bind. Binding must come before the RecyclerView is touched, or
     * mRvChapterInfo would still be null.
     */
    private void init(Context context){
        mContext=context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_chapter_header,this);
        ButterKnife.bind(this);
        // The span count of 4 must match the 4 given to ChapterItemDecoration, because the
        // decoration works out columns as position % 4.
        mRvChapterInfo.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRvChapterInfo.addItemDecoration(new ChapterItemDecoration(UIUtils.dp2px(mContext,4),4));
    }

    public void setOnChapterHeaderClickListener(OnChapterHeaderClickListener onChapterHeaderClickListener) {
        this.mOnChapterHeaderClickListener = onChapterHeaderClickListener;
    }

    /**
     * A null dto leaves the view untouched. Each part (info, covers, authors, statistics) is
     * checked separately, so a missing part keeps whatever text that view already showed.
     */
    public void setBookInfo(BookDto bookDto){
        if(bookDto==null){
            return;
        }

        BookInfo bookInfo = bookDto.getBookInfo();
        List<BookCover> coverList = bookDto.getCoverList();
        List<BookAuthor> authorList = bookDto.getAuthorList();

        if(bookInfo!=null){
            mTvChapterBookName.setText(bookInfo.getBookName());
            mTvChapterBookName.setText(bookInfo.getBookName());
            mEtvChapterBookInfo.setText(bookInfo.getLongSummary());
            // The listener field is read when the animation ends, not when the callback is
            // registered, so a listener set later is still notified.
            mEtvChapterBookInfo.addOnAnimatorListener(new ExpandableTextView.OnAnimatorListener() {
                @Override
                public void onExpanded() {
                    if(mOnChapterHeaderClickListener!=null){
                        mOnChapterHeaderClickListener.onExpand();
                    }
                }

                @Override
                public void onCollapsed() {
                    if(mOnChapterHeaderClickListener!=null){
                        mOnChapterHeaderClickListener.onExpand();
                    }
                }
            });

            // Shown only when there is a last chapter, as "<chapter label> <chapter name>
            // <date>". The date is the book's update time formatted as yyyy/MM/dd, not a time
            // taken from the chapter.
            if(bookDto.getLastChapterInfo()!=null){
                mTvChapterUpdateTime.setText(String.format("%s %s  %s",
                        mContext.getString(R.string.reader_title_chapter),
                        bookDto.getLastChapterInfo().getChapterName(),
                        TimeUtils.convertTime(bookInfo.getUpdateTime(),"yyyy/MM/dd")));
            }

            // 连载状态 1 连载 2 完结 3 暂停
            int status = bookInfo.getStatus();
            // Status codes other than 1, 2 or 3 leave the status text as it was.
            switch (status) {
                case 1:
                    mTvChapterBookStatus.setText(R.string.chapter_book_status_serializing);
                    break;
                case 2:
                    mTvChapterBookStatus.setText(R.string.chapter_book_status_end);
                    break;
                case 3:
                    mTvChapterBookStatus.setText(R.string.chapter_book_status_pause);
                    break;
            }

        }

        // ImageUtils.getCoverType picks the cover of type 2 from the list. If it finds none, or
        // that cover has no image, the previous cover stays. The relative path goes through
        // UrlUtil before Glide loads it, scoped to this view.
        if(coverList!=null&& !coverList.isEmpty()){
            BookCover coverType = ImageUtils.getCoverType(coverList, 2);
            if(coverType!=null&&coverType.getImage()!=null){
                GlideUtils.loadImage(this, UrlUtil.getImageUrl(coverType.getImage().getImageUrl()),mIvChapterCover);
            }
        }

        // Only the first author in the list is shown. A null or empty name leaves the author text
        // unchanged.
        if(authorList!=null&&!authorList.isEmpty()){
            Author author = authorList.get(0).getAuthor();
            if(author!=null&& !StringUtils.isNullOrEmpty(author.getAuthorName())){
                mTvChapterBookAuthor.setText(author.getAuthorName());
            }
        }

        StatisticsBook statisticsBook = bookDto.getStatistics();
        if(statisticsBook!=null){
            // The update-info text comes from the statistics' extend1 value. The like count is
            // formatted by StringUtils.convertCount rather than shown raw.
            mTvChapterBookUpdateInfo.setText(statisticsBook.getExtend1());
            int likeCount = statisticsBook.getLikeCount();

            mTvChapterBookLikeCount.setText(StringUtils.convertCount(likeCount));
        }
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    /**
     * Stores the count and shows it in brackets, so 12 becomes "(12)".
     */
    public void setCommentCount(int commentNum) {
        mCommentCount = commentNum;
        mTvChapterCommentNum.setText(String.format("(%s)",commentNum));
    }

    public void setReadButton(String text){
        mBtnChapterRead.setText(text);
    }

    public void setFavorite(int iconId){
        mIvChapterBookFavorite.setImageResource(iconId);
    }

    public void setChapterInfoAdapter(ChapterInfoAdapter chapterAdapter){
        mRvChapterInfo.setAdapter(chapterAdapter);
    }

    /**
     * Writes to the same view that setBookInfo fills from extend1, so whichever call runs last
     * decides the text.
     */
    public void setBookUpdateInfo(String bookUpdateInfo) {
        mTvChapterBookUpdateInfo.setText(bookUpdateInfo);
    }

    public ImageView getCoverImageView() {
        return mIvChapterCover;
    }

    // 获取评论Tab
    public ConstraintLayout getCommentTab() {
        return mClChapterCommentTab;
    }

    /**
     * Takes text the caller has already formatted, unlike setBookInfo, which formats the raw count
     * itself.
     */
    public void setBookLikeCount(String likeCount){
        mTvChapterBookLikeCount.setText(likeCount);
    }

    /**
     * The selected tab gets colorPrimary text and a visible marker; an unselected tab gets black
     * text and its marker is GONE. This and setCommentHot act independently, so the caller passes
     * opposite flags to keep exactly one tab highlighted.
     */
    public void setCommentNewest(boolean isNewestTab) {
        mTvChapterCommentNewest.setTextColor(isNewestTab? ContextCompat.getColor(mContext,R.color.colorPrimary) : Color.parseColor("#000000"));
        mIvChapterCommentNewest.setVisibility(isNewestTab? VISIBLE : GONE);
    }

    public void setCommentHot(boolean isHotTab) {
        mTvChapterCommentHot.setTextColor(isHotTab ? ContextCompat.getColor(mContext,R.color.colorPrimary) : Color.parseColor("#000000"));
        mIvChapterCommentHot.setVisibility(isHotTab ? VISIBLE : GONE);
    }

    /**
     * Handles the eight views named in the annotation. Because of the early return, the summary
     * does not toggle either while no listener is set.
     */
    @OnClick({R.id.iv_chapter_back, R.id.iv_chapter_share, R.id.iv_chapter_favorite, R.id.btn_chapter_read, R.id.etv_chapter_book_info,
            R.id.tv_chapter_view_all, R.id.tv_chapter_comment_newest, R.id.tv_chapter_comment_hot})
    public void onClick(View v) {
        if(mOnChapterHeaderClickListener==null){
            return;
        }

        switch (v.getId()) {
            case R.id.iv_chapter_back:
                mOnChapterHeaderClickListener.onBack();
                break;
            case R.id.iv_chapter_share:
                mOnChapterHeaderClickListener.onShare();
                break;
            case R.id.iv_chapter_favorite:
                mOnChapterHeaderClickListener.onFavorite();
                break;
            case R.id.btn_chapter_read:
                mOnChapterHeaderClickListener.onRead();
                break;
            // The summary click only toggles expansion here. The host hears about it later through
            // the animator callbacks registered in setBookInfo.
            case R.id.etv_chapter_book_info:
                if(mEtvChapterBookInfo.isExpanded()){
                    mEtvChapterBookInfo.collapse();
                }else{
                    mEtvChapterBookInfo.expand();
                }
                break;
            case R.id.tv_chapter_view_all:
                mOnChapterHeaderClickListener.onViewAll();
                break;
            case R.id.tv_chapter_comment_newest:
                mOnChapterHeaderClickListener.onCommentNewest();
                break;
            case R.id.tv_chapter_comment_hot:
                mOnChapterHeaderClickListener.onCommentHot();
                break;
        }
    }
}
