package com.brideno.masterproject;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brideno.core.base.BaseActivity;
import com.brideno.core.purchase_screen.FullScreenLoginFragment;
import com.brideno.refactor.terms.BaseTermsScreen;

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

    /**
     * Back closes the terms screen shown over the form first, then this screen. The terms screen
     * is removed as the main activity's full-screen fragments are, not popped at once, because its
     * onDestroy presses back again (to close this screen when the terms were not accepted).
     */
    @Override
    public void onBackPressed() {
        Fragment termsScreen = getSupportFragmentManager().findFragmentByTag(BaseTermsScreen.TAG);
        if (termsScreen != null && !termsScreen.isRemoving()) {
            getSupportFragmentManager().beginTransaction().remove(termsScreen).commit();
        } else {
            finish();
        }
    }
}
