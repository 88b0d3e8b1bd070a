package com.brideno.scheduleAndTrack;

import android.os.SystemClock;
import android.util.Log;

/**
 * Tracks how long a video plays: play starts the clock, pause adds the time played, stop adds it
 * and starts over. One handler tracks the video playing on ChromeCast.
 */
public class ProgressTrackingHandler {

    private static ProgressTrackingHandler chromeCastTrackingProgressHandler;

    private boolean playing = false;
    private long playStartedAt = 0;
    private long playedMillis = 0;

    public static ProgressTrackingHandler getChromeCastTrackingProgressHandler() {
        if (chromeCastTrackingProgressHandler == null) {
            chromeCastTrackingProgressHandler = new ProgressTrackingHandler();
        }
        return chromeCastTrackingProgressHandler;
    }

    /**
     * Repeated calls while playing keep the first start time.
     */
    public void onPlay() {
        if (!playing) {
            playing = true;
            playStartedAt = SystemClock.elapsedRealtime();
        }
    }

    public void onPause() {
        if (playing) {
            playing = false;
            playedMillis += SystemClock.elapsedRealtime() - playStartedAt;
        }
    }

    /**
     * source is the class that stopped the tracking.
     */
    public void onStop(Class<?> source) {
        onPause();
        Log.d("tracking", "onStop from " + source.getSimpleName() + ": played " + playedMillis + " ms");
        playedMillis = 0;
    }
}
