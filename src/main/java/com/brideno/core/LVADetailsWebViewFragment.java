/*
 * Shows a web page inside a fragment. The URL comes from the arguments or from setUrl. A modal
 * progress dialog stays up until a page finishes, and a thin progress bar tracks loading.
 * onCreateView switches the main window to resize around the keyboard, and onDestroyView restores
 * the mode it saved. The Back key walks the page history, and when the page asks to upload a file,
 * a picker activity is launched with request code 101. Its result returns through onActivityResult
 * to whichever WebView callback is waiting. mIsWebViewAvailable is true only between the end of
 * onCreateView and onDestroyView, and it decides whether loadUrl and getWebView act.
 */
package com.brideno.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brideno.core.details_video.views.CustomProgressBar;
import com.brideno.helper.GetPropertiesApp;

public class LVADetailsWebViewFragment extends LVAFragment {

    /**
     * Built from the shared static context before any view exists; onCreateView destroys this
     * instance and replaces it with the inflated one.
     */
    private WebView mWebView = new WebView(LVATabUtilities.context);

    private static final String URL = "url";
    /**
     * Decides whether loadUrl works and whether getWebView returns the view or null.
     */
    private boolean mIsWebViewAvailable;
    private String mUrl;
    /**
     * Callback for the multi-file chooser path; mUploadMessage holds the single-file callback for
     * the older path.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private ProgressBar progressBar;
    private ValueCallback<Uri> mUploadMessage;
    CustomProgressBar customProgressBar;
    /**
     * Saved in onCreateView so that onDestroyView can put the window back the way it was.
     */
    private int previousSoftInputMode;


    /**
     * Keeps the URL in the fragment arguments, which onCreateView reads when no URL was set
     * directly.
     */
    public static LVADetailsWebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        LVADetailsWebViewFragment webViewFragment = new LVADetailsWebViewFragment();
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    public LVADetailsWebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the current mode before forcing resize, so the keyboard shrinks the page instead
        // of covering form fields.
        if(LVATabUtilities.mainActivity != null && LVATabUtilities.mainActivity.getWindow() != null) {
            previousSoftInputMode = LVATabUtilities.mainActivity.getWindow().getAttributes().softInputMode;
            LVATabUtilities.mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        View view = inflater.inflate(R.layout.fragment_details_webview, container, false);
        // Releases the WebView held so far before the field is pointed at the newly inflated one.
        if (mWebView != null) {
            mWebView.destroy();
        }
        progressBar = view.findViewById(R.id.determinateBar);
        progressBar.setProgressTintList(ColorStateList.valueOf(GetPropertiesApp.getHighlightHEX()));
        mWebView = view.findViewById(R.id.webView);
        // JavaScript and DOM storage are on for pages that need scripts. Wide viewport together
        // with overview mode zooms the page out to fit its full width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        // The mixed-content setting exists only from API 21, so it is applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // This dialog is closed only by onPageFinished, by onBackPressed or when the view is
        // destroyed.
        customProgressBar = new CustomProgressBar(LVATabUtilities.mainActivity);
        customProgressBar.show();
        LVAWebViewClient webViewClient = new LVAWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                customProgressBar.cancel();
            }
        };

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any event that is not a key-down is consumed, so only the down press of Back
                // acts.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return true;
                // Back first steps through the page history; once no history is left, it is passed
                // to the main activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        LVATabUtilities.mainActivity.onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });

        webViewClient.setActivity(getActivity());
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                mUploadMessage = filePathCallback;
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 101);
                mUploadMessage = filePathCallback;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Intent intent = fileChooserParams.createIntent();
                startActivityForResult(intent, 101);
                mFilePathCallback = filePathCallback;
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.e("onProgressChanged", String.valueOf(newProgress));
                // Values from 1 to 99 show the bar at that value, 100 hides it, and 0 changes
                // nothing. For example, 40 shows the bar at 40.
                if (newProgress > 0 && newProgress < 100) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.VISIBLE);
                } else if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        // A URL stored by setUrl or loadUrl takes precedence; the argument is used only when none
        // was stored.
        if (mUrl == null && getArguments() != null) {
            mUrl = getArguments().getString(URL);
        }
        mWebView.loadUrl(mUrl);
        mIsWebViewAvailable = true;
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker started with request code 101 is handled.
        if(requestCode ==101){
            if (resultCode == Activity.RESULT_OK) {
                // A successful result may carry no data, in which case the callback receives null.
                Uri result = null == data ? null : data.getData();
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                } else if (mFilePathCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    mFilePathCallback = null;
                }
                mUploadMessage = null;
            } else {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                } else if (mFilePathCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, null));
                    mFilePathCallback = null;
                }
            }
        }
    }

    /**
     * Also records the URL in mUrl, so a later onCreateView reloads this page rather than the one
     * in the arguments.
     */
    public void loadUrl(String url){
        if (mIsWebViewAvailable){
            getWebView().loadUrl(mUrl = url);
        } else {
            Log.w("OLDLVAWebViewFragment","WebView cannot be found. Check the view and fragment have been loaded.");
        }
    }


    /**
     * Only stores the URL; it is loaded at the next onCreateView.
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception thrown while resuming the WebView is printed and swallowed.
        try {
            mWebView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        if(LVATabUtilities.mainActivity != null && LVATabUtilities.mainActivity.getWindow() != null) {
            LVATabUtilities.mainActivity.getWindow().setSoftInputMode(previousSoftInputMode);
        }
        customProgressBar.cancel();
        // Cleared before the view is destroyed, so getWebView returns null from here on.
        mIsWebViewAvailable = false;
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public WebView getWebView() {
        return mIsWebViewAvailable ? mWebView : null;
    }


    @Override
    public boolean onBackPressed() {
        // Closes the loading dialog before handing back handling to the base class, whose default
        // returns false.
        customProgressBar.cancel();
        return super.onBackPressed();

    }

}
