/*
 * Lists downloaded videos as rows that can scroll sideways to reveal a delete button. Each holder
 * sizes its content to the screen width, so the 50 dp delete area sits just off-screen. On bind it
 * resets the scroll, fills the label, thumbnail and subtitle, and wires a tap to open the video's
 * details. Deleting first asks for confirmation in a dialog, then removes the file, drops the row,
 * redraws the list and reloads the downloads screen.
 */
package com.brideno.refactor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brideno.browse.BaseBrowseFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.Device;
import com.brideno.helper.GetPropertiesApp;

/**
 * Extends the base raw, so the holder types are unchecked here.
 */
public class DownloadedVideoAdapter extends BaseCollectionOrVideoAdapter {

  public DownloadedVideoAdapter(LayoutInflater inflater, Tab tab, int roundButtonWidth) {
    super(inflater, tab, roundButtonWidth);
  }

  @SuppressWarnings("unchecked") @Override
  public BaseHolder<TabItem> onCreateViewHolder(ViewGroup parent, int viewType) {
    return new TabItemViewHolder(inflater.inflate(layout, parent, false));
  }

  @Override
  int getLayout() {
    return R.layout.item_downloaded_video;
  }

  class TabItemViewHolder extends BaseCollectionOrVideoAdapter.BaseTabItemViewHolder {
    AutoScrollToAppearOrDisappearDeleteButtonHorizontalScrollView horizontalScroll;
    LinearLayout content;
    ImageView deleteImage;

    TabItemViewHolder(View itemView) {
      super(itemView);

      content = itemView.findViewById(R.id.content);
      Context context = itemView.getContext();
      // Landscape takes the larger of the two screen sides and portrait the smaller, so the
      // content always spans the visible width. For example, a 1080 by 1920 device gets 1920 in
      // landscape and 1080 in portrait.
      if (itemView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        content.getLayoutParams().width = Math.max(Device.getHeightDevice(context), Device.getWidthDevice(context));
      } else {
        content.getLayoutParams().width =
            Math.min(Device.getHeightDevice(context), Device.getWidthDevice(context));
      }

      horizontalScroll = itemView.findViewById(R.id.scroll_view);
      // The delete area is 50 dp wide, and the scroll view uses that width to decide how far it
      // scrolls to reveal or hide it.
      horizontalScroll.setWidthHidingView(LVATabUtilities.dpToPx(50));
      deleteImage = itemView.findViewById(R.id.delete_video);
      deleteImage.setColorFilter(GetPropertiesApp.getHighlightHEX());
    }

    @Override
    public View getImageView() {
      return thumbnailImage;
    }

    @Override
    public void bind(final TabItem data, final int position) {
      super.bind(data, position);

      // Holders are recycled, so a row left scrolled open would otherwise show its delete button
      // on a different video.
      if (horizontalScroll.getScrollX() != 0) {
        horizontalScroll.scrollTo(0, 0);
      }

      setupPreviewButton(data);
      String runningTimeText;

      // Uses the known video's entry-time text when there is one, and otherwise the item's own
      // text.
      if (LVATabUtilities.vidAppVideos.get(data.childId) != null) {
        runningTimeText = LVATabUtilities.vidAppVideos.get(data.childId).getVideoEntryTimeText();
      } else {
        runningTimeText = data.getRunningTimeOrNumberOfItemsInSubTabs();
      }
      setupLabelRunningTime(data, runningTimeText);

      String imageURL = data.getThumbnailURI("medium");
      // Uses the small-thumbnail loader, which also takes the loading icon and the thumbnail
      // container.
      showImageItemSmallThumbnail(itemView.getContext(), imageURL, thumbnailImage, loadingIcon,
          thumbnailRL);

      setupListenerAndGotoButton(data);
      setupShowOrHideComingSoon(data);
      setupSubTitle(data);

      // The listener is replaced on every bind, so it always holds this bind's item and position.
      deleteImage.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The "yes" label sits on the negative button and carries the delete, while "cancel" on
          // the positive button does nothing.
          new AlertDialog.Builder(LVATabUtilities.mainActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(
              LVATabUtilities.getLocalizedString(
                  LVATabUtilities.mainActivity.getString(R.string.would_like_to_delete_this_file)))
              .setNegativeButton(LVATabUtilities.getLocalizedString(
                  LVATabUtilities.mainActivity.getString(R.string.yes)), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  // Deletes the file first (a row whose video is gone has none), then drops the
                  // row and redraws the whole list, then reloads the downloads screen.
                  if (data.getVideo() != null) {
                    data.getVideo().deleteVideo(LVATabUtilities.context);
                  }
                  // Uses the position captured at bind, and the full redraw rebinds every row, so
                  // each row captures its new position.
                  dataSource.remove(position);
                  notifyDataSetChanged();
                  Utilities.reloadDownloadFragment();
                }
              }).setPositiveButton(LVATabUtilities.getLocalizedString(
              LVATabUtilities.mainActivity.getString(R.string.cancel)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {/* User clicked Cancel */}
          }).show();
        }
      });
    }

    @Override
    protected void setupTitleText(TabItem data) {
      super.setupTitleText(data);
      this.textView.setTextColor(GetPropertiesApp.getHighlightHEX());
      this.textView.setTextSize(15);
    }

    protected void setupListenerAndGotoButton(final TabItem data) {
      // Clears any listener left from an earlier bind before the new one is set.
      mainRL.setOnClickListener(null);

      // setup goto detail view button
      final Video videoBeingDisplayed = data.getVideo();
      // The lock is shown only for a video that exists and is not purchased, and is hidden
      // otherwise, including when there is no video.
      if (symbolLock != null) {
        if (videoBeingDisplayed != null && videoBeingDisplayed.isPurchased() == false) {
          symbolLock.setVisibility(View.VISIBLE);
        } else {
          symbolLock.setVisibility(View.GONE);
        }
      }
      View.OnClickListener listener = new View.OnClickListener() {
        @Override public void onClick(View v) {
          // A row without a video ignores taps and does not open anything.
          if (videoBeingDisplayed != null) {
            BaseBrowseFragment.goToDetailVideo(videoBeingDisplayed.getVideoId(), tab);
          }
        }
      };
      mainRL.setOnClickListener(listener);
    }
  }
}
