/*
 * Drives the app launched by AppLauncher against its local test server through the details screen
 * and the activities it starts. The tests assert on views, on started intents and on what the
 * server reports for customer 7001. Each test gets a freshly launched MainActivity in launch, and
 * stop shuts the server and resets shared state. Robolectric does not run the activities the app
 * starts on its own, so the helpers take the next started intent from the main activity's shadow
 * and build the activity from it by hand. Waiting on work that completes later goes through
 * AppLauncher.waitFor with a named condition.
 */
package com.brideno.core.details_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brideno.AppLauncher;
import com.brideno.chromecast.CustomMediaRouteChooserDialog;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.adapter.KajabiCommentsAdapter;
import com.brideno.core.adapter.SimpleDividerItemDecoration;
import com.brideno.helper.Device;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.masterproject.PngViewerActivity;
import com.brideno.refactor.epub.EpubReaderActivity;
import com.brideno.refactor.exoPlayer.CustomPlayerView;
import com.brideno.refactor.exoPlayer.LVAWatchVideoUsingExoPlayer;
import com.brideno.refactor.fragment.ChromeCastMiniControllerFragment;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.refactor.navigator.TabLayoutNavigator;
import com.brideno.scheduleAndTrack.ProgressTrackingHandler;
import com.brideno.usecase.ApiService;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.framework.CastState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Video details from an item click, the player, the PNG viewer, the EPUB reader, the comments and
 * the cast mini controller, in the app launched against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsVideoTest {

    /**
     * Holds the test server the app talks to; it is stopped after each test.
     */
    private AppLauncher launcher;
    /**
     * The activity the launch brought up; started intents are read from its shadow.
     */
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        // Launched anew before each test, so every test starts from the main screen.
        launcher = new AppLauncher();
        main = launcher.launch();
    }

    @After
    public void stop() {
        launcher.server.stop();
        // Overwrites the customer id saved by the tests that sign in as 7001, so it does not carry
        // into the next test.
        Utilities.saveExternalCustomerID("");
        // Resets Glide's singleton so its caches and threads from this test are not reused by the
        // next.
        Glide.tearDown();
    }

    /**
     * Shows the details screen for a video from the app's loaded video map. It then runs the main
     * looper until pending work such as the fragment transaction has run, and returns the view of
     * the fragment now on top.
     */
    private View openDetails(String videoId) {
        Utilities.showDetailsScreen(LVATabUtilities.vidAppVideos.get(videoId), null);
        shadowOf(Looper.getMainLooper()).idle();
        return FullScreenNavigator.getCurrentFragment().getView();
    }

    /** The activity the app started last, built from its intent. */
    private <A extends Activity> A startedActivity(Class<A> type, View button) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees
        // what this click started.
        button.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the intent and set up here (created, started, resumed),
        // because Robolectric does not start it by itself.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The backend's answer for the customer 7001 at the path and query. */
    private String customer(String pathAndQuery) throws Exception {
        // The app and customer parameters are joined with '&' after the caller's path and query.
        URL url = new URL(launcher.server.baseUrl() + pathAndQuery + "&appId=SampleVidApp&customerId=7001");
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until read returns -1 at the end of the stream.
            for (int read; (read = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
            // Decodes the whole body as UTF-8 once all bytes are in.
            return bytes.toString("UTF-8");
        }
    }

    @Test
    public void itemClickOpensDetailsWithItsFieldsTogglesAndAPlayButtonThatStartsThePlayer() throws Exception {
        // Signs in as customer 7001 so the toggles and the favourites request below act for that
        // customer.
        Utilities.saveExternalCustomerID("7001");
        // Child 1 of the first tab's list is the row tapped below; it is captured once, before the
        // wait.
        final View row = AppLauncher.findList(TabLayoutNavigator.fragments[0].getView()).getChildAt(1);
        // Taps again until the item's 2 s click throttle lets one through.
        View details = AppLauncher.waitFor("the details screen", () -> {
            // Taps only while the root fragment still shows, and returns the details view once
            // another fragment is on top.
            if (FullScreenNavigator.isRootFragmentVisible()) {
                row.performClick();
            }
            return FullScreenNavigator.isRootFragmentVisible() ? null : FullScreenNavigator.getCurrentFragment().getView();
        });

        // The details screen fills its title and description from the tapped item's data.
        assertEquals("Morning Wake-Up Stretch", ((TextView) details.findViewById(R.id.details_title)).getText().toString());
        assertEquals("A gentle stretch to start the day.", ((TextView) details.findViewById(R.id.details_description)).getText().toString());
        // All four toggles show for this item under the default app properties.
        for (int id : new int[]{R.id.details_favourite, R.id.details_watchlist, R.id.details_schedule, R.id.details_mark_complete}) {
            assertEquals(View.VISIBLE, details.findViewById(id).getVisibility());
        }
        // VidApp has no comments.
        assertEquals(View.GONE, details.findViewById(R.id.details_comments).getVisibility());

        // 1002 is one of the customer's favourites; a tap takes it out, on the backend too.
        final ImageView favourite = details.findViewById(R.id.details_favourite);
        // The filter a listed item's icon carries: the highlight colour applied with SRC_ATOP.
        final PorterDuffColorFilter listed = new PorterDuffColorFilter(GetPropertiesApp.getHighlightHEX(), PorterDuff.Mode.SRC_ATOP);
        // Waits until the favourite state loaded for the customer has tinted the icon.
        AppLauncher.waitFor("the favourite's state", () -> listed.equals(favourite.getColorFilter()));
        favourite.performClick();
        // The tint goes at once on the tap, before the server has answered.
        assertFalse(listed.equals(favourite.getColorFilter()));
        // The server's favourites for 7001 no longer contain the item's source id.
        AppLauncher.waitFor("the backend's favourites", () -> !customer(ApiService.URL_FAVOURITES).contains("src-1002"));

        details.findViewById(R.id.details_play).performClick();
        // The play button starts the player with the item's id, its file URL on the test server
        // and a start position of 0.
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(LVAWatchVideoUsingExoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("1002", player.getStringExtra(LVAWatchVideoUsingExoPlayer.ID_VIDEO));
        assertEquals(launcher.server.baseUrl() + "files/SampleVidApp/sample-class.wav", player.getStringExtra(LVAWatchVideoUsingExoPlayer.URL_VIDEO));
        assertEquals("0", player.getStringExtra(LVAWatchVideoUsingExoPlayer.START_POSITION));

        // The toggles show as the app properties say.
        LVATabUtilities.appProperties.put("HideFavorites", "1");
        // The property set just above takes effect on a freshly opened details screen, which hides
        // the favourite toggle.
        assertEquals(View.GONE, openDetails("1002").findViewById(R.id.details_favourite).getVisibility());
    }

    /**
     * Sends two ACTION_DOWN events 200 ms apart at x, halfway down the screen, straight to the
     * view, and returns the player position after them. The clock is moved a second ahead first,
     * so each call's pair starts a second after the previous call's.
     */
    private static long doubleTap(CustomPlayerView view, float x) {
        float y = Device.getHeightDevice(view.getContext()) / 2f;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The event times come from the advanced shadow clock; no ACTION_UP is sent.
        long time = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(time + 200, time + 200, MotionEvent.ACTION_DOWN, x, y, 0));
        return view.getPlayer().getCurrentPosition();
    }

    @Test
    public void playerStartsAtThePositionSkipsByTheStepOnDoubleTapsAndMarksTheVideoCompleteAtTheEnd() throws Exception {
        // The details screen hands its mark-complete button to ScheduleAndTrackHandler; the
        // videos played are others.
        Utilities.saveExternalCustomerID("7001");
        openDetails("1003");
        // The sample's classes play a minute of silence.
        Utilities.playVideo(LVATabUtilities.vidAppVideos.get("1001"), "30");
        // playVideo only starts an intent; the player activity is built from it here.
        ActivityController<LVAWatchVideoUsingExoPlayer> controller = Robolectric.buildActivity(
                LVAWatchVideoUsingExoPlayer.class, shadowOf(main).getNextStartedActivity()).setup();
        LVAWatchVideoUsingExoPlayer activity = controller.get();
        final CustomPlayerView view = activity.findViewById(R.id.lva_player_view);
        final Player player = view.getPlayer();
        // The duration stays C.TIME_UNSET until the media is prepared.
        AppLauncher.waitFor("the player's duration", () -> player.getDuration() != C.TIME_UNSET);
        // A minute of audio is 60000 ms, and the start argument "30" became 30000 ms.
        assertEquals(60000, player.getDuration());
        assertEquals(30000, player.getCurrentPosition());

        // Taps 10 px from either edge land on the right and left sides; each double tap moves by
        // 10000 ms.
        int width = Device.getWidthDevice(activity);
        // 30000 plus the 10000 ms step on the right side gives 40000, and the left side brings it
        // back to 30000.
        assertEquals(40000, doubleTap(view, width - 10));
        assertEquals(30000, doubleTap(view, 10));
        player.seekTo(55000);
        // 55000 + 10000 is past the 60000 ms duration, so the position stops at the end; this is
        // where playback reaches it.
        assertEquals(60000, doubleTap(view, width - 10));
        player.seekTo(5000);
        // 5000 - 10000 would be negative, so the position stops at 0.
        assertEquals(0, doubleTap(view, 10));
        // Taps in the middle do not skip.
        player.seekTo(20000);
        assertEquals(20000, doubleTap(view, width / 2f));

        // Playback reached the end once, which marked the video as watched on the backend.
        AppLauncher.waitFor("the watched event", () -> customer(ApiService.PATH_VIDEO_EVENTS + "?videoId=1001").contains("watched"));
        // The cast button opens the app's route chooser dialog.
        activity.findViewById(R.id.cast_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomMediaRouteChooserDialog);
        // The first player is destroyed before the second is built from the next started intent.
        controller.destroy();

        // A video that can be completed once, never watched, is marked at its end too.
        LVATabUtilities.appProperties.put("VideosCanOnlyBeCompletedOnce", "1");
        // Starting at 55 s, one tap on the right side carries 1004 to its end.
        Utilities.playVideo(LVATabUtilities.vidAppVideos.get("1004"), "55");
        controller = Robolectric.buildActivity(LVAWatchVideoUsingExoPlayer.class, shadowOf(main).getNextStartedActivity()).setup();
        final CustomPlayerView second = controller.get().findViewById(R.id.lva_player_view);
        AppLauncher.waitFor("the player's duration", () -> second.getPlayer().getDuration() != C.TIME_UNSET);
        doubleTap(second, width - 10);
        // Reaching the end of 1004 makes the server record it as watched.
        AppLauncher.waitFor("the watched event", () -> customer(ApiService.PATH_VIDEO_EVENTS + "?videoId=1004").contains("watched"));
        controller.destroy();
    }

    @Test
    public void pngItemIsShownAndCachedThenReadFromTheCacheButNotCachedWithoutAVideoId() throws Exception {
        // Opens the viewer directly with only the image URL and no video id.
        Intent withoutId = new Intent(main, PngViewerActivity.class)
                .putExtra(PngViewerActivity.URL_MAIN_IMAGE, LVATabUtilities.vidAppVideos.get("1012").getFileUrl());
        PngViewerActivity viewer = Robolectric.buildActivity(PngViewerActivity.class, withoutId).setup().get();
        final ImageView shown = viewer.findViewById(R.id.main_image);
        AppLauncher.waitFor("the image", () -> shown.getDrawable());
        // Without an id, nothing is cached under a folder named after the missing id.
        assertFalse(new File(viewer.getFilesDir(), "null").exists());

        // Through the details play button the viewer also gets the video id, and caches the file
        // under a folder named after it.
        viewer = startedActivity(PngViewerActivity.class, openDetails("1012").findViewById(R.id.details_play));
        final ImageView image = viewer.findViewById(R.id.main_image);
        AppLauncher.waitFor("the cached image", () -> image.getDrawable());
        // The drawable shown has the sample image's intrinsic width.
        assertEquals(96, image.getDrawable().getIntrinsicWidth());
        File cached = new File(viewer.getFilesDir(), "1012/breathing-guide.png");
        // The test waits for the file, which may appear only after the image shows.
        AppLauncher.waitFor("the cache file", cached::exists);

        // Again with the backend stopped: the image is there at once, from the cache.
        launcher.server.stop();
        // With the server stopped, the only source left is the cached file.
        viewer = startedActivity(PngViewerActivity.class, openDetails("1012").findViewById(R.id.details_play));
        // There is no wait here: the drawable must already be set once setup returns, and the
        // loading view must be hidden.
        assertNotNull(((ImageView) viewer.findViewById(R.id.main_image)).getDrawable());
        assertEquals(View.GONE, viewer.findViewById(R.id.loading_image).getVisibility());
    }

    /**
     * Writes one UTF-8 text entry and closes it, so the next putNextEntry starts a new one.
     */
    private static void zip(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** The WebView's request for a file. */
    private static WebResourceRequest fileRequest(final String path) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("file://" + path); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void epubOpensWithItsPagesInSpineOrderAndZoomsWithinItsLimits() throws Exception {
        // A book of three pages whose spine order is not the manifest's, stored where the reader
        // keeps the book it downloads.
        File book = new File(main.getFilesDir(), "1013/relaxation-handbook.epub");
        // Creates the 1013 folder under the app's files directory before the zip is written into
        // it.
        book.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(book))) {
            // The mimetype entry comes first, as the EPUB container format lays out.
            zip(zip, "mimetype", "application/epub+zip");
            // container.xml points the reader at book/package.opf.
            zip(zip, "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"book/package.opf\"/></rootfiles></container>");
            // The manifest lists a, b and c while the spine orders them c, a, b; pages/b.html sits
            // in a subfolder.
            zip(zip, "book/package.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\"><manifest>"
                    + "<item id=\"a\" href=\"a.html\"/><item id=\"b\" href=\"pages/b.html\"/><item id=\"c\" href=\"c.html\"/>"
                    + "</manifest><spine><itemref idref=\"c\"/><itemref idref=\"a\"/><itemref idref=\"b\"/></spine></package>");
            // Each page's body is its own path, so the pages can be told apart.
            for (String page : new String[]{"a.html", "pages/b.html", "c.html"}) {
                zip(zip, "book/" + page, "<html><body>" + page + "</body></html>");
            }
        }
        EpubReaderActivity reader = startedActivity(EpubReaderActivity.class, openDetails("1013").findViewById(R.id.details_play));
        // The user allows reading the storage.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(reader).getLastRequestedPermission().requestedPermissions[0]);
        // Grants the permission in the shadow application, then delivers the result the system
        // would, using the request code the reader asked with.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        reader.onRequestPermissionsResult(shadowOf(reader).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        final WebView web = reader.findViewById(R.id.epub_web_view);
        String index = AppLauncher.waitFor("the index page", () -> shadowOf(web).getLastLoadedUrl());
        String html = new String(Files.readAllBytes(new File(index.substring("file://".length())).toPath()), StandardCharsets.UTF_8);
        // The book is unpacked under the cache directory at epub/1013, keeping the book folder
        // from the zip.
        String pages = reader.getCacheDir().getAbsolutePath() + "/epub/1013/book/";
        int c = html.indexOf("file://" + pages + "c.html"), a = html.indexOf("file://" + pages + "a.html");
        // c > 0 and the chained comparisons require the index to list c, then a, then b, which is
        // spine order and not manifest order. The html doubles as the failure message.
        assertTrue(html, c > 0 && a > c && html.indexOf("file://" + pages + "pages/b.html") > a);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The pages read the book's files only.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Null lets the WebView load a page from inside the unpacked book as usual.
        assertNull(client.shouldInterceptRequest(web, fileRequest(pages + "c.html")));
        // A file outside it, here the .epub itself, gets a non-null response that the WebView uses
        // in place of the real file.
        assertNotNull(client.shouldInterceptRequest(web, fileRequest(book.getAbsolutePath())));

        // Text zoom goes in steps of 5 from 100, between 50 and 200.
        for (int i = 0; i < 25; i++) {
            // 25 steps of 5 from 100 would reach 225; the zoom stops at 200.
            reader.findViewById(R.id.epub_zoom_in).performClick();
        }
        assertEquals(200, web.getSettings().getTextZoom());
        for (int i = 0; i < 40; i++) {
            // 40 steps down from 200 would reach 0; the zoom stops at 50.
            reader.findViewById(R.id.epub_zoom_out).performClick();
        }
        assertEquals(50, web.getSettings().getTextZoom());
    }

    @Test
    public void commentsOfAVideoAreListedNewestFirstEachFollowedByItsResponses() throws Exception {
        // Switches the app's data source so the details screen lists comments, which the default
        // source hides.
        LVATabUtilities.appBasicInfo.put("DataSource", "VHX");
        final RecyclerView comments = openDetails("1002").findViewById(R.id.details_comments);
        // Waits until the list has laid out at least one row.
        AppLauncher.waitFor("the comments", () -> comments.getChildCount() > 0);
        KajabiCommentsAdapter adapter = (KajabiCommentsAdapter) comments.getAdapter();
        // Rows are separated by the app's divider decoration.
        assertTrue(comments.getItemDecorationAt(0) instanceof SimpleDividerItemDecoration);

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // findViewByPosition returns only laid-out rows, so every item must fit on screen for
            // this loop to work.
            View row = comments.getLayoutManager().findViewByPosition(i);
            // Responses are indented two spaces so the list reads as a thread.
            rows.add((adapter.getItemViewType(i) == KajabiCommentsAdapter.RESPONSE_TYPE ? "  " : "")
                    + ((TextView) row.findViewById(R.id.labelName)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.labelContent)).getText());
        }
        // Top-level comments come newest first, each followed by its responses in order.
        assertEquals(Arrays.asList("Priya: Could you make a longer version?",
                "  Studio Flow: A 20-minute version is coming soon.",
                "Maya: Lovely way to start the morning.",
                "  Studio Flow: Thank you, Maya!",
                "  Leo: Same here, every day this week."), rows);
        // The row at position 2 is the second comment, which has two responses after it; its count
        // line reads "2 comments".
        assertEquals("2 comments", ((TextView) comments.getLayoutManager().findViewByPosition(2)
                .findViewById(R.id.amount_comment)).getText().toString());
    }

    @Test
    public void miniControllerIsHiddenWithoutPlayServicesAndStopsTrackingOnlyWhenACastSessionEnds() throws Exception {
        // The mini controller is found by the tag it was added under in the main activity.
        ChromeCastMiniControllerFragment miniController = (ChromeCastMiniControllerFragment)
                main.getSupportFragmentManager().findFragmentByTag("cast_mini_controller");
        // Under Robolectric the app reports Play services as unavailable and hides the controller.
        assertFalse(LVATabUtilities.checkGooglePlayAvailable());
        assertEquals(View.GONE, miniController.getView().getVisibility());

        // onStop first ends any tracking left running, then onPlay starts a fresh session that
        // lasts 7 s on the shadow clock.
        ProgressTrackingHandler tracking = ProgressTrackingHandler.getChromeCastTrackingProgressHandler();
        tracking.onStop(getClass());
        tracking.onPlay();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        // Clears earlier logs so that only messages from the state changes below are counted.
        ShadowLog.clear();
        miniController.onCastStateChanged(CastState.CONNECTING);
        // Going from connecting back to not connected, with no session in between, logs nothing.
        miniController.onCastStateChanged(CastState.NOT_CONNECTED);
        assertTrue(ShadowLog.getLogsForTag("tracking").isEmpty());
        miniController.onCastStateChanged(CastState.CONNECTED);
        // Leaving a connected state stops tracking and logs the 7000 ms played.
        miniController.onCastStateChanged(CastState.NOT_CONNECTED);
        assertEquals(Collections.singletonList("onStop from ChromeCastMiniControllerFragment: played 7000 ms"), logs());
        // A second not-connected with no new session adds no message.
        miniController.onCastStateChanged(CastState.NOT_CONNECTED);
        assertEquals(1, logs().size());
    }

    /**
     * Messages logged under the tracking tag, in order.
     */
    private static List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tracking")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
