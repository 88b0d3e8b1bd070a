package com.brideno.refactor.handler;

import android.util.Log;

import com.brideno.core.LVAFragment;

/**
 * Keeps track of the fragment on top of the tab layout: the page selected at launch, then the
 * fragment uncovered when back pops a tab's child stack.
 */
public class ChangingTabOnTheTopInsideTabLayoutListener {

    public static LVAFragment topFragment;

    public static void onSelectedTab(LVAFragment fragment) {
        Log.d("BRIDENO", "onSelectedTab - " + fragment.getClass().getSimpleName());
        topFragment = fragment;
    }

    public static void onBackPressedTab(LVAFragment fragment) {
        Log.d("BRIDENO", "onBackPressedTab - " + fragment.getClass().getSimpleName());
        topFragment = fragment;
    }
}
