/*
 * Turns incoming FCM messages into a system notification and keeps the device subscribed to a
 * topic named after the app id. Only messages with a notification payload reach sendNotification,
 * which posts a notification whose tap opens the splash screen as a normal launch; data-only
 * messages are only logged.
 */
package com.brideno.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.masterproject.LVASplashScreen;

import java.util.Map;

/**
 * Firebase Message Service - Service that handles App notifications.
 */
public class FirebaseMessageService extends FirebaseMessagingService {



	private static final String TAG = "MyFirebaseMsgService";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		Log.d(TAG, "From: " + remoteMessage);
		Log.d(TAG, "From: " + remoteMessage.getFrom());
		Log.d(TAG, "From: " + remoteMessage.getTo());


		Log.d(TAG, "FromDATA: " + remoteMessage.getData());
		Log.d(TAG, "FromDATA: " + remoteMessage.getData().get("orderId"));

		// Data-only messages have no notification part, so they are logged above and go no
		// further.
		if (remoteMessage.getNotification()!=null) {
			sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData(), remoteMessage);
		}
	}

	@Override
	public void onNewToken(String token) {
		Log.e(TAG, "FCM Token refreshed");

		// when the token is refreshed, we subscribe again the group
		FirebaseMessaging.getInstance().subscribeToTopic(LVATabUtilities.getAppId());
		// The topic name is the app id, so installs that report the same app id share the same
		// topic messages.
		Log.e(TAG, "Subscribed to topic: " + LVATabUtilities.getAppId());
	}

	private void sendNotification(String title, String messageBody, Map<String, String> data, RemoteMessage remoteMessage) {

		// The intent mirrors a launcher start, so tapping the notification opens the splash screen
		// as the app's usual entry point.
		Intent intent = new Intent(this, LVASplashScreen.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_ONE_SHOT lets this pending intent be sent once; request code 0 is shared by every
		// notification posted here.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

		//Build notification
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// RGB_565 uses two bytes per pixel instead of four, halving the memory taken by the
		// large-icon bitmap.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inDither = true;

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.launcher512, options);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, "PUSH_NOTIFICATION_CHANNEL")
						.setLargeIcon(bitmap)
						.setSmallIcon(R.drawable.launcher512)
						.setContentTitle(title)
						.setContentText(messageBody)
						.setAutoCancel(true)
						.setSound(defaultSoundUri)
						.setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// On Android 8.0 and later a notification only appears on an existing channel, so the
		// channel is created before notify; repeating the call for an existing channel does not
		// create a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel("PUSH_NOTIFICATION_CHANNEL", getString(R.string.push_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
		}

		// With the fixed id 0, each new push replaces the previous one instead of stacking.
		notificationManager.notify(0, notificationBuilder.build());
	}
}
