/*
 * Binds rows that show a large thumbnail, a title, a running-time label and a go-to icon, with no
 * nested list. Each bind works out the label text first. It then hands the label, the medium-size
 * thumbnail, the lock symbol and the coming-soon state to helper methods inherited from the base
 * holder.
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

public class VideosLargeThumbnailsNoButtonAdapter extends BaseTabItemCollectionOrVideoAdapter {

    VideosLargeThumbnailsNoButtonAdapter(LayoutInflater inflater, Tab tab, int roundButtonWidth) {
        super(inflater, tab, roundButtonWidth);
    }

    @Override
    public BaseHolder onCreateViewHolderInsideChild(ViewGroup parent, int viewType) {
        return new TabItemViewHolder(inflater.inflate(layout, parent, false));
    }

    class TabItemViewHolder extends BaseTabItemViewHolder {
        private ImageView icGoTo;

        TabItemViewHolder(View v) {
            super(v);
            // The title color is set once when the holder is created, since it comes from an
            // app-wide property and not from the item.
            textView.setTextColor(GetPropertiesApp.getColorText());
            icGoTo = v.findViewById(R.id.ic_go_to);
        }

        @Override
        public View getImageView() {
            return thumbnailImage;
        }

        @Override
        public void bind(TabItem item, int position) {
            super.bind(item, position);
            labelRunningTime.setTextColor(Color.GRAY);
            // Tinted on each bind with the same app text color as the title.
            icGoTo.setColorFilter(GetPropertiesApp.getColorText());
            setupPreviewButton(item);

            String runningString;
            // Count text for the data source named here: 2 gives "2 ITEMS", 1 gives "1 ITEM".
            if (item.getDataSource().equals("Pivotshare")) {
                runningString = item.mediaCount > 1 ? item.mediaCount + " ITEMS" : item.mediaCount + " ITEM";
            } else {
                // Otherwise a video entry stored under the item's child id supplies its entry-time
                // text; when there is none, the item's own running time or sub-tab count is used.
                runningString = LVATabUtilities.vidAppVideos.get(item.childId) != null
                        ? LVATabUtilities.vidAppVideos.get(item.childId).getVideoEntryTimeText()
                        : item.getRunningTimeOrNumberOfItemsInSubTabs();
            }

            setupLabelRunningTime(item, runningString);

            // Requests the "medium" thumbnail size for the large image.
            String imageUrl = item.getThumbnailURI("medium");
            showImageItem(itemView.getContext(), imageUrl, thumbnailImage);
            setupSymbolLock(item);
            setupShowOrHideComingSoon(item);
        }

        @Override
        public void event() {
            super.event();
        }
    }

    @Override
    int getLayout() {
        return R.layout.item_video_large_thumbnail_no_button;
    }
}
