package com.brideno.refactor.navigator;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.LVAConstants;
import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.filter.FilterFullScreen;

/**
 * The "More" page: lists the main tabs that do not fit on the bottom bar, from index limit-1 on.
 * Tapping one shows its page, which sits one slot after its index because "More" takes slot
 * limit-1; a filter tab opens full screen instead (FilterFullScreen).
 */
public class LVATabBarOverflowTab extends LVAFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setBackgroundColor(GetPropertiesApp.getColorScheme());
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int padding = LVATabUtilities.dpToPx(16);
        for (int i = LVAConstants.getMaxNumberOfTabIconsDisplaydAlongBottom() - 1; i < LVATabUtilities.mainTabs.size(); i++) {
            final int page = i + 1;
            final Tab tab = LVATabUtilities.mainTabs.get(i);
            TextView row = new TextView(inflater.getContext());
            row.setText(tab.getName());
            row.setTextColor(GetPropertiesApp.getColorText());
            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            row.setTypeface(LVATabUtilities.getCustomFont1());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A filter tab opens over the tab bar, on a screen with its own back button.
                    if (tab.getTemplateId().equals("18")) {
                        FullScreenNavigator.open(FilterFullScreen.newInstance(tab.getTabId()));
                    } else {
                        LVATabUtilities.viewPager.setCurrentItem(page);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View line = new View(inflater.getContext());
            line.setBackgroundColor(GetPropertiesApp.getLineSeparatorColor());
            list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return scrollView;
    }
}
