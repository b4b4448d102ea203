/*
 * Posts system notifications on one channel, either from a pushed Message, whose tap opens a
 * screen chosen by its link type, or from a bare title and text. The Message variant asks
 * getPendingIntent for a two-activity stack with MainActivity underneath and the target screen on
 * top, so leaving the target returns to the main screen.
 */
package com.evmeria.raymanga.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evmeria.raymanga.App;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.Message;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.ui.activity.ChapterActivity;
import com.evmeria.raymanga.ui.activity.CommentDetailActivity;
import com.evmeria.raymanga.ui.activity.MainActivity;
import com.evmeria.raymanga.ui.activity.MessageActivity;
import com.evmeria.raymanga.ui.activity.MessageDetailActivity;
import com.evmeria.raymanga.ui.activity.WebActivity;

/**
 * 手机通知工具类
 */
public class NotificationUtils {
    /**
     * Must match between the builder and the NotificationChannel created below, or on O and later
     * the notification has no registered channel and is not shown.
     */
    private static final String CHANNEL_ID = "RayManga";

    public static void sendNotification(Message message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance(), CHANNEL_ID)
          .setSmallIcon(R.mipmap.ic_launcher)
          .setContentTitle(message.getTitle())
          .setContentText(message.getContext())
          .setContentIntent(getPendingIntent(message))
          .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the service nothing is posted and the call returns silently.
        if (manager == null) return;
        // Creating a channel that already exists is allowed and does not reset settings the user
        // changed, so repeating it on every send does not undo user choices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,"channel", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        // The ID comes from the clock instead of a constant, because notify with an ID already in
        // use replaces that notification.
        manager.notify((int)System.currentTimeMillis()/1000,builder.build());
    }

    /**
     * Posts text only: there is no content intent and no auto-cancel, so tapping opens nothing.
     */
    public static void sendNotification(String title, String context){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance(), CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(context);
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,"channel", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        manager.notify((int)System.currentTimeMillis()/1000,builder.build());
    }

    /**
     * The first intent restarts the task at MainActivity. The second defaults to MessageActivity
     * and is replaced by link type, so link types other than 1 to 4, or a link context that fails
     * to parse, fall back to MessageActivity.
     */
    private static PendingIntent getPendingIntent(Message message) {
        Intent intent = Intent.makeRestartActivityTask(new ComponentName(App.getInstance(), MainActivity.class));
        Intent intent1 = new Intent(App.getInstance(), MessageActivity.class);
        switch (message.getLinkType()){
            case 1: // 指向评论
                try {
                    // The link context is read as book_chapter_comment, e.g. "12_34_56" gives book
                    // 12, chapter 34, comment 56. Fewer than three parts or a non-number throws,
                    // and because intent1 is assigned only after the whole expression succeeds, it
                    // then keeps MessageActivity.
                    String[] array = message.getLinkContext().split("_");
                    intent1 = new Intent(App.getInstance(), CommentDetailActivity.class)
                            .putExtra("book_id", Integer.valueOf(array[0]))
                            .putExtra("chapter_id", Integer.valueOf(array[1]))
                            .putExtra("comment_id", Integer.valueOf(array[2]))
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } catch (Exception e) {
                    Logger.e(String.format("后台下发的link_context(%s)有问题 ： ", message.getLinkContext()), e);
                }
                break;
            case 2: // 指向章节页
                try {
                    // Only the first part, the book ID, is used here; ChapterActivity reads it
                    // when the notification is tapped.
                    String[] array = message.getLinkContext().split("_");
                    intent1 = new Intent(App.getInstance(), ChapterActivity.class)
                            .putExtra("book_id", Integer.valueOf(array[0]));
                } catch (Exception e) {
                    Logger.e(String.format("后台下发的link_context(%s)有问题 ： ", message.getLinkContext()), e);
                }
                break;
            case 3: // 指向消息
                // The whole message travels as JSON in the extra.
                intent1 = new Intent(App.getInstance(), MessageDetailActivity.class)
                        .putExtra("message", JsonUtil.toJSON(message));
                break;
            case 4: // 打开网页
                intent1 = new Intent(App.getInstance(), WebActivity.class)
                    .putExtra("url", message.getLinkContext());
                break;
        }
        // Order matters: getActivities shows the last intent and puts the earlier ones beneath it
        // in the back stack.
        Intent[] intentList = {intent, intent1};
        // A time-based request code keeps this PendingIntent from matching one made for an earlier
        // notification, and FLAG_CANCEL_CURRENT drops any that does match, so each tap carries its
        // own extras.
        return PendingIntent.getActivities(App.getInstance(), (int)System.currentTimeMillis(), intentList,
          PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
