/*
 * Shows one tab's web page. newInstance picks the class and stores only the tab id in the
 * arguments. onCreateView looks the tab up again in LVATabUtilities.vidAppTabs, reads the address,
 * configures the web view and its client, and then loads the page. Subclasses change this flow
 * through getLvaWebViewClient, loadUrl and the protected fields.
 */
package com.brideno.refactor.webview;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.LVAWebViewClient;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.helper.GetPropertiesApp;

/**
 * A tab page showing the web page of a website tab; the page address is the tab's description.
 * A tab that names the three auto-login selectors gets the AutoLoginWebview variant.
 */
public class LVAWebTab extends LVAFragment {

    protected String url;
    protected WebView mWebView;
    protected ProgressBar progressBar;
    protected Tab tab;

    public static LVAWebTab newInstance(String tabId) {
        // An unknown id gives null here, and then the plain LVAWebTab is returned.
        Tab tab = LVATabUtilities.vidAppTabs.get(tabId);
        LVAWebTab webTab = new LVAWebTab();
        // All three selectors must be non-empty; a tab that names only two of them gets the plain
        // variant.
        if (tab != null && tab.getProperties() != null
                && !TextUtils.isEmpty(tab.getProperties().get("WebTabAutoLoginUsernameFieldSelector"))
                && !TextUtils.isEmpty(tab.getProperties().get("WebTabAutoLoginPasswordFieldSelector"))
                && !TextUtils.isEmpty(tab.getProperties().get("WebTabAutoLoginSubmitButtonFieldSelector"))) {
            webTab = new AutoLoginWebview();
        }
        // Only the id is stored, so a fragment the system recreates from its arguments can look
        // the tab up again.
        Bundle bundle = new Bundle();
        bundle.putString(TAB_ID, tabId);
        webTab.setArguments(bundle);
        return webTab;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments or an unknown id leave tab and url null; the view is still built, but
        // loadUrl then loads nothing.
        tab = LVATabUtilities.vidAppTabs.get(getArguments() != null ? getArguments().getString(TAB_ID) : null);
        url = tab != null ? tab.getDescription() : null;

        View view = inflater.inflate(R.layout.fragment_details_webview, container, false);
        progressBar = view.findViewById(R.id.determinateBar);
        progressBar.setProgressTintList(ColorStateList.valueOf(GetPropertiesApp.getHighlightHEX()));
        mWebView = view.findViewById(R.id.webView);
        // Script and DOM storage support let pages that need them work. Overview mode with a wide
        // viewport fits the page width to the screen.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        // Built through the hook so a subclass can supply its own client. Its fields are set
        // before it is attached, so it already has the web view and tab at its first callback.
        LVAWebViewClient webViewClient = getLvaWebViewClient();
        webViewClient.mWebView = mWebView;
        webViewClient.tab = tab;
        webViewClient.setActivity(getActivity());
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A subclass may drop the bar, so it is checked on every change.
                if (progressBar != null) {
                    // At 40 the bar shows 40 and is visible; at 100 it is hidden.
                    if (newProgress < 100) {
                        progressBar.setProgress(newProgress);
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Loading runs last, after both clients are attached, so events from the first page reach
        // them.
        loadUrl(url);
        return view;
    }

    @NonNull
    protected LVAWebViewClient getLvaWebViewClient() {
        return new LVAWebViewClient();
    }

    protected void loadUrl(String url) {
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * True when the web view has a page to go back to.
     */
    public boolean canBack() {
        // Before onCreateView has run, mWebView is null and this gives false.
        return mWebView != null && mWebView.canGoBack();
    }
}
