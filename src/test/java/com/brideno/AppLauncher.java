package com.brideno;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.backend.BackendServer;
import com.brideno.core.LVATabUtilities;
import com.brideno.masterproject.LVASplashScreen;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.refactor.navigator.TabLayoutNavigator;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of a start, shared by the start command and the tests: it starts the backend
 * replacement on a free loopback port, points the app's base-URL setting at it, launches the
 * launcher as a device would and runs the main looper until the data has loaded and the app is
 * displayed.
 */
public final class AppLauncher {

    public final BackendServer server;

    public AppLauncher() throws Exception {
        this(new File("stubs/backend-data"));
    }

    /** A launcher whose backend serves the sample data of dataDir (one folder per app id). */
    public AppLauncher(File dataDir) throws Exception {
        server = new BackendServer(dataDir);
        // A start reads the customer configuration afresh, as a new process does.
        LVATabUtilities.appBasicInfo.clear();
        startContentProviders();
        server.start();
        LVATabUtilities.baseUrl = server.baseUrl();
    }

    /**
     * Android creates the content providers of the manifest when the app's process starts (the
     * Facebook SDK initialises itself in one); Robolectric creates them only on first use.
     */
    public static void startContentProviders() throws Exception {
        // Firebase's default app outlives a test's application; a start makes it afresh.
        FirebaseApp.clearInstancesForTest();
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class));
        }
    }

    public MainActivity launch() throws Exception {
        LVASplashScreen splash = Robolectric.buildActivity(LVASplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("the app to load its data", () -> LVATabUtilities.isDoneLoadData && LVATabUtilities.viewPager != null);
        // Lets the splash image's 5 s timer run out.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return main;
    }

    /**
     * Runs the main looper until value answers something other than null or false, as the app's
     * answers from the backend (which arrive on other threads) are handed to it, and returns that;
     * fails after 30 s.
     */
    public static <T> T waitFor(String what, Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        T result;
        while ((result = value.call()) == null || Boolean.FALSE.equals(result)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("waited 30 s for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return result;
    }

    /** Runs the main looper for 100 ms, so that what the app posted meanwhile is done. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Shows the main tab page at index and returns its fragment. */
    public static Fragment showPage(int index) {
        LVATabUtilities.viewPager.setCurrentItem(index, false);
        settle();
        return TabLayoutNavigator.fragments[index];
    }

    /** Presses the main toolbar's navigation button, as a user opens the drawer menu. */
    public static void pressMenuButton(MainActivity main) {
        ArrayList<View> buttons = new ArrayList<>();
        main.toolbar.findViewsWithText(buttons, main.getString(com.brideno.core.R.string.open_menu), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (buttons.size() != 1 || !buttons.get(0).isShown()) {
            throw new AssertionError("the toolbar shows no menu button");
        }
        buttons.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The first list (RecyclerView) in the view, or the view itself; null when there is none. */
    public static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The texts of the text views that are shown within the window, in layout order. */
    public static void collectShownTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
