/*
 * A fast-forward view that differs from its base class only in the start delay it returns,
 * TIME_OF_START_SECOND_VIEW, which places it second among its sibling views.
 */
package com.brideno.refactor.exoPlayer.actionButton;

import android.content.Context;
import android.util.AttributeSet;

public class SecondFastForwardView extends BaseFastForwardView {

    public SecondFastForwardView(Context context) {
        super(context);
    }

    public SecondFastForwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecondFastForwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDelayTime() {
        return ConstantVariableDoubleClicking.TIME_OF_START_SECOND_VIEW;
    }
}
