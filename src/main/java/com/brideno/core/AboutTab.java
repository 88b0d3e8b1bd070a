/*
 * Renders, as HTML in a WebView built in code, the description of the tab whose id was given to
 * setTabId. FormatFontContentWeb turns the description and the app's text color into the page.
 * setTabId must be called before the view is created; an unknown id shows an empty description.
 */
package com.brideno.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.webview.FormatFontContentWeb;

/**
 * Shows the tab's HTML description in a web view, with the fonts it names and the app's text
 * color.
 */
public class AboutTab extends LVAFragment {

    private String tabId;

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setBackgroundColor(GetPropertiesApp.getColorScheme());

        Tab tab = LVATabUtilities.vidAppTabs.get(tabId);
        String description = tab != null ? tab.getDescription() : "";
        // Drops the alpha and writes the RGB as six hex digits; for example 0xFF333333 becomes
        // "#333333".
        String textColor = String.format("#%06X", 0xFFFFFF & GetPropertiesApp.getColorText());
        String html = new FormatFontContentWeb(inflater.getContext()).formatFontContentWeb(description, textColor);
        // With a null base URL, the HTML is loaded as UTF-8 text/html.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        return webView;
    }
}
