package com.brideno.helper;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.brideno.core.LVATabUtilities;

/**
 * Styles shared views in the app's colours.
 */
public class SetupViewApp {

    /**
     * The main button is filled with the highlight colour and has white text; the other is
     * outlined in the highlight colour, as the left menu's sign-out and free-trial buttons are.
     */
    public static void setupBottomButton(Button button, boolean isMainButton) {
        int highlighted = GetPropertiesApp.getHighlightHEX();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(2, highlighted);
        gradientDrawable.setCornerRadius(2f);
        if (isMainButton) {
            gradientDrawable.setColor(highlighted);
            button.setTextColor(Color.WHITE);
        } else {
            gradientDrawable.setColor(Color.TRANSPARENT);
            button.setTextColor(highlighted);
        }
        button.setBackground(gradientDrawable);
        button.setTypeface(LVATabUtilities.getCustomFont1());
    }

    public static void setupTitleToolbar(TextView titleView) {
        titleView.setTextColor(GetPropertiesApp.getColorText());
        titleView.setTypeface(LVATabUtilities.getCustomFont1());
    }

    /**
     * Loads the page with JavaScript on.
     */
    public static void setupWebView(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
