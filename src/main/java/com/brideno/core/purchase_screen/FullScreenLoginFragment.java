/*
 * Builds a sign-in form in code and sends the typed email and password through SignInUseCase. A
 * success stores the customer, refreshes app-wide state and closes the form by one of three
 * routes; a refusal or network failure shows a dialog. onCreate may add the terms screen before
 * the form's views exist. The sign-in button starts disabled under the same terms check, and only
 * onClickAccept turns it on. refusalOf pulls the backend's message from an error response.
 */
package com.brideno.core.purchase_screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brideno.core.IntegrationVidApp;
import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.helper.ListenerTermActions;
import com.brideno.helper.SharedPreferences;
import com.brideno.helper.ShowDialogMessage;
import com.brideno.masterproject.LoginScreen;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.TabLayoutNavigator;
import com.brideno.refactor.terms.BaseTermsScreen;
import com.brideno.refactor.terms.TermsScreen;
import com.brideno.scheduleAndTrack.ScheduleAndTrackHandler;
import com.brideno.usecase.ApiService;
import com.brideno.usecase.SignInUseCase;

import org.json.JSONObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen sign-in form (email and password), checked by the backend. After a successful
 * sign-in the app goes back to the screen given to newInstanceBackToScreenWhenSuccessAPI (null: the
 * screen below); a refusal shows the backend's reason. While the app has terms the customer has
 * not accepted, the terms screen opens over the form and signing in waits for the acceptance.
 * With a customer signed in it shows who is signed in (the profile).
 */
public class FullScreenLoginFragment extends LVAFragment implements View.OnClickListener, ListenerTermActions {

    /**
     * Screen refreshed after a successful sign-in in the main activity; null there means the form
     * just removes itself through FullScreenNavigator.
     */
    private LVAFragment screenToBackTo;
    /**
     * These three stay null when a customer was already signed in at creation, because
     * onCreateView returns before building them; onClick and onClickAccept are reached only in the
     * not-signed-in path.
     */
    private EditText emailEditText;
    private EditText passwordEditText;
    private Button signInButton;

    /**
     * Only this factory sets screenToBackTo; a form made any other way behaves as if null was
     * passed.
     */
    public static FullScreenLoginFragment newInstanceBackToScreenWhenSuccessAPI(LVAFragment screenToBackTo) {
        FullScreenLoginFragment fragment = new FullScreenLoginFragment();
        fragment.screenToBackTo = screenToBackTo;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Text and background flip together on GetPropertiesApp.isDark: white on black, else black
        // on white.
        int textColor = GetPropertiesApp.isDark ? Color.WHITE : Color.BLACK;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = LVATabUtilities.dpToPx(24);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(GetPropertiesApp.isDark ? Color.BLACK : Color.WHITE);
        // Touches stay on this full-screen form instead of reaching the screen below.
        layout.setClickable(true);

        TextView title = new TextView(context);
        title.setText(LVATabUtilities.getLocalizedString(getString(R.string.sign_in)));
        title.setTextColor(textColor);
        title.setTextSize(24);
        layout.addView(title);
        // Signed in: the title becomes the localized signed_in_as text, a space and the customer's
        // email, and no fields or button are built.
        if (Utilities.userIsSignedIn()) {
            title.setText(LVATabUtilities.getLocalizedString(getString(R.string.signed_in_as)) + " " + Utilities.getCustomerEmail());
            return layout;
        }

        emailEditText = new EditText(context);
        emailEditText.setHint(LVATabUtilities.getLocalizedString(getString(R.string.login_email_hint)));
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailEditText.setTextColor(textColor);
        layout.addView(emailEditText);

        passwordEditText = new EditText(context);
        passwordEditText.setHint(LVATabUtilities.getLocalizedString(getString(R.string.login_password_hint)));
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEditText.setTextColor(textColor);
        layout.addView(passwordEditText);

        signInButton = new Button(context);
        signInButton.setText(LVATabUtilities.getLocalizedString(getString(R.string.sign_in)));
        signInButton.setOnClickListener(this);
        // Same terms check onCreate uses to open the terms screen; the button stays disabled until
        // onClickAccept runs.
        signInButton.setEnabled(!TermsScreen.mustBeShown());
        layout.addView(signInButton);

        return layout;
    }

    /**
     * Opens the terms screen over this form, in the same place: the main activity's full-screen
     * fragments, or the login screen activity's content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped for a signed-in customer, whose view has no button to enable.
        if (!Utilities.userIsSignedIn() && TermsScreen.mustBeShown()) {
            // This form, which implements ListenerTermActions, is handed over together with its
            // class name; the answers come back to onClickAccept and onClickDecline.
            TermsScreen termsScreen = TermsScreen.newInstance(this, getClass().getName());
            if (getActivity() == LVATabUtilities.mainActivity) {
                FullScreenNavigator.open(termsScreen, BaseTermsScreen.TAG);
            } else {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, termsScreen, BaseTermsScreen.TAG)
                        .commit();
            }
        }
    }

    @Override
    public void onClickAccept(String classNameParent) {
        // Reached only after the terms screen opened, which needs a customer who is not signed in,
        // so the button has been built.
        signInButton.setEnabled(true);
    }

    @Override
    public void onClickDecline(String classNameParent) {
        // Declining only logs; the form stays open with its button disabled, so no sign-in can be
        // sent.
        Log.e("BRIDENO", "Terms declined, closing " + classNameParent);
    }

    @Override
    public void onClick(View v) {
        // The email is trimmed of surrounding spaces; the password is sent exactly as typed.
        signIn(emailEditText.getText().toString().trim(), passwordEditText.getText().toString());
    }

    private void signIn(final String email, final String password) {
        new SignInUseCase(LVATabUtilities.context, email, password).execute(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                // Success needs both a 2xx status and a body; a 2xx with no body is shown as a
                // refusal too.
                if (response.isSuccessful() && response.body() != null) {
                    onSignedIn(password, response.body());
                } else {
                    showRefusal(refusalOf(response));
                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                // Network or conversion failure: there is no backend reason, so a fixed
                // check-your-connection message is shown.
                Log.e("BRIDENO", "signIn onFailure: " + t);
                showRefusal(LVATabUtilities.context.getString(R.string.check_connection_and_try_again));
            }
        });
    }

    /**
     * The reason the backend gave (ApiService.SIGN_IN_MESSAGE), else the HTTP status message.
     */
    private static String refusalOf(Response<?> response) {
        try {
            // Any failure here falls back below: a missing error body, a body that is not JSON, or
            // one without the key. For example, a 401 with message Unauthorized gives "401
            // Unauthorized", and a 200 with no body gives "200" followed by its status message.
            return new JSONObject(response.errorBody().string()).getString(ApiService.SIGN_IN_MESSAGE);
        } catch (Exception e) {
            return response.code() + " " + response.message();
        }
    }

    private void showRefusal(String message) {
        ShowDialogMessage.showDialog(getActivity(), LVATabUtilities.context.getString(R.string.sorry), message, null);
    }

    /**
     * Stores the customer, loads their purchases made outside the app (which unlock their
     * videos) and their month events, has the lists, calendar and left menu follow the new customer, and closes the form.
     */
    private void onSignedIn(String password, Map<String, String> customer) {
        // Email, customer id and name come from the backend's map, stored with the current data
        // source; the password is stored separately on the next line.
        Utilities.saveSubscriberLogin(customer.get(ApiService.SIGN_IN_EMAIL), LVATabUtilities.getDataSource(),
                customer.get(ApiService.SIGN_IN_CUSTOMER_ID), customer.get(ApiService.SIGN_IN_NAME));
        SharedPreferences.storePassword(LVATabUtilities.context, password);
        LoginScreen.isEmailLoggedIn = true;
        IntegrationVidApp.getExternalPurchases();
        ScheduleAndTrackHandler.getWatchedAndScheduledEvents();
        Utilities.updateCalendarFragment();
        LocalBroadcastManager.getInstance(LVATabUtilities.context).sendBroadcast(new Intent("watchlist"));
        LVATabUtilities.mainActivity.showSubscriptionBtn();
        LVATabUtilities.mainActivity.setupSignInAndSignOutButton();

        // Only the closing steps need this fragment attached; the stored login and the refreshes
        // above happen either way.
        if (!isAdded()) {
            return;
        }
        // Outside the main activity the form sits in the login activity's content, so finishing
        // that activity closes it.
        if (getActivity() != LVATabUtilities.mainActivity) {
            getActivity().finish();
        } else if (screenToBackTo != null) {
            // The pop takes this form off the parent's back stack before the screen to go back to
            // is refreshed for the signed-in customer.
            getParentFragmentManager().popBackStack();
            TabLayoutNavigator.refreshFragment(screenToBackTo);
        } else {
            FullScreenNavigator.removeFragment(this);
        }
    }
}
