/*
 * A left-pointing rewind triangle whose fade starts with no delay, the first step of the staggered
 * rewind indicator.
 */
package com.brideno.refactor.exoPlayer.actionButton;

import android.content.Context;
import android.util.AttributeSet;

public class FirstRewindView extends BaseRewindView {
    public FirstRewindView(Context context) {
        super(context);
    }

    public FirstRewindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstRewindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDelayTime() {
        // Zero posts run to the next main-thread pass.
        return ConstantVariableDoubleClicking.TIME_OF_START_FIRST_VIEW;
    }
}
