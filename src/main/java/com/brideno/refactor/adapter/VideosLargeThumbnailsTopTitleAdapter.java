/*
 * Binds large-thumbnail rows whose title is painted on the app highlight color. Each bind picks
 * the running-time text and then calls inherited helpers in turn: first the label, then the medium
 * thumbnail, the lock symbol and the coming-soon state.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.GetPropertiesApp;

public class VideosLargeThumbnailsTopTitleAdapter extends BaseTabItemCollectionOrVideoAdapter {
    VideosLargeThumbnailsTopTitleAdapter(LayoutInflater inflater, Tab tab, int roundButtonWidth) {
        super(inflater, tab, roundButtonWidth);
    }

    @Override
    public BaseHolder<TabItem> onCreateViewHolderInsideChild(ViewGroup parent, int viewType) {
        return new TabItemViewHolder(inflater.inflate(layout, parent, false));
    }

    class TabItemViewHolder extends BaseTabItemViewHolder {

        public TabItemViewHolder(View v) {
            super(v);
        }

        @Override
        public View getImageView() {
            return thumbnailImage;
        }

        @Override
        public void bind(TabItem item, int position) {
            super.bind(item, position);
            // Applied on every bind, so a reused holder always carries the highlight background.
            textView.setBackgroundColor(GetPropertiesApp.getHighlightHEX());
            setupPreviewButton(item);
            String runningString;
            // The data source named here shows a media count: 4 gives "4 ITEMS", and any count not
            // above 1 gives the singular.
            if (item.getDataSource().equals("Pivotshare")) {
                runningString = item.mediaCount > 1 ? item.mediaCount + " ITEMS" : item.mediaCount + " ITEM";
            } else {
                // A video entry under the child id takes priority; without one, the item's running
                // time or sub-tab count is used.
                runningString = LVATabUtilities.vidAppVideos.get(item.childId) != null
                        ? LVATabUtilities.vidAppVideos.get(item.childId).getVideoEntryTimeText()
                        : item.getRunningTimeOrNumberOfItemsInSubTabs();
            }

            setupLabelRunningTime(item, runningString);

            // The "medium" size is requested for the thumbnail.
            String imageUrl = item.getThumbnailURI("medium");
            showImageItem(itemView.getContext(), imageUrl, thumbnailImage);

            setupSymbolLock(item);
            setupShowOrHideComingSoon(item);
        }
    }

    @Override
    int getLayout() {
        return R.layout.item_video_large_thumbnails_top_title;
    }
}
