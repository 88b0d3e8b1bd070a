package com.brideno.core.purchase_screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brideno.core.LVAFragment;

/**
 * The onboarding screen without its "browse" button, opened from the left menu's profile row
 * when the customer is not signed in.
 */
public class OnBroadScreenWithoutBrowseButton extends LVAFragment {

    public OnBroadScreenWithoutBrowseButton() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
