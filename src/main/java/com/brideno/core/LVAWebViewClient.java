package com.brideno.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

/**
 * The app's web view client. Pages load inside the web view. The web tab that owns it sets the
 * web view and its tab, for subclasses that act on the page.
 */
public class LVAWebViewClient extends WebViewClient {

    public WebView mWebView;
    public Tab tab;
    protected FragmentActivity activity;

    public LVAWebViewClient() {
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }
}
