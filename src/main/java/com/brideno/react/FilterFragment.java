/*
 * Hosts the React "Filter" component. The template given to newInstance travels in the fragment
 * arguments and is added to the standard properties when the view is built, and each start of the
 * fragment sets a shared flag in ConditionUsingFeature.
 */
package com.brideno.react;

import android.os.Bundle;
import android.util.Log;

import com.brideno.helper.ConditionUsingFeature;

public class FilterFragment extends ReactFragment {
    private static final String FILTER_TEMPLATE = "FilterTemplate";

    @Override
    public String getMainComponentName() {
        return "Filter";
    }

    /**
     * Keeping the template in the arguments Bundle, not a field, lets Android restore it when it
     * recreates the fragment.
     */
    public static FilterFragment newInstance(String filterTemplate) {
        Bundle args = new Bundle();
        FilterFragment fragment = new FilterFragment ();
        args.putString(FILTER_TEMPLATE, filterTemplate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        ConditionUsingFeature.isFilterInsideTheApp = true;
    }

    @Override
    public Bundle getInitialProperties() {
        Log.e("VIDAPP", "getInitialProperties FilterFragment");

        Bundle viewInfo = ReactFragment.getStandardProperties();

        // A fragment made without newInstance has no arguments, so the FilterTemplate key is left
        // out of the properties.
        if (getArguments() != null)
            viewInfo.putString(FILTER_TEMPLATE, getArguments().getString(FILTER_TEMPLATE));

        return viewInfo;
    }
}
