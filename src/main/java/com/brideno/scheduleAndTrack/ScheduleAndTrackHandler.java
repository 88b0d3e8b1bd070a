/*
 * Binds one shared handler to the video on screen, wires its schedule and mark-complete image
 * buttons, and keeps the mark-complete button's tint and clickability in step with watched events.
 * The three-argument getInstance must run first: it stores the video id, attaches the click
 * listeners and sets the starting button state, and the instance methods and the no-argument
 * getInstance rely on that state. Marking a video complete builds a request body and posts it. On
 * success it replaces the shared current-month events, cancels alarms and refetches events from
 * the first of the month, which reschedules notifications and refreshes the calendar. A
 * highlight-tinted, unclickable button means complete; a white, clickable one means not yet
 * complete.
 */
package com.brideno.scheduleAndTrack;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brideno.core.IntegrationVidApp;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.api.modules.body.MarkVideoAsCompleteBody;
import com.brideno.core.api.modules.response.EventsResponse;
import com.brideno.core.api.modules.response.MarkVideoAsCompleteResponse;
import com.brideno.core.api.request.GettingWatchedAndScheduledEventsRequest;
import com.brideno.core.api.request.GettingWatchedEventVideoRequest;
import com.brideno.core.api.request.MarkVideoAsCompleteRequest;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.helper.ShowDialogMessage;
import com.brideno.notifications.ScheduleNotification;
import com.brideno.react.CalendarScheduleFragment;
import com.brideno.refactor.navigator.FullScreenNavigator;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class ScheduleAndTrackHandler {

    /**
     * Stays null until the three-argument getInstance first runs.
     */
    private static ScheduleAndTrackHandler instance;
    /**
     * Weak references so the handler does not keep views alive after their screen goes away; get()
     * can return null, so each use checks it.
     */
    private WeakReference<ImageView> scheduleButton;
    private WeakReference<ImageView> markCompleteButton;
    /**
     * Id of the video the buttons are bound to; click listeners read it at click time, and async
     * callbacks compare against it.
     */
    private String videoId;

    private ScheduleAndTrackHandler() {
    }

    /**
     * Returns the shared instance without rebinding it, so it is null if the three-argument
     * overload has never been called.
     */
    public static ScheduleAndTrackHandler getInstance() {
        return instance;
    }

    /**
     * Creates the singleton lazily and rebinds it to the given video on every call, so opening
     * another video replaces the previous binding. When the feature is unsupported it only hides
     * both buttons, and the stored video and listeners stay as they were.
     */
    public static ScheduleAndTrackHandler getInstance(String videoId, ImageView scheduleButton, ImageView markCompleteButton) {
        if (instance == null) {
            instance = new ScheduleAndTrackHandler();
        }

        // Check if scheduling and tracking is supported
        if (GetPropertiesApp.supportsSchedulingAndTracking()) {

            instance.setVideo(videoId);
            instance.setScheduleButton(scheduleButton);
            instance.setMarkCompleteButton(markCompleteButton);

            if (scheduleButton != null) {
                // Only the exact value "1" hides the button; a missing, empty or other value shows
                // it tinted white.
                String hideVideoSchedulingButton = LVATabUtilities.appProperties.get("HideVideoSchedulingButton");

                if (!TextUtils.isEmpty(hideVideoSchedulingButton) && hideVideoSchedulingButton.equals("1")) {
                    scheduleButton.setVisibility(View.GONE);
                } else {
                    scheduleButton.setVisibility(View.VISIBLE);
                    scheduleButton.setColorFilter(Color.WHITE);
                }
            }

            if (markCompleteButton != null) {
                markCompleteButton.setVisibility(View.VISIBLE);

                Video video = LVATabUtilities.vidAppVideos.get(videoId);
                // An unknown video returns with the button visible but its tint and clickability
                // left as the view already had them.
                if (video == null) {
                    return instance;
                }

                // There are two completion modes: once-only videos are checked against watched
                // events from the server, while other videos count as complete only for the
                // current day, which is checked locally.
                if (video.isVideosCanOnlyBeCompletedOnce()) {
                    // Shown as not complete until the server answers, so a slow or failed request
                    // leaves it tappable.
                    markCompleteButton.setColorFilter(Color.WHITE);
                    markCompleteButton.setClickable(true);

                    // This request is asynchronous. Its callback updates the button only while the
                    // singleton is still bound to this video when the response arrives.
                    GettingWatchedEventVideoRequest watchedEventVideoRequest = new GettingWatchedEventVideoRequest(videoId, video.getSourceId());
                    watchedEventVideoRequest.execute(new Callback<EventsResponse>() {
                        @Override
                        public void onResponse(Call<EventsResponse> call, retrofit2.Response<EventsResponse> response) {
                            if (response.body() != null && response.code() == 200 && videoId.equals(instance.videoId)) {
                                // Any watched event in the returned list marks the button
                                // complete; non-200 or empty responses change nothing.
                                if (video.isWatchedAnytime(response.body().events)) {
                                    instance.checkMarkAsCompleteButton();
                                } else {
                                    instance.unCheckMarkAsCompleteButton();
                                }
                            }
                        }

                        // Failures are ignored, which leaves the white, clickable state set above.
                        @Override
                        public void onFailure(Call<EventsResponse> call, Throwable t) {
                        }
                    });

                } else {
                    // Check if the video has been watched already today
                    if (video.isWatchedToday()) {
                        // Already watched today, so the button is highlighted and made unclickable
                        // to block a second completion that day.
                        markCompleteButton.setColorFilter(GetPropertiesApp.getHighlightHEX());
                        markCompleteButton.setClickable(false);
                    } else {
                        markCompleteButton.setColorFilter(Color.WHITE);
                        markCompleteButton.setClickable(true);
                    }
                }
            }

        } else {
            if (scheduleButton != null) {
                scheduleButton.setVisibility(View.GONE);
            }

            if (markCompleteButton != null) {
                markCompleteButton.setVisibility(View.GONE);
            }
        }

        return instance;
    }

    private void setVideo(String videoId) {
        this.videoId = videoId;
    }

    /**
     * A null view leaves any earlier weak reference and listener in place.
     */
    private void setScheduleButton(ImageView scheduleButton) {
        if (scheduleButton == null) {
            return;
        }
        this.scheduleButton = new WeakReference(scheduleButton);

        // The listener reads the videoId field when tapped, so it schedules whichever video the
        // singleton is bound to at that moment, not the one bound when the listener was set.
        this.scheduleButton.get().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utilities.userIsSignedIn()) {
                    // Signed-out users only get an informational dialog; its OK button does
                    // nothing beyond closing it.
                    new AlertDialog.Builder(LVATabUtilities.mainActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.you_are_not_signed_in)))
                            .setMessage(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.pls_subscribe_or_login)))
                            .setNegativeButton(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.ok)), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).show();
                } else {
                    // Signed-in users get the calendar screen opened full-screen for the bound
                    // video.
                    CalendarScheduleFragment agendaFragment = new CalendarScheduleFragment();
                    agendaFragment.setVideoId(videoId);

                    FullScreenNavigator.open(agendaFragment, "CalendarScheduleFragment");
                }
            }
        });
    }

    /**
     * Builds a new map on each call, so a caller can add to it without affecting other callers.
     */
    private static HashMap<String, String> getHeader() {
        // Common JSON request headers
        HashMap<String,String> header = new HashMap<>();
        header.put("content-type", "application/json");
        header.put("accept", "application/json");
        header.put("x-api-key", IntegrationVidApp.apiKey);
        return header;
    }

    /**
     * A tap is checked in order: connectivity first, then sign-in, then a confirmation dialog;
     * only the positive choice marks the video complete.
     */
    private void setMarkCompleteButton(ImageView markCompleteButton) {

        if (markCompleteButton == null) {
            return;
        }

        this.markCompleteButton = new WeakReference(markCompleteButton);
        this.markCompleteButton.get().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LVATabUtilities.isConnected()) {
                    ShowDialogMessage.showDialog(
                            LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.no_internet_connection)),
                            LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.check_connection_and_try_again)),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    return;
                }

                if (!Utilities.userIsSignedIn()) {
                    new AlertDialog.Builder(LVATabUtilities.mainActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.you_are_not_signed_in)))
                            .setMessage(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.pls_subscribe_or_login)))
                            .setNegativeButton(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.ok)), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).show();
                } else {
                    ShowDialogMessage.showDialog(LVATabUtilities.mainActivity, LVATabUtilities.mainActivity.getString(R.string.do_you_want_to_mark_this_video_as_complete), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Update Checkmark button
                            checkMarkAsCompleteButton();

                            ShowDialogMessage.showCustomToastAsDialog(LVATabUtilities.mainActivity, LVATabUtilities.mainActivity.getString(R.string.great_job_taking_care_of_yourself_today));

                            markVideoAsCompleteRequest(videoId);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Marks the given video complete without a confirmation dialog, choosing by mode. For a
     * once-only video that is currently bound, it uses the button's clickability as the known
     * state. For a once-only video that is not bound, it asks the server first. For a daily video,
     * it posts only if the video was not watched today.
     */
    public void checkAndputMarkAsComplete(final String videoId) {
        Video video = LVATabUtilities.vidAppVideos.get(videoId);
        if (video == null) {
            return;
        }

        if (video.isVideosCanOnlyBeCompletedOnce()) {

            // If the video is the current video
            if (videoId.equals(this.videoId)) {

                // A clickable button means not yet complete; an unclickable or missing one sends
                // nothing, which avoids a duplicate completion.
                if (markCompleteButton.get() != null && markCompleteButton.get().isClickable()) {
                    // Update Checkmark button
                    checkMarkAsCompleteButton();

                    ShowDialogMessage.showCustomToastAsDialog(LVATabUtilities.mainActivity, LVATabUtilities.mainActivity.getString(R.string.great_job_taking_care_of_yourself_today));

                    markVideoAsCompleteRequest(videoId);
                }


            } else {
                GettingWatchedEventVideoRequest watchedEventVideoRequest = new GettingWatchedEventVideoRequest(videoId, video.getSourceId());
                watchedEventVideoRequest.execute(new Callback<EventsResponse>() {
                    @Override
                    public void onResponse(Call<EventsResponse> call, retrofit2.Response<EventsResponse> response) {
                        // Get the video fresh from the list of videos
                        Video video = LVATabUtilities.vidAppVideos.get(videoId);

                        // A non-200 response, an empty body or a video that is no longer in the
                        // list drops the result silently; no button is touched, because this video
                        // is not the bound one.
                        if (response.body() != null && response.code() == 200 && video != null) {
                            if (!video.isWatchedAnytime(response.body().events)) {
                                // This path posts without showing the toast, unlike the other two
                                // branches.
                                markVideoAsCompleteRequest(videoId);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EventsResponse> call, Throwable t) {
                    }
                });
            }

        } else {
            if (!video.isWatchedToday()) {
                ShowDialogMessage.showCustomToastAsDialog(LVATabUtilities.mainActivity, LVATabUtilities.mainActivity.getString(R.string.great_job_taking_care_of_yourself_today));
                markVideoAsCompleteRequest(videoId);
            }
        }
    }

    /**
     * Fills the completion body from the shared video map. For example, a known video takes its
     * own dataSource and sourceId, while an unknown id falls back to the app-wide dataSource and
     * leaves sourceId unset.
     */
    public static MarkVideoAsCompleteBody getMarkVideoAsCompleteBody(String videoId) {
        MarkVideoAsCompleteBody body = new MarkVideoAsCompleteBody();
        body.itemId = videoId;
        body.itemType = "video";

        // Append dataSource
        Video video = LVATabUtilities.vidAppVideos.get(videoId);

        if (video != null) {
            body.dataSource =  video.getDataSource();
        } else {
            body.dataSource =  LVATabUtilities.getDataSource();
        }

        // Append source id
        if (video != null) {
            body.sourceId = video.getSourceId();
        }

        body.eventType = "watched";

        // Uses the device's default time zone with a 24-hour clock, because DateFormat.format
        // formats in local time.
        body.eventDate = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();

        // Append Custom events URL
        String customEventsUrl = LVATabUtilities.getAppProperty("CustomEventsURL");
        if (!TextUtils.isEmpty(customEventsUrl)) {
            body.customEventsURL = customEventsUrl;

            // The GMT calendar only supplies the current instant; SimpleDateFormat formats with
            // the default zone, so this records the device's own zone offset, and only when a
            // custom events URL is set.
            body.userTimeZone = new SimpleDateFormat("ZZZZ", Locale.getDefault()).format(Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime());
        }

        return body;
    }

    /**
     * Unclickable doubles as the completed flag that checkAndputMarkAsComplete reads.
     */
    public void checkMarkAsCompleteButton() {
        if (markCompleteButton.get() != null) {
            markCompleteButton.get().setColorFilter(GetPropertiesApp.getHighlightHEX());
            markCompleteButton.get().setClickable(false);
        }
    }

    /**
     * Restores the not-complete state so the user can tap again.
     */
    public void unCheckMarkAsCompleteButton() {
        if (markCompleteButton.get() != null) {
            markCompleteButton.get().setColorFilter(Color.WHITE);
            markCompleteButton.get().setClickable(true);
        }
    }

    /**
     * Loads watched and scheduled events from the first of the current month into the shared list;
     * it returns without a request when no external customer ID is stored.
     */
    public static void getWatchedAndScheduledEvents() {
        if (TextUtils.isEmpty(Utilities.getExternalCustomerID())) {
            return;
        }

        // Events are requested from the first day of the current month
        Date startDate = new Date();
        // Moves to day 1 of the same month and year; for example, the 17th becomes the 1st. Only
        // the date part is formatted below, so the time of day does not matter.
        startDate.setDate(1);

        // Volley listener types are used here only as plain callbacks that the Retrofit result is
        // adapted into.
        com.android.volley.Response.Listener<EventsResponse> responseHandler = new com.android.volley.Response.Listener<EventsResponse>() {
            @Override
            public void onResponse(EventsResponse response) {
                Log.e("VIDAPP", "Received watched and scheduled event listener.");
                Log.e("VIDAPP", new Gson().toJson(response.events));
                // Replaces the shared list wholesale; the notification schedule and the calendar
                // view are then rebuilt from it, so this order matters.
                LVATabUtilities.currentMonthEvents = response.events;
                Log.e("VIDAPP", "Events length - " + LVATabUtilities.currentMonthEvents.size());
                ScheduleNotification.setNotification();
                Utilities.updateCalendarFragment();
            }
        };

        final com.android.volley.Response.ErrorListener errorHandler = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VIDAPP", "Error in retrieving watched and scheduled events - " + error.toString());
                error.printStackTrace();

            }
        };

        GettingWatchedAndScheduledEventsRequest request = new GettingWatchedAndScheduledEventsRequest(DateFormat.format("yyyy-MM-dd", startDate).toString());

        request.execute(new Callback<EventsResponse>() {
            @Override
            public void onResponse(Call<EventsResponse> call, retrofit2.Response<EventsResponse> response) {
                // A non-200 status or an empty body goes to the error handler, which leaves the
                // shared events unchanged.
                if (response.code() == 200 && response.body() != null) {
                    responseHandler.onResponse(response.body());

                } else {
                    errorHandler.onErrorResponse(new VolleyError("the API fails with body: " + response.body()));
                }
            }

            @Override
            public void onFailure(Call<EventsResponse> call, Throwable t) {
                // Wraps the transport failure so both error paths log the same way.
                errorHandler.onErrorResponse(new VolleyError(t.getMessage(), t.getCause()));
            }
        });
    }

    /**
     * On success, the response's events replace the shared list at once, so the UI has data before
     * the refetch completes. Alarms are then cancelled, and the refetch calls setNotification
     * again from the fresh data.
     */
    private void markVideoAsCompleteRequest(String videoId) {
        MarkVideoAsCompleteBody body = ScheduleAndTrackHandler.getMarkVideoAsCompleteBody(videoId);
        MarkVideoAsCompleteRequest markVideoAsCompleteRequest = new MarkVideoAsCompleteRequest(body);

        markVideoAsCompleteRequest.execute(new Callback<MarkVideoAsCompleteResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<MarkVideoAsCompleteResponse> call, retrofit2.Response<MarkVideoAsCompleteResponse> response) {
                if (response.body() != null && response.code() == 200) {
                    Log.e("BRIDENO", "Successfully marked as complete - " + response.toString());
                    LVATabUtilities.currentMonthEvents = response.body().events;
                    ScheduleNotification.cancelAllAlarm();
                    getWatchedAndScheduledEvents();
                } else {
                    // A non-200 response only logs, and leaves the optimistic check in place.
                    Log.e("BRIDENO", "Failed - " + response.errorBody());
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<MarkVideoAsCompleteResponse> call, Throwable t) {
                Log.e("BRIDENO", "Failed to mark as complete - " + t.getMessage());
                // Reverts through the singleton, so it acts on whatever button the handler is
                // bound to when the failure arrives.
                ScheduleAndTrackHandler.getInstance().unCheckMarkAsCompleteButton();
            }
        });
    }
}
