package com.brideno.masterproject;

import android.os.Bundle;

import com.brideno.core.base.BaseActivity;
import com.brideno.core.purchase_screen.FullScreenLoginFragment;

/**
 * The login screen (LVATabUtilities.LoginScreenClass): an activity that shows the login form
 * fragment. isEmailLoggedIn records that the customer is signed in with an email.
 */
public class LoginScreen extends BaseActivity {

    public static boolean isEmailLoggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, FullScreenLoginFragment.newInstanceBackToScreenWhenSuccessAPI(null), "LoginFragment")
                    .commit();
        }
    }
}
