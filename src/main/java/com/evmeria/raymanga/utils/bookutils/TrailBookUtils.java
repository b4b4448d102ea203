/*
 * Returns true only for a book whose trial flag equals 1 while no user is logged in. A null book
 * or null book info shows a not-found toast on the application context and returns false, the same
 * result as a non-trial book.
 */
package com.evmeria.raymanga.utils.bookutils;

import com.evmeria.raymanga.App;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;

/**
 * Function: 检查漫画是否为试看漫画
 */

public class TrailBookUtils {

    public static boolean isTrailBookAndNotLogin(BookDto bookDto) {
        if (bookDto == null || bookDto.getBookInfo() == null) {
            ToastUtils.showLongToast(App.getInstance(), R.string.error_book_not_found);
            return false;
        }
        return bookDto.getBookInfo().getTrial() == 1 && !UserInfoHelper.getInstance().isLogin();
    }
}
