/*
 * Decides whether a chapter may be opened and, when it is paid and affordable, buys it through the
 * API before reporting back. A false return means the caller must stop: data is missing, or a
 * logged-out user was sent to LoginActivity. Otherwise the outcome comes through the listener:
 * onSuccess(false) for free, VIP or already bought chapters, onSuccess(true) after a purchase, and
 * onError for a failed request or a short balance. A purchase updates the cached balances, the
 * local database and the dto's bought list, and posts balance and purchase events on EventBus.
 */
package com.evmeria.raymanga.utils.bookutils;

import android.content.Context;
import android.content.Intent;

import com.evmeria.raymanga.App;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.analycits.BuyEvents;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.BookDetailDto;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.ChapterInfo;
import com.evmeria.raymanga.api.model.UserBalance;
import com.evmeria.raymanga.api.requests.BuyChapterRequest;
import com.evmeria.raymanga.api.response.BuyChapterResponse;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.events.BalanceChangeEvent;
import com.evmeria.raymanga.events.BuyChapterEvent;
import com.evmeria.raymanga.task.TaskHelper;
import com.evmeria.raymanga.ui.activity.LoginActivity;
import com.evmeria.raymanga.utils.ServerTimer;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 检查读章节是否能读
 */

public class CheckChapterUtils {
    private static final String TAG = "CheckChapterUtils";

    /**
     * buyPosition is passed only to the BuyEvents calls at request, success and failure; context
     * and bookDetailDto are used again inside the request callback.
     */
    public static boolean checkChapterIfCanRead(final Context context,
                                                final BuyEvents.BuyPosition buyPosition,
                                                BookDto bookDto,
                                                ChapterInfo chapterInfo,
                                                BookDetailDto bookDetailDto,
                                                final OnLoadLifefulListener<Boolean> listener) {
        // The application context is used for this toast because context itself may be null at
        // this point.
        if (context == null || bookDetailDto == null || bookDetailDto.getChapterList() == null) {
            ToastUtils.showLongToast(App.getInstance(), R.string.error_book_not_found);
            return false;
        }
        if (chapterInfo == null) {
            ToastUtils.showLongToast(context, R.string.error_chapter_not_found);
            return false;
        }
        if (bookDto == null || bookDto.getBookInfo() == null) {
            ToastUtils.showLongToast(context, R.string.error_book_not_found);
            return false;
        }
        // A chapter is paid if either price is positive; VIP users go straight to the free branch
        // at the end.
        if ((chapterInfo.getGold() > 0 || chapterInfo.getTicket() > 0) && !UserInfoHelper.getInstance().isVip()) {
            if (UserInfoHelper.getInstance().isLogin()) {
                if (UserInfoHelper.getInstance().isVip() && listener != null) {
                    listener.onSuccess(false);
                    return true;
                }

                // Only the dto's in-memory bought list is checked here, not the local database.
                boolean bought = BookChapterUtils.isChapterBought(chapterInfo.getChapterId(), bookDetailDto);

                if (!bought) {
                    // One affordable price is enough: gold against balance slot 1 or ticket
                    // against slot 2. Gold 30 with a slot 1 balance of 50 qualifies even if the
                    // ticket price is out of reach.
                    if ((chapterInfo.getGold() > 0 && chapterInfo.getGold() <= UserInfoHelper.getInstance().getUserBalance(1))
                        || (chapterInfo.getTicket() > 0 && chapterInfo.getTicket() <= UserInfoHelper.getInstance().getUserBalance(2))) {

                        // Held in a final local because the anonymous callback below reads it.
                        final int bookId = bookDto.getBookInfo().getBookId();
                        BuyEvents.requireBuy(buyPosition, bookId, chapterInfo.getChapterId());

                        BuyChapterRequest request = new BuyChapterRequest(bookId, chapterInfo.getChapterId());
                        ApiManger.getInstance().postRequest(request, new OnLoadListener<BuyChapterResponse>() {
                            @Override
                            public void onSuccess(BuyChapterResponse response) {
                                if (response != null) {
                                    if (response.getUserBalance() != null) {
                                        for (UserBalance userBalance : response.getUserBalance()) {
                                            // Each drop is recorded as consumption before the
                                            // cached balances are replaced: a cached slot 1
                                            // balance of 50 and a returned amount of 20 records 30
                                            // through recordConsumeDiamond.
                                            if (userBalance.getTokenId() == 1 && userBalance.getTokenAmount() < UserInfoHelper.getInstance().getUserBalance(1)) {
                                                TaskHelper.getInstance().recordConsumeDiamond(context, ServerTimer.getInstance().getServerTime(), (UserInfoHelper.getInstance().getUserBalance(1) - userBalance.getTokenAmount()));
                                            }

                                            if (userBalance.getTokenId() == 2 && userBalance.getTokenAmount() < UserInfoHelper.getInstance().getUserBalance(2)) {
                                                TaskHelper.getInstance().recordConsumeTicket(context, ServerTimer.getInstance().getServerTime(), (UserInfoHelper.getInstance().getUserBalance(2) - userBalance.getTokenAmount()));
                                            }
                                        }
                                        // The cache is overwritten only after the loop, because
                                        // the loop needs the old amounts to compute what was
                                        // spent.
                                        UserInfoHelper.getInstance().setUserBalance(response.getUserBalance());
                                        EventBus.getDefault().post(new BalanceChangeEvent());
                                    }

                                    // The purchase is stored in the local database and, below, in
                                    // the dto's bought list, so both isChapterBoughtInLocalDB and
                                    // isChapterBought see it.
                                    DBHelper dbHelper = new DBHelper(context);
                                    dbHelper.addBoughtChapter(bookId, chapterInfo.getChapterId());

                                    EventBus.getDefault().post(new BuyChapterEvent());

                                    BookChapterUtils.addBoughtChapter(bookId, chapterInfo.getChapterId(), bookDetailDto);

                                    if (listener != null) {
                                        listener.onSuccess(true);
                                    }

                                    BuyEvents.buySuccess(buyPosition, bookId, chapterInfo.getChapterId());
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                // The server message is shown here and also forwarded, so
                                // listeners receive it after the user has already seen it.
                                ToastUtils.showShortToast(context, msg);
                                if (listener != null) {
                                    listener.onError(msg);
                                }
                                BuyEvents.buyFail(buyPosition, bookId, chapterInfo.getChapterId(), msg);
                            }
                        });
                    } else {
                        // With no price affordable, the message depends on which positive prices
                        // reach or exceed their balance: both, ticket only or gold only. Ticket 5
                        // with a slot 2 balance of 3 and gold 0 picks the ticket message.
                        if (chapterInfo.getTicket() > 0 && chapterInfo.getTicket() >=  UserInfoHelper.getInstance().getUserBalance(2) && chapterInfo.getGold() > 0 &&  chapterInfo.getGold() >= UserInfoHelper.getInstance().getUserBalance(1)) {
                            if (listener != null) {
                                listener.onError(context.getString(R.string.error_buy_chapter_ticket_or_diamond_not_enough));
                            }
                        } else if (chapterInfo.getTicket() > 0 && chapterInfo.getTicket() >=  UserInfoHelper.getInstance().getUserBalance(2)) {
                            if (listener != null) {
                                listener.onError(context.getString(R.string.error_buy_chapter_ticket_not_enough));
                            }
                        } else if (chapterInfo.getGold() > 0 && chapterInfo.getGold() >=  UserInfoHelper.getInstance().getUserBalance(1)) {
                            if (listener != null) {
                                listener.onError(context.getString(R.string.error_buy_chapter_diamond_not_enough));
                            }
                        }

                        // Returns true although nothing was bought; the shortage reaches the
                        // caller only through onError.
                        return true;
                    }
                } else {
                    // Already bought: no request is made and the listener gets false, the same
                    // signal as a free chapter.
                    if (listener != null) {
                        listener.onSuccess(false);
                    }
                }
            } else {
                // A paid chapter with no login opens the login screen, shows a toast and returns
                // false without calling the listener.
                context.startActivity(new Intent(context, LoginActivity.class));
                ToastUtils.showLongToast(context, R.string.error_fee_chapter_please_login);

                return false;
            }
        } else {
            if (listener != null) {
                listener.onSuccess(false);
            }
        }

        return true;
    }
}
