package com.brideno.masterproject;

import android.os.Bundle;

import com.brideno.core.base.BaseActivity;

/**
 * Onboarding pages built from the app's "OnboardingScreens" property. isFirstLoad is true while
 * the onboarding is shown on the app's first load; MainActivity skips the VidApp login screen
 * at launch otherwise.
 */
public class OnBoardingActivity extends BaseActivity {

    public static boolean isFirstLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("not written yet");
    }
}
