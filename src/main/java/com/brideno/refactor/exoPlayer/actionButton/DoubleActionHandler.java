/*
 * Decides whether a touch-down completes a double tap and, if so, which way to seek and how far,
 * then triggers the matching animation. getValueTimeAction compares each down with the previous
 * recorded one and checks its position against the screen center and a 100 px margin. It returns a
 * target position in ms, or -1 for no seek. Seek targets are clamped to the media bounds, and only
 * one direction's animation stays visible.
 */
package com.brideno.refactor.exoPlayer.actionButton;

import android.view.MotionEvent;
import android.view.View;

import com.brideno.core.R;
import com.brideno.helper.Device;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicLong;

public class DoubleActionHandler {
    /**
     * Pixels kept clear at the top and bottom, and on each side of the center line.
     */
    private static final float THRESHOLD = 100;
    private AtomicLong downActionTime = new AtomicLong(0);
    private float centerX = 0;
    private float deviceHeight = 0;
    private NumberTextDoubleClickView numberOfForward;
    private NumberTextDoubleClickView numberOfRewind;
    private FastForwardAnimator fastForwardAnimator;
    private RewindAnimator rewindAnimator;

    public DoubleActionHandler(View view) {
        // Screen width and height are read once, and taps are tested against these fixed values.
        centerX = 0.5f * Device.getWidthDevice(view.getContext());
        deviceHeight = Device.getHeightDevice(view.getContext());
        // These ids must be found under the given view, or the action methods would dereference
        // null.
        numberOfForward = view.findViewById(R.id.number_forward);
        numberOfRewind = view.findViewById(R.id.number_rewind);
        fastForwardAnimator = view.findViewById(R.id.fast_forward);
        rewindAnimator = view.findViewById(R.id.rewind);
    }

    public long getValueTimeAction(MotionEvent event, long currentPosition, long durationTotal) {
        long valueTime = -1;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down within 700 ms of the previous recorded down, and outside the top and
                // bottom margins, counts as a second tap. The time is recorded either way, so a
                // third quick tap also seeks.
                if (event.getEventTime() - downActionTime.get() < ConstantVariableDoubleClicking.TOTAL_TIME_ANIMATION && event.getY() > THRESHOLD && event.getY() < deviceHeight - THRESHOLD) {
                    downActionTime.set(event.getEventTime());
                    if (event.getX() > centerX + THRESHOLD) {
                        valueTime = getValueTimeForward(currentPosition, durationTotal);
                        if (valueTime >= 0) {
                            actionForward();
                        }
                    } else if (event.getX() < centerX - THRESHOLD) {
                        valueTime = getValueTimeRewind(currentPosition, durationTotal);
                        if (valueTime >= 0) {
                            actionRewind();
                        }
                    }
                } else {
                    downActionTime.set(event.getEventTime());
                }
                break;
        }
        return valueTime;
    }



    public void actionRewind() {
        rewindAnimator.show();
        // The counter gets the current wall-clock time, and the opposite side is hidden so only
        // one direction shows.
        numberOfRewind.doubleClick(Calendar.getInstance().getTimeInMillis());
        fastForwardAnimator.hide();
        numberOfForward.hide();
    }

    public void actionForward() {
        fastForwardAnimator.show();
        numberOfForward.doubleClick(Calendar.getInstance().getTimeInMillis());
        rewindAnimator.hide();
        numberOfRewind.hide();
    }


    private long getValueTimeForward(long currentPosition, long durationTotal) {
        if (currentPosition == durationTotal) {
            return -1;
        } else {
            // At the end this returns -1; otherwise it adds 10,000 ms capped at the duration, so
            // 55,000 of 60,000 gives 60,000.
            long currentVal = currentPosition + ConstantVariableDoubleClicking.TIME_MILLISECONDS_FAST_ACTION;
            return currentVal > durationTotal ? durationTotal : currentVal;
        }
    }

    private long getValueTimeRewind(long currentPosition, long durationTotal) {
        if (currentPosition == 0) {
            return -1;
        } else {
            // At the start this returns -1; otherwise it subtracts 10,000 ms floored at 0, so
            // 4,000 gives 0.
            long currentVal = currentPosition - ConstantVariableDoubleClicking.TIME_MILLISECONDS_FAST_ACTION;
            return currentVal < 0 ? 0 : currentVal;
        }
    }

}
