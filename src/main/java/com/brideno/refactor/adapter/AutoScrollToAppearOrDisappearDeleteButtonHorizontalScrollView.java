package com.brideno.refactor.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A row that scrolls sideways to reveal a delete button of width widthHidingView. When the finger
 * lifts, it settles fully open if more than half of the button shows, and closed otherwise.
 */
public class AutoScrollToAppearOrDisappearDeleteButtonHorizontalScrollView extends HorizontalScrollView {

    private int widthHidingView = 0;

    public AutoScrollToAppearOrDisappearDeleteButtonHorizontalScrollView(Context context) {
        super(context);
    }

    public AutoScrollToAppearOrDisappearDeleteButtonHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollToAppearOrDisappearDeleteButtonHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWidthHidingView(int widthHidingView) {
        this.widthHidingView = widthHidingView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (getScrollX() > widthHidingView / 2) {
                smoothScrollTo(widthHidingView, 0);
            } else {
                smoothScrollTo(0, 0);
            }
            return true;
        }
        return handled;
    }
}
