/*
 * Plays one URL full screen with the screen kept on: onCreate reads the intent extras, ties the
 * cast button to MediaRouter route changes, builds the player, hands it to the view and starts
 * playback at the requested position. A player listener reports the ended state, which marks the
 * video complete when tracking is on. onStop only pauses; onDestroy removes the route callback,
 * detaches the view and releases the player.
 */
package com.brideno.refactor.exoPlayer;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.base.BaseActivity;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.scheduleAndTrack.ScheduleAndTrackHandler;

/**
 * The player (LVATabUtilities.WatchVideoClass). It plays the file at URL_VIDEO from
 * START_POSITION (seconds, as a string) in a CustomPlayerView, whose double taps skip forward or
 * back. At the end the video ID_VIDEO is marked complete where the app tracks videos.
 */
public class LVAWatchVideoUsingExoPlayer extends BaseActivity {

    public static final String ID_VIDEO = "id_video";
    public static final String URL_VIDEO = "url_video";
    public static final String START_POSITION = "start_position";

    private CustomPlayerView playerView;
    private SimpleExoPlayer player;
    private String videoId;
    private boolean isCastEnabled;
    private MediaRouter.Callback routerCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_lva_watch_video_using_exoplayer);
        playerView = findViewById(R.id.lva_player_view);

        videoId = getIntent().getStringExtra(ID_VIDEO);
        String url = getIntent().getStringExtra(URL_VIDEO);
        String startPosition = getIntent().getStringExtra(START_POSITION);
        // Seconds to milliseconds, truncated: "2.5" gives 2500 and "1.2345" gives 1234; a missing
        // extra starts at 0.
        long startPositionMs = startPosition == null ? 0 : (long) (Double.parseDouble(startPosition) * 1000);
        Log.e("BRIDENO", "Play video " + videoId + " from " + startPositionMs + " ms");

        // The cast button shows only with Google Play services; its icon follows the selected
        // route.
        isCastEnabled = LVATabUtilities.checkGooglePlayAvailable();
        routerCallback = new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                playerView.setCastButtonAction(isCastEnabled, true);
            }

            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
                playerView.setCastButtonAction(isCastEnabled, false);
            }
        };
        playerView.setRouterCallback(routerCallback);
        // The button starts in the not-connected state; the callback switches it as routes are
        // selected or unselected.
        playerView.setCastButtonAction(isCastEnabled, false);

        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    onVideoEnded();
                }
            }
        });
        playerView.setPlayer(player);
        // The start position goes in with the media item, so playback begins there without a
        // separate seek.
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url)), startPositionMs);
        player.prepare();
        // Playback begins as soon as prepare has buffered enough.
        player.setPlayWhenReady(true);
    }

    private void onVideoEnded() {
        Log.e("BRIDENO", "Video ended " + videoId);
        // Marking is skipped when there is no video id, tracking is off, or the handler has not
        // been created.
        if (videoId != null && GetPropertiesApp.supportsSchedulingAndTracking() && ScheduleAndTrackHandler.getInstance() != null) {
            ScheduleAndTrackHandler.getInstance().checkAndputMarkAsComplete(videoId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses but keeps the player and its position; nothing here resumes it when the activity
        // returns.
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded by the same flag that enabled the cast button.
        if (isCastEnabled) {
            MediaRouter.getInstance(this).removeCallback(routerCallback);
        }
        // The view lets go of the player before release, so it never holds a released player.
        playerView.setPlayer(null);
        player.release();
    }
}
