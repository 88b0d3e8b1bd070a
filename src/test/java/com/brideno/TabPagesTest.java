/*
 * Robolectric tests that start the app through AppLauncher before each test and stop its backend
 * server afterwards. They open tab pages by index with showPage and check the adapters, titles,
 * lock and coming-soon badges, and WebView content those pages produce. Clicks go through the real
 * views, and the tests observe the results in TabLayoutNavigator's top fragment, in the child back
 * stack of the current root page, and in started activities and alert dialogs. Several tests
 * change shared state on purpose before acting: the static tab and video maps of LVATabUtilities,
 * tab properties and templates, and the stored customer ID and password.
 */
package com.brideno;

import static com.brideno.AppLauncher.settle;
import static com.brideno.AppLauncher.showPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.core.AboutTab;
import com.brideno.core.IntegrationVidApp;
import com.brideno.core.LVAConstants;
import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.LVAWebViewClient;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.purchase_screen.FullScreenLoginFragment;
import com.brideno.helper.SharedPreferences;
import com.brideno.core.R;
import com.brideno.core.video_tab.CollectionOrVideoTab;
import com.brideno.masterproject.LoginScreen;
import com.brideno.refactor.adapter.BaseCollectionOrVideoAdapter;
import com.brideno.refactor.adapter.CollectionOrVideoAdapterFactory;
import com.brideno.refactor.adapter.DetailsLargeThumbnailNoButtonAdapter;
import com.brideno.refactor.adapter.DetailsLargeThumbnailWithButtonAdapter;
import com.brideno.refactor.adapter.VideosCollectionDetailsHorizontalScrollAdapter;
import com.brideno.refactor.adapter.VideosHorizontalScrollAdapter;
import com.brideno.refactor.adapter.VideosLargeThumbnailsNoButtonAdapter;
import com.brideno.refactor.adapter.VideosLargeThumbnailsTopTitleAdapter;
import com.brideno.refactor.adapter.VideosLargeThumbnailsWithButtonAdapter;
import com.brideno.refactor.handler.ChangingTabOnTheTopInsideTabLayoutListener;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.refactor.navigator.TabLayoutNavigator;
import com.brideno.refactor.viewHolder.SectionHeaderHolder;
import com.brideno.refactor.webview.AutoLoginWebview;
import com.brideno.refactor.webview.LVAWebTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Tab pages of the sample customer by template, item clicks and the in-tab navigation, and the
 * rules they rest on: adapter per template, section headers, lock and coming-soon badges, the click
 * throttle and the back chain.
 */
@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {

    /**
     * Owns the backend server stopped after each test; main is the activity it launched, used for
     * back presses and for reading started activities.
     */
    private AppLauncher launcher;
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        launcher = new AppLauncher();
        // The launched MainActivity serves as the context, inflater and back-press target in every
        // test below.
        main = launcher.launch();
        // Leaves out the onboarding that a first launch opens.
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void stopBackend() {
        // Runs after every test, passed or failed, so the server started in launch does not
        // outlive its test.
        launcher.server.stop();
    }

    /** The titles of the list's items, in row order. */
    private static List<String> rowTitles(RecyclerView list) {
        // The cast assumes each list here is backed by a BaseCollectionOrVideoAdapter. Titles are
        // read from the adapter's items rather than from views, so rows that are not laid out
        // still count; an empty adapter gives an empty list.
        BaseCollectionOrVideoAdapter<?, ?> adapter = (BaseCollectionOrVideoAdapter<?, ?>) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getItem(i).getItemNameOrTitle());
        }
        return titles;
    }

    /** The lock icon of the row at position, once the list is laid out. */
    private static View lockOf(RecyclerView list, int position) {
        // Settling first lets the list lay out its holders; for a position with no laid-out
        // holder, findViewHolderForAdapterPosition answers null and the next call throws.
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.symbolLock);
    }

    @Test
    public void collectionPagesShowTheirItemsInOrderAndACollectionOpensInsideTheTabUntilBack() throws Exception {
        // Page 1 shows its collections with the horizontal-scroll adapter and page 2 its videos
        // with the large-thumbnail-with-button adapter; comparing whole lists checks both the
        // items and their order.
        RecyclerView programs = AppLauncher.findList(showPage(1).getView());
        assertTrue(programs.getAdapter() instanceof VideosHorizontalScrollAdapter);
        assertEquals(Arrays.asList("Stretch and Mobility", "Strength Series", "Relax and Restore"), rowTitles(programs));

        RecyclerView latest = AppLauncher.findList(showPage(2).getView());
        assertTrue(latest.getAdapter() instanceof VideosLargeThumbnailsWithButtonAdapter);
        assertEquals(Arrays.asList("Guided Cool Down", "Deep Relaxation Breathing", "Balance and Stability",
                "Hip Opener Sequence"), rowTitles(latest));

        // The title of the "Strength Series" row opens that collection over the Programs page.
        Fragment root = showPage(1);
        // Child 1 is the laid-out row at position 1, "Strength Series". A click on its label
        // pushes a new CollectionOrVideoTab, so the top fragment is no longer the page root.
        programs.getChildAt(1).findViewById(R.id.labelTextView).performClick();
        settle();
        Fragment top = TabLayoutNavigator.getTheTopFragment();
        assertTrue(top instanceof CollectionOrVideoTab && top != root);
        final RecyclerView strength = AppLauncher.findList(top.getView());
        assertTrue(strength.getAdapter() instanceof VideosLargeThumbnailsTopTitleAdapter);
        assertEquals(Arrays.asList("Core Strength Basics", "Full Body Power Flow", "Balance and Stability"), rowTitles(strength));
        // The first videos are sold by a product the customer has not bought, until a signed-in
        // customer's purchases unlock them on the open page.
        assertEquals(View.VISIBLE, lockOf(strength, 0).getVisibility());
        assertEquals(View.VISIBLE, lockOf(strength, 1).getVisibility());
        // Saving a customer ID and then fetching external purchases runs in the background, so
        // waitFor polls until row 0 loses its lock; row 1 is then checked without waiting.
        Utilities.saveExternalCustomerID("7001");
        IntegrationVidApp.getExternalPurchases();
        AppLauncher.waitFor("the unlock", () -> lockOf(strength, 0).getVisibility() == View.GONE);
        assertEquals(View.GONE, lockOf(strength, 1).getVisibility());

        // Back must pop the collection and also reset the listener's static topFragment to the
        // page root, not just the navigator's top.
        main.onBackPressed();
        settle();
        assertSame(root, TabLayoutNavigator.getTheTopFragment());
        assertSame(root, ChangingTabOnTheTopInsideTabLayoutListener.topFragment);
    }

    @Test
    public void aboutAndWebsiteTabsShowTheTabsDescriptionAndPage() {
        // Page 7's view is the WebView itself. The description is loaded as data with a base URL,
        // so the shadow's last data holds the generated HTML: heading, text colour and font face.
        WebView about = (WebView) showPage(7).getView();
        String html = shadowOf(about).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h2>About Studio Flow</h2>"));
        assertTrue(html.contains("body { color: #000000; }"));
        // A font-family style without a trailing ';' declares that family's font face.
        assertTrue(html, html.contains("@font-face { font-family: 'Georgia'; src: local('Georgia'); }\nbody"));

        // Page 8 loads its URL directly, not generated HTML.
        WebView website = showPage(8).getView().findViewById(R.id.webView);
        assertEquals("https://www.example.com/", shadowOf(website).getLastLoadedUrl());

        // A website tab naming the three auto-login selectors gets the auto-login variant.
        Map<String, String> properties = LVATabUtilities.vidAppTabs.get("t-website").getProperties();
        // properties is the tab's live map, so each put changes what the next newInstance sees.
        // With no selectors, then one, then two, the plain web tab results; only all three
        // selectors together give AutoLoginWebview.
        assertFalse(LVAWebTab.newInstance("t-website") instanceof AutoLoginWebview);
        properties.put("WebTabAutoLoginUsernameFieldSelector", "#email");
        properties.put("WebTabAutoLoginPasswordFieldSelector", "#password");
        assertFalse(LVAWebTab.newInstance("t-website") instanceof AutoLoginWebview);
        properties.put("WebTabAutoLoginSubmitButtonFieldSelector", "#submit");
        assertTrue(LVAWebTab.newInstance("t-website") instanceof AutoLoginWebview);

        // Signed in, the sign-in page named by LoginURL loads, and the login page gets the stored
        // password as it is.
        Utilities.saveExternalCustomerID("7001");
        SharedPreferences.storePassword(main, "p a&s'%41");
        properties.put("LoginURL", "https://www.example.com/signin");
        // With a customer ID saved and LoginURL set, the auto-login variant is pushed onto the
        // current tab's stack and its WebView is read back from the top fragment.
        TabLayoutNavigator.add(LVAWebTab.newInstance("t-website"), "AutoLogin");
        settle();
        WebView autoLogin = TabLayoutNavigator.getTheTopFragment().getView().findViewById(R.id.webView);
        LVAWebViewClient client = (LVAWebViewClient) shadowOf(autoLogin).getWebViewClient();
        // Returning false leaves the sign-in URL to load in the WebView rather than being handed
        // elsewhere.
        assertFalse(client.shouldOverrideUrlLoading(autoLogin, "https://www.example.com/signin"));
        final List<String> scripts = new ArrayList<>();
        // Replaces the client's WebView with one that records each loadUrl string instead of
        // loading it, so the scripts injected when a page finishes can be read.
        client.mWebView = new WebView(main) {
            @Override
            public void loadUrl(String url) {
                scripts.add(url);
            }
        };
        // Finishing the login page makes the client inject its scripts, and the second one fills
        // the password. Traced: p a&s'%41 becomes 'p a&s\'%2541', so the quote gets a backslash
        // and % becomes %25, which keeps %41 from being decoded; spaces and & pass unchanged.
        client.onPageFinished(autoLogin, "https://www.example.com/login");
        assertTrue(scripts.get(1), scripts.get(1).endsWith(".value = 'p a&s\\'%2541';"));
    }

    @Test
    public void eachTemplateNameGetsItsAdapterAndSectionHeadersSpanTheRow() {
        // Pairs of template name and expected adapter class, read two at a time; two adapters each
        // serve two template names.
        Object[] expected = {
                LVAConstants.VIDEOS_HORIZONTAL_SCROLL, VideosHorizontalScrollAdapter.class,
                LVAConstants.VIDEOS_HORIZONTAL_VERTICAL, VideosHorizontalScrollAdapter.class,
                LVAConstants.VIDEO_COLLECTION_DETAILS_HORIZONTAL_SCROLL, VideosCollectionDetailsHorizontalScrollAdapter.class,
                LVAConstants.VIDEOS_LARGE_THUMBNAILS_WITH_BUTTON, VideosLargeThumbnailsWithButtonAdapter.class,
                LVAConstants.VIDEOS_LARGE_THUMBNAILS_TOP_TITLE, VideosLargeThumbnailsTopTitleAdapter.class,
                LVAConstants.VIDEO_COLLECTION_DETAILS_LARGE_THUMBNAIL_NO_BUTTON, DetailsLargeThumbnailNoButtonAdapter.class,
                LVAConstants.VIDEOS_COLLECTION_DETAILS_LARGE_THUMBNAIL_WITH_BUTTON, DetailsLargeThumbnailWithButtonAdapter.class,
                LVAConstants.VIDEOS_LARGE_THUMBNAILS_NO_BUTTON, VideosLargeThumbnailsNoButtonAdapter.class,
                LVAConstants.VIDEO_TILE_VIEW, VideosLargeThumbnailsNoButtonAdapter.class,
        };
        Tab tab = LVATabUtilities.vidAppTabs.get("c-stretch");
        for (int i = 0; i < expected.length; i += 2) {
            tab.setTemplateName((String) expected[i]);
            // The template name is the failure message, so a wrong mapping names the template that
            // caused it.
            assertSame((String) expected[i], expected[i + 1],
                    CollectionOrVideoAdapterFactory.create(main.getLayoutInflater(), tab).getClass());
        }

        // A section header item is a row of its own, across every column, titled by its entry.
        TabItem header = new TabItem();
        // The header has no title of its own; once bound, it shows the title of the entry its
        // child ID 1001 names.
        header.setType("sectionHeader");
        header.setChildId("1001");
        // A copy keeps the tab's own item list unchanged while the header is put first, so
        // positions 0 and 1 are header and first video.
        List<TabItem> items = new ArrayList<>(tab.getItemList());
        items.add(0, header);
        tab.setTemplateName(LVAConstants.VIDEO_TILE_VIEW);
        BaseCollectionOrVideoAdapter<TabItem, ?> adapter = CollectionOrVideoAdapterFactory.create(main.getLayoutInflater(), tab);
        adapter.setDataSource(items);
        FrameLayout parent = new FrameLayout(main);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        assertTrue(holder instanceof SectionHeaderHolder);
        // Distinct view types keep RecyclerView from recycling a header holder into a video row or
        // the reverse.
        assertFalse(adapter.getItemViewType(0) == adapter.getItemViewType(1));
        ((SectionHeaderHolder) holder).bind(header, 0);
        assertEquals("Welcome to Studio Flow", ((TextView) holder.itemView.findViewById(R.id.labelTextView)).getText().toString());
        // The raw cast matches createLayoutManager's parameter. The header at position 0 spans
        // every column, while a video at position 1 takes one column.
        GridLayoutManager grid = (GridLayoutManager) CollectionOrVideoAdapterFactory.createLayoutManager(main, (BaseCollectionOrVideoAdapter) adapter);
        assertEquals(grid.getSpanCount(), grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));

        // A row holder bound again to a collection not loaded yet shows no earlier items, and loads.
        TabItem notLoaded = new TabItem();
        notLoaded.setType("collection");
        notLoaded.setChildId("c-not-loaded");
        Tab programs = LVATabUtilities.vidAppTabs.get("t-programs");
        List<TabItem> rows = new ArrayList<>(programs.getItemList());
        rows.add(notLoaded);
        for (String template : new String[]{LVAConstants.VIDEOS_HORIZONTAL_SCROLL, LVAConstants.VIDEO_COLLECTION_DETAILS_HORIZONTAL_SCROLL}) {
            programs.setTemplateName(template);
            BaseCollectionOrVideoAdapter rowAdapter = CollectionOrVideoAdapterFactory.create(main.getLayoutInflater(), programs);
            rowAdapter.setDataSource(rows);
            RecyclerView.ViewHolder row = rowAdapter.onCreateViewHolder(parent, rowAdapter.getItemViewType(0));
            // Binding position 0 first fills the holder's inner list with that collection's items.
            // Rebinding the same holder to position 3 must leave zero items and show the loading
            // icon, for both horizontal templates.
            rowAdapter.onBindViewHolder(row, 0);
            rowAdapter.onBindViewHolder(row, 3);
            assertEquals(template, 0, ((RecyclerView) row.itemView.findViewById(R.id.itemRecyclerView)).getAdapter().getItemCount());
            assertEquals(template, View.VISIBLE, row.itemView.findViewById(R.id.loadingIcon).getVisibility());
        }
    }

    /** Opens the "Stretch and Mobility" collection from its Programs row and answers its list. */
    private static RecyclerView openStretchCollection() {
        RecyclerView programs = AppLauncher.findList(showPage(1).getView());
        // Child 0 is the "Stretch and Mobility" row; clicking its label pushes that collection
        // onto the Programs tab.
        programs.getChildAt(0).findViewById(R.id.labelTextView).performClick();
        settle();
        return AppLauncher.findList(TabLayoutNavigator.getTheTopFragment().getView());
    }

    /** Clicks the row at position as a user would, once the 2-second click throttle has passed. */
    private static void clickRow(RecyclerView list, int position) throws InterruptedException {
        // Sleeping 2.1 seconds, just over the 2-second throttle, keeps the click from being
        // dropped as a repeat of an earlier one. Scrolling and settling make sure the row has a
        // holder.
        Thread.sleep(2100);
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    @Test
    public void aLockedCollectionAsksToSignInAndTellsASignedInCustomerItCannotBeBought() throws Exception {
        RecyclerView stretch = openStretchCollection();
        assertEquals("Cool Down Extras", ((TabItem) ((BaseCollectionOrVideoAdapter<?, ?>) stretch.getAdapter()).getItem(3)).getItemNameOrTitle());
        // Recorded so the test can show at the end that neither click pushed a page onto the tab
        // stack.
        int opened = TabLayoutNavigator.getRootFragmentCurrentIndex().getChildFragmentManager().getBackStackEntryCount();

        // Signed out, the click keeps the lock and starts LoginScreen.
        clickRow(stretch, 3);
        assertEquals(View.VISIBLE, stretch.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.symbolLock).getVisibility());
        assertEquals(LoginScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Utilities.saveExternalCustomerID("7001");
        // Signed in, no activity starts; instead an alert titled with the cannot-purchase string
        // appears.
        clickRow(stretch, 3);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.sry_you_cant_purchase_this_product),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(opened, TabLayoutNavigator.getRootFragmentCurrentIndex().getChildFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void comingSoonItemsShowANoticeAndClicksWithinTwoSecondsAreIgnored() throws Exception {
        Tab coolDown = LVATabUtilities.vidAppTabs.get("c-cooldown");
        // Dropping LockedUntilSignIn and setting three drip days makes "Cool Down Extras" a
        // coming-soon item; this is done before the collection opens, so its rows bind with these
        // values.
        coolDown.getProperties().remove("LockedUntilSignIn");
        coolDown.setDripDays("3");
        RecyclerView stretch = openStretchCollection();
        clickRow(stretch, 3);
        TextView comingSoon = stretch.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.coming_soon);
        assertEquals(View.VISIBLE, comingSoon.getVisibility());
        assertEquals("Coming soon", comingSoon.getText().toString());
        assertEquals(main.getString(R.string.this_content_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        FragmentManager tabStack = TabLayoutNavigator.getRootFragmentCurrentIndex().getChildFragmentManager();
        // The single entry is the Stretch collection, so the coming-soon click pushed nothing.
        assertEquals(1, tabStack.getBackStackEntryCount());

        // Without drip days the item opens inside the tab, also before the videos have loaded; a
        // second click at once is ignored.
        coolDown.setDripDays(null);
        // Rebinding the rows after clearing drip days removes the coming-soon state from row 3.
        stretch.getAdapter().notifyDataSetChanged();
        settle();
        Map<String, Video> videos = new HashMap<>(LVATabUtilities.vidAppVideos);
        // A copy of the video map is kept and the map emptied, so the click happens as if no
        // videos had loaded; the map is restored before titles are read.
        LVATabUtilities.vidAppVideos.clear();
        clickRow(stretch, 3);
        // A second click at once falls inside the 2-second throttle, so the stack grows by one,
        // from 1 to 2, not by two.
        stretch.findViewHolderForAdapterPosition(3).itemView.performClick();
        settle();
        LVATabUtilities.vidAppVideos.putAll(videos);
        assertEquals(2, tabStack.getBackStackEntryCount());
        // The pushed page is the cool-down collection with its two videos.
        assertEquals(Arrays.asList("Guided Cool Down", "Neck and Shoulder Release"),
                rowTitles(AppLauncher.findList(TabLayoutNavigator.getTheTopFragment().getView())));
    }

    @Test
    public void backClosesTheFullScreenThenPopsTheTabStackThenLeaves() {
        // A full-screen screen that does not handle back is closed.
        FullScreenNavigator.open(new AboutTab());
        settle();
        main.onBackPressed();
        settle();
        assertTrue(FullScreenNavigator.isRootFragmentVisible());
        assertFalse(main.isFinishing());

        // A tab's sign-in form hands back to the activity instead of popping the tab's stack.
        SharedPreferences.setCustomTermAccepted(true);
        showPage(1);
        // The sign-in form is pushed onto the Programs tab stack. Back goes to the activity, which
        // finishes while the tab stack keeps its one entry.
        TabLayoutNavigator.add(FullScreenLoginFragment.newInstanceBackToScreenWhenSuccessAPI(null), "LoginFragment");
        settle();
        Fragment root = TabLayoutNavigator.getRootFragmentCurrentIndex();
        main.onBackPressed();
        settle();
        assertEquals(1, root.getChildFragmentManager().getBackStackEntryCount());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backFromTheRootPageLeavesAndRemovesALeftoverPurchaseBackground() {
        // A leftover LVAFragment tagged "BackgroundFragment" sits on the activity. Back from the
        // root page finishes the activity and removes that fragment as well.
        main.getSupportFragmentManager().beginTransaction().add(new LVAFragment(), "BackgroundFragment").commitNow();
        main.onBackPressed();
        settle();
        assertTrue(main.isFinishing());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("BackgroundFragment"));
    }
}
