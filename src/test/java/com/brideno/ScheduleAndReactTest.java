/*
 * Launches the app with customer 7001 saved and waits for the month's events to load. It then
 * takes the calendar tab's fragment and the NativeComponent native module from its React context,
 * and the tests call that module the way the app's JS would. The tests check the React root views'
 * module names and props, and the module's callback answers, caught by answer and read through
 * values. They also cover the day, filter and schedule screens the module opens, the reminder
 * alarms and notifications that scheduled events produce, Firebase messaging, and the details
 * screen's mark-complete and schedule buttons. scheduleAsJs posts events to the local server
 * directly. stopBackend also restores the JVM's default time zone, which one test changes.
 */
package com.brideno;

import static com.brideno.AppLauncher.settle;
import static com.brideno.AppLauncher.showPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.event.Event;
import com.brideno.helper.SharedPreferences;
import com.brideno.masterproject.LVASplashScreen;
import com.brideno.notifications.FirebaseMessageService;
import com.brideno.notifications.ScheduleNotification;
import com.brideno.react.CalendarFragment;
import com.brideno.react.CalendarScheduleFragment;
import com.brideno.react.DayFragment;
import com.brideno.react.FilterFragment;
import com.brideno.react.ReactFragment;
import com.brideno.react.nativeModule.NativeComponent;
import com.brideno.refactor.filter.FilterFullScreen;
import com.brideno.refactor.fragment.ShowListVideosFilterFragment;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.refactor.navigator.TabLayoutNavigator;
import com.brideno.usecase.ApiService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The calendar and filter screens drawn by React and the app's JS module as JS calls it, the month
 * events of a signed-in customer with their reminders, and push messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAndReactTest {

    private AppLauncher launcher;
    private MainActivity main;
    private CalendarFragment calendar;
    private NativeComponent js;

    /** Launches the app with the sample customer signed in, as a stored sign-in would. */
    @Before
    public void launchSignedIn() throws Exception {
        // currentMonthEvents is static, so it is emptied before the launch, and the wait below
        // then sees only events loaded by this launch.
        LVATabUtilities.context = RuntimeEnvironment.getApplication();
        LVATabUtilities.currentMonthEvents = new ArrayList<>();
        Utilities.saveExternalCustomerID("7001");
        launcher = new AppLauncher();
        main = launcher.launch();
        AppLauncher.waitFor("the month events", () -> !LVATabUtilities.currentMonthEvents.isEmpty());
        // Page 3 is the Calendar tab in the main pager's order.
        calendar = (CalendarFragment) TabLayoutNavigator.fragments[3];
        // The same module instance that JS calls in the calendar's React context.
        js = calendar.getReactInstanceManager().getCurrentReactContext().getNativeModule(NativeComponent.class);
    }

    @After
    public void stopBackend() {
        launcher.server.stop();
        // setDefault(null) puts the JVM back on its original default time zone after the details
        // test moved it.
        TimeZone.setDefault(null);
    }

    /** What a native method answered through its callback. */
    private static Object[] answer(java.util.function.Consumer<Callback> call) {
        // Hands the method a callback that keeps its arguments, then returns them. The result is
        // null if the method has not called back before returning, so only answers given on the
        // calling thread are seen.
        final Object[][] answer = new Object[1][];
        call.accept(args -> answer[0] = args);
        return answer[0];
    }

    private static List<Object> values(Object array, String key) {
        // Converts the ReadableArray of maps into Java maps and collects each map's value under
        // key, or null where a map lacks it.
        List<Object> values = new ArrayList<>();
        for (Object map : ((ReadableArray) array).toArrayList()) {
            values.add(((java.util.Map<?, ?>) map).get(key));
        }
        return values;
    }

    @Test
    public void theCalendarTabStartsWithTheStandardPropsAndIsRefreshedWithTheMonthEvents() throws Exception {
        // The props the calendar's root view started with: app and customer ids, view type, the
        // Design colours and the appProperties bundle.
        Bundle props = calendar.getReactRootView().getAppProperties();
        assertEquals("CalendarView", calendar.getReactRootView().getJSModuleName());
        assertEquals("SampleVidApp", props.getString("AppId"));
        assertEquals("7001", props.getString("CustomerId"));
        assertEquals("CalendarView", props.getString("ViewType"));
        assertEquals("#1E88E5", props.getBundle("Design").getString("HighlightHEX"));
        assertEquals("#c0768f", props.getBundle("Design").getString("ScheduledHEX"));
        assertEquals("Light", props.getBundle("appProperties").getString("ColorScheme"));

        // Only this month's events: the sample's February 2024 event is left out.
        List<String> eventIds = new ArrayList<>();
        for (Event event : LVATabUtilities.currentMonthEvents) {
            eventIds.add(event.getEventId());
        }
        assertEquals(Arrays.asList("2", "3"), eventIds);

        // Once JS has saved a schedule, the events are loaded again and the calendar told.
        final List<java.util.Map.Entry<String, Object>> emitted = ((DeviceEventManagerModule.RecordingDeviceEventEmitter)
                calendar.getReactInstanceManager().getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).getEmitted();
        // Counted before saveSchedule, so emitted.get(sent) is the first event sent after it.
        final int sent = emitted.size();
        js.saveSchedule();
        AppLauncher.waitFor("the calendar's refresh", () -> emitted.size() > sent);
        assertEquals("Refresh", emitted.get(sent).getKey());
        // The refresh event carries the customer id in its map.
        assertEquals("7001", ((WritableMap) emitted.get(sent).getValue()).getString("CustomerId"));
    }

    @Test
    public void theJsModuleAnswersVideosAndPropertiesAndOpensTheDayAndFilterScreens() {
        // Three items to resolve: a collection, a video by numeric id and a video by source id.
        WritableArray items = Arguments.createArray();
        WritableMap collection = Arguments.createMap();
        collection.putString("ItemType", "collection");
        collection.putString("ItemId", "c-relax");
        items.pushMap(collection);
        WritableMap byId = Arguments.createMap();
        byId.putString("ItemType", "video");
        // Although it is stored as a double, the way a JS number arrives, the id still resolves to
        // video 1003.
        byId.putDouble("ItemId", 1003);
        items.pushMap(byId);
        WritableMap bySourceId = Arguments.createMap();
        bySourceId.putString("ItemType", "video");
        bySourceId.putString("ItemId", "src-1004");
        items.pushMap(bySourceId);
        // The callback's second argument is the array of video maps.
        Object[] videos = answer(callback -> js.getVideoObjectsForItems(items, callback));
        assertEquals("", videos[0]);
        // The collection expands in place to its five videos, 1008 to 1013 without 1011, followed
        // by 1003 and then 1004, the video whose source id is src-1004.
        assertEquals(Arrays.asList("1008", "1009", "1010", "1012", "1013", "1003", "1004"), values(videos[1], "VideoId"));
        // Entries 4 to 6: the collection's last video carries the collection's name as TabName,
        // and the two videos asked for directly carry none.
        assertEquals(Arrays.asList("Relax and Restore", "", ""), values(videos[1], "TabName").subList(4, 7));
        assertEquals("12:05", values(videos[1], "Duration").get(0));

        WritableArray ids = Arguments.createArray();
        ids.pushString("1001");
        // An id whose video is gone is left out.
        ids.pushString("1099");
        assertEquals(Arrays.asList("Welcome to Studio Flow"), values(answer(callback -> js.getVideoObjectsForIds(ids, callback))[1], "Title"));
        // The module gives HighlightHEX without the leading # that the root view's Design props
        // carry.
        assertEquals("1E88E5", ((WritableMap) answer(js::getAppProperties)[1]).getString("HighlightHEX"));

        // The day screen opens full screen with the day's props; reloading rebuilds it.
        js.loadDayVC("2026-12-16", "[{\"EventId\":\"3\"}]");
        settle();
        DayFragment day = (DayFragment) FullScreenNavigator.getCurrentFragment();
        assertEquals("DayView", day.getReactRootView().getJSModuleName());
        assertEquals("2026-12-16", day.getReactRootView().getAppProperties().getString("Date"));
        Object before = day.getReactRootView();
        js.reloadReact();
        settle();
        // reloadReact builds a new root view, and its props still hold that day's events.
        assertNotSame(before, day.getReactRootView());
        assertEquals("[{\"EventId\":\"3\"}]", day.getReactRootView().getAppProperties().getString("Events"));
        // dismissModalVC closes the day screen back to the root.
        js.dismissModalVC();
        settle();
        assertTrue(FullScreenNavigator.isRootFragmentVisible());

        // Every category narrows the results: "stretch" and one of "mobility" or "morning".
        WritableMap tags = Arguments.createMap();
        // Each key is a category, and its array holds the tags accepted in that category, built by
        // tagList.
        tags.putArray("Type", tagList("stretch"));
        tags.putArray("Focus", tagList("mobility", "morning"));
        js.loadFilterVC(tags);
        settle();
        ShowListVideosFilterFragment results = (ShowListVideosFilterFragment) FullScreenNavigator.getCurrentFragment();
        // Two videos match both categories.
        assertEquals("2 results found", ((TextView) results.getView().findViewById(R.id.filter_nav_bar_tv)).getText().toString());
        // The user leaves the app and comes back: the list keeps one divider.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
        assertEquals(1, ((RecyclerView) results.getView().findViewById(R.id.list_videos)).getItemDecorationCount());
        main.onBackPressed();
        settle();
        WritableMap none = Arguments.createMap();
        // No video carries this tag, so the filter opens nothing: the root stays visible and a
        // no-results dialog appears.
        none.putArray("Type", tagList("yoga"));
        js.loadFilterVC(none);
        assertTrue(FullScreenNavigator.isRootFragmentVisible());
        assertEquals(main.getString(R.string.no_search_results_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Builds the tag array that loadFilterVC reads, one map per name under the key "Tag".
     */
    private static WritableArray tagList(String... names) {
        WritableArray list = Arguments.createArray();
        for (String name : names) {
            WritableMap tag = Arguments.createMap();
            tag.putString("Tag", name);
            list.pushMap(tag);
        }
        return list;
    }

    @Test
    public void aFilterTabInMoreOpensFullScreenWithItsTemplate() {
        // Page 4 is More, and its first row is Find a Class, the filter tab.
        android.view.ViewGroup rows = (android.view.ViewGroup) ((android.view.ViewGroup) showPage(4).getView()).getChildAt(0);
        rows.getChildAt(0).performClick();
        settle();
        // A filter tab reached through More opens FilterFullScreen, which holds the React
        // FilterFragment as a child fragment.
        FilterFullScreen filter = (FilterFullScreen) FullScreenNavigator.getCurrentFragment();
        FilterFragment react = (FilterFragment) filter.getChildFragmentManager().findFragmentById(R.id.frame_layout_react);
        assertEquals("Filter", react.getReactRootView().getJSModuleName());
        assertEquals("Grid", react.getReactRootView().getAppProperties().getString("FilterTemplate"));
        // A view built again keeps the one filter screen it holds.
        FullScreenNavigator.refreshFragment(filter);
        // refreshFragment rebuilt the full-screen fragment's view; its child list must still hold
        // just the same FilterFragment, and the pager stays on More.
        settle();
        assertEquals(Arrays.asList(react), filter.getChildFragmentManager().getFragments());
        assertEquals(4, LVATabUtilities.viewPager.getCurrentItem());
    }

    /** Sends a scheduled event to the backend, as the schedule screen's JS does. */
    private void scheduleAsJs(String videoId, long inMillis) throws Exception {
        // The event date is formatted in the JVM's default time zone as now plus inMillis. The
        // POST goes straight to the server's events path for app SampleVidApp and customer 7001,
        // and any code but 200 fails the test; the app sees the event only after it loads events
        // again, such as through saveSchedule.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + inMillis));
        HttpURLConnection connection = (HttpURLConnection) new URL(launcher.server.baseUrl() + ApiService.PATH_EVENTS
                + "?appId=SampleVidApp&customerId=7001").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"ItemId\":\"" + videoId + "\",\"ItemType\":\"video\",\"EventType\":\"scheduled\",\"EventDate\":\"" + date + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void scheduledEventsAnHourOrMoreAheadSetRemindersThatPostTheirNotification() throws Exception {
        final int before = LVATabUtilities.currentMonthEvents.size();
        // Three hours ahead: its reminder should fire an hour before the event, two hours from
        // now.
        scheduleAsJs("1004", 3 * 3600000L);
        // Thirty minutes ahead, which is less than the hour the reminder comes before, so no alarm
        // is expected.
        scheduleAsJs("1005", 30 * 60000L);
        // 26 days ahead: more milliseconds than an int holds.
        scheduleAsJs("1006", 26 * 24 * 3600000L);
        js.saveSchedule();
        // The three posted events have to reach the month's list before the alarms are checked.
        AppLauncher.waitFor("the new events", () -> LVATabUtilities.currentMonthEvents.size() == before + 3);

        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm reminder = null, late = null;
        // Alarms are told apart by their PendingIntent request code. As the checks pair them with
        // trigger times, 4 is the three-hour event's, 5 would be the thirty-minute one's, and 6 is
        // the 26-day one's.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            assertFalse(shadowOf(alarm.operation).getRequestCode() == 5);
            if (shadowOf(alarm.operation).getRequestCode() == 4) {
                reminder = alarm;
            } else if (shadowOf(alarm.operation).getRequestCode() == 6) {
                late = alarm;
            }
        }
        // A minute's slack covers the time between posting the event and this check.
        assertTrue(Math.abs(reminder.triggerAtTime - (System.currentTimeMillis() + 2 * 3600000L)) < 60000);
        // 26 × 24 × 3,600,000 = 2,246,400,000 ms, above Integer.MAX_VALUE of 2,147,483,647; the
        // trigger should fall one hour before that point.
        assertTrue(Math.abs(late.triggerAtTime - (System.currentTimeMillis() + 26 * 24 * 3600000L - 3600000L)) < 60000);

        // Firing the reminder's PendingIntent runs its receiver, and the settle lets it post the
        // notification, whose id is the request code 4.
        reminder.operation.send();
        settle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(4);
        assertEquals("Hip Opener Sequence", notification.extras.getString(Notification.EXTRA_TITLE));
        // A flag stored under the same id marks this reminder as shown.
        assertTrue(SharedPreferences.getNotification(LVATabUtilities.context, "4"));

        // A reminder shown is not set again.
        ScheduleNotification.cancelAllAlarm();
        // Sets the alarms again from the events after all were cancelled; the reminder already
        // shown must not come back.
        ScheduleNotification.setNotification();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            assertFalse(shadowOf(alarm.operation).getRequestCode() == 4);
        }
    }

    @Test
    public void aPushMessagePostsANotificationThatOpensTheLauncherAndANewTokenSubscribesToTheAppsTopic() throws Exception {
        // Robolectric builds and creates the service, and the test calls its callbacks directly.
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        service.onNewToken("token-1");
        // Waits until the messaging library's stored queue of topic operations names the app id
        // SampleVidApp.
        AppLauncher.waitFor("the topic subscription", () -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "").contains("S!SampleVidApp"));

        // The gcm.notification keys give the message the title and body that a notification
        // message carries.
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.notification.title", "New class");
        message.putString("gcm.notification.body", "Hip openers are up");
        service.onMessageReceived(new RemoteMessage(message));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The message's notification is posted with id 0.
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("New class", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hip openers are up", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(LVASplashScreen.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Android 12 and up want the mutability said; Android 8 and up show only a channel's notifications.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, notifications.getNotificationChannel(notification.getChannelId()).getImportance());

        // A data-only message posts nothing.
        notifications.cancelAll();
        // Cancelled just before, so the null below can only reflect this data-only message.
        Bundle data = new Bundle();
        data.putString("orderId", "17");
        service.onMessageReceived(new RemoteMessage(data));
        assertNull(shadowOf(notifications).getNotification(0));
    }

    private View openDetails(String videoId) {
        // Opens the details screen for the video and returns its root view once settled.
        Utilities.showDetailsScreen(LVATabUtilities.vidAppVideos.get(videoId), null);
        settle();
        return FullScreenNavigator.getCurrentFragment().getView();
    }

    /** The date of the video's watched event of today, or null when it has none. */
    private static String watchedToday(String videoId) {
        // Today in the default time zone, which the details test sets, is matched against the
        // start of each event date.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (Event event : LVATabUtilities.currentMonthEvents) {
            if (event.getItemId().equals(videoId) && event.getEventType().equals("watched") && event.getEventDate().startsWith(today)) {
                return event.getEventDate();
            }
        }
        return null;
    }

    private static String localHour() {
        // The hour of day, 00 to 23, in the default time zone.
        return new SimpleDateFormat("HH", Locale.US).format(new Date());
    }

    @Test
    public void markCompleteOnTheDetailsScreenStoresAWatchedEventAndScheduleOpensTheScheduleScreen() throws Exception {
        // The local clock reads 15:xx, an afternoon hour that a 12-hour clock would store as 03.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset puts the local hour at 15 whatever the UTC hour is, within GMT−12 to GMT+11.
        // With UTC at 20, floorMod(15 − 20 + 12, 24) − 12 = −5, and "GMT-05:00" gives 15. With UTC
        // at 2 the offset is −11, which is 15 on the day before.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", Math.floorMod(15 - utcHour + 12, 24) - 12)));
        View details = openDetails("1003");
        ImageView markComplete = details.findViewById(R.id.details_mark_complete);
        assertEquals(View.VISIBLE, markComplete.getVisibility());
        assertNull(watchedToday("1003"));
        // The hour is read before the click and again after the wait, so the hour turning over
        // meanwhile still passes.
        String hourBefore = localHour();
        markComplete.performClick();
        // Completing asks for confirmation, and the positive button gives it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String watched = AppLauncher.waitFor("the watched event", () -> watchedToday("1003"));
        // Characters 11 to 13 of the stored date are its hour, after the date and a space.
        String storedHour = watched.substring(11, 13);
        assertTrue(watched, storedHour.equals(hourBefore) || storedHour.equals(localHour()));
        // Once completed, the button can no longer be tapped.
        assertFalse(markComplete.isClickable());

        // The schedule button opens the React CalendarSchedule screen for this video.
        details.findViewById(R.id.details_schedule).performClick();
        settle();
        CalendarScheduleFragment schedule = (CalendarScheduleFragment) FullScreenNavigator.getCurrentFragment();
        assertEquals("CalendarSchedule", schedule.getReactRootView().getJSModuleName());
        assertEquals("1003", schedule.getReactRootView().getAppProperties().getString("VideoId"));
    }

    @Test
    public void theScheduleButtonsFollowTheAppPropertiesTheDayAndTheCustomer() throws Exception {
        // Watched today (the sample's event), so it cannot be completed again today.
        assertFalse(openDetails("1002").findViewById(R.id.details_mark_complete).isClickable());
        // Completed once ever: known from the video's own events.
        LVATabUtilities.appProperties.put("VideosCanOnlyBeCompletedOnce", "1");
        // The flag is read when the details open, but the button turns unclickable only once the
        // video's own events have been fetched, hence the wait.
        final View once = openDetails("1003").findViewById(R.id.details_mark_complete);
        AppLauncher.waitFor("the video's events", () -> !once.isClickable());

        // Hiding the schedule button still leaves mark complete usable.
        LVATabUtilities.appProperties.put("HideVideoSchedulingButton", "1");
        View hidden = openDetails("1004");
        assertEquals(View.GONE, hidden.findViewById(R.id.details_schedule).getVisibility());
        assertTrue(hidden.findViewById(R.id.details_mark_complete).isClickable());
        // With scheduling and tracking off, mark complete is hidden as well.
        LVATabUtilities.appProperties.put("SupportsSchedulingAndTracking", "0");
        assertEquals(View.GONE, openDetails("1004").findViewById(R.id.details_mark_complete).getVisibility());

        // Both properties are restored, so only the customer id decides the schedule button's
        // outcome below.
        LVATabUtilities.appProperties.put("SupportsSchedulingAndTracking", "1");
        LVATabUtilities.appProperties.put("HideVideoSchedulingButton", "0");
        // With the customer id cleared, tapping schedule shows the not-signed-in dialog instead of
        // the schedule screen.
        Utilities.saveExternalCustomerID("");
        openDetails("1004").findViewById(R.id.details_schedule).performClick();
        assertEquals(main.getString(R.string.you_are_not_signed_in), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
