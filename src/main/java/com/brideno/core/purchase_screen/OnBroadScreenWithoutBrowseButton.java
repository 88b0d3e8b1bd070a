package com.brideno.core.purchase_screen;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.navigator.FullScreenNavigator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The onboarding screen without its "browse" button, opened from the left menu's profile row
 * when the customer is not signed in; OnBoardingActivity shows it with the browse button below.
 * It shows the screens of the app's "OnboardingScreens" property (a JSON array of objects with a
 * "Title" and a "Description") and a sign-in button, which opens the login screen and closes the
 * onboarding.
 */
public class OnBroadScreenWithoutBrowseButton extends LVAFragment {

    public OnBroadScreenWithoutBrowseButton() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = LVATabUtilities.dpToPx(24);
        layout.setPadding(padding, padding, padding, padding);
        try {
            JSONArray screens = new JSONArray(LVATabUtilities.getAppProperty("OnboardingScreens", "[]"));
            for (int i = 0; i < screens.length(); i++) {
                JSONObject screen = screens.getJSONObject(i);
                FullScreenPurchaseScreen.addText(layout, screen.optString("Title"), 22, true);
                FullScreenPurchaseScreen.addText(layout, screen.optString("Description"), 16, false);
            }
        } catch (JSONException e) {
            Log.e("BRIDENO", "OnboardingScreens - " + e);
        }

        Button signIn = new Button(context);
        signIn.setText(LVATabUtilities.getLocalizedString(getString(R.string.sign_in)));
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.showLoginScreen();
                if (getActivity() != LVATabUtilities.mainActivity) {
                    getActivity().finish();
                } else {
                    FullScreenNavigator.removeFragment(OnBroadScreenWithoutBrowseButton.this);
                }
            }
        });
        layout.addView(signIn);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(GetPropertiesApp.getColorScheme());
        // Touches stay on this full-screen screen instead of reaching the screen below.
        scrollView.setClickable(true);
        scrollView.addView(layout);
        return scrollView;
    }
}
