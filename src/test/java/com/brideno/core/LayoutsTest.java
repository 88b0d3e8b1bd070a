/*
 * Inflates every layout in TABLE inside its own freshly set-up Robolectric activity and checks
 * each listed view id against the class the table pairs it with. It also runs two structural
 * checks, one on roots and one on layout params. It then lists the XML files of the layout
 * resource folder and flags any whose name the loop did not record, so a new layout fails the test
 * until a row is added for it. Every mismatch is appended to one list rather than asserted on the
 * spot, and the single assertion at the end prints them all, one per line.
 */
package com.brideno.core;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.refactor.adapter.AutoScrollToAppearOrDisappearDeleteButtonHorizontalScrollView;
import com.brideno.refactor.exoPlayer.CustomPlayerView;
import com.brideno.refactor.exoPlayer.actionButton.BaseDoubleActionView;
import com.brideno.refactor.exoPlayer.actionButton.FastForwardAnimator;
import com.brideno.refactor.exoPlayer.actionButton.NumberTextDoubleClickView;
import com.brideno.refactor.exoPlayer.actionButton.RewindAnimator;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.navigation.NavigationView;
import com.makeramen.roundedimageview.RoundedImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Inflates every layout of src/main/res/layout and checks that each view the code looks up in it
 * is there with the type the code casts it to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** MainActivity's lookups; both main layouts must have all of them. */
    private static final Object[] MAIN = {
            R.id.drawer_layout, DrawerLayout.class, R.id.toolbar, Toolbar.class,
            R.id.mainLayout, RelativeLayout.class, R.id.mainContainer, RelativeLayout.class,
            R.id.slidingTabLayoutContainer, RelativeLayout.class,
            R.id.contain_tablayout_and_minicontroler, LinearLayout.class,
            R.id.mainLoadingSpinner, ProgressBar.class, R.id.slashImage, ImageView.class,
            R.id.nav_view, NavigationView.class, R.id.header_image, ImageView.class,
            R.id.close_left_menu, ImageView.class, R.id.browse, TextView.class,
            R.id.favourites, TextView.class, R.id.watchlist, TextView.class,
            R.id.downloads, TextView.class, R.id.account, TextView.class,
            R.id.profile, TextView.class, R.id.subscription, TextView.class,
            R.id.help, TextView.class, R.id.faqs, TextView.class, R.id.support, TextView.class,
            R.id.about, TextView.class, R.id.line1, View.class,
            R.id.line2, View.class, R.id.line, View.class,
            R.id.image_favourites, ImageView.class, R.id.image_watchList, ImageView.class,
            R.id.image_download, ImageView.class, R.id.image_profile, ImageView.class,
            R.id.image_subscription, ImageView.class, R.id.image_fags, ImageView.class,
            R.id.image_support, ImageView.class, R.id.image_about, ImageView.class,
            R.id.sign_out, Button.class, R.id.tv_sign_in, TextView.class,
            R.id.tx_app_version, TextView.class};

    /** BaseCollectionOrVideoAdapter.BaseTabItemViewHolder's lookups in the item layouts. */
    private static final Object[] TAB_ITEM = {
            R.id.mainRelativeLayout, ViewGroup.class, R.id.labelTextView, TextView.class,
            R.id.labelRunningTime, TextView.class, R.id.thumbnailRL, ViewGroup.class,
            R.id.thumbnailImage, ImageView.class, R.id.loadingIcon, ProgressBar.class,
            R.id.symbolLock, ImageView.class, R.id.previewText, TextView.class,
            R.id.coming_soon, TextView.class};

    /**
     * Lookups shared by the two horizontal-scroll row layouts; because the array starts with
     * mainRelativeLayout, the root check in the test applies to both of them.
     */
    private static final Object[] HORIZONTAL_ROW = {
            R.id.mainRelativeLayout, ViewGroup.class, R.id.labelTextView, TextView.class,
            R.id.labelRunningTime, TextView.class, R.id.loadingIcon, ProgressBar.class,
            R.id.itemRecyclerView, RecyclerView.class, R.id.ic_arrow, ImageView.class,
            R.id.line_separator, View.class};

    /**
     * Lookups shared by the comment and response item layouts; the array does not start with
     * mainRelativeLayout, so those layouts need not have that view as their root.
     */
    private static final Object[] COMMENT = {
            R.id.labelName, TextView.class, R.id.labelContent, TextView.class,
            R.id.ivAvatar, RoundedImageView.class, R.id.viewLine, View.class,
            R.id.date_comment, TextView.class, R.id.amount_comment, TextView.class};

    /** Layout id, then pairs of view id and the type the code casts it to. */
    private static final Object[][] TABLE = {
            {R.layout.activity_main_menu2, MAIN},
            {R.layout.activity_main_menu2_pivotshare, MAIN},
            {R.layout.activity_png_viewer, new Object[]{
                    R.id.main_image, PhotoView.class, R.id.loading_image, ImageView.class,
                    R.id.title_loading_image, TextView.class, R.id.image_toolbar, ImageView.class,
                    R.id.toolbar, Toolbar.class}},
            {R.layout.custom_fastforward_animator, new Object[]{
                    R.id.one, BaseDoubleActionView.class, R.id.two, BaseDoubleActionView.class,
                    R.id.three, BaseDoubleActionView.class}},
            {R.layout.custom_rewind_animator, new Object[]{
                    R.id.one, BaseDoubleActionView.class, R.id.two, BaseDoubleActionView.class,
                    R.id.three, BaseDoubleActionView.class}},
            {R.layout.fragment_details_webview, new Object[]{
                    R.id.determinateBar, ProgressBar.class, R.id.webView, WebView.class,
                    R.id.progress_bar, ProgressBar.class}},
            {R.layout.fragment_favourites, new Object[]{
                    R.id.list, RecyclerView.class, R.id.loading, ProgressBar.class}},
            {R.layout.fragment_watchlist, new Object[]{
                    R.id.list, RecyclerView.class, R.id.loading, ProgressBar.class}},
            {R.layout.fragment_show_list_videos_filter, new Object[]{
                    R.id.content, LinearLayout.class,
                    R.id.list_videos, RecyclerView.class, R.id.browse_back, ImageView.class,
                    R.id.filter_nav_bar_tv, TextView.class}},
            {R.layout.fragment_terms_screen, new Object[]{
                    R.id.loading, ProgressBar.class, R.id.decline, Button.class, R.id.accept, Button.class,
                    R.id.title, TextView.class, R.id.webView, WebView.class,
                    R.id.contain_bottom_button, View.class, R.id.toolbar, Toolbar.class}},
            {R.layout.fragment_update_version_app, new Object[]{
                    R.id.constraint_parent, ConstraintLayout.class,
                    R.id.constraint_background, ConstraintLayout.class,
                    R.id.cardView_content, CardView.class, R.id.text_title, TextView.class,
                    R.id.text_description, TextView.class, R.id.text_update, TextView.class,
                    R.id.text_no_update, TextView.class}},
            {R.layout.item_child_video_scroll, TAB_ITEM},
            {R.layout.item_video_horizontal_scroll, HORIZONTAL_ROW},
            {R.layout.item_collection_details_horizontal_scroll, HORIZONTAL_ROW},
            {R.layout.item_video_large_thumbnails_top_title, TAB_ITEM},
            {R.layout.item_video_large_thumbnail_no_button, concat(TAB_ITEM,
                    R.id.ic_go_to, ImageView.class)},
            {R.layout.item_details_large_thumbnail_no_button, concat(TAB_ITEM,
                    R.id.ic_go_to, ImageView.class)},
            {R.layout.item_video_large_thumbnail_with_button, concat(TAB_ITEM,
                    R.id.symbolImage, RelativeLayout.class, R.id.arrow_button, ImageView.class)},
            {R.layout.item_details_thumbnail_with_button, concat(TAB_ITEM,
                    R.id.symbolImage, RelativeLayout.class, R.id.arrow_button, ImageView.class)},
            {R.layout.item_downloaded_video, new Object[]{
                    R.id.mainRelativeLayout, ViewGroup.class, R.id.content, LinearLayout.class,
                    R.id.scroll_view, AutoScrollToAppearOrDisappearDeleteButtonHorizontalScrollView.class,
                    R.id.delete_video, ImageView.class, R.id.labelTextView, TextView.class,
                    R.id.labelSubTitle, TextView.class, R.id.labelRunningTime, TextView.class,
                    R.id.thumbnailRL, ViewGroup.class, R.id.thumbnailImage, ImageView.class,
                    R.id.loadingIcon, ProgressBar.class, R.id.symbolLock, ImageView.class}},
            {R.layout.item_section_header, new Object[]{R.id.labelTextView, TextView.class}},
            {R.layout.item_comment_video, COMMENT},
            {R.layout.item_response_video, COMMENT},
            {R.layout.layout_custom_toast_as_dialog, new Object[]{R.id.tx_message, TextView.class}},
            {R.layout.layout_filter_full_screen, new Object[]{
                    R.id.icon_back, ImageView.class, R.id.constraint_toolbar_filter, ConstraintLayout.class,
                    R.id.title_text, TextView.class, R.id.frame_layout_react, FrameLayout.class}},
            // Layouts of other classes' own.
            {R.layout.activity_lva_watch_video_using_exoplayer, new Object[]{
                    R.id.lva_player_view, CustomPlayerView.class}},
            {R.layout.exo_playback_control_view_using_exoplayer, new Object[]{
                    R.id.rewind, RewindAnimator.class, R.id.fast_forward, FastForwardAnimator.class,
                    R.id.number_rewind, NumberTextDoubleClickView.class,
                    R.id.number_forward, NumberTextDoubleClickView.class, R.id.cast_btn, ImageView.class}},
            {R.layout.fragment_details_video, new Object[]{
                    R.id.details_back, ImageView.class, R.id.details_thumbnail, ImageView.class,
                    R.id.details_favourite, ImageView.class, R.id.details_watchlist, ImageView.class,
                    R.id.details_schedule, ImageView.class, R.id.details_mark_complete, ImageView.class,
                    R.id.details_title, TextView.class, R.id.details_description, TextView.class,
                    R.id.details_play, Button.class, R.id.details_comments, RecyclerView.class}},
            {R.layout.activity_epub_reader, new Object[]{
                    R.id.epub_web_view, WebView.class, R.id.epub_loading, View.class, R.id.epub_error, View.class,
                    R.id.epub_zoom_in, View.class, R.id.epub_zoom_out, View.class}},
    };

    /**
     * Returns a new array holding a's entries followed by b's, leaving a untouched for the other
     * rows that share it. For example TAB_ITEM has 18 entries (9 pairs), so adding ic_go_to and
     * its class yields 20. b must add whole pairs, or views[i + 1] in the test loop runs past the
     * end.
     */
    private static Object[] concat(Object[] a, Object... b) {
        // copyOf sizes the result to both lengths and fills the tail with nulls, which the next
        // line overwrites with b.
        Object[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /**
     * One test covers all rows, so a single run reports every broken layout together instead of
     * stopping at the first.
     */
    @Test
    public void everyLayoutHasTheViewsTheCodeLooksUp() {
        // Collects one message per problem; the test only fails at the end, after every row and
        // the folder check have run.
        List<String> failures = new ArrayList<>();
        // Entry names of the layouts checked, compared later against the file names in the layout
        // folder.
        List<String> covered = new ArrayList<>();
        for (Object[] row : TABLE) {
            // Each row is {layout id, pairs}; the boxed Integer is unboxed here and the second
            // cell is the flat id/class array.
            int layout = (Integer) row[0];
            Object[] views = (Object[]) row[1];
            // A new activity for each layout: the main layouts hold a <fragment>, which one
            // activity may inflate only once.
            ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
            // The activity is taken before setup so the theme can be set ahead of onCreate, and
            // views inflated below resolve their theme attributes against the app's theme.
            AppCompatActivity activity = controller.get();
            activity.setTheme(R.style.AppTheme);
            // setup drives the activity through create, start and resume, so the inflations below
            // happen in a running activity.
            controller.setup();
            // Points the static context in LVATabUtilities at this activity; each row replaces the
            // one set for the previous, already destroyed, activity.
            LVATabUtilities.context = activity;

            // The entry name, such as activity_main_menu2, labels every message for this row and
            // is what the folder check matches file names against.
            String name = activity.getResources().getResourceEntryName(layout);
            covered.add(name);
            // Inflating against a throwaway FrameLayout with attachToRoot false reads the root's
            // own layout attributes without adding it to any parent, so root is the layout's top
            // view itself.
            View root = activity.getLayoutInflater().inflate(layout, new FrameLayout(activity), false);
            // Walks the flat array two entries at a time: the even index holds the view id, the
            // odd index the expected class.
            for (int i = 0; i < views.length; i += 2) {
                int id = (Integer) views[i];
                Class<?> type = (Class<?>) views[i + 1];
                // findViewById also matches root itself, which is how a row finds
                // mainRelativeLayout when it is the top view.
                View view = root.findViewById(id);
                // isInstance accepts subclasses, so entries typed View or ViewGroup only check
                // that the id exists, while narrower classes also check the cast the code makes.
                if (view == null || !type.isInstance(view)) {
                    // Produces lines like "item_section_header: labelTextView should be a TextView
                    // but is missing", or names the class actually found.
                    failures.add(name + ": " + activity.getResources().getResourceEntryName(id)
                            + " should be a " + type.getSimpleName() + " but is "
                            + (view == null ? "missing" : view.getClass().getName()));
                }
            }
            // The item holders cast the root's layout params to the list's (GridLayoutManager).
            if (views[0].equals(R.id.mainRelativeLayout) && root.getId() != R.id.mainRelativeLayout) {
                // Only rows whose pair array starts with mainRelativeLayout get this check:
                // TAB_ITEM and the arrays built from it, HORIZONTAL_ROW and item_downloaded_video.
                // The comment layouts are skipped. The Integer in views[0] equals the boxed id by
                // value.
                failures.add(name + ": mainRelativeLayout should be the root");
            }
            // For Pivotshare MainActivity casts these layout params to RelativeLayout's.
            if (layout == R.layout.activity_main_menu2_pivotshare
                    && !(root.findViewById(R.id.slidingTabLayoutContainer).getLayoutParams() instanceof RelativeLayout.LayoutParams
                    && root.findViewById(R.id.mainContainer).getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                // A view's layout params are made by its parent, so both being
                // RelativeLayout.LayoutParams means both views sit directly inside a
                // RelativeLayout in that layout.
                failures.add(name + ": slidingTabLayoutContainer and mainContainer should sit in a RelativeLayout");
            }
            // Destroying the controller ends this activity before the next row builds a new one.
            controller.destroy();
        }
        // The path is relative to the directory the tests run in; list returns null when the
        // folder is not there, and the loop below then sees no files.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files == null ? new String[0] : files) {
            // Strips only a trailing .xml, turning activity_png_viewer.xml into
            // activity_png_viewer to compare with the recorded entry names.
            String name = file.replaceFirst("\\.xml$", "");
            if (!covered.contains(name)) {
                // Any layout file without a row fails the test, so adding a layout means adding
                // its lookups to TABLE.
                failures.add(name + ": layout not in this test's table");
            }
        }
        // The message joins every failure on its own line; with no failures the assertion passes.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
