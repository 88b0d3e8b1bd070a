package com.brideno.refactor.adapter;

import android.util.Log;
import android.view.ViewGroup;

import com.brideno.core.Feature;
import com.brideno.core.Tab;

/**
 * Base of the tab item handlers: reports rows bound while no video has loaded, and lets the
 * adapter be refreshed through updateAdapter.
 */
public abstract class AutoUpdateErrorNullVideoTab {

    /**
     * Called when a video row is shown, or its preview tapped, while the global video map is still
     * empty. It is only logged; the rows are drawn again through updateAdapter.
     */
    public void onErrorNullVideo() {
        Log.e("BRIDENO", "onErrorNullVideo: no videos loaded yet");
    }

    public abstract void updateAdapter();

    public abstract void onPivotShareCarouselItemClick(Feature feature, ViewGroup itemView, Tab tab);
}
