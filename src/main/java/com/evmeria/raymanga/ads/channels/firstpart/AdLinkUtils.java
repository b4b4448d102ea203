/*
 * Opens the in-app screen for a clicked advert, chosen by its link type, with the link context as
 * the parameter.
 */
package com.evmeria.raymanga.ads.channels.firstpart;

import android.content.Context;
import android.content.Intent;

import com.evmeria.raymanga.api.model.DiyAdvert;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.ui.activity.BookListActivity;
import com.evmeria.raymanga.ui.activity.ChapterActivity;
import com.evmeria.raymanga.ui.activity.DailyTaskActivity;
import com.evmeria.raymanga.ui.activity.LoginActivity;
import com.evmeria.raymanga.ui.activity.WalletActivity;
import com.evmeria.raymanga.ui.activity.WebActivity;
import com.evmeria.raymanga.utils.UserInfoHelper;

public class AdLinkUtils {

    public static final String TAG = "AdLinkUtils";

    /**
     * Type 1 opens a chapter and type 2 a book list, both by parsing the link context as an int.
     * Type 3 opens the context as a web URL. Types 5 and 6 open the wallet and daily task screens,
     * but send a logged-out user to login instead. Any other type, including 4, does nothing. A
     * non-numeric context makes Integer.valueOf throw; the exception is caught and logged, and
     * nothing opens.
     */
    public static void onAdvertClick(Context context, DiyAdvert diyAdvert) {
        if (diyAdvert == null) {
            return;
        }
        try {
            switch (diyAdvert.getLnTp()) {
                case 1:
                    int chapterId = Integer.valueOf(diyAdvert.getLnContext());
                    ChapterActivity.start(context, chapterId, null, null);
                    break;
                case 2:
                    int comicId = Integer.valueOf(diyAdvert.getLnContext());
                    context.startActivity(new Intent(context, BookListActivity.class)
                            .putExtra("book_list_id", comicId));
                    break;
                case 3:
                    String url = diyAdvert.getLnContext();
                    WebActivity.start(context, url);
                    break;
                case 5:
                    if (!UserInfoHelper.getInstance().isLogin()) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        break;
                    }
                    context.startActivity(new Intent(context, WalletActivity.class));
                    break;
                case 6:
                    if (!UserInfoHelper.getInstance().isLogin()) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        break;
                    }
                    context.startActivity(new Intent(context, DailyTaskActivity.class));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }
}
