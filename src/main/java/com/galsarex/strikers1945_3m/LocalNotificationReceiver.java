/*
 * Posts a system notification when a broadcast arrives, taking its ID and message text from the
 * intent extras. Tapping the notification opens the Strikers1945iii activity. On API 26 and above,
 * a notification channel is registered first, because those versions require one before a
 * notification can be shown.
 */
package com.galsarex.strikers1945_3m;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // 受け取ったIntentからNotificationのIDとメッセージを取得
        int notificationId = intent.getIntExtra("notification_id", 194503);
        String msg = intent.getStringExtra("message");
        Log.d("UtilActivity", "LocalNotificationReceiver message: " + msg);
        Log.d("UtilActivity", "LocalNotificationReceiver ID: " + notificationId);

        // 通知をタップしたときにアプリが起動するようにPendingIntentを設定
        Intent startAppIntent = new Intent(context, Strikers1945iii.class);
        // SINGLE_TOP reuses the activity if it is already on top of its task instead of stacking a
        // new copy.
        startAppIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent. The intent carries no extras, so all of them open the app the same way.
        PendingIntent contentIntent =
            PendingIntent.getActivity(
                context,
                0,
                startAppIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Decoded from the same drawable as the small icon to use as the large icon.
        Bitmap bfi = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_noti);

        // Notificationの作成
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(msg);
        builder.setSmallIcon(R.drawable.icon_noti);
        builder.setLargeIcon(bfi);
        builder.setTicker(context.getString(R.string.app_name));
        builder.setAutoCancel(true);
        // DEFAULT_ALL turns on the default sound, vibration and lights. PRIORITY_MAX affects only
        // versions before 26, where channels do not exist.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContentIntent(contentIntent);
        builder.setWhen(System.currentTimeMillis());
        //Notificationの実行
        NotificationManager manager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel with an ID that already exists does not add a second channel, so
            // doing it on every broadcast leaves one channel.
            NotificationChannel channel = new NotificationChannel("apx_channel_01", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            builder.setChannelId("apx_channel_01");
        }
        // Posting again with an ID that is already shown replaces that notification.
        manager.notify(notificationId, builder.build());
        Log.d("UtilActivity", "manager.notify");
    }
}
