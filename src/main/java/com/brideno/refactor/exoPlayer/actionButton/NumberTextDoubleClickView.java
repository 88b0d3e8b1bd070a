/*
 * Shows a label counting repeated double taps: a doubleClick call that comes within
 * TOTAL_TIME_ANIMATION of the previous one raises the count, and any later call restarts it at
 * one. The text is the count times TIME_FAST_ACTION, followed by " seconds". The view is itself
 * the Runnable it posts, and each delayed run hides the view only if enough time has passed since
 * the last tap.
 */
package com.brideno.refactor.exoPlayer.actionButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class NumberTextDoubleClickView extends AppCompatTextView implements Runnable {
    private AtomicLong timeOfDoubleClicking;
    private AtomicInteger numberTextDisplaying;

    public NumberTextDoubleClickView(Context context) {
        super(context);
        init();
    }

    private void init() {
        timeOfDoubleClicking = new AtomicLong(0L);
        numberTextDisplaying = new AtomicInteger(0);
    }

    public NumberTextDoubleClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberTextDoubleClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void doubleClick(long time) {
        show();
        // The first tap compares against the initial 0, so any realistic timestamp restarts the
        // count at 1. With the gap below the window, a second tap makes the count 2.
        if (time - timeOfDoubleClicking.get() < ConstantVariableDoubleClicking.TOTAL_TIME_ANIMATION) {
            numberTextDisplaying.incrementAndGet();
        } else {
            numberTextDisplaying.set(1);
        }

        this.setText((numberTextDisplaying.get() * ConstantVariableDoubleClicking.TIME_FAST_ACTION) + " seconds");

        timeOfDoubleClicking.set(time);
        // Each tap posts another check. Earlier checks that fire while taps keep coming see the
        // recent time and leave the view shown.
        this.postDelayed(this, 550);
    }

    @Override
    public void run() {
        // Compares Calendar wall-clock millis with the time given to doubleClick, so callers must
        // pass millis from the same clock.
        if (Calendar.getInstance().getTimeInMillis() - timeOfDoubleClicking.get() > ConstantVariableDoubleClicking.TIME_SHOW_NUMBER_TEXT) {
            this.hide();
        }
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }
}
