/*
 * Handles push messages in two steps that must agree on one encoding. onMessageReceived turns an
 * FCM data payload into a Message and passes it to NotificationUtils. handleMessage later opens
 * the screen that the Message's link type selects. Link context holds "book_chapter_comment" for
 * type 1, "book_chapter" for type 2, and a web URL for type 4. Type 3 stores no link context; its
 * whole Message is passed to the detail screen as JSON.
 */
package com.evmeria.raymanga.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.api.model.Message;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.ui.activity.ChapterActivity;
import com.evmeria.raymanga.ui.activity.CommentDetailActivity;
import com.evmeria.raymanga.ui.activity.MessageDetailActivity;
import com.evmeria.raymanga.ui.activity.WebActivity;

import java.util.Map;

/**
 * FCM消息处理
 */

public class MessageUtils {

    private static final String TAG = "MessageHandler";

    /**
     * 收到消息
     * @param remoteMessage     FCM消息
     */
    public static void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> map = remoteMessage.getData();

        Message message = new Message();
        // The create time is the time the message was sent, not the time it was received.
        message.setCreateTime(remoteMessage.getSentTime());

        // A null or empty data payload produces no notification.
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                // Logs every key and value pair of the payload.
                Logger.d(TAG, key + " : " + map.get(key));
            }
            message.setMessageId(map.get("message_id"));
            int linkType;
            try {
                // A missing or non-numeric link_type makes Integer.valueOf throw. The problem is
                // logged and the method returns, so no notification is sent.
                linkType = Integer.valueOf(map.get("link_type"));
            } catch (NumberFormatException e) {
                Logger.e(String.format("后台下发的link_type(%s)有问题 ： ", map.get("link_type")), e);
                return;
            }
            message.setLinkType(linkType);
            message.setTitle(map.get("title"));
            message.setContext(map.get("context"));

            // Types 3 and any other value set no link context, but a notification is still sent
            // for them.
            switch (linkType) {
                case 1:
                    // For example, book 12, chapter 3 and comment 45 give "12_3_45". A missing key
                    // is formatted as "null", which handleMessage later fails to parse.
                    message.setLinkContext(String.format("%s_%s_%s", map.get("book_id"), map.get("chapter_id"), map.get("comment_id")));
                    try {
                        // A bad sex value is logged, but the message is still built and sent.
                        message.setSex(Integer.valueOf(map.get("sex")));
                    } catch (NumberFormatException e) {
                        Logger.e(String.format("后台下发的sex(%s)有问题 ： ", map.get("sex")), e);
                    }
                    message.setImgUrl(map.get("img_url"));
                    break;
                case 2:
                    message.setLinkContext(String.format("%s_%s", map.get("book_id"), map.get("chapter_id")));
                    message.setImgUrl(map.get("img_url"));
                    break;
                case 4:
                    message.setLinkContext(map.get("web_url"));
                    break;
            }
            // Reached only when link_type parsed; the Message is handed off here.
            NotificationUtils.sendNotification(message);
        }
    }

    /**
     * 处理点击跳转
     * @param activity      Activity
     * @param message       FCM消息
     */
    public static void handleMessage(Activity activity, Message message) {
        // Handles link types 1 to 4; any other type opens nothing.
        switch (message.getLinkType()) {
            case 1: {
                try {
                    // "12_3_45" splits into three IDs. Fewer parts, non-numeric parts or a null
                    // context throw, and the exception is logged. The catch covers all exceptions,
                    // including the start call itself.
                    String[] ids = message.getLinkContext().split("_");
                    // Built with the application context but started from the activity.
                    // FLAG_ACTIVITY_SINGLE_TOP reuses a CommentDetailActivity already at the top
                    // of the stack instead of stacking another.
                    activity.startActivity(new Intent(App.getInstance(), CommentDetailActivity.class)
                            .putExtra("book_id", Integer.valueOf(ids[0]))
                            .putExtra("chapter_id", Integer.valueOf(ids[1]))
                            .putExtra("comment_id", Integer.valueOf(ids[2]))
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } catch (Exception e) {
                    Logger.e(String.format("后台下发的link_context(%s)有问题 ： ", message.getLinkContext()), e);
                }
                break;
            }
            case 2: {
                try {
                    // Only the book ID, the first part, is used; the chapter ID stored by
                    // onMessageReceived is ignored here.
                    ChapterActivity.start(activity, Integer.valueOf(message.getLinkContext().split("_")[0]), null, null);
                } catch (Exception e) {
                    Logger.e(String.format("后台下发的link_context(%s)有问题 ： ", message.getLinkContext()), e);
                }
                break;
            }
            case 3: {
                activity.startActivity(new Intent(activity, MessageDetailActivity.class)
                        .putExtra("message", JsonUtil.toJSON(message)));
                break;
            }
            case 4: {
                // The context is passed unchanged, as the URL to load.
                WebActivity.start(activity, message.getLinkContext());
                break;
            }
        }
    }
}
