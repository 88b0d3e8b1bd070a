package com.brideno.react;

import android.os.Bundle;
import android.util.Log;

/**
 * Hosts the "DayView" React component, the events of one calendar day, with the shared standard
 * properties plus the day and its events as JS passed them to loadDayVC. Opened full screen.
 */
public class DayFragment extends ReactFragment {
    private static final String DATE = "Date";
    private static final String EVENTS = "Events";
    private String date;
    private String events;

    public void setDate(String date) {
        this.date = date;
    }

    public void setEvents(String events) {
        this.events = events;
    }

    @Override
    public String getMainComponentName() {
        return "DayView";
    }

    @Override
    public Bundle getInitialProperties() {
        Log.e("VIDAPP", "getInitialProperties DayFragment");
        Bundle viewInfo = ReactFragment.getStandardProperties();
        viewInfo.putString(DATE, date);
        viewInfo.putString(EVENTS, events);

        return viewInfo;
    }
}
