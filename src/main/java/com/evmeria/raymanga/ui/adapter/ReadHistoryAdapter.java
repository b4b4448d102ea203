/*
 * Binds reading-history rows from BookReadHistory entries: book name, last-read chapter label, the
 * entry's time and a rounded cover. Each bind with book info also logs a cover impression for the
 * history screen. Taps on the remove icon reach the base class's child-click listener.
 */
package com.evmeria.raymanga.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.analycits.BookEvents;
import com.evmeria.raymanga.api.model.BookCover;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.BookInfo;
import com.evmeria.raymanga.api.model.ChapterInfo;
import com.evmeria.raymanga.db.model.BookReadHistory;
import com.evmeria.raymanga.utils.ImageUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.glide.GlideUtils;

import java.util.List;

public class ReadHistoryAdapter extends BaseQuickAdapter<BookReadHistory, BaseViewHolder> {

    public ReadHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookReadHistory item) {
        // Rows with no entry or no BookDto are left unbound.
        if(item == null) return;
        BookDto bookDto = item.getBookDto();
        if(bookDto == null) return;

        BookInfo bookInfo = bookDto.getBookInfo();
        // Without BookInfo the text fields and the impression event are skipped; the cover may
        // still load.
        if(bookInfo != null){
            helper.setText(R.id.tv_read_history_book_name, bookInfo.getBookName());
            // Without a chapter name in the history entry, the label falls back to the book's
            // latest chapter. If neither exists, the chapter text is cleared on this bind.
            if(StringUtils.isNullOrEmpty(item.getChapterName())){
                ChapterInfo chapterInfo = bookDto.getLastChapterInfo();
                if(chapterInfo != null){
                    helper.setText(R.id.tv_read_history_book_chapter,
                            String.format("%s%s",
                                    helper.itemView.getContext().getString(R.string.chapter_initial),
                                    chapterInfo.getChapterName()));
                }else {
                    helper.setText(R.id.tv_read_history_book_chapter, "");
                }
            }else {
                // The label is the chapter_initial string followed directly by the name, with no
                // separator.
                helper.setText(R.id.tv_read_history_book_chapter,
                        String.format("%s%s",
                                helper.itemView.getContext().getString(R.string.chapter_initial),
                                item.getChapterName()));
            }
            // The time comes from the history entry's creation time, not from the book's update
            // time.
            helper.setText(R.id.tv_read_history_book_update, TimeUtils.convertTime(mContext, item.getCreateTime()));
            //Analysis
            BookEvents.showCover(BookEvents.BookShowPosition.HISTORY, bookInfo.getBookId());
        }
        List<BookCover> bookCoverList = bookDto.getCoverList();
        if(bookCoverList != null && !bookCoverList.isEmpty()){
            // Picks the cover of type 1 from the list; nothing loads if none matches or if it has
            // no image.
            BookCover bookCover = ImageUtils.getCoverType(bookCoverList, 1);
            if(bookCover != null && bookCover.getImage() != null){
                String avatarUrl = UrlUtil.getImageUrl(bookCover.getImage().getImageUrl());
                // Loads the cover center-cropped with a corner radius of 4.
                GlideUtils.loadImageCenterCropWithRoundCorner(helper.itemView.getContext(), avatarUrl, 4, (ImageView) helper.getView(R.id.iv_read_history_book_cover));
            }
        }
        helper.addOnClickListener(R.id.iv_read_history_remove);
    }
}
