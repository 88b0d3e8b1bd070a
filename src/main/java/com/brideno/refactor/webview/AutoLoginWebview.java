/*
 * Web tab that signs the signed-in customer into a configured site automatically, keeping the
 * WebView hidden behind a spinner until a page it may show finishes loading.
 * AutoLoginWebViewClient fills in and submits the login form once per login cycle, using the
 * stored password, the customer email and CSS selectors taken from the tab properties. The client,
 * showWebview and the unlock receiver share urlComingSoon and isLogin. The receiver is registered
 * in onAttach and unregistered in onDetach. An unlock broadcast clears the cache and cookies,
 * resets isLogin and refreshes the fragment, so the login runs again.
 */
package com.brideno.refactor.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.LVAConstants;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.LVAWebViewClient;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.helper.SharedPreferences;
import com.brideno.refactor.navigator.TabLayoutNavigator;


import org.json.JSONObject;

public class AutoLoginWebview extends LVAWebTab {

    private ProgressBar progress;


    /**
     * Created once and then reused, so registering and unregistering work on the same receiver
     * instance.
     */
    private UnlockOrLockVideos notificationUnlockVideos;
    /**
     * Holds the last URL passed to shouldOverrideUrlLoading. showWebview reveals the page only
     * when the finished URL equals it.
     */
    private String urlComingSoon;

    /**
     * Set before the first injection and reset only by the unlock broadcast, so the form is
     * submitted at most once per cycle even if the login page reloads.
     */
    boolean isLogin = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The WebView is made invisible and the inherited progress bar is hidden and dropped, so
        // only this tab's own spinner shows while the login runs.
        if (mWebView != null && progressBar != null) {
            mWebView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
            progressBar = null;
        }

        progress = view.findViewById(R.id.progress_bar);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        registerUnlockOrLockVideos();
    }

    @Override
    public void onDetach() {
        unregisterUnlockOrLockVideos();
        super.onDetach();
    }

    @Override
    protected void loadUrl(String url) {
        // Nothing loads while no user is signed in, so the WebView stays hidden and the spinner
        // keeps showing.
        if (Utilities.userIsSignedIn()) {
            super.loadUrl(url);
        }
    }

    private void showWebview(String url) {
        // Example: after a redirect from page A to page B, urlComingSoon is B, so A finishing
        // keeps the view hidden and B finishing reveals it. If no navigation has been recorded
        // yet, the first finished page is shown.
        if (urlComingSoon == null || (url.equals(urlComingSoon))) {
            if (mWebView.getVisibility() == View.INVISIBLE) {
                mWebView.setVisibility(View.VISIBLE);
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }

                if (getView() != null) {
                    // The determinate bar is looked up again because onViewCreated set the field
                    // to null.
                    progressBar = getView().findViewById(R.id.determinateBar);
                    progressBar.setVisibility(View.GONE);

                }

            }
        }
    }

    @Override
    public boolean canBack() {
        return super.canBack();
    }

    @NonNull
    @Override
    protected LVAWebViewClient getLvaWebViewClient() {
        return new AutoLoginWebViewClient();
    }

    class AutoLoginWebViewClient extends LVAWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            Log.d("AutoLoginWebView", "onPageFinished: " + url);

            // Auto-fill runs only for a URL containing "login" on the tab's host or LoginURL's
            // host. Every other finished page goes to showWebview.
            if (url.contains("login") && isConfiguredHost(url)) {
                if (!isLogin) {
                    isLogin = true;
                    String usernameFieldSelector = tab.getProperties().get("WebTabAutoLoginUsernameFieldSelector");
                    String passwordFieldSelector = tab.getProperties().get("WebTabAutoLoginPasswordFieldSelector");
                    String submitButtonFieldSelector = tab.getProperties().get("WebTabAutoLoginSubmitButtonFieldSelector");

                    if (getContext() != null) {
                        String sharePass = SharedPreferences.getPassword(getContext());
                        String customerEmail = Utilities.getCustomerEmail();
                        // escape for use inside a single-quoted JavaScript string
                        String safeEmail = customerEmail == null ? null : customerEmail.replace("\\", "\\\\").replace("'", "\\'");

                        // All three selectors are required. If any one is empty, the login page is
                        // simply shown for manual entry.
                        if ((!TextUtils.isEmpty(usernameFieldSelector) && !TextUtils.isEmpty(passwordFieldSelector) && !TextUtils.isEmpty(submitButtonFieldSelector))) {
                            // After the scripts are issued the view stays hidden here. It is
                            // revealed only when a later page finishes, such as the one the submit
                            // click leads to.
                            try {
                                // JSONObject.quote turns each selector into a JavaScript string
                                // literal. The email was escaped above for the single-quoted
                                // value, and the password is escaped the same way here, with '%'
                                // kept from the percent-decoding a javascript: URL gets.
                                mWebView.loadUrl("javascript:var x = document.querySelector(" + JSONObject.quote(usernameFieldSelector) + ").value = '" + safeEmail + "'");
                                mWebView.loadUrl("javascript:var x = document.querySelector(" + JSONObject.quote(passwordFieldSelector) + ").value = '" + sharePass.replace("\\", "\\\\").replace("'", "\\'").replace("%", "%25") + "';");
                                mWebView.loadUrl("javascript:document.querySelector(" + JSONObject.quote(submitButtonFieldSelector) + ").click();");
                            } catch (Exception e) {
                                // Any exception while building or issuing the script calls falls
                                // back to showing the page.
                                showWebview(url);
                            }
                        } else {
                            showWebview(url);
                        }
                    } else {
                        showWebview(url);
                    }
                } else {
                    showWebview(url);
                }
            } else {
                showWebview(url);
            }
        }

        /**
         * Compares hosts without regard to case, so a page on the tab URL's host or on LoginURL's
         * host qualifies. A URL with no host never qualifies.
         */
        private boolean isConfiguredHost(String pageUrl) {
            String host = Uri.parse(pageUrl).getHost();
            if (host == null) {
                return false;
            }
            String tabUrl = AutoLoginWebview.this.url;
            if (tabUrl != null && host.equalsIgnoreCase(Uri.parse(tabUrl).getHost())) {
                return true;
            }
            String loginURL = tab.getProperties().get("LoginURL");
            return !TextUtils.isEmpty(loginURL) && host.equalsIgnoreCase(Uri.parse(loginURL).getHost());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Only the String overload below adds behaviour; this one defers to the base client.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            urlComingSoon = url; // save url going to.
            Log.d("AutoLoginWebView", "shouldOverrideUrlLoading: " + url);
            // Any "signin" URL other than LoginURL is cancelled by returning true and replaced with
            // LoginURL, which itself loads. With no LoginURL, the navigation is just cancelled.
            if (url.contains("signin")) {
                String loginURL = tab.getProperties().get("LoginURL");
                if (!TextUtils.isEmpty(loginURL) && !url.equals(loginURL)) {
                    mWebView.loadUrl(loginURL);
                } else if (url.equals(loginURL)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                return true;
            } else if (!url.contains("login") && mWebView.getVisibility() == View.INVISIBLE) {
                // While the view is still hidden, a navigation to a non-login page triggers a load
                // of the tab's own URL, and that URL becomes the one expected, so the view is
                // revealed only once the tab URL finishes.
                mWebView.loadUrl(AutoLoginWebview.this.url);
                urlComingSoon = AutoLoginWebview.this.url;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }



    /**
     * Called from onAttach. It falls back to the global context in LVATabUtilities when the
     * fragment has no context.
     */
    public void registerUnlockOrLockVideos() {
        if (notificationUnlockVideos == null) {
            notificationUnlockVideos = new UnlockOrLockVideos();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(LVAConstants.ACTION_UNLOCK_VIDEO);
        if (getContext() != null) {
            getContext().registerReceiver(notificationUnlockVideos, filter);
        } else {
            LVATabUtilities.context.registerReceiver(notificationUnlockVideos, filter);
        }
    }

    public class UnlockOrLockVideos extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only ACTION_UNLOCK_VIDEO is acted on, and only once the WebView exists.
            if (intent.getAction() != null && intent.getAction().equals(LVAConstants.ACTION_UNLOCK_VIDEO)) {
                if (mWebView != null) {
                    mWebView.clearCache(true);
                    // isLogin is reset here so that the refreshed fragment's login page gets
                    // filled in and submitted again.
                    isLogin = false;
                    // CookieManager is a process-wide singleton, so this removes cookies for every
                    // WebView in the app, not only this tab.
                    CookieManager.getInstance().removeAllCookies(null);
                    TabLayoutNavigator.refreshFragment(AutoLoginWebview.this);
                }
            }
        }
    }

    /**
     * Called from onDetach before super, while getContext() still returns the attached context.
     */
    public void unregisterUnlockOrLockVideos() {
        if (notificationUnlockVideos != null) {
            if (getContext() != null) {
                getContext().unregisterReceiver(notificationUnlockVideos);
            } else {
                LVATabUtilities.context.unregisterReceiver(notificationUnlockVideos);
            }
        }
    }
}
