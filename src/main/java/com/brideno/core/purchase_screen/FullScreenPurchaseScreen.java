package com.brideno.core.purchase_screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brideno.core.ItemToPurchase;
import com.brideno.core.features.PurchaseFragment;

/**
 * Full-screen purchase screen for the item set with setItemToPurchase (a video or a collection),
 * opened by Utilities.showPurchaseFullScreen.
 */
public class FullScreenPurchaseScreen extends PurchaseFragment {

    private static ItemToPurchase itemToPurchase;

    public static void setItemToPurchase(ItemToPurchase item) {
        itemToPurchase = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
