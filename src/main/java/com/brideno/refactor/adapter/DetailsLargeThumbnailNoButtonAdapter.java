/*
 * Shows tab items as rows with a large medium-size thumbnail, a title, a running-time label and a
 * go-to icon, with no action button. Header rows come from the parent adapter, and the rest are
 * built here as TabItemViewHolder. Each bind first calls the base bind and then applies colours,
 * picks the label text from the data source or the global video map, loads the thumbnail and sets
 * the lock and coming-soon states.
 */
package com.brideno.refactor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.GetPropertiesApp;

public class DetailsLargeThumbnailNoButtonAdapter extends BaseTabItemCollectionOrVideoAdapter {

    DetailsLargeThumbnailNoButtonAdapter(LayoutInflater inflater, Tab tab, int roundButtonWidth) {
        super(inflater, tab, roundButtonWidth);
    }

    @Override
    public BaseHolder onCreateViewHolderInsideChild(ViewGroup parent, int viewType) {
        // The layout field is expected to hold the value returned by getLayout.
        return new TabItemViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    int getLayout() {
        return R.layout.item_details_large_thumbnail_no_button;
    }

    class TabItemViewHolder extends BaseCollectionOrVideoAdapter<TabItem, BaseHolder<TabItem>>.BaseTabItemViewHolder {
        private ImageView icGoTo;

        TabItemViewHolder(View itemView) {
            super(itemView);
            // The title colour is set once per holder, since it comes from the app colour rather
            // than from the item.
            textView.setTextColor(GetPropertiesApp.getColorText());

            icGoTo = itemView.findViewById(R.id.ic_go_to);
        }

        @Override
        public View getImageView() {
            return thumbnailImage;
        }

        @Override
        public void bind(TabItem data, int position) {
            super.bind(data, position);

            // Colours are applied again on every bind, so a recycled holder cannot carry over the
            // colour of another row.
            labelRunningTime.setTextColor(Color.GRAY);
            icGoTo.setColorFilter(GetPropertiesApp.getColorText());
            setupPreviewButton(data);

            String runningTimeText;
            // Pivotshare items show an item count instead of a time. For example, mediaCount 3
            // gives "3 ITEMS", while 1 and 0 both give the singular form, such as "0 ITEM".
            if (data.getDataSource().equals("Pivotshare")) {
                if (data.mediaCount > 1) {
                    runningTimeText = data.mediaCount + " ITEMS";
                } else {
                    runningTimeText = data.mediaCount + " ITEM";
                }
            } else if (LVATabUtilities.vidAppVideos.get(data.childId) != null) {
                runningTimeText = LVATabUtilities.vidAppVideos.get(data.childId).getVideoEntryTimeText();
            } else {
                // Fallback for items that are neither Pivotshare nor a known video.
                runningTimeText = data.getRunningTimeOrNumberOfItemsInSubTabs();
            }

            setupLabelRunningTime(data, runningTimeText);

            // Always asks for the medium thumbnail, loaded into the same view that getImageView
            // returns.
            String imageURL = data.getThumbnailURI("medium");
            showImageItem(itemView.getContext(), imageURL, thumbnailImage);

            setupSymbolLock(data);
            setupShowOrHideComingSoon(data);
        }

        @Override
        public void event() {
            super.event();
        }
    }
}
