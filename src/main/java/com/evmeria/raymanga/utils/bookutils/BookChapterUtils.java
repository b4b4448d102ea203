/*
 * Answers chapter questions against a BookDetailDto. It checks whether a chapter id is in the
 * dto's in-memory bought list or in the local database's bought ids for the book, and finds which
 * chapter follows or precedes it in the chapter list. It also appends newly bought chapters to
 * that list. CheckChapterUtils calls addBoughtChapter after a purchase, so later isChapterBought
 * checks on the same dto pass without refetching.
 */
package com.evmeria.raymanga.utils.bookutils;

import android.content.Context;

import com.evmeria.raymanga.api.model.BookDetailDto;
import com.evmeria.raymanga.api.model.ChapterInfo;
import com.evmeria.raymanga.api.model.UserBuyChapter;
import com.evmeria.raymanga.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 书籍章节相关
 */

public class BookChapterUtils {

    /**
     * Check if the chapter is bought.
     */
    public static boolean isChapterBought(int chapterId, BookDetailDto detailDto) {
        // A null dto or a null bought list counts as not bought; otherwise the list is scanned
        // linearly by chapter id.
        if (detailDto != null && detailDto.getBoughtList() != null) {
            for (UserBuyChapter userBuyChapter : detailDto.getBoughtList()) {
                if (userBuyChapter.getChapterId() == chapterId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查询本地数据库中该章节是否已购买
     */
    public static boolean isChapterBoughtInLocalDB(Context context, int bookId, int chapterId){
        // A new DBHelper is created on each call, and the returned list must be non-null because
        // isEmpty is called on it directly.
        DBHelper dbHelper = new DBHelper(context);
        List<Integer> boughtIdList = dbHelper.queryBoughtChapterByBookId(bookId);
        if (!boughtIdList.isEmpty()) {
            for (Integer id : boughtIdList) {
                if (chapterId == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将购买了的章节信息添加到购买列表中
     */
    public static void addBoughtChapter(int bookId, int chapterId, BookDetailDto detailDto){
        // A null dto is ignored; a missing list is created first, so the append below has a
        // target.
        if (detailDto == null) {
            return;
        }
        if (detailDto.getBoughtList() == null) {
            detailDto.setBoughtList(new ArrayList<UserBuyChapter>());
        }
        UserBuyChapter buyChapter = new UserBuyChapter();
        buyChapter.setBookId(bookId);
        buyChapter.setChapterId(chapterId);
        detailDto.getBoughtList().add(buyChapter);
    }

    /**
     * 获取下一章节
     */
    public static ChapterInfo getNextChapter(int chapterId, BookDetailDto dtoNonNull) {
        // Chapter id 0 or a missing list yields null. Matching is by chapterId, so for ids [5, 6,
        // 7], 6 gives 7 and 7, the last, gives null.
        if (dtoNonNull != null && dtoNonNull.getChapterList() != null && chapterId != 0) {
            for (int i = 0; i < dtoNonNull.getChapterList().size(); i++) {
                if (chapterId == dtoNonNull.getChapterList().get(i).getChapterId()) {
                    if (i < dtoNonNull.getChapterList().size()-1) {
                        return dtoNonNull.getChapterList().get(i+1);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取上一章节
     */
    public static ChapterInfo getPrevChapter(int chapterId, BookDetailDto dtoNonNull) {
        // Mirrors getNextChapter: for ids [5, 6, 7], 6 gives 5 and the first chapter, 5, gives
        // null.
        if (dtoNonNull != null && dtoNonNull.getChapterList() != null && chapterId != 0) {
            for (int i = 0; i < dtoNonNull.getChapterList().size(); i++) {
                if (chapterId == dtoNonNull.getChapterList().get(i).getChapterId()) {
                    if (i > 0) {
                        return dtoNonNull.getChapterList().get(i-1);
                    }
                }
            }
        }
        return null;
    }
}
