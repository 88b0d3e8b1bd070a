/*
 * Schedules local reminders one hour before upcoming scheduled events in
 * LVATabUtilities.currentMonthEvents, using AlarmManager broadcasts to ScheduleReceiver. Each
 * event's numeric id serves as both the PendingIntent request code and the notification id. That
 * shared id lets cancelAllAlarm rebuild and cancel the same alarms and lets updateNotification
 * repost the same notifications. A per-event flag in SharedPreferences, set by ScheduleReceiver
 * once it posts, stops an event from being scheduled again.
 */
package com.brideno.notifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Video;
import com.brideno.event.Event;
import com.brideno.helper.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Schedule Notification - Handles App schedule notifications.
 */
public class ScheduleNotification {
    private static final int HOUR_IN_MILLISECONDS = 3600000; // 1 hour

    public static void setNotification() {
        // Event dates are parsed in the device's default time zone, since the format sets none.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar calendar = Calendar.getInstance();
        Date currentTime = calendar.getTime();

        for (Event event : LVATabUtilities.currentMonthEvents) {

            Date eventDate = null;

            try {
                // A date that does not match the pattern leaves eventDate null, and the check
                // below skips the event.
                eventDate = simpleDateFormat.parse(event.getEventDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }


            if (!event.getEventType().toLowerCase().equals("scheduled") || eventDate == null || currentTime.after(eventDate)) { // skip non-scheduled events or invalid dates or past dates
                continue;
            }

            long diff = eventDate.getTime() - currentTime.getTime();

            // Events one hour away or less get no alarm, since their reminder time has already
            // passed; e.g. an event 3 hours ahead gives diff 10,800,000 ms and a delay of
            // 7,200,000 ms, so the alarm fires one hour before the event.
            if (diff > HOUR_IN_MILLISECONDS) {

                Log.e("before 1 hour", "" + diff);
                // Videos are keyed by the event's item id as a string; an event with no matching
                // video gets no alarm.
                Video video = LVATabUtilities.vidAppVideos.get(String.valueOf(event.getItemId()));

                if (video!=null) {
                    setAlarmManager(
                            video.getTitle(),
                            video.getDescription(),
                            diff - HOUR_IN_MILLISECONDS,
                            event.getEventId()
                    );
                }
            }
        }
    }

    private static void setAlarmManager(String title,String description, long diff,String eventId) {
        // Events already flagged as notified by ScheduleReceiver are not scheduled again.
        if (!SharedPreferences.getNotification(LVATabUtilities.context, eventId)) {
            // A non-numeric event id throws NumberFormatException here.
            int id = Integer.parseInt(eventId);
            Intent intent = new Intent(LVATabUtilities.mainActivity, ScheduleReceiver.class);
            AlarmManager alarmManager = (AlarmManager) LVATabUtilities.context.getSystemService(Context.ALARM_SERVICE);
            intent.putExtra("title", title);
            intent.putExtra("message", description);
            intent.putExtra("id_notification", id);

            Log.e("alarm", "setAlarmManager: "+id);

            // Using the event id as request code keeps each event's alarm separate and lets
            // cancelAllAlarm rebuild the same PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(LVATabUtilities.context, id, intent, 0);

            // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm is due.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + diff, pendingIntent);
        } else {
            Log.e("notification", eventId+" notified");
        }
    }

    public static void cancelAllAlarm() {
        // Without an event list nothing was scheduled, so there is nothing to cancel.
        if (LVATabUtilities.currentMonthEvents == null) return;

        Intent intent = new Intent(LVATabUtilities.mainActivity, ScheduleReceiver.class);
        AlarmManager alarmManager = (AlarmManager) LVATabUtilities.context.getSystemService(Context.ALARM_SERVICE);
        for (Event event : LVATabUtilities.currentMonthEvents) {
            int requestCode = Integer.parseInt(event.getEventId());
            // An intent for the same receiver with the same request code matches the PendingIntent
            // from setAlarmManager, so cancel removes that alarm; extras play no part in the
            // match.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(LVATabUtilities.context, requestCode, intent, 0);
            try {
                alarmManager.cancel(pendingIntent);
            } catch (Exception e) {
                Log.e("Exception", "AlarmManager was not canceled. " + e.toString());
            }
        }
    }

    /**
     * For each event already flagged as notified, posts a notification on the schedule channel
     * under the event's id, replacing the one ScheduleReceiver posted with that id; the group is
     * the event id, as in ScheduleReceiver, and the content intent is an empty Intent.
     */
    public static void updateNotification() {
        NotificationManager notificationManager = (NotificationManager) LVATabUtilities.context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Event event : LVATabUtilities.currentMonthEvents) {
            if (SharedPreferences.getNotification(LVATabUtilities.context, event.getEventId())) {
                Intent intent = new Intent();
                PendingIntent pendingIntent = PendingIntent.getActivity(LVATabUtilities.context, Integer.valueOf(event.getEventId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(LVATabUtilities.context, "SCHEDULE_NOTIFICATION_CHANNEL")
                        .setGroup(event.getEventId())
                        .setSmallIcon(R.drawable.ic_alarm)
                        .setContentIntent(pendingIntent);

                notificationManager.notify(Integer.valueOf(event.getEventId()), builder.build());
            }
        }
    }
}
