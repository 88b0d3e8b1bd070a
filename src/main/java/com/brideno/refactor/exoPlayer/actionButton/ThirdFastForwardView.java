/*
 * A fast-forward view that differs from its base class only in the start delay it returns,
 * TIME_OF_START_THIRD_VIEW, which places it third among its sibling views.
 */
package com.brideno.refactor.exoPlayer.actionButton;

import android.content.Context;
import android.util.AttributeSet;

public class ThirdFastForwardView extends BaseFastForwardView {

    public ThirdFastForwardView(Context context) {
        super(context);
    }

    public ThirdFastForwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThirdFastForwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDelayTime() {
        return ConstantVariableDoubleClicking.TIME_OF_START_THIRD_VIEW;
    }
}
