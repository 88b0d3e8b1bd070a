/*
 * Launches the app under Robolectric and checks the main tab pager held in
 * LVATabUtilities.viewPager: each page's title, the fragment class that TabLayoutNavigator keeps
 * for each page, and the rows of the More page. A second test launches again offline and expects
 * the same pages. Each test gets a new AppLauncher in startBackend, and stopBackend stops its
 * server.
 */
package com.brideno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.brideno.browse.DownloadsFragment;
import com.brideno.core.AboutTab;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.video_tab.CollectionOrVideoTab;
import com.brideno.react.CalendarFragment;
import com.brideno.react.FilterFragment;
import com.brideno.refactor.navigator.LVATabBarOverflowTab;
import com.brideno.refactor.navigator.TabLayoutNavigator;
import com.brideno.refactor.todayTab.TodayCollectionOrVideoTab;
import com.brideno.refactor.webview.LVAWebTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launch against the backend replacement's sample customer: eight main tabs, sorted by
 * position, past the bottom bar's limit of five, so slot 4 is "More".
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Nine pages: the eight tabs plus More at index 4. Indexes 5 to 8 are the tabs that More
     * lists.
     */
    private static final List<String> TITLES = Arrays.asList("Today", "Programs", "Latest Classes", "Calendar",
            "More", "Find a Class", "Downloads", "About Us", "Website");

    private AppLauncher launcher;

    @Before
    public void startBackend() throws Exception {
        launcher = new AppLauncher();
    }

    @After
    public void stopBackend() {
        launcher.server.stop();
    }

    private static List<String> pageTitles() {
        // String.valueOf turns each CharSequence title into a comparable String, and a missing
        // title into "null" rather than an exception.
        PagerAdapter pages = LVATabUtilities.viewPager.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) {
            titles.add(String.valueOf(pages.getPageTitle(i)));
        }
        return titles;
    }

    @Test
    public void launchShowsTheTabPagesInPositionOrderWithMoreAndAPagePerTemplate() throws Exception {
        launcher.launch();

        assertEquals(TITLES, pageTitles());
        List<Class<?>> pageTypes = new ArrayList<>();
        // fragments holds one fragment per pager page, in the same order as the titles.
        for (Fragment page : TabLayoutNavigator.fragments) {
            pageTypes.add(page.getClass());
        }
        assertEquals(Arrays.<Class<?>>asList(TodayCollectionOrVideoTab.class, CollectionOrVideoTab.class,
                CollectionOrVideoTab.class, CalendarFragment.class, LVATabBarOverflowTab.class, FilterFragment.class,
                DownloadsFragment.class, AboutTab.class, LVAWebTab.class), pageTypes);

        // "More" lists the tabs past the bar, and a tap shows that tab's page.
        ViewGroup rows = (ViewGroup) ((ViewGroup) TabLayoutNavigator.fragments[4].getView()).getChildAt(0);
        List<String> moreRows = new ArrayList<>();
        // Only TextViews are counted, so other children between the rows are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView) {
                moreRows.add(((TextView) rows.getChildAt(i)).getText().toString());
            }
        }
        assertEquals(TITLES.subList(5, 9), moreRows);
        // With one other child after each row, child 4 is the third row, About Us, whose page is
        // index 7 in TITLES.
        rows.getChildAt(2 * 2).performClick();
        assertEquals(7, LVATabUtilities.viewPager.getCurrentItem());
    }

    @Test
    public void offlineLaunchAnswersFromTheCacheOfTheLastOnlineLaunch() throws Exception {
        launcher.launch();
        // Stopping the server and clearing the active network makes the second launch find no
        // connection.
        launcher.server.stop();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Cleared so that pageTitles reads the pager built by the second launch, not the one left
        // from the first.
        LVATabUtilities.viewPager = null;

        launcher.launch();

        assertEquals(TITLES, pageTitles());
    }
}
