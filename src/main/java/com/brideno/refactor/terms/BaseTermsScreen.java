/*
 * Shows terms in a WebView with accept and decline buttons, as a fragment base whose subclasses
 * supply the layout through getCreateView. onCreateView inflates that layout and setupView wires
 * the buttons, title, web view and setupContent hook, then tints the bottom bar and toolbar.
 * Accept stores acceptance in SharedPreferences and leaves through onBackPressed. Decline only
 * notifies the listener and leaves. onDestroy presses back once more while the terms are still
 * unaccepted, unless the ONCE_CLOSE argument is true.
 */
package com.brideno.refactor.terms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.brideno.core.LVAFragment;
import com.brideno.core.R;
import com.brideno.helper.Config;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.helper.ListenerTermActions;
import com.brideno.helper.SetupViewApp;
import com.brideno.helper.SharedPreferences;

public abstract class BaseTermsScreen extends LVAFragment implements View.OnClickListener {
    public final static String TAG = "TermsScreen";
    /**
     * Argument key for a boolean; when it is true, onDestroy never presses back, accepted or not.
     */
    public static final String ONCE_CLOSE ="close_one";
    protected ProgressBar progressBar;
    /**
     * Optional; while null, clicks skip the callbacks. classNameParent is passed unchanged to both
     * callbacks and is not set in this class.
     */
    public ListenerTermActions listenerTermActions;
    public String classNameParent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupView assumes the layout has the ids loading, decline, accept, title,
        // webView, contain_bottom_button and toolbar.
        View rootView = inflater.inflate(getCreateView(), container, false);

        // progressBar must be set before setupView, because setupTermsWebView shows it right away.
        progressBar = rootView.findViewById(R.id.loading);
        setupView(rootView);
        return rootView;
    }

    @LayoutRes
    protected abstract int getCreateView();


    /**
     * setupContent runs after the buttons, title and web view are set up, so an override sees them
     * configured. The tint is applied only while the fragment has a context.
     */
    protected void setupView( View rootView) {
        setupDeclineButton(rootView.findViewById(R.id.decline));
        setupAcceptButton(rootView.findViewById(R.id.accept));
        setupToolbar(rootView.findViewById(R.id.title));
        setupWebView(rootView);
        setupContent();
        
        View view = rootView.findViewById(R.id.contain_bottom_button);
        if(getContext()!=null){
            view.setBackgroundColor(GetPropertiesApp.getBackgroundNavBar());
        }

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        if(getContext()!=null){
            toolbar.setBackgroundColor(GetPropertiesApp.getBackgroundNavBar());
        }

    }

    /**
     * Empty hook for subclasses.
     */
    protected void setupContent() {}

    /**
     * Overridable; the default loads Config.getShowTermsLink into the layout's webView.
     */
    protected void setupWebView(View rootView) {
        setupTermsWebView(rootView.findViewById(R.id.webView));
    }

    private void setupAcceptButton(Button button) {
        SetupViewApp.setupBottomButton(button, true);
        button.setOnClickListener(this);
    }

    private void setupDeclineButton(Button button) {
        SetupViewApp.setupBottomButton(button, false);
        button.setOnClickListener(this);
    }

    /**
     * The spinner is shown before loading starts, and onPageFinished is the only place that hides
     * it.
     */
    private void setupTermsWebView(final WebView webView) {
        SetupViewApp.setupWebView(webView, Config.getShowTermsLink());
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

    }


    /**
     * With no arguments, onlyCloseWhenAgree stays false. Example: terms not accepted and no
     * arguments means onBackPressed runs here. After accepting, nothing happens.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle bundle = getArguments();
        boolean onlyCloseWhenAgree = false;
        if(bundle!=null) {
            onlyCloseWhenAgree = bundle.getBoolean(ONCE_CLOSE);
        }

        if(!SharedPreferences.isCustomTermsAccepted() && !onlyCloseWhenAgree){
            getActivity().onBackPressed();
        }

    }

    private void setupToolbar(TextView titleView) {
        SetupViewApp.setupTitleToolbar(titleView);
    }


    /**
     * Each listener callback runs before the screen leaves. Decline leaves the stored acceptance
     * unchanged, so the check in onDestroy still applies afterwards. Other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.decline) {
            if(listenerTermActions!=null){
                listenerTermActions.onClickDecline(classNameParent);
            }
            getActivity().onBackPressed();
        } else if (id == R.id.accept) {
            if(listenerTermActions!=null){
                listenerTermActions.onClickAccept(classNameParent);
            }
            handleClickOnAccept();
        }
    }

    private void handleClickOnAccept() {
        // Stored before onBackPressed so that onDestroy reads it as accepted and skips its own
        // back press.
        SharedPreferences.setCustomTermAccepted(true);
        getActivity().onBackPressed();
    }
}
