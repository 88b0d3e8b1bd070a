/*
 * Base for activities that treats a resume coming more than a second after the last lifecycle
 * event as a return from the background and triggers a data refresh. Every lifecycle callback
 * records the time and a status in static fields shared by all subclasses, so the gap measured in
 * onResume runs from the last lifecycle event of any activity. A resume straight after onCreate
 * never refreshes. Otherwise, a gap above one second calls onForegroundFromBackground when the
 * device is connected.
 */
package com.brideno.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.brideno.core.IntegrationVidApp;
import com.brideno.core.LVATabUtilities;

import java.util.Calendar;

public abstract class BaseActivity extends AppCompatActivity {

    private static final int DEFAULT_TIME_ON_BACKGROUND = 1000;
    private static long actionTime;
    private static final int CREATE_STATUS = 1;
    private static final int OTHER_STATUS = 2;
    private static int status;

    @Override
    protected void onPause() {
        super.onPause();
        actionTime = Calendar.getInstance().getTimeInMillis();
        status = OTHER_STATUS;
        Log.d("BaseActivity", "onPause: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: onStop at time t and onResume at t + 1500 ms gives 1500 > 1000, so an activity
        // that was not just created refreshes. At t + 800 ms it does not.
        if (Calendar.getInstance().getTimeInMillis() - actionTime > DEFAULT_TIME_ON_BACKGROUND && status != CREATE_STATUS) {
            if (LVATabUtilities.isConnected()) onForegroundFromBackground();
        }
        status = OTHER_STATUS;
        actionTime = Calendar.getInstance().getTimeInMillis();
        Log.d("BaseActivity", "onResume: ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionTime = Calendar.getInstance().getTimeInMillis();
        status = CREATE_STATUS;
        Log.d("BaseActivity", "onCreate: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        actionTime = Calendar.getInstance().getTimeInMillis();
        status = OTHER_STATUS;
        Log.d("BaseActivity", "onDestroy: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        actionTime = Calendar.getInstance().getTimeInMillis();
        status = OTHER_STATUS;
        Log.d("BaseActivity", "onStop: ");
    }

    /**
     * Subclasses may override this. The default reloads app properties and sends the
     * "today_refresh" broadcast, but only once initial data has finished loading.
     */
    protected void onForegroundFromBackground() {
        Log.d("BaseActivity", "onForegroundFromBackground: ");
        if (LVATabUtilities.isDoneLoadData) {
            IntegrationVidApp.getAppProperties();
            if (LVATabUtilities.mainActivity != null) {
                LVATabUtilities.mainActivity.sendBroadcast(new Intent("today_refresh"));

            }
        }
    }


}
