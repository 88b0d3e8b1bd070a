package com.brideno.refactor.animation;

import android.os.Bundle;
import android.view.View;

import com.brideno.core.LVAFragment;

/**
 * A fragment whose main view (getMainView) shows over a dimmed background: the root view
 * (getRootView) gets a translucent black colour and the main view fades in over it.
 */
public abstract class ShowBlurBackgroundViewBehind extends LVAFragment {

    private static final int DIM_BACKGROUND_COLOR = 0x99000000;
    private static final long FADE_IN_DURATION = 300;

    protected abstract View getMainView();

    protected abstract View getRootView();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRootView().setBackgroundColor(DIM_BACKGROUND_COLOR);
        getMainView().setAlpha(0f);
        getMainView().animate().alpha(1f).setDuration(FADE_IN_DURATION).start();
    }
}
