/*
 * Base RecyclerView adapter for tab items (videos, collections, sub-tabs), with a holder that
 * binds titles, labels, lock icons, coming-soon badges and Glide thumbnails and sends clicks to a
 * SetupTabItemHandlerImpl. The constructor fixes the column count and the card image width from
 * the screen size, and holders read those fields. Holders and the inner handler also read
 * recyclerView, which is set only once the adapter is attached. The handler's updateAdapter
 * refreshes the list at once when the RecyclerView is idle, and otherwise waits on a background
 * thread and then posts the refresh to the UI thread.
 */
package com.brideno.refactor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brideno.core.Feature;
import com.brideno.core.LVAConstants;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.base.BaseAdapter;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.DataProvider;
import com.brideno.helper.Device;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.tablet.UtilityTablet;

public abstract class BaseCollectionOrVideoAdapter<T, BH extends BaseHolder> extends BaseAdapter<TabItem, BH> {
    /**
     * Horizontal margin that holders apply to mainRL. It stays 0 unless something sets it, and at
     * 0 no margin is changed.
     */
    protected int padding = 0;
    /**
     * Card image width computed in the constructor. showImageItem derives the image height from
     * it.
     */
    protected int widthImage = 0;
    protected int heightImage = 0;
    protected int textColor =  GetPropertiesApp.getColorText();
    protected RecyclerView recyclerView;
    protected Tab tab;
    protected SetupTabItemHandlerImpl setUpTabItem;
    protected int roundButtonWidth;
    protected int labelFontSize;
    protected int layout;
    protected int column;
    protected Typeface customFont1;
    protected Typeface customFont2;

    public class BaseTabItemViewHolder extends BaseHolder<TabItem> implements RequestListener<Drawable>, View.OnClickListener {
        ViewGroup mainRL;
        RelativeLayout addGoButtonRL;
        TextView preview;
        TextView textView;
        TextView labelRunningTime;
        TextView labelSubTitle;
        ImageView thumbnailImage;
        ImageView symbolLock;
        ProgressBar loadingIcon;
        ViewGroup thumbnailRL;
        View comingSoon;

        public BaseTabItemViewHolder(View itemView) {
            super(itemView);

            mainRL = itemView.findViewById(R.id.mainRelativeLayout);
            // Only the left and right margins are replaced, and the top and bottom margins are
            // kept. The cast requires mainRL's layout params to be GridLayoutManager.LayoutParams.
            if (padding > 0) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) mainRL.getLayoutParams();
                params.setMargins(padding, params.topMargin, padding, params.bottomMargin);
            }
            addGoButtonRL = itemView.findViewById(R.id.symbolImage);
            preview = itemView.findViewById(R.id.previewText);
            textView = itemView.findViewById(R.id.labelTextView);
            labelRunningTime = itemView.findViewById(R.id.labelRunningTime);
            labelSubTitle = itemView.findViewById(R.id.labelSubTitle);
            thumbnailImage = itemView.findViewById(R.id.thumbnailImage);
            symbolLock = itemView.findViewById(R.id.symbolLock);
            loadingIcon = itemView.findViewById(R.id.loadingIcon);
            thumbnailRL = itemView.findViewById(R.id.thumbnailRL);

            if (textView != null) {
                textView.setTypeface(LVATabUtilities.getCustomFont1());
                // White is a default that subclass holder constructors can override, because they
                // run after this one.
                textView.setTextColor(Color.WHITE);
            }

            comingSoon = itemView.findViewById(R.id.coming_soon);
            if (comingSoon != null) {
                comingSoon.setOnClickListener(this);
            }

            if (mainRL != null) {
                mainRL.setOnClickListener(this);
            }
            itemView.setOnClickListener(this);

            if (labelRunningTime != null) {
                labelRunningTime.setTypeface(customFont2);
                // The running-time label uses half the title size: with labelFontSize 18 it is
                // (int) 9.0 = 9 dip.
                labelRunningTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (labelFontSize * 0.5));
            }
        }

        @Override
        public void bind(TabItem item, int position) {
            super.bind(item, position);

            // A video item bound while no videos are loaded globally reports the empty state to
            // the handler, and binding still continues.
            if (item.getType().equals("video")) {
                if (LVATabUtilities.vidAppVideos.size() == 0 && setUpTabItem != null) {
                    setUpTabItem.onErrorNullVideo();
                }
            }
            setupView(item);
        }

        protected void setupView(TabItem item) {
            setupTitleText(item);
        }

        protected void setupTitleText(TabItem item) {
            // A non-empty title is shown at labelFontSize, and an empty title collapses the view
            // with GONE so that it takes no space.
            if (!item.getItemNameOrTitle().equals("")) {

                textView.setVisibility(View.VISIBLE);
                textView.setText(item.getItemNameOrTitle());

                Log.e("BRIDENO", "NOT VIDEO SMALL THUMBNAIL");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, labelFontSize);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        protected void setupPreviewButton(TabItem item) {
            if (preview != null) {
                // The preview badge appears only for items whose childId is in the global preview
                // list, and only then does it get this holder as its click listener.
                if ((LVATabUtilities.previewItems.size() > 0) && (LVATabUtilities.previewItems.contains(item.childId))) {
                    preview.setVisibility(View.VISIBLE);
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor("#CC" + LVATabUtilities.appProperties.get("HighlightHEX")));
                    gd.setCornerRadius(15);
                    preview.setBackground(gd);
                    preview.setOnClickListener(this);
                } else {
                    preview.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Every view except the preview badge is handled here. A visible coming-soon badge
            // blocks navigation and opens a localized alert instead, and the alert's OK button
            // only cancels it.
            if (v.getId() != R.id.previewText) {
                if (comingSoon == null || comingSoon.getVisibility() != View.VISIBLE) {
                    if (setUpTabItem != null) {
                        setUpTabItem.handleClickItem(getData());
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LVATabUtilities.mainActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    builder.setTitle(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.easy_tiger)))
                            .setMessage(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.this_content_not_available)))
                            .setNegativeButton(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.ok)), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }).show();
                }
            } else {
                if (LVATabUtilities.vidAppVideos.size() > 0) {
                    Video previewVideo = null;
                    // The preview video is looked up first among tabs by childId and then among
                    // videos by childId. It plays from position "0", and nothing happens if
                    // neither lookup finds one.
                    if (getData() != null && LVATabUtilities.vidAppTabs.get(getData().childId) != null) {
                        previewVideo = LVATabUtilities.vidAppTabs.get(getData().childId).getPreviewVideo();
                    }
                    if (previewVideo == null) {
                        if (getData() != null && LVATabUtilities.vidAppVideos.get(getData().childId) != null) {
                            previewVideo = LVATabUtilities.vidAppVideos.get(getData().childId).getPreviewVideo();
                        }
                    }
                    if (previewVideo != null) {
                        Log.e("VIDAPP", "Preview VideoId is " + previewVideo.getVideoId());
                        Utilities.playVideo(previewVideo, "0");
                    }
                } else if (setUpTabItem != null) {
                    setUpTabItem.onErrorNullVideo();
                }
            }
        }

        protected void setupLabelRunningTime(TabItem item, String runningTime) {
            Log.d("VIDAPP", "setupLabelRunningTime: " + runningTime);
            // PDF and PNG items show their type name instead of a time. Other items show
            // runningTime, or hide the label when it is null or empty. Web-view collections end up
            // hidden whatever was set before.
            if (labelRunningTime == null) return;
            if (item.isPdfType()) {
                labelRunningTime.setVisibility(View.VISIBLE);
                labelRunningTime.setText(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.pdf)));
            } else if (item.isPngType()) {
                labelRunningTime.setVisibility(View.VISIBLE);
                labelRunningTime.setText(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.png)));
            } else {
                if (!TextUtils.isEmpty(runningTime)) {
                    labelRunningTime.setText(runningTime);
                    labelRunningTime.setVisibility(View.VISIBLE);
                } else {
                    labelRunningTime.setVisibility(View.GONE);
                }
            }
            if (item.isWebViewCollection()) {
                labelRunningTime.setVisibility(View.GONE);
            }
        }

        protected void setupShowOrHideComingSoon(TabItem item) {
            // This looks up the same view as comingSoon, so the visibility set here decides
            // whether onClick opens the unavailable dialog or navigates.
            View comingSoonView = itemView.findViewById(R.id.coming_soon);
            if (comingSoonView == null) {
                return;
            }
            // When the drip-rules API has answered, purchased items defer to the shared
            // showOrHideComingSoon logic with mainRL. Otherwise a purchased item whose tab has
            // more than 0 drip days shows a localized "coming soon" text, which needs the view to
            // be a TextView. Unpurchased items hide the badge in both cases.
            if (DataProvider.dripRulesAPIReceived()) {
                if (item.isPurchased()) {
                    LVATabUtilities.showOrHideComingSoon(comingSoonView, item.getChildId(), mainRL);
                } else {
                    comingSoonView.setVisibility(View.GONE);
                }
            } else {
                if (item.isPurchased()) {
                    Tab tab = LVATabUtilities.vidAppTabs.get(item.childId);
                    if (tab != null && tab.getDripDays() > 0) {
                        comingSoonView.setVisibility(View.VISIBLE);
                        ((TextView) comingSoonView).setText(
                                LVATabUtilities.getLocalizedString(
                                        LVATabUtilities.mainActivity.getString(R.string.coming_soon))
                        );
                    } else {
                        comingSoonView.setVisibility(View.GONE);
                    }
                } else {
                    comingSoonView.setVisibility(View.GONE);
                }
            }


        }

        protected void setupSymbolLock(TabItem item) {
            if (setUpTabItem != null) {
                setUpTabItem.setupLockIcon(item, symbolLock);
            }
        }

        protected void setupSubTitle(TabItem item) {
            if (labelSubTitle != null) {
                // The subtitle is rendered through Html.fromHtml, so markup in it is shown
                // formatted. An absent video or an empty subtitle hides the view.
                labelSubTitle.setTextColor("Dark".equals(LVATabUtilities.appProperties.get("ColorScheme")) ? Color.WHITE : Color.BLACK);
                Video video = item.getVideo();
                if (video != null && !TextUtils.isEmpty(video.getSubtitle())) {
                    labelSubTitle.setText(Html.fromHtml(video.getSubtitle()));
                    labelSubTitle.setVisibility(View.VISIBLE);
                } else {
                    labelSubTitle.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            if (loadingIcon != null) {
                loadingIcon.setVisibility(View.GONE);
            }
            // Returning false lets Glide go on to update the target itself; the listener only
            // hides the spinner on failure or on success.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            if (loadingIcon != null) {
                loadingIcon.setVisibility(View.GONE);
            }
            return false;
        }

        protected void showImageItem(Context context, String imageUrl, ImageView imageView) {
            if (loadingIcon != null) {
                loadingIcon.setVisibility(View.VISIBLE);
            }
            // Height is 9/16 of widthImage in integer math: a width of 500 gives 4500 / 16 = 281.
            imageView.getLayoutParams().height = (widthImage * 9) / 16;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            Glide.with(LVATabUtilities.context).load(imageUrl).listener(this).into(imageView);
        }

        protected void showImageItemSmallThumbnail(Context context, String imageUrl, ImageView imageView, ProgressBar loadingIcon, ViewGroup thumbnailRLParent) {
            if (loadingIcon != null) {
                loadingIcon.setVisibility(View.VISIBLE);
            }
            float percentageWidthDevice;
            float maxSize;
            // The size is a share of the longer screen side, so it does not change with
            // orientation. Tablets use 10% in a grid and 15% otherwise, phones use 12.5%, and
            // 100dp is the floor in every case.
            if (UtilityTablet.isTablet(context)) {
                if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    percentageWidthDevice = 0.1f;
                    maxSize = Math.max(Math.max(Device.getHeightDevice(context), Device.getWidthDevice(context)) * percentageWidthDevice, LVATabUtilities.dpToPx(100));
                } else {
                    percentageWidthDevice = 0.15f;
                    maxSize = Math.max(Math.max(Device.getHeightDevice(context), Device.getWidthDevice(context)) * percentageWidthDevice, LVATabUtilities.dpToPx(100));
                }
            } else {
                percentageWidthDevice = 0.125f;
                maxSize = Math.max(Math.max(Device.getHeightDevice(context), Device.getWidthDevice(context)) * percentageWidthDevice, LVATabUtilities.dpToPx(100));
            }

            // Example on a phone: 2000 x 1200 gives 0.125 * 2000 = 250, assuming that is above
            // 100dp. The width is round(250 * 16/9) = round(444.4) = 444.
            int imageWidth = Math.round(maxSize * (16f / 9f));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The size goes to the enclosing container when one is passed, and otherwise straight
            // to the image view.
            if (thumbnailRLParent != null) {
                ViewGroup.LayoutParams params = thumbnailRLParent.getLayoutParams();
                params.width = imageWidth;
                params.height = Math.round(maxSize);
            } else {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = imageWidth;
                params.height = Math.round(maxSize);
            }

            Glide.with(LVATabUtilities.context).load(imageUrl).listener(this).into(imageView);
        }
    }

    public BaseCollectionOrVideoAdapter(LayoutInflater inflater, Tab tab, int roundButtonWidth) {
        this(inflater, tab, roundButtonWidth, null);
    }

    public BaseCollectionOrVideoAdapter(LayoutInflater inflater, Tab tab, int roundButtonWidth, SetupTabItemHandlerImpl setUpTabItem) {
        super(inflater);
        this.tab = tab;
        // A null handler is replaced with a default SetupTabItemHandlerImpl for the same tab, so
        // setUpTabItem is non-null after construction.
        if (setUpTabItem != null) {
            this.setUpTabItem = setUpTabItem;
        } else {
            this.setUpTabItem = new SetupTabItemHandlerImpl(tab);
        }
        this.roundButtonWidth = roundButtonWidth;

        labelFontSize = 18;
        // getLayout is abstract and called here during super construction, before subclass fields
        // are assigned, so overrides must not rely on subclass state.
        layout = getLayout();

        customFont1 = LVATabUtilities.getCustomFont1();
        customFont2 = LVATabUtilities.getCustomFont2();

        column = UtilityTablet.calculateNumberOfColumns(LVATabUtilities.mainActivity.getResources());
        // The video tile template uses more, smaller cards: 1 column becomes 2 and 3 becomes 4.
        if (tab != null && tab.getTemplateName() != null && tab.getTemplateName().equals(LVAConstants.VIDEO_TILE_VIEW)) {
            if (column < 2) {
                column *= 2;
            } else {
                column += 1;
            }
        }
        int[] size = LVATabUtilities.getScreenSize();
        // When size[0] is less than size[1], the width is what remains after column + 1 gaps
        // divided by the column count, e.g. 2 columns leave (size[0] - 3 gaps) / 2. Otherwise each
        // image takes half of size[0].
        if (size[0] < size[1]) {
            widthImage = (size[0] - (LVAConstants.PADDING_BETWEEN_THE_ITEMS * (column + 1))) / column;
        } else {
            widthImage = size[0] / 2;
        }
    }

    public void setTab(Tab tab) {
        // Only replaces the field, with no refresh. Holders see the new tab on their next bind.
        this.tab = tab;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for updateAdapter's idle check and for the grid test in
        // showImageItemSmallThumbnail. Both treat null as "not attached yet".
        this.recyclerView = recyclerView;
    }

    /**
     * The refresh hook that updateAdapter's direct paths call, so subclasses can override it. The
     * deferred path in waitRecyclerViewIsIdle calls notifyDataSetChanged directly.
     */
    public void customNotifyDataSetChanged() {
        notifyDataSetChanged();
    }

    abstract @LayoutRes
    int getLayout();

    public SetupTabItemHandlerImpl getSetUpTabItem() {
        return setUpTabItem;
    }

    /**
     * Declared as an inner class so that it can reach this adapter's recyclerView and notify
     * methods when item state changes.
     */
    public class SetupTabItemHandlerImpl extends FexiableSetupTabItemHandler {

        public SetupTabItemHandlerImpl(Tab tab) {
            super(tab);
        }

        @Override
        public void onPivotShareCarouselItemClick(Feature feature, ViewGroup tabItemView, Tab tab) {

        }

        @Override
        public void updateAdapter() {
            if (recyclerView != null) {
                // RecyclerView rejects dataset notifications while it computes layout, so the
                // refresh happens now only when it is idle and not laying out, and is deferred
                // otherwise. With no RecyclerView attached there is nothing to conflict with, so
                // it notifies at once.
                if (!recyclerView.isComputingLayout() && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    customNotifyDataSetChanged();
                } else {
                    waitRecyclerViewIsIdle();
                }
            } else {
                customNotifyDataSetChanged();
            }
        }

        private void waitRecyclerViewIsIdle() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This thread polls in a loop until the RecyclerView exists, is not computing
                    // layout and has stopped scrolling. Then it posts the refresh to the UI
                    // thread, because notify calls must run there. If mainActivity is null, no
                    // refresh is posted. Each deferred update starts its own thread.
                    while (recyclerView == null || recyclerView.isComputingLayout() || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    }
                    if (LVATabUtilities.mainActivity != null) {
                        LVATabUtilities.mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            }).start();
        }

    }
}
