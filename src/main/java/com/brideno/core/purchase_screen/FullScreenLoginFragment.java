package com.brideno.core.purchase_screen;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.helper.GetPropertiesApp;

/**
 * Full-screen sign-in form (email and password). After a successful sign-in the app goes back
 * to the screen given to newInstanceBackToScreenWhenSuccessAPI (null: the screen below).
 */
public class FullScreenLoginFragment extends LVAFragment implements View.OnClickListener {

    private LVAFragment screenToBackTo;
    private EditText emailEditText;
    private EditText passwordEditText;

    public static FullScreenLoginFragment newInstanceBackToScreenWhenSuccessAPI(LVAFragment screenToBackTo) {
        FullScreenLoginFragment fragment = new FullScreenLoginFragment();
        fragment.screenToBackTo = screenToBackTo;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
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

        Button signInButton = new Button(context);
        signInButton.setText(LVATabUtilities.getLocalizedString(getString(R.string.sign_in)));
        signInButton.setOnClickListener(this);
        layout.addView(signInButton);

        return layout;
    }

    @Override
    public void onClick(View v) {
        signIn(emailEditText.getText().toString().trim(), passwordEditText.getText().toString());
    }

    private void signIn(String email, String password) {
        throw new UnsupportedOperationException("not written yet");
    }
}
