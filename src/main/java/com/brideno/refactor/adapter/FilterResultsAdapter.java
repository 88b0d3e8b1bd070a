package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.Tab;

/**
 * Rows of the filter results list: the large-thumbnail detail rows, one per video item.
 */
public class FilterResultsAdapter extends DetailsLargeThumbnailNoButtonAdapter {

    public FilterResultsAdapter(LayoutInflater inflater, Tab tab, int roundButtonWidth) {
        super(inflater, tab, roundButtonWidth);
    }
}
