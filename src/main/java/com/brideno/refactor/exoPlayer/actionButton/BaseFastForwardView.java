/*
 * A fade view whose shape is a right-pointing triangle filling its bounds; subclasses choose the
 * start delay.
 */
package com.brideno.refactor.exoPlayer.actionButton;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

public abstract class BaseFastForwardView extends BaseDoubleActionView {
    public BaseFastForwardView(Context context) {
        super(context);
    }

    public BaseFastForwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFastForwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void init() {
        //find vertices
        int width = getWidth();
        int height = getHeight();

        PointF pointA = new PointF(0, 0);
        PointF pointB = new PointF(0, 0 + getHeight());
        // The vertices are the top-left corner, the bottom-left corner and the middle of the right
        // edge. For a 60 by 40 view they are (0,0), (0,40) and (60,20); a view of zero size gives
        // an empty shape.
        PointF pointC = new PointF(width, height - getHeight() * 0.5f);


        //draw path
        mPath = new Path();
        mPath.moveTo(pointA.x, pointA.y);
        mPath.lineTo(pointB.x, pointB.y);
        mPath.lineTo(pointC.x, pointC.y);
        mPath.lineTo(pointA.x, pointA.y);
        mPath.close();
    }
}
