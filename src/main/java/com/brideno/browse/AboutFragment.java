/*
 * Builds the About screen in code, without a layout resource. It is a vertical LinearLayout
 * holding the shared back button from BrowseFragment.addBackButton, then the app label and a
 * version line, both centred and colored from GetPropertiesApp. The background follows
 * GetPropertiesApp.isDark, which is read each time the view is created.
 */
package com.brideno.browse;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.helper.GetPropertiesApp;

/**
 * The drawer's "About" screen: the app's name and version under a back button.
 */
public class AboutFragment extends LVAFragment {

    /**
     * Passes an empty Bundle so getArguments() is not null, even though this fragment reads no
     * argument.
     */
    public static AboutFragment newInstance() {
        Bundle args = new Bundle();

        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The dark background is the same #141414 that BrowseFragment uses, so the two screens
        // match; the light scheme uses white.
        root.setBackgroundColor(GetPropertiesApp.isDark ? Color.parseColor("#141414") : Color.WHITE);

        // Added before the texts so the button sits at the top of the vertical layout.
        BrowseFragment.addBackButton(this, root);

        TextView name = new TextView(context);
        // The name comes from the application label through the package manager, not from a string
        // resource.
        name.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        name.setTextColor(GetPropertiesApp.getColorText());
        name.setTypeface(LVATabUtilities.getCustomFont1());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        name.setGravity(Gravity.CENTER);
        root.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView version = new TextView(context);
        String versionName = GetPropertiesApp.getCurrentVersionApp();
        // A null version name leaves the line blank instead of showing "vnull"; otherwise the name
        // is prefixed with "v".
        version.setText(versionName != null ? "v" + versionName : "");
        version.setTextColor(GetPropertiesApp.getColorText());
        version.setTypeface(LVATabUtilities.getCustomFont2());
        version.setGravity(Gravity.CENTER);
        root.addView(version, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return root;
    }
}
