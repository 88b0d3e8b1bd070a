// Stand-in for the in-app billing helper (the type of LVATabUtilities.iabHelper): there is no store
// here, so it answers as for a customer who has paid for nothing. Only a test's own call of
// recordPurchase makes the next purchase of that product answer paid.
package com.brideno.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

    /** Told how a purchase flow ended. */
    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(String productId, boolean purchased);
    }

    private final Set<String> recordedPurchases = new HashSet<>();

    public void dispose() {
        recordedPurchases.clear();
    }

    /** No purchase flow is ever started, so no result is ever this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Answers on the main thread, as the store does after its own screen: unpaid, unless a test
     * recorded a purchase of productId (which this answer uses up).
     */
    public void launchPurchaseFlow(Activity activity, final String productId, final OnPurchaseFinishedListener listener) {
        final boolean paid = recordedPurchases.remove(productId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(productId, paid);
            }
        });
    }

    /** For tests only: the next purchase flow of productId answers paid. */
    public void recordPurchase(String productId) {
        recordedPurchases.add(productId);
    }
}
