/*
 * Opens the screen that a marketing block points to. The block's link type selects the destination
 * and its link content supplies the target, which is either a numeric ID or a URL. Wallet and
 * daily-task links first check login and send logged-out users to the login screen instead.
 */
package com.evmeria.raymanga.utils;

import android.content.Context;
import android.content.Intent;

import com.evmeria.raymanga.api.model.MarketingBlockDetail;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.ui.activity.BookListActivity;
import com.evmeria.raymanga.ui.activity.ChapterActivity;
import com.evmeria.raymanga.ui.activity.DailyTaskActivity;
import com.evmeria.raymanga.ui.activity.LoginActivity;
import com.evmeria.raymanga.ui.activity.WalletActivity;
import com.evmeria.raymanga.ui.activity.WebActivity;

/**
 * 营销块跳转委托
 */

public class MarketingBlockUtils {
    private static final String TAG = "MarketingBlockUtils";

    public static void switchAdBlock(Context context, MarketingBlockDetail detail) {
        // A null detail is ignored and nothing opens.
        if (detail != null) {
            int linkType = detail.getLinkType();
            String linkContent = detail.getLinkContent();
            // Handles link types 1, 2, 3, 5 and 6; any other value, including 4, falls through and
            // nothing opens.
            switch (linkType) {
                case 1:
                    try {
                        // Content is read as a book ID. Non-numeric or null content throws
                        // NumberFormatException, which is logged, and no screen opens.
                        ChapterActivity.start(context, Integer.parseInt(linkContent), null, null);
                    } catch (NumberFormatException e) {
                        Logger.e(TAG, e);
                    }
                    break;
                case 2:
                    try {
                        int bookListId = Integer.parseInt(linkContent);

                        // The parsed ID goes to BookListActivity under the extra key
                        // "book_list_id".
                        context.startActivity(new Intent(context, BookListActivity.class)
                                .putExtra("book_list_id", bookListId));
                    } catch (NumberFormatException e) {
                        Logger.e(TAG, e);
                    }
                    break;

                case 3: {
                    // The content is passed unparsed, as the URL to load.
                    WebActivity.start(context, linkContent);
                    break;
                }

                case 5:
                    // Logged-out users see the login screen instead of the wallet and are not sent
                    // on to it afterwards by this code.
                    if (!UserInfoHelper.getInstance().isLogin()) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        context.startActivity(new Intent(context, WalletActivity.class));
                    }
                    break;

                case 6:
                    // Follows the same login check as type 5, with the daily task screen as the
                    // destination.
                    if (!UserInfoHelper.getInstance().isLogin()) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        context.startActivity(new Intent(context, DailyTaskActivity.class));
                    }
                    break;
            }
        }
    }
}
