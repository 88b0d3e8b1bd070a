/*
 * Decides how a tapped tab item behaves and whether its lock icon shows. Tabs and collections are
 * judged by the LockedUntilSignIn property of their child tab and by purchase state. Videos are
 * judged by purchase state, the LockVideoDetailsScreen app property and whether the item came from
 * the search screen. Depending on the result, a tap opens a purchase, login or details screen, an
 * error dialog, or a child About, Website or collection tab. Each navigation passes through a
 * shared 2-second gate kept in mLastClickTime.
 */
package com.brideno.refactor.adapter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brideno.core.AboutTab;
import com.brideno.core.Feature;
import com.brideno.core.ItemToPurchase;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.video_tab.CollectionOrVideoTab;
import com.brideno.helper.ShowDialogMessage;
import com.brideno.helper.ShowPurchaseScreenOnTopForSearchPageHandler;
import com.brideno.refactor.navigator.TabLayoutNavigator;
import com.brideno.refactor.webview.LVAWebTab;

public abstract class FexiableSetupTabItemHandler extends AutoUpdateErrorNullVideoTab {
  /**
   * Minimum time between accepted clicks, in milliseconds.
   */
  private static final long CLICK_TIME_INTERVAL = 2000;
  /**
   * Starts at construction time, so clicks within the first 2 seconds after the handler is created
   * are ignored.
   */
  private long mLastClickTime = System.currentTimeMillis();
  /**
   * Tab that video detail screens are opened for.
   */
  private Tab tab;

  public FexiableSetupTabItemHandler(Tab tab) {
    this.tab = tab;
  }

  public void setupLockIcon(TabItem tabItem, View symbolLock) {
    // tabs and collections use the tab lock state, everything else the video's
    Log.e("BRIDENO", "setUpTabItem");
    if (tabItem.getType().equals("tab") || tabItem.getType()
        .equals("collection")) {
      setupLockIconTab(tabItem, symbolLock);
    } else {
      setupLockIconVideo(tabItem, symbolLock);
    }
  }

  /**
   * Lock is shown only for an existing, unpurchased video; a null symbolLock is skipped.
   */
  private void setupLockIconVideo(TabItem tabItem, View symbolLock) {
    Log.e("BRIDENO", "addListenter");
    Video videoBeingDisplayed = tabItem.getVideo();
    if (videoBeingDisplayed != null && videoBeingDisplayed.isPurchased() == false) {
      if (symbolLock != null) {
        symbolLock.setVisibility(View.VISIBLE);
      }
    } else {
      if (symbolLock != null) {
        symbolLock.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Uses the same lock test as handleClickItemIsTab, so the icon matches what a tap does: locked
   * only if the child tab is known, has properties and LockedUntilSignIn is "1", and the item is
   * not purchased.
   */
  private void setupLockIconTab(TabItem tabItem, View symbolLock) {
    Tab tabHasChildOfTabItem = LVATabUtilities.vidAppTabs.get(tabItem.childId);
    if (tabHasChildOfTabItem != null
        && tabHasChildOfTabItem.getProperties() != null
        && isLockedUntilSignIn(tabHasChildOfTabItem)) {
      if (tabItem.isPurchased()) {
        // already purchased
        if (symbolLock != null) {
          symbolLock.setVisibility(View.GONE);
        }
      } else {
        // not purchased yet
        if (symbolLock != null) {
          symbolLock.setVisibility(View.VISIBLE);
        }
      }
    } else {
      // not locked
      if (symbolLock != null) {
        symbolLock.setVisibility(View.GONE);
      }
    }
  }

  public void handleClickItem(TabItem tabItem) {
    // A null item is logged and ignored.
    if (tabItem == null) {
      Log.e("BRIDENO", "setUpTabItem tabItem is null");
      return;
    }

    Log.e("BRIDENO", "setUpTabItem");
    if (tabItem.getType().equals("tab") || tabItem.getType()
        .equals("collection")) {
      handleClickItemIsTab(tabItem);
    } else {
      handleClickItemIsVideo(tabItem);
    }
  }

  /**
   * Only "media" features get a listener. The Video built here holds just the id, and a tap opens
   * details only if that id is found in the global video map.
   */
  @Override public void onPivotShareCarouselItemClick(final Feature feature, ViewGroup itemView,
      final Tab tab) {
    // click carousel item (feature)
    if (feature == null || itemView == null) {
      return;
    }
    if (feature.getFeatureType().equals("media")) {
      final Video videoBeingDisplayed = new Video();
      videoBeingDisplayed.setVideoId(String.valueOf(feature.getVideoId()));
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (LVATabUtilities.vidAppVideos.get(videoBeingDisplayed.getVideoId()) != null) { // this is video
            Utilities.showDetailsScreen(videoBeingDisplayed, tab);
          }
        }
      });
    }
  }

  private void handleClickItemIsVideo(TabItem tabItem) {
    Log.e("BRIDENO", "addListenter");
    // A null video takes the purchased branch and is passed on as is.
    Video videoBeingDisplayed = tabItem.getVideo();
    if (videoBeingDisplayed != null && videoBeingDisplayed.isPurchased() == false) { // not purchased
      getGoToAnotherViewClickWithNotPurchasedHandler(tabItem, videoBeingDisplayed);
    } else {
      getGoToAnotherViewClickWithPurchasedHandler(videoBeingDisplayed);
    }
  }

  private void getGoToAnotherViewClickWithPurchasedHandler(Video videoBeingDisplayed) {
    if (isClickableValid()) {
      Log.e("BRIDENO", "on Click collections or tab");
      Utilities.showDetailsScreen(videoBeingDisplayed, tab);
    }
  }

  private void getGoToAnotherViewClickWithNotPurchasedHandler(TabItem tabItem,
      Video videoBeingDisplayed) {
    // The purchase screen is shown when detail screens are locked by app property or when the tap
    // came from the search screen; otherwise the details screen opens.
    if (isLockedVideoScreenUtilAccessed(tabItem)) {
      if (isClickableValid()) {
        Log.e("BRIDENO", "on Click collections or tab");
        ShowPurchaseScreenOnTopForSearchPageHandler.showPurchaseScreenVideo(videoBeingDisplayed);
      }
    } else {
      // navigate to the video details page
      if (isClickableValid()) {
        Log.e("BRIDENO", "on Click collections or tab");
        Utilities.showDetailsScreen(videoBeingDisplayed, tab);
      }
    }
  }

  private boolean isLockedVideoScreenUtilAccessed(TabItem tabItem) {
    return isLockVideoDetailScreenProperty() || isSearchScreen(tabItem);
  }

  private boolean isSearchScreen(TabItem tabItem) {
    // Search results carry the tab id "SearchScreen".
    return tabItem.getTabId().equals("SearchScreen");
  }

  private boolean isLockVideoDetailScreenProperty() {
    String appProperty = LVATabUtilities.getAppProperty("LockVideoDetailsScreen");
    // Only the exact value "1" turns the lock on; a missing or empty property leaves it off.
    return !TextUtils.isEmpty(appProperty) && appProperty.equals("1");
  }

  /**
   * Rejected clicks do not move the timer. For example, after an accepted click at 1000 ms, a
   * click at 2500 ms is refused because 1500 is under 2000, and a click at 3100 ms is accepted and
   * becomes the new reference.
   */
  private boolean isClickableValid() {
    long currentClickTime = System.currentTimeMillis();
    long elapsedTime = currentClickTime - mLastClickTime;
    if (elapsedTime < CLICK_TIME_INTERVAL) {
      return false;
    }
    mLastClickTime = currentClickTime;
    return true;
  }

  private void handleClickItemIsTab(TabItem tabItem) {
    Tab tabHasChildOfTabItem = LVATabUtilities.vidAppTabs.get(tabItem.childId);
    if (tabHasChildOfTabItem != null
        && tabHasChildOfTabItem.getProperties() != null
        && isLockedUntilSignIn(tabHasChildOfTabItem)) {
      // The locked path still opens the tab when the item is already purchased.
      hanldeLockTabItem(tabItem);
    } else {
      setUpTabItemClickHandlerToOpenCollection(tabItem);
    }
  }

  private void hanldeLockTabItem(TabItem tabItem) {
    if (tabItem.isPurchased()) {
      // already purchased
      setUpTabItemClickHandlerToOpenCollection(tabItem);
    } else {
      // not purchased yet
      if (tabItem.isPurchasable()) {
        // Purchasable locked items open the purchase screen as a "collection" item keyed by the
        // child id.
        if (isClickableValid()) {
          Utilities.showPurchaseScreen(new ItemToPurchase("collection", tabItem.getChildId()));
        }
      } else {
        // signIn
        if (Utilities.userIsSignedIn()) {
          if (isClickableValid()) {
            ShowDialogMessage.showDialog(
                LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.sry_you_cant_purchase_this_product)),
                "", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                  }
                });
          }
        } else {
          if (isClickableValid()) {
            Utilities.showLoginScreen();
          }
        }
      }
    }
  }

  private boolean isLockedUntilSignIn(Tab tabHasChildOfTabItem) {
    String lockedAsString = (String) tabHasChildOfTabItem.getProperties().get("LockedUntilSignIn");
    // A missing key gives null, which counts as unlocked.
    return lockedAsString != null && lockedAsString.equals("1");
  }

  private void setUpTabItemClickHandlerToOpenCollection(TabItem tabItem) {
    //click to go tab
    Tab tabHasChildOfTabItem = LVATabUtilities.vidAppTabs.get(tabItem.childId);
    // Template name or id selects the screen: "About" or "4" opens an AboutTab, "Website" or "5"
    // opens a web tab, and anything else, including an unknown child tab, opens a collection tab.
    // Each is pushed with a tag built from the child id.
    if (tabHasChildOfTabItem != null
        && (tabHasChildOfTabItem.getTemplateName().equals("About")
        || tabHasChildOfTabItem.getTemplateId().equals("4"))) {
      if (isClickableValid()) {
        Log.d("BRIDENO", "Go to a subTab!");
        AboutTab tab = new AboutTab();
        tab.setTabId(tabItem.childId);
        TabLayoutNavigator.add(tab, tab.getClass().getName() + tabItem.childId);
      }
    } else if (tabHasChildOfTabItem != null
        && (tabHasChildOfTabItem.getTemplateName().equals("Website")
        || tabHasChildOfTabItem.getTemplateId().equals("5"))) {
      if (isClickableValid()) {
        Log.d("BRIDENO", "Go to a subTab!");
        LVAWebTab tab = LVAWebTab.newInstance(tabItem.childId);
        TabLayoutNavigator.add(tab, "WebTab" + tabItem.childId);
      }
    } else {
      if (isClickableValid()) {
        Log.d("BRIDENO", "Go to a subTab!");
        CollectionOrVideoTab tab = new CollectionOrVideoTab();
        tab.setTabId(tabItem.childId);
        TabLayoutNavigator.add(tab, tab.getClass().getName() + tabItem.childId);
      }
    }
  }
}
