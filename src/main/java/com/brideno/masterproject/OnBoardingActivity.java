package com.brideno.masterproject;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.base.BaseActivity;
import com.brideno.core.purchase_screen.OnBroadScreenWithoutBrowseButton;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.helper.SharedPreferences;

/**
 * Onboarding pages built from the app's "OnboardingScreens" property (OnBroadScreenWithoutBrowseButton)
 * with a "browse" button below, which closes it. Utilities.showLoginScreenLaunchApp opens it at
 * launch. isFirstLoad is true while the onboarding is shown on the app's first load (set by the
 * launcher until the onboarding has been shown); MainActivity skips the VidApp login screen at
 * launch otherwise.
 */
public class OnBoardingActivity extends BaseActivity {

    public static boolean isFirstLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences.setShowedOnBoardScreenFirstTime(true);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(GetPropertiesApp.getColorScheme());
        FrameLayout pages = new FrameLayout(this);
        pages.setId(R.id.onboarding_pages);
        layout.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button browse = new Button(this);
        browse.setText(LVATabUtilities.getLocalizedString(getString(R.string.browse)));
        browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(browse);
        setContentView(layout);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.onboarding_pages, new OnBroadScreenWithoutBrowseButton())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            isFirstLoad = false;
        }
    }
}
