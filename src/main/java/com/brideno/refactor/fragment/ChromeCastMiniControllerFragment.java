/*
 * Embeds the Cast SDK mini controller and turns remote player status into progress tracking. When
 * tracking is enabled, onStart registers a listener. On each status update it copies the stream
 * position and duration into static fields and routes the player state to the pause, play, finish
 * or cancel handler. On finish, the video is also marked complete through ScheduleAndTrackHandler
 * when the media metadata names a known video. onCreateView registers for cast state changes. Both
 * a drop from connected to not connected and onDestroy stop the cast tracking handler. Without
 * Google Play services, or when Cast setup throws, the fragment shows a hidden empty view.
 */
package com.brideno.refactor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.helper.ConditionUsingFeature;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.scheduleAndTrack.ProgressTrackingHandler;
import com.brideno.scheduleAndTrack.ScheduleAndTrackHandler;

/*
Class responsible for track videos played on ChromeCast and
Updating the state of Tracking object
 */
public class ChromeCastMiniControllerFragment extends MiniControllerFragment implements CastStateListener {
    private CastContext castContext;
    /**
     * Holds the state from the previous callback, so NOT_CONNECTED can be recognised as a
     * disconnect from a live session.
     */
    private int lastCastState;
    /**
     * Static, so it can be read without a reference to the fragment. Every instance writes these
     * same two fields, and only a cancel resets both to 0.
     */
    public static long approximateStreamPosition;
    public static long streamDuration;

    public ChromeCastMiniControllerFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns before the listener is added, so with tracking off this fragment never updates
        // the static position fields.
        if(!ConditionUsingFeature.isTrackingProgressVideo()) return;
        if (this.getUIMediaController() != null) {
            this.getUIMediaController().setPostRemoteMediaClientListener(
                    new RemoteMediaClient.Listener() {

                        public void onMetadataUpdated() {
                        }

                        // Only status updates are acted on; the other listener callbacks are
                        // empty.
                        public void onStatusUpdated() {
                            statusUpdatedHandler();
                        }

                        public void onQueueStatusUpdated() {
                        }

                        public void onPreloadStatusUpdated() {
                        }

                        public void onSendingRemoteMediaRequest() {
                        }

                        public void onAdBreakStatusUpdated() {
                        }
                    });
        }
    }

    private void statusUpdatedHandler() {
        Log.d("tracking", "onStatusUpdated: ");
        if (this.getUIMediaController() != null && getUIMediaController().getRemoteMediaClient() != null) {
            RemoteMediaClient remoteMediaClient = this.getUIMediaController().getRemoteMediaClient();
            // Read on every status update, idle ones included. After a finish the fields therefore
            // keep their final values, and only a cancel clears them.
            approximateStreamPosition = remoteMediaClient.getApproximateStreamPosition();
            streamDuration = remoteMediaClient.getStreamDuration();
            updatePlaybackState(remoteMediaClient);
        }
    }

    private void updatePlaybackState(RemoteMediaClient remoteMediaClient) {
        int status = remoteMediaClient.getPlayerState();
        int idleReason = remoteMediaClient.getIdleReason();
        remoteMediaClient.getMediaStatus();
        Log.d("RemoteMediaClient", "status " + status + "idleReason" + idleReason);

        switch (status) {
            case MediaStatus.PLAYER_STATE_IDLE: {
                // Finished and canceled are checked separately. Any other idle reason passes
                // through the case without action.
                if (idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                    onFinishVideoChromeCast();
                }

                if (idleReason == MediaStatus.IDLE_REASON_CANCELED) {
                    onCancelChromeCast();
                }
                break;
            }
            case MediaStatus.PLAYER_STATE_PAUSED: {
                onPauseChromeCast();
                break;
            }
            case MediaStatus.PLAYER_STATE_PLAYING: {
                remoteMediaClient.getApproximateStreamPosition();
                onPlayChromeCast();
                break;
            }
            case MediaStatus.PLAYER_STATE_BUFFERING: {
                onPendingChromeCast();
                break;
            }
        }
    }

    private void onCancelChromeCast() {
        streamDuration = 0;
        approximateStreamPosition = 0;
        Log.d("tracking", "onCancelChromeCast: ");
    }

    private void onPendingChromeCast() {
        Log.d("tracking", "onPendingChromeCast: ");
    }

    private void onPauseChromeCast() {
        Log.d("tracking", "onPauseChromeCast: ");
        ProgressTrackingHandler.getChromeCastTrackingProgressHandler().onPause();
    }

    private void onPlayChromeCast() {
        Log.d("tracking", "onPlayChromeCast: ");
        // Play is forwarded only when the app property allows progress updates. Pause and stop are
        // forwarded without that check.
        if(GetPropertiesApp.sendProgressTrackingUpdates()) {
            ProgressTrackingHandler.getChromeCastTrackingProgressHandler().onPlay();
        }
    }

    private void onFinishVideoChromeCast() {
        Log.d("tracking", "onFinishVideoChromeCast: ");
        // Tracking is stopped before any of the early returns, so it stops even when completion
        // cannot be recorded.
        ProgressTrackingHandler.getChromeCastTrackingProgressHandler().onStop(getClass());
        if (!GetPropertiesApp.supportsSchedulingAndTracking() || ScheduleAndTrackHandler.getInstance() == null
                || getUIMediaController() == null) {
            return;
        }
        // Reached only through statusUpdatedHandler, which has already checked that the remote
        // media client exists.
        MediaInfo mediaInfo = getUIMediaController().getRemoteMediaClient().getMediaInfo();
        if (mediaInfo == null || mediaInfo.getMetadata() == null) {
            return;
        }
        // The video id comes from the KEY_STUDIO metadata field. It must also be a key in
        // vidAppVideos, or nothing is marked.
        String videoId = mediaInfo.getMetadata().getString(MediaMetadata.KEY_STUDIO);
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        if (LVATabUtilities.vidAppVideos.get(videoId) == null) {
            return;
        }
        ScheduleAndTrackHandler.getInstance().checkAndputMarkAsComplete(videoId);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if(LVATabUtilities.checkGooglePlayAvailable()) {
            try {
                // Setup runs once per fragment instance, so a recreated view does not register the
                // listener twice. lastCastState starts from the current state, so the first
                // callback compares against the real previous state.
                if (castContext == null) {
                    castContext = CastContext.getSharedInstance(LVATabUtilities.context);
                    if (castContext != null) {
                        castContext.addCastStateListener(this);
                        lastCastState = castContext.getCastState();
                    }
                }
                // Exceptions from super.onCreateView are caught here too, and they also fall
                // through to the hidden placeholder.
                return super.onCreateView(inflater, container, savedInstanceState);
            } catch (Exception e) {
                // Any failure here means no Cast-enabled UI can be created; fall back to a hidden view
            }
        }
        // A GONE plain view lets the fragment stay attached while showing no controls.
        View view = new View(LVATabUtilities.context);
        view.setVisibility(View.GONE);
        return view;

    }


    // receive the Cast SDK cast state events
    @Override
    public void onCastStateChanged (int state) {
        Log.d("CastState", "onCastStateChanged: " + state);
        switch (state) {
            case CastState.NO_DEVICES_AVAILABLE:
                Log.d("CastState", "onCastStateChanged: no devices available");
                break;
            case CastState.NOT_CONNECTED:
                Log.d("CastState", "onCastStateChanged: not connected");
                // Tracking stops only on a transition out of CONNECTED. Starting disconnected, or
                // dropping from CONNECTING, does not stop it.
                if(lastCastState == CastState.CONNECTED) {
                    ProgressTrackingHandler.getChromeCastTrackingProgressHandler().onStop(ChromeCastMiniControllerFragment.class);
                }
                break;
            case CastState.CONNECTING:
                Log.d("CastState", "onCastStateChanged: connecting");
                break;
            case CastState.CONNECTED:
                Log.d("CastState", "onCastStateChanged: connected");
                break;
        }

        // Updated after the switch so that the check above sees the previous state.
        lastCastState = state;
    }

    @Override
    public void onDestroy() {
        // castContext is set only when setup succeeded, so only a fragment that registered the
        // listener removes it and stops tracking here.
        if(castContext != null) {
            castContext.removeCastStateListener(this);
            ProgressTrackingHandler.getChromeCastTrackingProgressHandler().onStop(ChromeCastMiniControllerFragment.class);
        }
        super.onDestroy();
    }
}
