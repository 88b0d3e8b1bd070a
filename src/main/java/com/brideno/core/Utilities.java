package com.brideno.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brideno.browse.DownloadsFragment;
import com.brideno.core.details_video.DetailsVideoFragment;
import com.brideno.core.purchase_screen.FullScreenPurchaseScreen;
import com.brideno.helper.ShowDialogMessage;
import com.brideno.react.CalendarFragment;
import com.brideno.react.DayFragment;
import com.brideno.refactor.exoPlayer.LVAWatchVideoUsingExoPlayer;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.TabLayoutNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * App-wide actions and the signed-in customer's stored details. Customer values live in the app's
 * preferences file, named after the package.
 */
public class Utilities {

    private static final String CUSTOMER_EMAIL = "CustomerEmail";
    private static final String EXTERNAL_CUSTOMER_ID = "ExternalCustomerID";
    private static final String CUSTOMER_DATA_SOURCE = "CustomerDataSource";
    private static final String CUSTOMER_NAME = "CustomerName";

    private static android.content.SharedPreferences preferences() {
        return LVATabUtilities.context.getSharedPreferences(LVATabUtilities.context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * "" when no customer is signed in.
     */
    public static String getCustomerEmail() {
        return preferences().getString(CUSTOMER_EMAIL, "");
    }

    public static void saveCustomerEmail(String email) {
        preferences().edit().putString(CUSTOMER_EMAIL, email).apply();
    }

    /**
     * The customer id the backend answered at sign-in; "" when no customer is signed in.
     */
    public static String getExternalCustomerID() {
        return preferences().getString(EXTERNAL_CUSTOMER_ID, "");
    }

    public static void saveExternalCustomerID(String externalCustomerID) {
        preferences().edit().putString(EXTERNAL_CUSTOMER_ID, externalCustomerID).apply();
    }

    /**
     * Stores the signed-in customer: email, the data source signed in with, customer id and name.
     */
    public static void saveSubscriberLogin(String email, String dataSource, String externalCustomerID, String customerName) {
        saveCustomerEmail(email);
        saveExternalCustomerID(externalCustomerID);
        preferences().edit()
                .putString(CUSTOMER_DATA_SOURCE, dataSource)
                .putString(CUSTOMER_NAME, customerName)
                .apply();
    }

    public static boolean userIsSignedIn() {
        return !TextUtils.isEmpty(getExternalCustomerID());
    }

    /**
     * The VideoId of the video whose SourceId is sourceId, "" when there is none.
     */
    public static String getVideoIdFromSourceId(String sourceId) {
        for (Map.Entry<String, Video> entry : LVATabUtilities.vidAppVideos.entrySet()) {
            if (sourceId.equals(entry.getValue().getSourceId())) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * The collection tabId can be opened once it is known and the videos have loaded.
     */
    public static boolean vidAppVideosAreLoaded(String tabId) {
        return LVATabUtilities.vidAppTabs.get(tabId) != null && !LVATabUtilities.vidAppVideos.isEmpty();
    }

    /**
     * Tells every part of the app that shows locked or unlocked content to check it again.
     */
    public static void sendActionLockVideos() {
        LVATabUtilities.context.sendBroadcast(new Intent(LVAConstants.ACTION_UNLOCK_VIDEO));
    }

    /**
     * Refreshes the calendar tab pages with the current customer.
     */
    public static void updateCalendarFragment() {
        if (TabLayoutNavigator.fragments == null) {
            return;
        }
        for (Fragment fragment : TabLayoutNavigator.fragments) {
            if (fragment instanceof CalendarFragment) {
                ((CalendarFragment) fragment).refreshAppProperties();
            }
        }
    }

    /**
     * Opens the login screen (LVATabUtilities.LoginScreenClass).
     */
    public static void showLoginScreen() {
        LVATabUtilities.mainActivity.startActivity(new Intent(LVATabUtilities.mainActivity, LVATabUtilities.LoginScreenClass));
    }

    /**
     * Opens the onboarding at launch (OnBoardingActivity), from which the customer signs in or
     * goes on browsing.
     */
    public static void showLoginScreenLaunchApp() {
        LVATabUtilities.openWelcomeScreen();
    }

    /**
     * Opens the details screen of the video over the app. A video known only by its id (a carousel
     * feature) is shown as the loaded video of that id; an unknown one opens nothing.
     */
    public static void showDetailsScreen(Video video, Tab tab) {
        Video loaded = video == null ? null : LVATabUtilities.vidAppVideos.get(video.getVideoId());
        if (loaded == null) {
            Log.e("BRIDENO", "showDetailsScreen: the video is not loaded");
            return;
        }
        FullScreenNavigator.open(DetailsVideoFragment.newInstance(loaded.getVideoId()));
    }

    /**
     * Starts the player (LVATabUtilities.WatchVideoClass) on the video's file from startPosition,
     * in seconds.
     */
    public static void playVideo(Video video, String startPosition) {
        Intent intent = new Intent(LVATabUtilities.mainActivity, LVATabUtilities.WatchVideoClass);
        intent.putExtra(LVAWatchVideoUsingExoPlayer.ID_VIDEO, video.getVideoId());
        intent.putExtra(LVAWatchVideoUsingExoPlayer.URL_VIDEO, video.getFileUrl());
        intent.putExtra(LVAWatchVideoUsingExoPlayer.START_POSITION, startPosition);
        LVATabUtilities.mainActivity.startActivity(intent);
    }

    /**
     * Opens the full-screen purchase screen (tagged "PurchaseScreen") for the video, or, when video
     * is null, for the item set with FullScreenPurchaseScreen.setItemToPurchase. The source
     * "StartFreeTrial" offers the subscription bundles instead of the item's products.
     */
    public static void showPurchaseFullScreen(Video video, String source) {
        if (video != null) {
            FullScreenPurchaseScreen.setItemToPurchase(new ItemToPurchase("video", video.getVideoId()));
        }
        FullScreenNavigator.open(FullScreenPurchaseScreen.newInstance(source), "PurchaseScreen");
    }

    public static void showPurchaseScreen(ItemToPurchase itemToPurchase) {
        FullScreenPurchaseScreen.setItemToPurchase(itemToPurchase);
        showPurchaseFullScreen(null, "");
    }

    /**
     * A loaded product on offer is a subscription.
     */
    public static boolean appOffersSubscriptionPurchases() {
        for (Product product : LVATabUtilities.vidAppProducts.values()) {
            if (product.isOnOffer() && product.isSubscription()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Products are on offer and none of them is a subscription.
     */
    public static boolean appOnlyOffersBuyToOwnPurchases() {
        for (Product product : LVATabUtilities.vidAppProducts.values()) {
            if (product.isOnOffer()) {
                return !appOffersSubscriptionPurchases();
            }
        }
        return false;
    }

    /**
     * The subscriptions on offer that unlock a bundle of items.
     */
    public static List<Product> getSubscriptionBundlesOnOffer() {
        List<Product> bundles = new ArrayList<>();
        for (Product product : LVATabUtilities.vidAppProducts.values()) {
            if (product.isOnOffer() && product.isSubscriptionBundle()) {
                bundles.add(product);
            }
        }
        return bundles;
    }

    public static boolean subscriptionBundlesOnOffer() {
        return !getSubscriptionBundlesOnOffer().isEmpty();
    }

    /**
     * "Start your <trial>" with the trial of a bundle on offer (e.g. "7-day free trial"), or
     * "Subscribe now" when no bundle has a trial.
     */
    public static String getStartFreeTrialButtonText() {
        for (Product bundle : getSubscriptionBundlesOnOffer()) {
            if (!TextUtils.isEmpty(bundle.getTrialDisplay())) {
                return LVATabUtilities.getLocalizedString(LVATabUtilities.context.getString(R.string.start_your_free_trial, bundle.getTrialDisplay()));
            }
        }
        return LVATabUtilities.getLocalizedString(LVATabUtilities.context.getString(R.string.subscribe_now));
    }

    /**
     * Tells the signed-out customer to sign in first; OK opens the login screen.
     */
    public static void forceUseSignUpBeforeWatchVideo() {
        ShowDialogMessage.showDialog(LVATabUtilities.context.getString(R.string.you_are_not_signed_in),
                LVATabUtilities.context.getString(R.string.pls_subscribe_or_login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoginScreen();
                    }
                });
    }

    /**
     * Lists the downloaded videos again on every downloads screen that is open: a main tab page or
     * a page of the browse pager.
     */
    public static void reloadDownloadFragment() {
        reloadDownloadFragments(LVATabUtilities.mainActivity.getSupportFragmentManager());
    }

    private static void reloadDownloadFragments(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof DownloadsFragment) {
                ((DownloadsFragment) fragment).reload();
            }
            reloadDownloadFragments(fragment.getChildFragmentManager());
        }
    }

    /**
     * Forgets the signed-out customer's static state: the month's events and the list change flags.
     */
    public static void resetStaticVariable() {
        LVATabUtilities.currentMonthEvents = new ArrayList<>();
        LVATabUtilities.isChangedFavourites = false;
        LVATabUtilities.isChangedWatchList = false;
    }

    /**
     * Rebuilds the open day screen (opened full screen as "DayFragment") with the current
     * customer.
     */
    public static void updateDayFragment() {
        Fragment fragment = LVATabUtilities.mainActivity.getSupportFragmentManager().findFragmentByTag("DayFragment");
        if (fragment instanceof DayFragment) {
            ((DayFragment) fragment).refreshAppProperties();
        }
    }
}
