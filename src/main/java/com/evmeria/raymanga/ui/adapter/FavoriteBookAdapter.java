package com.evmeria.raymanga.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.analycits.BookEvents;
import com.evmeria.raymanga.api.model.BookCover;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.BookInfo;
import com.evmeria.raymanga.api.model.ChapterInfo;
import com.evmeria.raymanga.api.model.UserFavoriteDto;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.utils.ImageUtils;
import com.evmeria.raymanga.utils.SpanUtils;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.glide.GlideUtils;

import java.util.List;

public class FavoriteBookAdapter extends BaseQuickAdapter<UserFavoriteDto, BaseViewHolder> {
    private DBHelper mDBHelper = new DBHelper(App.getInstance());

    public FavoriteBookAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserFavoriteDto item) {
        // Rows with no item or no book bind nothing.
        if (item == null || item.getBook() == null) {
            return;
        }
        BookDto book = item.getBook();
        BookInfo bookInfo = book.getBookInfo();
        List<BookCover> bookCoverList = book.getCoverList();
        if (bookInfo != null) {
            List<Integer> chapterIds = mDBHelper.queryChapterReadHistory(bookInfo.getBookId());
            ChapterInfo lastChapterInfo = book.getLastChapterInfo();
            if (lastChapterInfo != null) {
                //未读提示
                if (lastChapterInfo.getChapterNumber() > chapterIds.size()) {
                    helper.setText(R.id.tv_favorite_book_unread, new SpanUtils()
                            .append(mContext.getString(R.string.chapter_left_prefix))
                            .append(" ")
                            .append(String.valueOf(lastChapterInfo.getChapterNumber() - chapterIds.size()))
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                            .append(" ")
                            .append(mContext.getString(R.string.chapter_left_suffix))
                            .create());
                }
                // The new badge shows by default. It hides as soon as any read chapter id is at or
                // above the latest chapter's id.
                helper.setVisible(R.id.iv_favorite_book_new, true);
                for (Integer id : chapterIds) {
                    if (id >= lastChapterInfo.getChapterId()) {
                        helper.setVisible(R.id.iv_favorite_book_new, false);
                        break;
                    }
                }
                helper.setText(R.id.tv_favorite_book_name, bookInfo.getBookName())
                        .setText(R.id.tv_favorite_book_chapter, String.format("%s%s", helper.itemView.getContext().getString(R.string.chapter_initial), lastChapterInfo.getChapterName()))
                        .setText(R.id.tv_favorite_book_update, TimeUtils.convertTime(mContext, bookInfo.getUpdateTime()))
                        .addOnClickListener(R.id.iv_favorite_options);
            }

            // This is reported on every bind that has book info, even without a latest chapter.
            BookEvents.showCover(BookEvents.BookShowPosition.FAVORITE, bookInfo.getBookId());
        }
        if (bookCoverList != null && !bookCoverList.isEmpty()) {
            // Only a cover of type 1 is loaded. With none, the image view is left unchanged.
            BookCover bookCover = ImageUtils.getCoverType(bookCoverList, 1);
            if (bookCover != null && bookCover.getImage() != null) {
                GlideUtils.loadImageCenterCropWithRoundCorner(helper.itemView.getContext(), UrlUtil.getImageUrl(bookCover.getImage().getImageUrl()), 4, (ImageView) helper.getView(R.id.iv_favorite_book_cover));
            }
        }
    }
}
