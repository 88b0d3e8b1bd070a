/*
 * Builds view holders for tab items that show a fixed-height thumbnail with a 16:9 width, a title
 * and a running-time or item-count label, while subclasses supply the row layout through
 * getLayout. The constructor works out the thumbnail height and the text and background colors
 * once, and every holder made by onCreateViewHolder reads them. bind runs the shared base binding
 * first, then fills the label, lock icon, image and coming-soon badge, and last hides the label
 * for PDF and web-view items.
 */
package com.brideno.refactor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Video;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.Device;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.helper.TextResourceProvider;

public abstract class BaseChildScrollVideoItemAdapter extends BaseCollectionOrVideoAdapter<TabItem, BaseHolder<TabItem>> {
    private float heightImage = 0;
    private int textDescriptionColor;
    private int itemBackgroundColor;

    public BaseChildScrollVideoItemAdapter(LayoutInflater inflater, Tab tab, int roundButtonWidth, SetupTabItemHandlerImpl setUpTabItem) {
        super(inflater, tab, roundButtonWidth, setUpTabItem);
        // Thumbnail height is 20% of the device height but never below 130dp: on a 2000px-tall
        // screen where 130dp is 390px, it is max(400, 390) = 400.
        heightImage = Math.max(Device.getHeightDevice(inflater.getContext()) * 0.2f, LVATabUtilities.dpToPx(130));
        itemBackgroundColor = "Dark".equals(LVATabUtilities.appProperties.get("ColorScheme"))?
                Color.parseColor("#141414") : Color.WHITE;
        textDescriptionColor = "Dark".equals(LVATabUtilities.appProperties.get("ColorScheme"))?
                Color.WHITE : GetPropertiesApp.getTextNormal();
    }

    @Override
    public BaseHolder<TabItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabItemChildScrollViewHolder(inflater.inflate(getLayout(), parent, false));
    }

    abstract @LayoutRes
    int getLayout();

    public class TabItemChildScrollViewHolder extends BaseTabItemViewHolder {
        public TabItemChildScrollViewHolder(View itemView) {
            super(itemView);
            // This runs after the base holder constructor has set the title to white, so this
            // color replaces it.
            textView.setTextColor(textDescriptionColor);
            thumbnailRL.setBackgroundColor(itemBackgroundColor);
        }

        @Override
        public View getImageView() {
            return thumbnailImage;
        }

        @Override
        public void bind(TabItem item, int position) {
            super.bind(item, position);
            Video video = item.getVideo();
            if (video != null) {
                setupLabelRunningTime(item, video.getVideoEntryTimeText());
            } else if (item.getType().equals("tab") || item.getType().equals("collection")) {
                // For Pivotshare sources the label is the count followed by the plural word when
                // mediaCount is above 1 (3 gives 3 plus plural) and the singular word otherwise,
                // including 0. Other sources use the item's own running time or sub-tab count.
                setupLabelRunningTime(item, item.getDataSource().equals("Pivotshare") ?
                        (item.mediaCount > 1 ? item.mediaCount + TextResourceProvider.getLabelCollectionVideos(true) :
                                item.mediaCount + TextResourceProvider.getLabelCollectionVideos(false)) :
                        item.getRunningTimeOrNumberOfItemsInSubTabs());
            } else if (labelRunningTime != null) {
                labelRunningTime.setVisibility(View.GONE);
            }
            item.setTabId(tab.getTabId());
            if (setUpTabItem != null) {
                setUpTabItem.setupLockIcon(item, symbolLock);
            }
            showImageItem(item.getThumbnailURI("medium"));
            setupShowOrHideComingSoon(item);

            // Placed after the label and coming-soon steps so that it overrides whatever they
            // showed for PDF files and web-view collections.
            if (item.isPdfFile() || item.isWebViewCollection()) {
                labelRunningTime.setVisibility(View.GONE);
            }
        }

        public void showImageItem(String imageUrl) {
            thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnailRL.getLayoutParams().height = Math.round(heightImage);
            // Width follows a 16:9 ratio from the height: 400 gives round(711.1) = 711.
            int imageWidth = Math.round(heightImage * (16f / 9f));
            thumbnailRL.getLayoutParams().width = imageWidth;

            Glide.with(itemView.getContext()).load(imageUrl).listener(this).into(thumbnailImage);
        }
    }
}
