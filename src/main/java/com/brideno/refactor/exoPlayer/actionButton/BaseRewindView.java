/*
 * A fade view whose shape is a left-pointing triangle filling its bounds, mirroring the
 * fast-forward shape; subclasses choose the start delay.
 */
package com.brideno.refactor.exoPlayer.actionButton;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

public abstract class BaseRewindView extends BaseDoubleActionView {
    public BaseRewindView(Context context) {
        super(context);
    }

    public BaseRewindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRewindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void init(){
        //find vertices
        int width = getWidth();
        int height = getHeight();

        PointF pointA = new PointF(width, 0);
        PointF pointB = new PointF(width, 0 + getHeight());
        // The tip sits at the middle of the left edge. For a 60 by 40 view the points are (60,0),
        // (60,40) and (0,20).
        PointF pointC = new PointF(0, height - getHeight() * 0.5f);

        //draw path
        mPath = new Path();
        mPath.moveTo(pointA.x, pointA.y);
        mPath.lineTo(pointB.x, pointB.y);
        mPath.lineTo(pointC.x, pointC.y);
        mPath.lineTo(pointA.x, pointA.y);
        mPath.close();
    }

}
