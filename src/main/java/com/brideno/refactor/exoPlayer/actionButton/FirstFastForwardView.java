/*
 * A right-pointing triangle that begins its fade with zero delay, ahead of any view that uses the
 * 150 or 300 ms start delays.
 */
package com.brideno.refactor.exoPlayer.actionButton;

import android.content.Context;
import android.util.AttributeSet;

public class FirstFastForwardView extends BaseFastForwardView {
    public FirstFastForwardView(Context context) {
        super(context);
    }

    public FirstFastForwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstFastForwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDelayTime() {
        // Zero posts run to the next main-thread pass.
        return ConstantVariableDoubleClicking.TIME_OF_START_FIRST_VIEW;
    }
}
