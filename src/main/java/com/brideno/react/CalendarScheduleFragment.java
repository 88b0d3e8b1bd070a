package com.brideno.react;

import android.os.Bundle;
import android.util.Log;

/**
 * Hosts the "CalendarSchedule" React component, where a video is scheduled, with the shared
 * standard properties plus the id of that video. Opened full screen from the schedule button.
 */
public class CalendarScheduleFragment extends ReactFragment {
    private static final String VIDEO_ID = "VideoId";
    private String videoId;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String getMainComponentName() {
        return "CalendarSchedule";
    }

    @Override
    public Bundle getInitialProperties() {
        Log.e("VIDAPP", "getInitialProperties CalendarScheduleFragment");
        Bundle viewInfo = ReactFragment.getStandardProperties();
        viewInfo.putString(VIDEO_ID, videoId);

        return viewInfo;
    }
}
