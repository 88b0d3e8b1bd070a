/*
 * Receives the alarms set by ScheduleNotification and posts the reminder notification with the
 * title, message and id they carry. On Android 8.0 and later it first creates a high-importance
 * channel whose id is the notification id, giving each event its own channel. After posting, it
 * flags the event id in SharedPreferences, which stops ScheduleNotification from scheduling that
 * event again.
 */
package com.brideno.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.helper.SharedPreferences;
import com.brideno.refactor.navigator.MainActivity;

public class ScheduleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        // Falls back to 0 when the extra is missing.
        int idNotification = intent.getIntExtra("id_notification", 0);
        Log.e("notification", "services "+idNotification);
        String channel = String.valueOf(idNotification);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the event id, while the user-visible channel name is the fixed
            // schedule string.
            NotificationChannel notificationChannel = new NotificationChannel(channel, "SCHEDULE_NOTIFICATION_CHANNEL", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(GetPropertiesApp.getHighlightHEX());
            notificationChannel.enableVibration(true);
            // The pattern alternates wait and vibrate durations in milliseconds, starting with a
            // 100 ms wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);

        }
        Intent intentApp;

        // While the main activity reference is set, the tap gets an empty intent; otherwise it
        // opens MainActivity, which needs FLAG_ACTIVITY_NEW_TASK because a receiver's context is
        // not an activity.
        if (LVATabUtilities.mainActivity != null) {
            Log.e("app", "running");
            intentApp = new Intent();
        } else {
            Log.e("app", "stop");
            intentApp = new Intent(context, MainActivity.class);
            intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }


        // FLAG_UPDATE_CURRENT replaces the extras of any existing pending intent that has the same
        // request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, idNotification, intentApp, PendingIntent.FLAG_UPDATE_CURRENT);
        //Build notification
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.launcher512, options);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationManager.notify(idNotification, new NotificationCompat.Builder(context, channel)
                .setLargeIcon(bitmap)
                .setSmallIcon(R.drawable.launcher512)
                .setContentTitle(title)
                .setContentText(message)
                .setGroup(String.valueOf(idNotification))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .build());

        // The id is stored as a string, the same key form that setAlarmManager and
        // updateNotification check.
        SharedPreferences.storeNotification(context, String.valueOf(idNotification), true);
    }
}
