package com.brideno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.purchase_screen.FullScreenLoginFragment;
import com.brideno.core.purchase_screen.OnBroadScreenWithoutBrowseButton;
import com.brideno.helper.CheckoutApp;
import com.brideno.helper.SharedPreferences;
import com.brideno.masterproject.LoginScreen;
import com.brideno.masterproject.OnBoardingActivity;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.refactor.terms.TermsScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-in, sign-out, the terms screen and the onboarding, against the backend replacement's sample
 * customer (sam.sample@example.com, who owns com.sample.strength, which unlocks video 1005).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static final String EMAIL = "sam.sample@example.com";

    private AppLauncher launcher;
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        LoginScreen.isEmailLoggedIn = false;
        launcher = new AppLauncher();
        main = launcher.launch();
    }

    @After
    public void stopBackend() {
        launcher.server.stop();
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("waited 10 s", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The drawer's "Sign in" opens the form with the terms screen over it; accepting them shows the form. */
    private FullScreenLoginFragment openSignInForm() {
        AppLauncher.pressMenuButton(main);
        main.findViewById(R.id.tv_sign_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TermsScreen) FullScreenNavigator.getCurrentFragment()).getView().findViewById(R.id.accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (FullScreenLoginFragment) FullScreenNavigator.getCurrentFragment();
    }

    /** Types into the form (title, email, password, sign-in button) and sends it. */
    private static void submit(FullScreenLoginFragment form, String email, String password) {
        ViewGroup fields = (ViewGroup) form.getView();
        ((TextView) fields.getChildAt(1)).setText(email);
        ((TextView) fields.getChildAt(2)).setText(password);
        fields.getChildAt(3).performClick();
    }

    private static boolean video1005Purchased() {
        return LVATabUtilities.vidAppVideos.get("1005").isPurchased();
    }

    /** Signs in through the drawer's form, accepting the terms. */
    private void signIn() throws Exception {
        submit(openSignInForm(), EMAIL, "sample-pass-123");
        waitUntil(() -> CheckoutApp.loggedIn() && video1005Purchased());
    }

    @Test
    public void signInIsCheckedByTheBackendAndStoresTheCustomer() throws Exception {
        FullScreenLoginFragment form = openSignInForm();

        submit(form, EMAIL, "wrong");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("The email or password is incorrect.", AppLauncher.latestDialogMessage());
        assertFalse(Utilities.userIsSignedIn());
        assertTrue(form.isAdded());
        assertFalse(video1005Purchased());

        submit(form, "Sam.Sample@example.com", "sample-pass-123");
        waitUntil(() -> CheckoutApp.loggedIn() && video1005Purchased());
        assertEquals("7001", Utilities.getExternalCustomerID());
        assertEquals(EMAIL, Utilities.getCustomerEmail());
        assertEquals("sample-pass-123", SharedPreferences.getPassword(main));
        assertTrue(LoginScreen.isEmailLoggedIn);
        assertTrue(FullScreenNavigator.isRootFragmentVisible());
        // The drawer offers signing out instead of signing in.
        AppLauncher.pressMenuButton(main);
        assertEquals("Sign out", ((TextView) main.findViewById(R.id.sign_out)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.sign_out).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_sign_in).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.subscription).getVisibility());
    }

    @Test
    public void signOutForgetsTheCustomerAndLocksTheirVideosAgain() throws Exception {
        signIn();

        main.findViewById(R.id.sign_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(CheckoutApp.loggedIn());
        assertEquals("", Utilities.getCustomerEmail());
        assertNull(SharedPreferences.getPassword(main));
        assertFalse(LoginScreen.isEmailLoggedIn);
        assertFalse(video1005Purchased());
        assertTrue(TermsScreen.mustBeShown());
        assertEquals(View.GONE, main.findViewById(R.id.subscription).getVisibility());
        AppLauncher.pressMenuButton(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_sign_in).getVisibility());
        assertEquals("Start your 7-day free trial", ((TextView) main.findViewById(R.id.sign_out)).getText().toString());
        // The stored purchase is gone too, so the next launch starts locked.
        assertFalse(main.getSharedPreferences(main.getPackageName(), 0).contains("StoredPurchasedValuecom.sample.strength"));
    }

    @Test
    public void termsDeclinedCloseTheLoginScreenAndAcceptedAllowSigningIn() throws Exception {
        // The login screen (as the onboarding's "Sign in" opens it) shows the terms over the form.
        shadowOf(main).clearNextStartedActivities();
        Utilities.showLoginScreen();
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.decline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertFalse(SharedPreferences.isCustomTermsAccepted());

        screen = Robolectric.buildActivity(LoginScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View signInButton = ((ViewGroup) screen.getSupportFragmentManager().findFragmentByTag("LoginFragment").getView()).getChildAt(3);
        assertFalse(signInButton.isEnabled());
        screen.findViewById(R.id.accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferences.isCustomTermsAccepted());
        assertFalse(screen.isFinishing());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(TermsScreen.TAG));
        assertTrue(signInButton.isEnabled());
    }

    @Test
    public void onboardingOpensAtTheFirstLaunchAndFromTheProfileRow() throws Exception {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), started.getComponent().getClassName());
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, started).setup().get();
        List<String> texts = new ArrayList<>();
        AppLauncher.collectShownTexts(onboarding.getWindow().getDecorView(), texts);
        assertEquals("[Welcome to Studio Flow, Short classes to stretch, strengthen and unwind., Plan your week, "
                + "Schedule classes and track what you have done., Sign in, Browse]", texts.toString());
        // "Browse" closes it; later launches do not show it again.
        ((ViewGroup) ((ViewGroup) onboarding.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(onboarding.isFinishing());
        LVATabUtilities.viewPager = null;
        main = launcher.launch();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Signed out, the profile row opens the onboarding without "Browse"; its "Sign in" opens
        // the login screen.
        main.findViewById(R.id.profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OnBroadScreenWithoutBrowseButton screen = (OnBroadScreenWithoutBrowseButton) FullScreenNavigator.getCurrentFragment();
        texts.clear();
        AppLauncher.collectShownTexts(screen.getView(), texts);
        assertEquals("Sign in", texts.get(texts.size() - 1));
        ViewGroup content = (ViewGroup) ((ViewGroup) screen.getView()).getChildAt(0);
        content.getChildAt(content.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FullScreenNavigator.isRootFragmentVisible());
    }
}
