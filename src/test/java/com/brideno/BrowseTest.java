/*
 * Exercises the drawer rows, the browse pager's favourites, watchlist and downloads pages, and
 * CacheBrowseRepository called directly, with the app launched under Robolectric against the local
 * server that AppLauncher starts. Every test calls launch first, which opens MainActivity, saves
 * the customer id and empties the process-wide repository's cache; stopBackend stops that launch's
 * server afterwards. clickRow, browsePager and shownPage turn a drawer tap into the texts the
 * current pager page shows. Answers queues whatever the repository's Volley and Retrofit callbacks
 * receive, so a test can wait for each answer in arrival order, and BrowseSharedPreferences is
 * read alongside to check the ids stored on the device.
 */
package com.brideno;

import static com.brideno.AppLauncher.settle;
import static com.brideno.AppLauncher.showPage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brideno.browse.BrowseFragment;
import com.brideno.core.LVADetailsWebViewFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.response.BrowseResponse;
import com.brideno.core.api.modules.response.FavouritesResponse;
import com.brideno.core.api.request.GettingFavoriteRequest;
import com.brideno.masterproject.OnBoardingActivity;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.watchlistAndFavorites.BrowseRepository;
import com.brideno.watchlistAndFavorites.BrowseSharedPreferences;
import com.brideno.watchlistAndFavorites.CacheBrowseRepository;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The drawer rows, the favourites, watchlist and downloads lists of the sample customer, and the
 * local cache of the favourites and watchlist with its rollback when the backend fails.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Set by launch, which every test calls; stopBackend reads it to stop the server after each
     * test.
     */
    private AppLauncher launcher;
    private MainActivity main;
    /**
     * The shared instance from BrowseRepository.getInstance, cast so the tests can reach cache
     * methods such as resetCache and isCachedFavorite.
     */
    private CacheBrowseRepository repository;

    /**
     * The order matters: the app is launched, its onboarding activity dropped, then the customer
     * id is saved and the repository is bound to the app context and emptied. That way no list
     * cached by an earlier test or by the launch itself is answered. An empty customerId gives the
     * signed-out case that the drawer and downloads tests use.
     */
    private void launch(String customerId) throws Exception {
        launcher = new AppLauncher();
        main = launcher.launch();
        // Leaves out the onboarding that a first launch opens.
        shadowOf(main).clearNextStartedActivities();
        // Saved after the launch, so it governs the requests the test makes next rather than the
        // launch's own.
        Utilities.saveExternalCustomerID(customerId);
        // The repository is one for the app's process; a test starts it afresh.
        repository = (CacheBrowseRepository) BrowseRepository.getInstance();
        repository.setupContext(LVATabUtilities.context);
        repository.resetCache();
    }

    @After
    public void stopBackend() {
        launcher.server.stop();
    }

    private void clickRow(int id) {
        // The settle that follows lets the click's fragment transaction and posted work run before
        // the caller inspects the screen.
        main.findViewById(id).performClick();
        settle();
    }

    private ViewPager browsePager() {
        // Relies on the browse screen's layout, in which the pager is the second child of the
        // current full-screen fragment's root view.
        return (ViewPager) ((ViewGroup) FullScreenNavigator.getCurrentFragment().getView()).getChildAt(1);
    }

    /** The texts the browse pager's current page shows once its list has loaded. */
    private List<String> shownPage() throws Exception {
        ViewPager pager = browsePager();
        // The page's fragment comes from the adapter for the current item. The loading view
        // turning GONE means the list has its data, and the settle after the wait lets the rows be
        // drawn before their texts are collected in view order.
        final View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        AppLauncher.waitFor("the list to load", () -> page.findViewById(R.id.loading).getVisibility() == View.GONE);
        settle();
        List<String> texts = new ArrayList<>();
        AppLauncher.collectShownTexts(page, texts);
        return texts;
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        // An empty id runs the drawer as a signed-out customer, which the visible sign-in row
        // confirms.
        launch("");
        AppLauncher.pressMenuButton(main);
        assertEquals("v1.0", ((TextView) main.findViewById(R.id.tx_app_version)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_sign_in).getVisibility());

        // The rows are listed in the pager's page order, so the row at index page must open that
        // page; for example, watchlist at index 1 opens the page titled "Watchlist".
        int[] rows = {R.id.favourites, R.id.watchlist, R.id.downloads};
        for (int page = 0; page < rows.length; page++) {
            clickRow(rows[page]);
            ViewPager pager = browsePager();
            assertTrue(FullScreenNavigator.getCurrentFragment() instanceof BrowseFragment);
            assertEquals(page, pager.getCurrentItem());
            assertEquals(Arrays.asList("Favorites", "Watchlist", "Downloads").get(page), pager.getAdapter().getPageTitle(page));
            // Back leaves the browse screen so that the next row can be tapped.
            main.onBackPressed();
            settle();
        }

        // Read before the FAQ page opens, to compare with the mode after it closes.
        int keyboardMode = main.getWindow().getAttributes().softInputMode;
        clickRow(R.id.faqs);
        WebView faqs = FullScreenNavigator.getCurrentFragment().getView().findViewById(R.id.webView);
        assertEquals("https://www.example.com/faq", shadowOf(faqs).getLastLoadedUrl());
        main.onBackPressed();
        settle();
        // Leaving the page gives the window back its keyboard mode.
        assertEquals(keyboardMode, main.getWindow().getAttributes().softInputMode);
        clickRow(R.id.support);
        assertTrue(FullScreenNavigator.getCurrentFragment() instanceof LVADetailsWebViewFragment);
        WebView support = FullScreenNavigator.getCurrentFragment().getView().findViewById(R.id.webView);
        assertEquals("https://www.example.com/support", shadowOf(support).getLastLoadedUrl());

        // The subscription row leaves the app: it starts an ACTION_VIEW intent on the store's
        // subscriptions page for this package instead of opening a screen.
        clickRow(R.id.subscription);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?package=com.brideno.core", store.getDataString());

        // About is a navigation menu item rather than a row view, so it is selected through
        // onNavigationItemSelected with a RoboMenuItem; it starts OnBoardingActivity.
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_about));
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouritesAndWatchlistListTheCustomersVideosInServerOrderOrTheEmptyState() throws Exception {
        // Customer 7001 has videos on both lists in the server's sample data.
        launch("7001");
        // The second watchlist entry is known by its source id only.
        clickRow(R.id.watchlist);
        // shownPage yields each row's title followed by its duration, so these four strings are
        // two videos.
        assertEquals(Arrays.asList("Full Body Power Flow", "35:05", "Evening Wind-Down", "12:05"), shownPage());
        // Page 0 is Favorites; passing false switches without animation, so shownPage can read the
        // page at once.
        browsePager().setCurrentItem(0, false);
        assertEquals(Arrays.asList("Morning Wake-Up Stretch", "10:12", "Core Strength Basics", "20:10"), shownPage());
        main.onBackPressed();

        // The backend knows no such customer.
        Utilities.saveExternalCustomerID("7999");
        // Without the reset, the favourites cached for 7001 could be answered for the new
        // customer.
        repository.resetCache();
        clickRow(R.id.favourites);
        // The empty state is a single text, built from a format string and two other strings.
        assertEquals(Arrays.asList(main.getString(R.string.text_no_video_in_favorites,
                main.getString(R.string.no_videos_in_favorites), main.getString(R.string.add_video_to_favorites_by_tap_the_icon))),
                shownPage());
    }

    /** Collects what the repository's listeners are given. */
    private static class Answers<T> implements Response.Listener<T>, Response.ErrorListener, Callback<Object> {
        final List<Object> answers = new ArrayList<>();

        @Override
        public void onResponse(T response) {
            answers.add(response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            answers.add(error);
        }

        @Override
        public void onResponse(Call<Object> call, retrofit2.Response<Object> response) {
            answers.add(response);
        }

        @Override
        public void onFailure(Call<Object> call, Throwable t) {
            answers.add(t);
        }

        Object next() throws Exception {
            // Waits through AppLauncher.waitFor under its label before removing from the front.
            AppLauncher.waitFor("an answer", () -> !answers.isEmpty());
            return answers.remove(0);
        }
    }

    /** The video ids of a favourites or watchlist answer's entries, in order. */
    private static List<String> ids(List<BrowseResponse> responses) {
        // String.valueOf lets the ids be compared with the expected strings whatever type videoId
        // has.
        List<String> ids = new ArrayList<>();
        for (BrowseResponse entry : responses) {
            ids.add(String.valueOf(entry.videoId));
        }
        return ids;
    }

    @Test
    public void addingAndRemovingChangesTheBackendsListsAndRollsBackWhenItFails() throws Exception {
        launch("7001");
        // Reads the ids the repository keeps on the device, to check them beside the server's
        // answers.
        BrowseSharedPreferences stored = new BrowseSharedPreferences(LVATabUtilities.context);
        Answers<FavouritesResponse> favourites = new Answers<>();
        // The Volley answer holds the server's whole favourites list after the put, with the new
        // id appended: 1002 and 1005 were there already, and 1003 comes last.
        repository.putFavourites("1003", favourites, favourites);
        assertEquals(Arrays.asList("1002", "1005", "1003"), ids(((FavouritesResponse) favourites.next()).responses));
        // At this point only the id put through the repository is stored here, not the server's
        // others.
        assertArrayEquals(new String[]{"1003"}, stored.getFavoriteVideoIds());

        // The delete calls take their video id from setVideoId rather than a parameter, and they
        // answer through the Retrofit callbacks, hence the HTTP code check.
        repository.setVideoId("1003");
        repository.deleteFavourites(favourites);
        assertEquals(200, ((retrofit2.Response<?>) favourites.next()).code());
        assertArrayEquals(new String[]{""}, stored.getFavoriteVideoIds());
        // A fresh get confirms the server dropped 1003 and kept the other two in order.
        repository.getFavourites(favourites, favourites);
        assertEquals(Arrays.asList("1002", "1005"), ids(((FavouritesResponse) favourites.next()).responses));

        // With the backend gone, a put is taken back and a delete is undone.
        Answers<com.brideno.core.api.modules.response.WatchlistResponse> watchlist = new Answers<>();
        // The first get fills the stored watchlist from the server, which puts 1006 there for the
        // failed delete below.
        repository.getWatchList(watchlist, watchlist);
        watchlist.next();
        launcher.server.stop();
        repository.putWatchList("1001", watchlist, watchlist);
        // A failed put answers through the Volley error listener.
        assertTrue(watchlist.next() instanceof VolleyError);
        assertFalse(Arrays.asList(stored.getWatchlistVideoIds()).contains("1001"));
        assertFalse(LVATabUtilities.isChangedWatchList);
        repository.setVideoId("1006");
        repository.deleteWatchList(watchlist);
        // A failed delete answers through Retrofit's onFailure, and 1006 is back among the stored
        // ids.
        assertTrue(watchlist.next() instanceof Throwable);
        assertTrue(Arrays.asList(stored.getWatchlistVideoIds()).contains("1006"));
    }

    @Test
    public void theCacheAnswersOnlyAfterAFetchThatListedVideosUntilReset() throws Exception {
        launch("7001");
        Answers<com.brideno.core.api.modules.response.WatchlistResponse> watchlist = new Answers<>();
        // The first get is online; its answer is discarded, and only its effect on the cache
        // matters.
        repository.getWatchList(watchlist, watchlist);
        watchlist.next();
        launcher.server.stop();
        // The entry known by its source id is cached under its video id.
        repository.getWatchList(watchlist, watchlist);
        List<String> cached = ids(((com.brideno.core.api.modules.response.WatchlistResponse) watchlist.next()).responses);
        // Compared as sets because the test does not check the cached order.
        assertEquals(new java.util.HashSet<>(Arrays.asList("1006", "1008")), new java.util.HashSet<>(cached));
        repository.resetCache();
        repository.getWatchList(watchlist, watchlist);
        // With the cache emptied and the server down, only the error listener can answer.
        assertTrue(watchlist.next() instanceof VolleyError);

        // A customer with empty lists leaves nothing cached.
        launcher.server.start();
        // The restarted server's address is handed to the app again before its next request.
        LVATabUtilities.baseUrl = launcher.server.baseUrl();
        Utilities.saveExternalCustomerID("7002");
        Answers<FavouritesResponse> favourites = new Answers<>();
        repository.getFavourites(favourites, favourites);
        assertEquals(new ArrayList<String>(), ids(((FavouritesResponse) favourites.next()).responses));
        assertFalse(repository.isCachedFavorite());

        // A custom favourites URL is handed to the backend.
        LVATabUtilities.appProperties.put("CustomFavoritesURL", "https://favourites.example.com/list");
        final List<Call<FavouritesResponse>> sent = new ArrayList<>();
        // An anonymous subclass whose instance initializer calls request(null) builds the Retrofit
        // call without sending it, so the test can read its URL. The final list carries the call
        // out, because an initializer of an inner class cannot assign a local variable.
        new GettingFavoriteRequest() {
            {
                sent.add(request(null));
            }
        };
        assertEquals("https://favourites.example.com/list", sent.get(0).request().url().queryParameter("customFavoritesURL"));
    }

    /** Deletes the downloaded row at position, as a user confirms it. */
    private static void deleteDownload(RecyclerView list, int position) {
        // In this dialog the negative button is the one that confirms; the settle lets the list
        // redraw before the caller checks it.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.delete_video).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
    }

    @Test
    public void downloadsListTheStoredVideosAndDeleteRemovesTheFile() throws Exception {
        // Downloads are found as files under filesDir, in a folder named by video id. Empty files
        // are enough, and they are made before the launch so the page's first load sees them.
        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "1003/neck-and-shoulder-release.mp4");
        File other = new File(RuntimeEnvironment.getApplication().getFilesDir(), "1002/morning-wake-up-stretch.mp4");
        for (File file : new File[]{stored, other}) {
            file.getParentFile().mkdirs();
            new FileOutputStream(file).close();
        }
        launch("");
        // Clears 1003's subtitle, so the row first drawn for it differs from 1002's; the check
        // after the delete then shows whether the reused row sets its subtitle label visible
        // again.
        LVATabUtilities.vidAppVideos.get("1003").setSubtitle("");
        // Page 6 is the Downloads tab in the main pager's order.
        View downloads = showPage(6).getView();
        RecyclerView list = AppLauncher.findList(downloads);
        List<String> texts = new ArrayList<>();
        AppLauncher.collectShownTexts(downloads, texts);
        assertTrue(texts.containsAll(Arrays.asList("Neck and Shoulder Release", "Morning Wake-Up Stretch")));

        // Deleting the first row draws the other in its place, with its subtitle.
        deleteDownload(list, 0);
        // The delete removes the video's whole folder, not just its file.
        assertFalse(stored.getParentFile().exists());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.labelSubTitle).getVisibility());

        // A row whose video has left the catalogue is deleted too.
        LVATabUtilities.vidAppVideos.remove("1002");
        deleteDownload(list, 0);
        texts.clear();
        AppLauncher.collectShownTexts(downloads, texts);
        // With both files gone, only the empty-state text is left.
        assertEquals(Arrays.asList(main.getString(R.string.no_videos_in_downloads)), texts);
    }
}
