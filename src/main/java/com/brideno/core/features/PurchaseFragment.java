package com.brideno.core.features;

import android.os.Bundle;
import android.view.View;

import com.brideno.core.LVAFragment;

/**
 * Base of the purchase screens. isShow is true while one has a view; MainActivity keeps the tab
 * bar hidden meanwhile.
 */
public class PurchaseFragment extends LVAFragment {

    public static boolean isShow = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isShow = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isShow = false;
    }
}
