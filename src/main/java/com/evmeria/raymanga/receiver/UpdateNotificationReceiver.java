/*
 * Turns a broadcast list of updated books into at most one local notification. onReceive drops
 * books whose ids SPrefsUtils lists as already notified, joins the remaining names with commas as
 * the notification text, and then stores every received id with the current time.
 * sendLaunchBroadcast builds and posts that notification, and tapping it fires LaunchReceiver.
 */
package com.evmeria.raymanga.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evmeria.raymanga.App;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.db.model.UpdatedBookInfo;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.SPrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍更新通知
 */
public class UpdateNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "UpdateNotification";
    /**
     * Used both by the builder and by the channel created on Android O and later; the two must
     * match for the notification to be shown there.
     */
    private static final String CHANNEL_ID = "RayManga";
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
            List<UpdatedBookInfo> bookInfoList = new ArrayList<>();
            // A malformed extra is logged and leaves the empty list in place, so the early return
            // below ends the call without touching the stored ids.
            try {
                bookInfoList = intent.getParcelableArrayListExtra("updated_book_info");
            } catch (Exception e) {
                Logger.e(TAG,e);
            }
            if(bookInfoList == null || bookInfoList.isEmpty()){
                return;
            }
            List<Integer> bookIdList = SPrefsUtils.getNotifiedBookId();
            // The copy is the one that gets filtered, so bookInfoList stays whole for the
            // id-saving step at the end.
            List<UpdatedBookInfo> tmpBookList = new ArrayList<>(bookInfoList);
            List<UpdatedBookInfo> tmpList = new ArrayList<>();
            if(bookIdList != null && !bookIdList.isEmpty()){
                // For each stored id, the first received book with that id is collected, and
                // removeAll then strips those entries; e.g. received books 1 and 2 with stored ids
                // [2] leave only book 1.
                for(Integer bookId : bookIdList){
                    int id = bookId;
                    for(UpdatedBookInfo info : bookInfoList){
                        if( info != null && id == info.getBookId()){
                            tmpList.add(info);
                            break;
                        }
                    }
                }
                tmpBookList.removeAll(tmpList);
            }
            if(!tmpBookList.isEmpty()){
                StringBuilder builder = new StringBuilder();
                for(UpdatedBookInfo updatedBookInfo : tmpBookList){
                    builder.append(updatedBookInfo.getBookName());
                    builder.append(",");
                }
                // The list is non-empty here, so a trailing comma always exists; e.g. names A and
                // B build "A,B," and become "A,B".
                builder.deleteCharAt(builder.lastIndexOf(","));
                sendLaunchBroadcast(context,"Update",builder.toString());
                Logger.d(TAG,builder.toString());
            }
            // Ids of all received books are saved, not only the newly notified ones, and this runs
            // even when nothing was posted.
            List<Integer> bookIds = new ArrayList<>();
            for(UpdatedBookInfo info : bookInfoList){
                bookIds.add(info.getBookId());
            }
            SPrefsUtils.setNotifiedBookId(System.currentTimeMillis(),bookIds);
        }
    }

    /**
     * @param context 上下文
     * @param title 通知标题
     * @param content 通知内容
     */
    private void sendLaunchBroadcast(Context context, String title, String content){
        Intent intent = new Intent(context, LaunchReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // aimed at LaunchReceiver.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(App.getInstance(), CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setCategory(Notification.CATEGORY_REMINDER)
                .setPriority(Notification.PRIORITY_DEFAULT);
        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // Creating a channel whose id already exists does not duplicate it, so this can
                // run on every post.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,"channel",NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationManager.notify((int) System.currentTimeMillis()/1000,notification.build());
        }
    }

}
