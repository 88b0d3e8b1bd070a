/*
 * Shows a header row in a tab list. The constructor styles the label once, with the app's text
 * color and its custom font. bind then only replaces the text for each item, so a recycled row
 * keeps its styling.
 */
package com.brideno.refactor.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.adapter.BaseCollectionOrVideoAdapter;

/**
 * A section header row: the item's name as a title. Header rows do not react to taps.
 */
public class SectionHeaderHolder extends BaseHolder<TabItem> {

    private final TextView title;

    public SectionHeaderHolder(@NonNull View itemView, String templateName,
                               BaseCollectionOrVideoAdapter<TabItem, BaseHolder<TabItem>>.SetupTabItemHandlerImpl setUpTabItem) {
        super(itemView);
        // The row layout must contain labelTextView; otherwise findViewById gives null and the
        // next line throws NullPointerException.
        title = itemView.findViewById(R.id.labelTextView);
        title.setTextColor(GetPropertiesApp.getColorText());
        title.setTypeface(LVATabUtilities.getCustomFont1());
    }

    @Override
    public void bind(TabItem data, int position) {
        super.bind(data, position);
        title.setText(data.getItemNameOrTitle());
    }
}
