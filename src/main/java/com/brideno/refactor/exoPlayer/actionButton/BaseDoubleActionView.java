/*
 * Draws a filled shape defined by a subclass on a translucent surface above the window and fades
 * it out in three steps. The paint color acts as the state: start schedules run after the subclass
 * delay. Each run draws in the current color, then moves from white to light gray to transparent,
 * reposting itself 200 ms between steps. The subclass builds the path in init once the surface
 * exists, and isComplete tells callers whether a cycle is still running.
 */
package com.brideno.refactor.exoPlayer.actionButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class BaseDoubleActionView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    protected Path mPath;
    private static String LOG_TAG = "SURFACE_VIEW_THREAD";
    private SurfaceHolder mSurfaceHolder = null;
    private Paint mPaint = null;
    /**
     * True between cycles; false from start until the transparent step.
     */
    private boolean isComplete = true;

    public BaseDoubleActionView(Context context) {
        super(context);
        initNew(context);
    }

    public BaseDoubleActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNew(context);
    }

    public BaseDoubleActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNew(context);
    }

    public void initNew(Context context) {
        setFocusable(true);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        mSurfaceHolder.addCallback(this);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        setZOrderOnTop(true);
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The path is built here rather than in the constructor because width and height are known
        // only after layout.
        init();
    }

    abstract protected void init();

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    public void start() {
        isComplete = false;
        // View.postDelayed runs run on the main thread after the delay, so the fade steps and
        // isComplete are touched from one thread.
        postDelayed(this, getDelayTime());
    }

    private void drawPath() {
        Canvas canvas = mSurfaceHolder.lockCanvas();
        if (mPath == null || canvas == null) return;
        // The surface is cleared before each draw, so the transparent step leaves it empty.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawPath(mPath, mPaint);
        mSurfaceHolder.unlockCanvasAndPost(canvas);
        Log.d(LOG_TAG, "onTick: " + mPaint.getColor());
    }

    /**
     * Each call draws the path in the current color and
     * moves on to the next color of the fade.
     */
    public void run() {
        // Example with a delay of 150: white at 150 ms, light gray at 350, cleared and marked
        // complete at 550.
        if (mPaint.getColor() == Color.WHITE) {
            drawPath();
            mPaint.setColor(Color.LTGRAY);
            postDelayed(this, ConstantVariableDoubleClicking.TIME_OF_SHOW_FIRST_COLOR);
        } else if (mPaint.getColor() == Color.LTGRAY) {
            drawPath();
            mPaint.setColor(Color.TRANSPARENT);
            postDelayed(this, ConstantVariableDoubleClicking.TIME_OF_SHOW_SECOND_COLOR);

        } else if (mPaint.getColor() == Color.TRANSPARENT) {
            drawPath();
            mPaint.setColor(Color.WHITE);
            isComplete = true;
        }
    }

    public boolean isComplete() {
        return isComplete;
    }

    /**
     * Start delay in ms for this view's fade, which lets sibling views stagger.
     */
    protected abstract int getDelayTime();
}
