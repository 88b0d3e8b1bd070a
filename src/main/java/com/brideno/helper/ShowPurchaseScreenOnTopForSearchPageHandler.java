/*
 * Decides what happens when a video's purchase action is triggered: either a "no products" dialog
 * on the main activity, or the full-screen purchase screen for that video. showPurchaseScreenVideo
 * first filters on preview availability and video type. purchaseButtonClicked then checks whether
 * a purchase screen is already loaded, and checks the product ID against the data source, before
 * storing the video as the item to purchase and opening the screen.
 */
package com.brideno.helper;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.brideno.core.ItemToPurchase;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.purchase_screen.FullScreenPurchaseScreen;

public class ShowPurchaseScreenOnTopForSearchPageHandler {

    public static void showPurchaseScreenVideo(Video video) {
        // For one specific data source, a signed-out user on an already purchased video is pushed
        // to sign up. Execution then continues into the checks below, because nothing returns
        // here.
        if (LVATabUtilities.getDataSource().equals("Pivotshare")) {
            if (!Utilities.userIsSignedIn()) {
                if (video.isPurchased()){
                    Utilities.forceUseSignUpBeforeWatchVideo();
                }
            }
        }

        // Any preview, whether the flag or a non-empty preview URL, goes straight to the purchase
        // flow. Without one, only videos of type "post" get the no-products dialog, and every
        // other type still proceeds.
        if (video.hasPreviewVideo() || !video.getPivotsharePreviewVideoUrl().isEmpty()){
            purchaseButtonClicked(video);
        } else {
            if (video.getType().equals("post")){
                new AlertDialog.Builder(LVATabUtilities.mainActivity, R.style.FullScreenDialogStyle)
                        .setMessage(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.there_are_no_products_for_this_video)))
                        .setPositiveButton(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.ok)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            } else {
                purchaseButtonClicked(video);
            }
        }
    }

    private static void purchaseButtonClicked(Video video) {
        Log.d("BRIDENO", "purchaseButton Clicked!");
        Log.d("BRIDENO", "Product ID " + video.getProductId());
        // If a purchase screen is already loaded, a back press is sent to the main activity
        // instead of opening another one.
        if (LVATabUtilities.purchaseScreenAlreadyLoaded()) {
            LVATabUtilities.mainActivity.onBackPressed();
        } else {
            // Outside that data source, the dialog appears when the product ID is null or empty
            // (for example ""), or when it is literally two double-quote characters and the
            // DataSource entry of appBasicInfo is not the one source exempted here.
            if ((!LVATabUtilities.getDataSource().equals("Pivotshare"))
                    && (TextUtils.isEmpty(video.getProductId()) || (video.getProductId().equals("\"\"") && !LVATabUtilities.appBasicInfo.get("DataSource").equals("Kajabi")))) {
                new AlertDialog.Builder(LVATabUtilities.mainActivity, R.style.FullScreenDialogStyle)
                        .setMessage(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.there_are_no_products_for_this_video)))
                        .setPositiveButton(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.ok)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();

            } else {
                // The video's ID is stored statically as a "video" item before
                // showPurchaseFullScreen is called.
                FullScreenPurchaseScreen.setItemToPurchase(new ItemToPurchase("video", video.getVideoId()));
                Utilities.showPurchaseFullScreen(null, "");
            }
        }
    }
}
