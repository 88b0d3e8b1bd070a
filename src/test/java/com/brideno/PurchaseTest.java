/*
 * Opens the purchase screen through ShowPurchaseScreenOnTopForSearchPageHandler or the drawer's
 * trial button, then checks its texts, its buttons and the cases that keep it closed. launch runs
 * before each test with the customer signed out and the first launch's onboarding dropped.
 * stopBackend clears the static purchase-screen flag and billing helper so one test's state does
 * not reach the next, then stops the server. purchaseScreenTexts reads the current full-screen
 * fragment's texts in view order, and clickText taps a view by its text and runs the work the tap
 * posts on the main looper.
 */
package com.brideno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Video;
import com.brideno.core.features.PurchaseFragment;
import com.brideno.helper.ShowPurchaseScreenOnTopForSearchPageHandler;
import com.brideno.masterproject.LoginScreen;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The purchase screen and the decisions that lead to it, on the sample products: Strength Series
 * ($4.99, videos 1005 and 1006) and the All Access Pass subscription bundle ($9.99 / month with a
 * 7-day free trial, videos 1005 to 1009).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private AppLauncher launcher;
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        // Set before the launch, so the app starts with no email sign-in.
        LoginScreen.isEmailLoggedIn = false;
        launcher = new AppLauncher();
        main = launcher.launch();
        // Leaves out the first launch's onboarding.
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void stopBackend() {
        // These are static and outlive the test; a shown purchase screen or a helper with recorded
        // purchases would otherwise carry over.
        PurchaseFragment.isShow = false;
        LVATabUtilities.iabHelper = null;
        launcher.server.stop();
    }

    private static List<String> purchaseScreenTexts() {
        List<String> texts = new ArrayList<>();
        AppLauncher.collectShownTexts(FullScreenNavigator.getCurrentFragment().getView(), texts);
        return texts;
    }

    private static void clickText(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, and
        // the first match is tapped.
        FullScreenNavigator.getCurrentFragment().getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Idling the main looper runs what the click posted, such as the purchase result and its
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseScreenListsTheProductsOfALockedVideoAndAnUnpaidPurchaseLeavesItLocked() throws Exception {
        // Video 1005 belongs to both sample products, so the screen lists both of them.
        Video video = LVATabUtilities.vidAppVideos.get("1005");
        ShowPurchaseScreenOnTopForSearchPageHandler.showPurchaseScreenVideo(video);
        // The handler posts its work, and idling lets the screen be shown.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(LVATabUtilities.purchaseScreenAlreadyLoaded());
        assertTrue(PurchaseFragment.isShow);
        // The video's title comes first. Then come each product's name, description, trial note
        // where it has one, and buy button, with Cancel last.
        assertEquals(Arrays.asList("Core Strength Basics", "Strength Series", "Own the Strength Series classes.",
                "Buy $4.99", "All Access Pass", "Every class, every week.", "7-day free trial", "Buy $9.99 / month",
                "Cancel"), purchaseScreenTexts());

        // With no purchase recorded on the helper, buying fails: a dialog says so, the video stays
        // locked and the screen stays open.
        clickText("Buy $4.99");
        assertEquals("The purchase was not completed.", AppLauncher.latestDialogMessage());
        assertFalse(video.isPurchased());
        assertTrue(LVATabUtilities.purchaseScreenAlreadyLoaded());

        // Paid (only a test records that): the product unlocks and the screen closes.
        LVATabUtilities.iabHelper.recordPurchase("com.sample.strength");
        clickText("Buy $4.99");
        assertTrue(video.isPurchased());
        // A successful purchase is also stored in the shared preferences named after the package,
        // under "StoredPurchasedValue" followed by the product id.
        assertTrue(main.getSharedPreferences(main.getPackageName(), 0).getBoolean("StoredPurchasedValuecom.sample.strength", false));
        assertFalse(LVATabUtilities.purchaseScreenAlreadyLoaded());
        assertFalse(PurchaseFragment.isShow);
    }

    @Test
    public void searchPageHandlerShowsTheNoProductsNoticeOrThePurchaseScreen() throws Exception {
        // A free video and a post without a preview have no products.
        ShowPurchaseScreenOnTopForSearchPageHandler.showPurchaseScreenVideo(LVATabUtilities.vidAppVideos.get("1001"));
        assertEquals("There are no products for this video.", AppLauncher.latestDialogMessage());
        // Dismissed so that the next check reads the notice raised for the post, not this one.
        ShadowDialog.getLatestDialog().dismiss();
        Video post = LVATabUtilities.vidAppVideos.get("1007");
        // The test sets this video's type to post.
        post.setType("post");
        ShowPurchaseScreenOnTopForSearchPageHandler.showPurchaseScreenVideo(post);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("There are no products for this video.", AppLauncher.latestDialogMessage());
        assertFalse(LVATabUtilities.purchaseScreenAlreadyLoaded());

        // A video with a preview and a product opens the screen; asked again, the screen closes.
        ShowPurchaseScreenOnTopForSearchPageHandler.showPurchaseScreenVideo(LVATabUtilities.vidAppVideos.get("1006"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Full Body Power Flow", purchaseScreenTexts().get(0));
        // Asked again while the screen is loaded, the handler closes it instead of opening
        // another.
        ShowPurchaseScreenOnTopForSearchPageHandler.showPurchaseScreenVideo(LVATabUtilities.vidAppVideos.get("1006"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LVATabUtilities.purchaseScreenAlreadyLoaded());

        // Pivotshare sends a signed-out customer to sign in first, and always opens the screen.
        LVATabUtilities.appBasicInfo.put("DataSource", "Pivotshare");
        // With this data source, a signed-out customer gets a sign-in dialog while the purchase
        // screen still opens, even for the free video 1001.
        ShowPurchaseScreenOnTopForSearchPageHandler.showPurchaseScreenVideo(LVATabUtilities.vidAppVideos.get("1001"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog signInFirst = ShadowDialog.getLatestDialog();
        assertEquals("Please subscribe or sign in to continue.", AppLauncher.latestDialogMessage());
        assertTrue(LVATabUtilities.purchaseScreenAlreadyLoaded());
        ((android.app.AlertDialog) signInFirst).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button started LoginScreen.
        assertEquals(LoginScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offerChecksFollowTheProductsOnOffer() throws Exception {
        // With a subscription bundle on offer, the signed-out drawer offers its free trial.
        AppLauncher.pressMenuButton(main);
        // When the customer is signed out, the drawer's sign_out button serves as the trial
        // button.
        Button trialButton = main.findViewById(R.id.sign_out);
        assertEquals("Start your 7-day free trial", trialButton.getText().toString());
        trialButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opened from the drawer, the screen shows a subscription header in place of a video title
        // and lists only the bundle.
        assertEquals(Arrays.asList("This video is part of a subscription", "All Access Pass", "Every class, every week.",
                "7-day free trial", "Buy $9.99 / month", "Cancel"), purchaseScreenTexts());
        clickText("Cancel");
        assertFalse(LVATabUtilities.purchaseScreenAlreadyLoaded());

        // With only a buy-to-own product on offer: no trial button, and the profile row signs in.
        LVATabUtilities.vidAppProducts.remove("com.sample.allaccess");
        // The buttons are set up again only by this call, so removing the bundle takes effect
        // here.
        main.setupSignInAndSignOutButton();
        assertEquals(View.GONE, trialButton.getVisibility());
        // With no trial on offer, the profile row starts LoginScreen.
        main.findViewById(R.id.profile).performClick();
        assertEquals(LoginScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
