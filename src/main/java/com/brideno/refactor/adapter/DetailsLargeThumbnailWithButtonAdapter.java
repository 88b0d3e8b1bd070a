/*
 * Shows tab items as rows with a thumbnail, a title, a running-time label and a round arrow button
 * in the app's highlight colour. The adapter builds one oval drawable at construction and every
 * holder uses it as the arrow background. Each bind picks the label text from the data source or
 * the global video map, loads the medium thumbnail and sets the lock and coming-soon states.
 * Header rows are created by the parent adapter.
 */
package com.brideno.refactor.adapter;

import android.graphics.drawable.GradientDrawable;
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

public class DetailsLargeThumbnailWithButtonAdapter extends BaseTabItemCollectionOrVideoAdapter {
  /**
   * One drawable instance serves as the background of every arrow button this adapter creates.
   */
  GradientDrawable shapeDrawable = new GradientDrawable();

  public DetailsLargeThumbnailWithButtonAdapter(LayoutInflater inflater, Tab tab, int roundButtonWidth) {
    super(inflater, tab, roundButtonWidth);
    // The shape and colour are set once here, so they apply to all rows, including those already
    // created.
    shapeDrawable.setShape(GradientDrawable.OVAL);
    shapeDrawable.setColor(GetPropertiesApp.getHighlightHEX());
  }

  @Override
  public BaseHolder<TabItem> onCreateViewHolderInsideChild(ViewGroup parent, int viewType) {
    return new TabItemViewHolder(inflater.inflate(layout, parent, false));
  }

  @Override
  int getLayout() {
    return R.layout.item_details_thumbnail_with_button;
  }

  class TabItemViewHolder extends BaseCollectionOrVideoAdapter<TabItem, BaseHolder<TabItem>>.BaseTabItemViewHolder {
    private ImageView arrowButton;

    TabItemViewHolder(View itemView) {
      super(itemView);

      arrowButton = itemView.findViewById(R.id.arrow_button);
      // The arrow gets its shared background when the holder is created, not on bind.
      arrowButton.setBackground(shapeDrawable);

      this.textView.setTextColor(GetPropertiesApp.getColorText());
    }

    @Override
    public View getImageView() {
      return thumbnailImage;
    }

    @Override
    public void bind(TabItem data, int position) {
      super.bind(data, position);

      setupPreviewButton(data);
      String runningTimeText;
      // Pivotshare items show a count instead of a time: mediaCount 2 gives "2 ITEMS", while 1 or
      // 0 gives the singular form.
      if (data.getDataSource().equals("Pivotshare")) {
        if (data.mediaCount > 1) {
          runningTimeText = data.mediaCount + " ITEMS";
        } else {
          runningTimeText = data.mediaCount + " ITEM";
        }
      } else if (LVATabUtilities.vidAppVideos.get(data.childId) != null) {
        runningTimeText = LVATabUtilities.vidAppVideos.get(data.childId).getVideoEntryTimeText();
      } else {
        runningTimeText = data.getRunningTimeOrNumberOfItemsInSubTabs();
      }

      setupLabelRunningTime(data, runningTimeText);

      // The thumbnail is chosen by the "medium" size key and loaded after the label is set.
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
