/*
 * Binds large-thumbnail rows that carry a round arrow button in the app highlight color. Unlike
 * its sibling adapters it extends BaseCollectionOrVideoAdapter directly and overrides
 * onCreateViewHolder itself. The adapter builds one oval drawable in its constructor, and every
 * holder made afterwards uses it as the arrow's background. Bind then fills in the running-time
 * label, the medium thumbnail, the lock symbol and the coming-soon state.
 */
package com.brideno.refactor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.GetPropertiesApp;

public class VideosLargeThumbnailsWithButtonAdapter extends BaseCollectionOrVideoAdapter<TabItem, BaseHolder<TabItem>> {
    /**
     * A single drawable serves the arrow buttons of all rows, so a change to its color shows on
     * every arrow at once.
     */
    private GradientDrawable shapeDrawable = new GradientDrawable();

    VideosLargeThumbnailsWithButtonAdapter(LayoutInflater inflater, Tab tab, int roundButtonWidth) {
        super(inflater, tab, roundButtonWidth);
        // An oval filled with the highlight color gives the circular button look.
        shapeDrawable.setShape(GradientDrawable.OVAL);
        shapeDrawable.setColor(GetPropertiesApp.getHighlightHEX());
    }

    @NonNull
    @Override
    public BaseHolder<TabItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders are inflated here directly instead of through onCreateViewHolderInsideChild.
        return new TabItemViewHolder(inflater.inflate(layout, parent, false));
    }

    class TabItemViewHolder extends BaseTabItemViewHolder {
        private ImageView arrowButton;

        TabItemViewHolder(View v) {
            super(v);
            arrowButton = v.findViewById(R.id.arrow_button);
            // Each holder receives the same drawable instance that the adapter built.
            arrowButton.setBackground(shapeDrawable);
            textView.setTextColor(GetPropertiesApp.getColorText());
        }

        @Override
        public View getImageView() {
            return thumbnailImage;
        }

        @Override
        public void event() {
            super.event();
        }

        @Override
        public void bind(TabItem item, int position) {
            super.bind(item, position);
            setupPreviewButton(item);
            String runningTimeValue;
            // The data source named here shows a media count: 0 gives "0 ITEM", because only
            // counts above 1 take the plural.
            if (item.getDataSource().equals("Pivotshare")) {
                runningTimeValue = item.mediaCount > 1 ? item.mediaCount + " ITEMS" : item.mediaCount + " ITEM";
            } else {
                // A video entry found under the child id supplies its entry-time text; otherwise
                // the item's running time or sub-tab count is used.
                runningTimeValue = LVATabUtilities.vidAppVideos.get(item.childId) != null
                        ? LVATabUtilities.vidAppVideos.get(item.childId).getVideoEntryTimeText()
                        : item.getRunningTimeOrNumberOfItemsInSubTabs();
            }
            setupLabelRunningTime(item, runningTimeValue);

            String imageUrl = item.getThumbnailURI("medium");
            showImageItem(itemView.getContext(), imageUrl, thumbnailImage);

            setupSymbolLock(item);
            setupShowOrHideComingSoon(item);

        }
    }

    @Override
    int getLayout() {
        return R.layout.item_video_large_thumbnail_with_button;
    }

}
