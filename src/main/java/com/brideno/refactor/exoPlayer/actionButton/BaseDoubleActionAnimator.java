/*
 * Shows three staggered fade views as one seek indicator and hides them once taps stop. show
 * starts a fade cycle only when all three views have finished the last one; it stamps the time and
 * schedules run 750 ms later. run hides the views only if more than 700 ms have passed since the
 * latest show, so rapid repeated shows keep them visible until the last timer fires.
 */
package com.brideno.refactor.exoPlayer.actionButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseDoubleActionAnimator<T extends BaseDoubleActionView> extends LinearLayout implements Runnable {
    View view;
    BaseDoubleActionView fadeView1;
    BaseDoubleActionView fadeView2;
    BaseDoubleActionView fadeView3;
    private AtomicLong timeOfDoubleClicking;
    private AtomicBoolean isRunning;

    public abstract int getLayout();

    public abstract void setupSubView(View view);

    public BaseDoubleActionAnimator(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout. setupSubView must assign fadeView1 to
        // fadeView3 before show or hide is called.
        view = inflate(getContext(), getLayout(), this);
        setupSubView(view);
        timeOfDoubleClicking = new AtomicLong(0);
        isRunning = new AtomicBoolean(false);
    }

    public BaseDoubleActionAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseDoubleActionAnimator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void show() {
        // Views still mid-fade are not restarted, but the timestamp below is still refreshed.
        if (fadeView3.isComplete() && fadeView2.isComplete() && fadeView1.isComplete()) {
            fadeView1.setVisibility(VISIBLE);
            fadeView2.setVisibility(VISIBLE);
            fadeView3.setVisibility(VISIBLE);
            fadeView1.start();
            fadeView2.start();
            fadeView3.start();
        }
        timeOfDoubleClicking.set(Calendar.getInstance().getTimeInMillis());
        postDelayed(this, 750L);
    }

    @Override
    public void run() {
        // Example: shows at 0 and 500 ms post runs at 750 and 1250. The first sees 250 ms and
        // keeps the views; the second sees 750 ms and hides them.
        if (Calendar.getInstance().getTimeInMillis() - timeOfDoubleClicking.get() > ConstantVariableDoubleClicking.TOTAL_TIME_ANIMATION) {
            hide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void hide() {
        fadeView1.setVisibility(INVISIBLE);
        fadeView2.setVisibility(INVISIBLE);
        fadeView3.setVisibility(INVISIBLE);
    }
}
