package com.brideno.core.purchase_screen;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brideno.billing.IabHelper;
import com.brideno.core.IntegrationVidApp;
import com.brideno.core.ItemToPurchase;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Product;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.features.PurchaseFragment;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.helper.ShowDialogMessage;
import com.brideno.refactor.navigator.FullScreenNavigator;

import java.util.Collections;
import java.util.List;

/**
 * Full-screen purchase screen for the item set with setItemToPurchase (a video or a collection),
 * opened by Utilities.showPurchaseFullScreen. It lists the products on offer that unlock the item
 * (from the source "StartFreeTrial": the subscription bundles), each with its price and a buy
 * button that starts the billing helper's purchase flow. A completed purchase unlocks the product
 * and closes the screen; otherwise the item stays locked.
 */
public class FullScreenPurchaseScreen extends PurchaseFragment implements IabHelper.OnPurchaseFinishedListener {

    private static final String SOURCE = "source";

    private static ItemToPurchase itemToPurchase;

    public static void setItemToPurchase(ItemToPurchase item) {
        itemToPurchase = item;
    }

    public static FullScreenPurchaseScreen newInstance(String source) {
        FullScreenPurchaseScreen screen = new FullScreenPurchaseScreen();
        Bundle arguments = new Bundle();
        arguments.putString(SOURCE, source);
        screen.setArguments(arguments);
        return screen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = LVATabUtilities.dpToPx(24);
        layout.setPadding(padding, padding, padding, padding);

        addText(layout, itemToPurchase.getTitle(), 22, true);
        List<Product> products = "StartFreeTrial".equals(getArguments().getString(SOURCE))
                ? Utilities.getSubscriptionBundlesOnOffer() : itemToPurchase.getProductsOnOffer();
        if (products.isEmpty()) {
            addText(layout, getString(R.string.there_are_no_products_for_this_video), 16, false);
        }
        for (final Product product : products) {
            addText(layout, product.getDisplayName(), 18, true);
            addText(layout, product.getDescription(), 14, false);
            addText(layout, product.getTrialDisplay(), 14, false);
            Button buy = new Button(context);
            buy.setText(LVATabUtilities.getLocalizedString(getString(R.string.buy)) + " " + product.getPriceText());
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(product);
                }
            });
            layout.addView(buy);
        }
        Button cancel = new Button(context);
        cancel.setText(LVATabUtilities.getLocalizedString(getString(R.string.cancel)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenNavigator.removeFragment(FullScreenPurchaseScreen.this);
            }
        });
        layout.addView(cancel);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(GetPropertiesApp.getColorScheme());
        // Touches stay on this full-screen screen instead of reaching the screen below.
        scrollView.setClickable(true);
        scrollView.addView(layout);
        return scrollView;
    }

    /**
     * Adds a line of text in the scheme's text colour; an empty text adds nothing.
     */
    static void addText(LinearLayout layout, String text, int size, boolean bold) {
        if (text == null || text.isEmpty()) {
            return;
        }
        TextView textView = new TextView(layout.getContext());
        textView.setText(LVATabUtilities.getLocalizedString(text));
        textView.setTextSize(size);
        textView.setTextColor(GetPropertiesApp.getColorText());
        textView.setTypeface(LVATabUtilities.getCustomFont1(), bold ? Typeface.BOLD : Typeface.NORMAL);
        textView.setPadding(0, LVATabUtilities.dpToPx(8), 0, 0);
        layout.addView(textView);
    }

    /**
     * The billing helper is made on the first purchase; MainActivity disposes of it.
     */
    private void buy(Product product) {
        if (LVATabUtilities.iabHelper == null) {
            LVATabUtilities.iabHelper = new IabHelper();
        }
        LVATabUtilities.iabHelper.launchPurchaseFlow(getActivity(), product.getProductId(), this);
    }

    @Override
    public void onPurchaseFinished(String productId, boolean purchased) {
        if (!purchased) {
            ShowDialogMessage.showDialog(LVATabUtilities.context.getString(R.string.sorry),
                    LVATabUtilities.context.getString(R.string.purchase_not_completed), null);
            return;
        }
        IntegrationVidApp.unlockProducts(Collections.singletonList(productId));
        FullScreenNavigator.removeFragment(this);
    }
}
