package com.brideno.masterproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brideno.core.LVATabUtilities;
import com.brideno.helper.SharedPreferences;
import com.brideno.refactor.navigator.MainActivity;

/**
 * Launcher activity. It stores the application context for the static helpers, notes whether this
 * launch shows the onboarding (OnBoardingActivity.isFirstLoad), opens MainActivity (which shows the
 * splash image and loads the data) and finishes.
 */
public class LVASplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BRIDENO", "LVASplashScreen onCreate()");

        // MainActivity.onCreate already reads LVATabUtilities.context, so it is set first.
        LVATabUtilities.context = getApplicationContext();
        // The onboarding shows at launch until it has been shown once (again after a sign-out).
        OnBoardingActivity.isFirstLoad = !SharedPreferences.isShowedOnBoardScreenFirstTime();

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
