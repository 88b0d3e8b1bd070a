package com.brideno.refactor.todayTab;

import android.text.TextUtils;
import android.util.Log;

import com.brideno.core.Video;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Gives each parsed video its upload date, which decides whether the video shows in the today
 * tab (Tab.getItemList lists only the today tab's items uploaded today) and when
 * TodayCollectionOrVideoTab reloads.
 */
public class TodayVideoHandler {

    /**
     * Read from the start of SourceDateUploaded, so "2021-03-05", "2021-03-05 08:00:00" and
     * "2021-03-05T08:00:00Z" all give 5 March 2021.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);

    public TodayVideoHandler() {
    }

    /**
     * Sets the video's upload date from dateVideo (its SourceDateUploaded), or null when dateVideo
     * is empty or not a date. The tag does not matter here: which videos belong to the today tab
     * is given by the tab's own items.
     */
    public void setupTodayTabItem(String tag, String dateVideo, Video video) {
        video.setSourceDateUploaded(parseDate(dateVideo));
    }

    private Calendar parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFormat.parse(date));
            return calendar;
        } catch (ParseException e) {
            Log.e("BRIDENO", "SourceDateUploaded is not a date - " + date);
            return null;
        }
    }
}
