/*
 * Signs the current user out by tearing down local session state in one pass. Alarms and static
 * variables are reset, a server call to unregister this device is started, and stored customer
 * identity, unlock and purchase records are cleared from the package-named shared preferences. The
 * UI is then switched back to the login state. The server call is asynchronous and its result is
 * only logged, so the local sign-out never waits on it. Everything runs against
 * LVATabUtilities.mainActivity and context, which must be set when signOut is called.
 */
package com.brideno.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Utilities;
import com.brideno.masterproject.LoginScreen;
import com.brideno.notifications.ScheduleNotification;
import com.brideno.refactor.navigator.TabLayoutNavigator;
import com.brideno.usecase.RemoveLoggedInDeviceUseCase;
import com.brideno.watchlistAndFavorites.BrowseRepository;
import com.brideno.watchlistAndFavorites.CacheBrowseRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignOutHandler {

    public static void signOut(){
        ScheduleNotification.cancelAllAlarm();
        Utilities.resetStaticVariable();

        // The use case's default params are built from this activity at this point, before the
        // customer ID and email below are blanked. Moving this call would change the state they
        // are built from.
        removeLoggedInDeviceForCustomer(LVATabUtilities.mainActivity);

        LoginScreen.isEmailLoggedIn = false;
        LVATabUtilities.context.getSharedPreferences(LVATabUtilities.context.getPackageName(), Context.MODE_PRIVATE).edit().putString("VHXCustomerID", "").apply();
        LVATabUtilities.context.getSharedPreferences(LVATabUtilities.context.getPackageName(), Context.MODE_PRIVATE).edit().putString("VHXCustomerEmail", "").apply();
        Utilities.saveCustomerEmail("");
        Utilities.saveExternalCustomerID("");

        // Unlock records are cleared by whichever method matches the current data source.
        if (LVATabUtilities.getDataSource().equals("Pivotshare")) {
            LVATabUtilities.clearUnlockProductsForPivotshare();
        } else {
            LVATabUtilities.clearUnlockProducts();
        }

        // Both Context objects name the same package, so these edits and the ones above change a
        // single preferences file, removing the purchase-history keys and blanking the customer
        // name.
        LVATabUtilities.mainActivity.getSharedPreferences(LVATabUtilities.mainActivity.getPackageName(), Context.MODE_PRIVATE).edit().remove("PurchasesAlreadyMade").apply();
        LVATabUtilities.mainActivity.getSharedPreferences(LVATabUtilities.mainActivity.getPackageName(), Context.MODE_PRIVATE).edit().remove("AlreadyMadeAPurchase").apply();
        LVATabUtilities.mainActivity.getSharedPreferences(LVATabUtilities.mainActivity.getPackageName(), Context.MODE_PRIVATE).edit().remove("DateInAppPurchasesLastUpdated").apply();
        LVATabUtilities.mainActivity.getSharedPreferences(LVATabUtilities.mainActivity.getPackageName(), Context.MODE_PRIVATE).edit().putString("CustomerName", "").apply();

        // Videos are locked only after the unlock lists above have been cleared.
        Utilities.sendActionLockVideos();
        DataProvider.clearData();

        SharedPreferences. setCustomTermAccepted(false);
        SharedPreferences. setShowedOnBoardScreenFirstTime(false);

        TabLayoutNavigator.showAllLoginFragmentInsideMainTab();
        // resetCache exists only on the caching subtype, so it is called only when the singleton
        // is one.
        if (BrowseRepository.getInstance() instanceof CacheBrowseRepository){
            ((CacheBrowseRepository)BrowseRepository.getInstance()).resetCache();
        }

        LVATabUtilities.mainActivity.showSubscriptionBtn();
        Utilities.updateCalendarFragment();

        SharedPreferences.storePassword(LVATabUtilities.mainActivity, null);
        if (LVATabUtilities.context != null){
            // A local "watchlist" broadcast lets in-process receivers for that action react to the
            // sign-out. It is skipped when context is null.
            LocalBroadcastManager.getInstance(LVATabUtilities.context).sendBroadcast(new Intent("watchlist"));
        }
    }
    /**
     * The callback only logs the response or the failure, so a failed unregister neither blocks
     * nor undoes the sign-out.
     */
    private static void removeLoggedInDeviceForCustomer(Context context){
        RemoveLoggedInDeviceUseCase removeLoggedInDeviceUseCase =
                new RemoveLoggedInDeviceUseCase(RemoveLoggedInDeviceUseCase.getDefaultParams(context));
        removeLoggedInDeviceUseCase.execute(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("BRIDENO1", "onResponse: " + response);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("BRIDENO1", "onFailure: " + t);
            }
        });
    }

}
