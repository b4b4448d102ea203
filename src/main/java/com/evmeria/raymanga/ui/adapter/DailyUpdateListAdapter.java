/*
 * Binds each row of a daily-update list that mixes book entries (item type 0) and advert entries
 * (item type 1) into one item layout, showing one sub-layout and hiding the other. For a book row
 * it reads a BookDto to fill a coloured type tag, the book name, the first author, the latest
 * chapter's cover, price badges and summary, and the like and comment counts. It asks the local
 * DBHelper for liked chapters and BookChapterUtils for local purchases while doing so. For an
 * advert row it moves the advert's banner view into the ad container. Taps on four child views are
 * routed to the base adapter's child-click callback, so the owning screen handles them.
 */
package com.evmeria.raymanga.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.Advert;
import com.evmeria.raymanga.ads.RecyclerViewDataModel;
import com.evmeria.raymanga.analycits.BookEvents;
import com.evmeria.raymanga.api.model.Author;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.BookInfo;
import com.evmeria.raymanga.api.model.BookType;
import com.evmeria.raymanga.api.model.ChapterInfo;
import com.evmeria.raymanga.api.model.Images;
import com.evmeria.raymanga.api.model.StatisticsBook;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.db.model.LikedChapter;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.bookutils.BookChapterUtils;
import com.evmeria.raymanga.utils.glide.GlideUtils;

import java.util.List;

public class DailyUpdateListAdapter extends BaseQuickAdapter<RecyclerViewDataModel, BaseViewHolder> {
    /**
     * Built once from the application context and shared by every bind; it is queried once for
     * each book row that has a BookInfo, to find that book's liked chapters.
     */
    private DBHelper mDBHelper = new DBHelper(App.getInstance());

    public DailyUpdateListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecyclerViewDataModel item) {
        // The two item types are checked independently; a row of any other type is left exactly as
        // the recycled holder had it.
        if (item.getItemType() == 0) {
            //显示漫画内容
            helper.setGone(R.id.ll_update_list_book_view, true)
                    .setGone(R.id.ll_update_list_ad_view, false);
            BookDto book = (BookDto) item.getData();
            BookType bookType = book.getBookType();
            if (bookType != null) {
                GradientDrawable dw = (GradientDrawable) ContextCompat.getDrawable(
                        mContext, R.drawable.shape_update_list_tag_background);
                if (dw != null) {
                    // mutate() gives this row its own drawable state, so setting the colour does
                    // not recolour the shared drawable that other rows' tags use.
                    dw = (GradientDrawable) dw.mutate();
                    TextView tvTypeName = helper.getView(R.id.tv_update_list_tag);
                    //漫画类型背景色
                    String color = bookType.getTypeColor();
                    if (!StringUtils.isNullOrEmpty(color)) {
                        int typeColor;
                        // Both branches end with exactly one leading '#': "#ff6600" loses every
                        // '#' and gets one back, and "ff6600" simply gets one prepended.
                        // Color.parseColor throws IllegalArgumentException if the remaining text
                        // is not a valid colour.
                        if (color.startsWith("#")) {
                            typeColor = Color.parseColor(String.format("#%s", color.replace("#", "")));
                        } else {
                            typeColor = Color.parseColor(String.format("#%s", color));
                        }
                        dw.setColor(typeColor);
                        // setBackground only exists from API 16, so older devices fall back to the
                        // deprecated setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            tvTypeName.setBackground(dw);
                        } else {
                            tvTypeName.setBackgroundDrawable(dw);
                        }
                    }
                }
                String typeName = bookType.getTypeName();
                if (!StringUtils.isNullOrEmpty(typeName)) {
                    helper.setText(R.id.tv_update_list_tag, typeName);
                } else {
                    helper.setText(R.id.tv_update_list_tag, "");
                }
            } else {
                // Without a type the tag is blanked and made transparent, so a recycled holder
                // does not keep the previous book's tag.
                helper.setText(R.id.tv_update_list_tag, "")
                        .setBackgroundColor(R.id.tv_update_list_tag, Color.TRANSPARENT);
            }
            // Stays null unless the latest chapter is found among the locally liked chapters; the
            // like-count choice further down depends on it.
            LikedChapter likedChapter = null;

            BookInfo bookInfo = book.getBookInfo();
            if (bookInfo != null) {
                helper.setText(R.id.tv_update_list_book_name, bookInfo.getBookName());

                //喜欢章节
                List<LikedChapter> likedChapters = mDBHelper.queryLikeChapter(book.getBookInfo().getBookId());

                //最新章节
                ChapterInfo chapterInfo = book.getLastChapterInfo();
                if (chapterInfo != null) {
                    // Linear scan matching on chapter id; the first match wins.
                    for (LikedChapter chapter : likedChapters) {
                        if (chapter.getChapterId() == chapterInfo.getChapterId()) {
                            likedChapter = chapter;
                            break;
                        }
                    }
                    if (likedChapter != null) {
                        //已喜欢
                        helper.setImageResource(R.id.iv_update_list_like, R.drawable.ic_comment_liked);
                    } else {
                        //未喜欢
                        helper.setImageResource(R.id.iv_update_list_like, R.drawable.ic_comment_like);
                    }
                    // Called on every bind that has a latest chapter, so it fires again each time
                    // the row is rebound after scrolling.
                    BookEvents.showUpdate(bookInfo.getBookId(), chapterInfo.getChapterId());
                }
            }
            // Only the first author is shown; a null or empty list leaves the author text as it
            // was.
            if (book.getAuthorList() != null && book.getAuthorList().size() > 0) {
                Author author = book.getAuthorList().get(0).getAuthor();
                if (author != null && !StringUtils.isNullOrEmpty(author.getAuthorName())) {
                    helper.setText(R.id.tv_update_list_book_author, author.getAuthorName());
                } else {
                    helper.setText(R.id.tv_update_list_book_author, "");
                }
            }
            ChapterInfo chapterInfo = book.getLastChapterInfo();
            if (chapterInfo != null) {
                //章节需要章钻且本地未购买时显示章钻价格
                boolean ticketNeeded = chapterInfo.getTicket() != 0 && !BookChapterUtils.isChapterBoughtInLocalDB(mContext, chapterInfo.getBookId(), chapterInfo.getChapterId());
                // A price is shown only when it is non-zero and the chapter is not recorded as
                // bought in the local database; otherwise both its icon and text are hidden and
                // the text is cleared.
                helper.setGone(R.id.iv_chapter_ticket, ticketNeeded)
                        .setGone(R.id.tv_update_list_chapter_ticket, ticketNeeded)
                        .setText(R.id.tv_update_list_chapter_ticket, ticketNeeded ? String.valueOf(chapterInfo.getTicket()) : "");
                //章节需要章金且本地未购买时显示章金价格
                boolean goldNeeded = chapterInfo.getGold() != 0 && !BookChapterUtils.isChapterBoughtInLocalDB(mContext, chapterInfo.getBookId(), chapterInfo.getChapterId());
                helper.setGone(R.id.iv_chapter_diamond, goldNeeded)
                        .setGone(R.id.tv_update_list_chapter_diamond, goldNeeded)
                        .setText(R.id.tv_update_list_chapter_diamond, goldNeeded ? String.valueOf(chapterInfo.getGold()) : "");
                // The separator appears only when both prices are shown, e.g. ticket 5 and gold 20
                // on an unbought chapter.
                helper.setGone(R.id.tv_price_separator, ticketNeeded && goldNeeded);
                // The whole price row is hidden when neither price applies, such as a free chapter
                // or one already bought.
                helper.setGone(R.id.ll_update_list_chapter_price, ticketNeeded || goldNeeded);

                //漫画更新图片
                Images updateImg = chapterInfo.getUpdateImg();
                if (updateImg != null) {
                    // The BaseViewHolder setVisible switches between VISIBLE and INVISIBLE, so a
                    // missing update image keeps the cover's space instead of collapsing it.
                    helper.setVisible(R.id.iv_update_list_book_cover, true);
                    GlideUtils.loadImageCenterCrop(mContext, UrlUtil.getImageUrl(updateImg.getImageUrl()), (ImageView) helper.getView(R.id.iv_update_list_book_cover));
                } else {
                    helper.setVisible(R.id.iv_update_list_book_cover, false);
                }
                if (!StringUtils.isNullOrEmpty(chapterInfo.getChapterName())) {
                    // The chapter_initial string is always prefixed, so an empty chapter name
                    // shows the prefix alone.
                    helper.setText(R.id.tv_update_list_chapter_name, String.format("%s%s", mContext.getString(R.string.chapter_initial), chapterInfo.getChapterName()));
                } else {
                    helper.setText(R.id.tv_update_list_chapter_name, String.format("%s%s", mContext.getString(R.string.chapter_initial), ""));
                }
                if (!StringUtils.isNullOrEmpty(chapterInfo.getChapterDescription())) {
                    helper.setText(R.id.tv_update_list_chapter_summary, chapterInfo.getChapterDescription());
                } else {
                    helper.setText(R.id.tv_update_list_chapter_summary, "");
                }
            }

            StatisticsBook statistics = book.getStatistics();
            if (statistics != null) {
                if (likedChapter != null) {
                    // For a locally liked chapter the server count is shown if it is larger than
                    // the stored one; otherwise the stored count plus one is shown. For example,
                    // stored 10 with server 12 shows 12, and stored 10 with server 10 shows 11.
                    if (likedChapter.getLikeCount() < statistics.getLikeCount()) {
                        helper.setText(R.id.tv_update_list_like, StringUtils.convertCount(statistics.getLikeCount()));
                    } else {
                        helper.setText(R.id.tv_update_list_like, StringUtils.convertCount(likedChapter.getLikeCount() + 1));
                    }
                } else {
                    helper.setText(R.id.tv_update_list_like, StringUtils.convertCount(statistics.getLikeCount()));
                }
                helper.setText(R.id.tv_update_list_comment, StringUtils.convertCount(statistics.getCommentCount()));
            }
            //添加点击事件
            helper.addOnClickListener(R.id.cl_update_list_title);
            // These ids, together with the title area's, are delivered to the adapter's
            // child-click listener rather than handled here.
            helper.addOnClickListener(R.id.cl_update_list_context);
            helper.addOnClickListener(R.id.ll_update_list_like);
            helper.addOnClickListener(R.id.ll_update_list_comment);
        }
        if (item.getItemType() == 1) {
            //显示广告内容
            helper.setGone(R.id.ll_update_list_book_view, false)
                    .setGone(R.id.ll_update_list_ad_view, true);

            Advert advert = item.getAdvert();
            // With no advert or no banner it returns early, leaving the ad container's current
            // children in place.
            if (advert == null) {
                return;
            }
            //获取广告Banner
            View banner = advert.getBanner(mContext);
            if (banner == null) {
                return;
            }
            LinearLayout layoutAd = helper.getView(R.id.ll_update_list_ad_view);
            // Clears the recycled container, so it holds only this row's banner.
            layoutAd.removeAllViews();
            // A view may have only one parent and addView throws IllegalStateException otherwise,
            // so the banner is first detached from wherever it was last shown.
            ViewGroup parent = (ViewGroup) banner.getParent();
            if (parent != null) {
                parent.removeView(banner);
            }
            layoutAd.addView(banner);
        }
    }
}
