/*
 * Shows up to three recommended books, each as a cover, a type tag and a name, in a layout
 * inflated into this ConstraintLayout. init inflates the layout, binds the three parallel view
 * arrays and hides the whole view. setData then drops books already in the reading history, fills
 * slots by index, and makes the view visible once any slot has book info. Each filled slot gets a
 * click listener built from its book, and onRecommendBookClicked forwards a tap to the registered
 * listener and logs a click event. setData must run after construction, because the arrays are
 * bound only in init.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.analycits.BookEvents;
import com.evmeria.raymanga.api.model.BookCover;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.BookInfo;
import com.evmeria.raymanga.api.model.BookType;
import com.evmeria.raymanga.api.model.Images;
import com.evmeria.raymanga.db.model.BookReadHistory;
import com.evmeria.raymanga.utils.ImageUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class BookRecommendView extends ConstraintLayout {

    /**
     * The three arrays are parallel: index i of each holds the cover, tag and name of slot i, so
     * all must keep the same length.
     */
    @BindViews({R.id.iv_recommend_book_1, R.id.iv_recommend_book_2, R.id.iv_recommend_book_3})
    ImageView[] mIvRecommendBooks;
    @BindViews({R.id.tv_recommend_tag_1, R.id.tv_recommend_tag_2, R.id.tv_recommend_tag_3})
    TextView[] mTvRecommendTags;
    @BindViews({R.id.tv_recommend_book_name_1, R.id.tv_recommend_book_name_2, R.id.tv_recommend_book_name_3})
    TextView[] mTvRecommendBookNames;

    private Context mContext;

    /**
     * Null until set; while it is null, taps do nothing and no click event is logged.
     */
    private OnRecommendBookClickListener mOnRecommendBookClickListener;

    public BookRecommendView(Context context) {
        super(context);
        init(context);
    }

    public BookRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so the arrays are bound and the view is hidden however it is
     * created; it stays GONE until setData finds a book with info.
     */
    private void init(Context context) {
        mContext = context;
        // Inflating with this view as the root attaches the layout's children directly to it.
        View mContainer = LayoutInflater.from(mContext).inflate(
                R.layout.layout_book_recommend, BookRecommendView.this);
        ButterKnife.bind(BookRecommendView.this, mContainer);
        setVisibility(GONE);
    }

    /**
     * recommendBooks is changed in place and recentBooks must not be null; book ids are compared
     * with ==.
     */
    public void setData(final int bookFrid, final int chapterFrid,
                        List<BookDto> recommendBooks, List<BookReadHistory> recentBooks) {
        //过滤最近阅读列表内的内容
        List<BookDto> unreadBooks = new ArrayList<>();
        // Despite its name, unreadBooks collects the recommended books whose id matches a history
        // entry; nulls on either side are skipped, and break stops after the first match, so each
        // book is added at most once.
        for (BookDto unReadBook : recommendBooks) {
            if (unReadBook != null && unReadBook.getBookInfo() != null) {
                for (BookReadHistory recentBook : recentBooks) {
                    if (recentBook != null && recentBook.getBookDto() != null &&
                            recentBook.getBookDto().getBookInfo() != null) {
                        if (unReadBook.getBookInfo().getBookId() ==
                                recentBook.getBookDto().getBookInfo().getBookId()) {
                            unreadBooks.add(unReadBook);
                            break;
                        }
                    }
                }
            }
        }
        // Read books are removed only when at least one recommendation would remain: with 5
        // recommendations of which 2 were read, 3 are left; if all 5 were read, none are removed
        // and the view still shows books.
        if (unreadBooks.size() < recommendBooks.size()) {
            recommendBooks.removeAll(unreadBooks);
        }

        // Only the first three books are shown; a null book leaves its slot untouched, and slots
        // past the list's end keep whatever they showed before.
        for (int i = 0; i < recommendBooks.size(); i++) {
            if (i >= mIvRecommendBooks.length) break;

            final BookDto bookDto = recommendBooks.get(i);
            if (bookDto == null) continue;

            final BookInfo bookInfo = bookDto.getBookInfo();
            if (bookInfo != null) {

                // The first book with info makes the whole view visible; a list with none leaves
                // it hidden.
                if (getVisibility() == GONE) {
                    setVisibility(VISIBLE);
                }

                if (!StringUtils.isNullOrEmpty(bookInfo.getBookName())) {
                    mTvRecommendBookNames[i].setVisibility(VISIBLE);
                    mTvRecommendBookNames[i].setText(bookInfo.getBookName());
                }

                // A show event is logged for every slot with book info, each time setData runs.
                BookEvents.recommendShow(bookFrid, chapterFrid, bookInfo.getBookId());

                // One listener is shared by the slot's cover, tag and name, so a tap on any of
                // them has the same effect.
                View.OnClickListener onClick = new BookRecommendViewClickListener(
                        BookRecommendView.this, bookDto, bookFrid, chapterFrid, bookInfo);
                mIvRecommendBooks[i].setOnClickListener(onClick);
                mTvRecommendTags[i].setOnClickListener(onClick);
                mTvRecommendBookNames[i].setOnClickListener(onClick);
            }

            // Cover and tag are filled even when the book has no info, but such a slot gets no
            // click listener.
            List<BookCover> covers = bookDto.getCoverList();
            if (covers != null) {
                // The cover used is the one ImageUtils.getCoverType returns for 1; a missing
                // cover, or one without an image, leaves the slot's image view as it was.
                BookCover cover = ImageUtils.getCoverType(covers, 1);
                if (cover != null) {
                    Images image = cover.getImage();
                    if (image != null) {
                        //显示封面
                        mIvRecommendBooks[i].setVisibility(VISIBLE);
                        GlideUtils.loadImageCenterCropWithRoundCorner(mContext,
                                UrlUtil.getImageUrl(image.getImageUrl()),
                                8, mIvRecommendBooks[i]);
                    }
                }
            }

            BookType type = bookDto.getBookType();
            if (type != null) {
                if (!StringUtils.isNullOrEmpty(type.getTypeName())) {
                    //显示类型
                    mTvRecommendTags[i].setVisibility(VISIBLE);
                    mTvRecommendTags[i].setText(type.getTypeName());
                }
                if (!StringUtils.isNullOrEmpty(type.getTypeColor())) {
                    // The colour is normalised to one leading '#': 'FF8800' and '#FF8800' both
                    // become '#FF8800'. replace removes every '#', not just the first.
                    String colorHex = type.getTypeColor();
                    if (colorHex.startsWith("#")) {
                        colorHex = colorHex.replace("#", "");
                    }
                    colorHex = String.format("#%s", colorHex);
                    GradientDrawable mBackground = (GradientDrawable) ContextCompat.getDrawable(
                            mContext, R.drawable.shape_update_list_tag_background);
                    if (mBackground != null) {
                        // mutate gives this tag its own drawable state, so setting its colour does
                        // not recolour other views that use the same drawable resource.
                        mBackground = (GradientDrawable) mBackground.mutate();
                        mBackground.setColor(Color.parseColor(colorHex));
                        // setBackground exists from API 16 on; older versions use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= 16) {
                            mTvRecommendTags[i].setBackground(mBackground);
                        } else {
                            mTvRecommendTags[i].setBackgroundDrawable(mBackground);
                        }
                    }
                }
            }
        }
    }

    /**
     * What a tap on a filled slot's cover, tag or name does.
     */
    void onRecommendBookClicked(BookDto bookDto, int bookFrid, int chapterFrid, BookInfo bookInfo) {
        // bookInfo is read only when a listener is set, and the click event is logged after the
        // callback runs.
        if (mOnRecommendBookClickListener != null) {
            mOnRecommendBookClickListener.onRecommendBookClicked(bookDto);
            BookEvents.recommendClick(bookFrid, chapterFrid, bookInfo.getBookId());
        }
    }

    public void setOnRecommendBookClickListener(OnRecommendBookClickListener listener) {
        mOnRecommendBookClickListener = listener;
    }

    public interface OnRecommendBookClickListener {

        /**
         * 点击推荐书籍
         *
         * @param bookDto 书籍详情
         */
        void onRecommendBookClicked(BookDto bookDto);
    }
}
