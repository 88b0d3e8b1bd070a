/*
 * Full-screen filter page. It inflates a white layout with a toolbar in the highlight colour and a
 * back icon. It then looks up the tab named by the "tabId" argument, reads that tab's
 * FilterViewTemplate property, and embeds a FilterFragment built from that template as a child
 * fragment. The back icon calls FullScreenNavigator.back rather than using the activity's back
 * handling.
 */
package com.brideno.refactor.filter;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.react.FilterFragment;
import com.brideno.refactor.navigator.FullScreenNavigator;

public class FilterFullScreen extends LVAFragment {
    private TextView titleText;
    private ImageView iconBack;
    private ConstraintLayout toolbar;

    public FilterFullScreen() {
    }

    /**
     * Build instances through this factory so the tab id is stored in the arguments, which survive
     * recreation. With the empty constructor alone there are no arguments, and the template stays
     * empty.
     */
    public static FilterFullScreen newInstance(String tabId) {
        Bundle bundle = new Bundle();
        bundle.putString("tabId", tabId);
        FilterFullScreen fragment = new FilterFullScreen();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_filter_full_screen,container,false);
        setUpView(view);
        return view;
    }

    private void setUpView(View view) {
        view.setBackgroundColor(Color.WHITE);
        iconBack = view.findViewById(R.id.icon_back);
        toolbar = view.findViewById(R.id.constraint_toolbar_filter);
        titleText = view.findViewById(R.id.title_text);
        titleText.setTypeface(LVATabUtilities.getDefaultFont());

        toolbar.setBackgroundColor(GetPropertiesApp.getHighlightHEX());

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenNavigator.back();
            }
        });
        // Stays empty when there are no arguments or no tab matches the id. Otherwise it takes the
        // tab's FilterViewTemplate property as stored.
        String template ="";
        if (getArguments() != null) {
            // Bundle.get returns an Object. The lookup uses whatever was stored under "tabId",
            // which is a String when the fragment was built by newInstance.
            Tab tab = LVATabUtilities.vidAppTabs.get(getArguments().get("tabId"));
            if (tab != null) {
                template = tab.getProperties().get("FilterViewTemplate");
            }
        }
        // The filter screen is added as a child fragment in frame_layout_react and pushed onto the
        // back stack, unless a recreated view finds it restored there. Any exception from the
        // transaction is only logged.
        try {
            if (getChildFragmentManager().findFragmentById(R.id.frame_layout_react) == null) {
                getChildFragmentManager().beginTransaction().add(R.id.frame_layout_react,FilterFragment.newInstance(template)).addToBackStack(null).commit();
            }
        }catch (Exception e) {
            Log.e("Error","Failed");
        }
    }
}
