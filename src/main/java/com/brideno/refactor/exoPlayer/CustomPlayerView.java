/*
 * Extends the ExoPlayer PlayerView with double-tap seeking and a cast button. Touches go to a
 * DoubleActionHandler, which decides whether a tap is the second of a double tap and returns a
 * seek target; the view then seeks the player and adjusts how the controller reacts. The cast
 * button is bound lazily and opens a route chooser dialog that receives the router callback set
 * beforehand.
 */
package com.brideno.refactor.exoPlayer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.mediarouter.media.MediaRouter;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.brideno.chromecast.CustomMediaRouteChooserDialog;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.refactor.exoPlayer.actionButton.DoubleActionHandler;

/**
 * Add view double click using instance DoubleActionHandler
 */
public class CustomPlayerView extends PlayerView {
    private CustomMediaRouteChooserDialog chooserDialog;
    /**
     * Built in every constructor after super() returns; it looks up the seek animation views by id
     * inside this view.
     */
    private DoubleActionHandler handler;
    private ImageView ivCast;
    /**
     * Passed to the chooser dialog only when the dialog is first created, so setRouterCallback
     * must run before the first cast button click to take effect.
     */
    private MediaRouter.Callback routerCallback;

    public CustomPlayerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        handler = new DoubleActionHandler(this);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void setRouterCallback(MediaRouter.Callback callback) {
        this.routerCallback = callback;
    }

    public void setCastButtonAction(boolean isEnable, boolean isConnected) {
        // The button is looked up and wired only once; later calls only update its visibility and
        // icon.
        if (ivCast == null) {
            ivCast = findViewById(R.id.cast_btn);
            if (ivCast == null) {
                // Fails fast when the controller layout has no cast_btn, and names the layout
                // attribute to set.
                throw new NullPointerException("call app:controller_layout_id=\"@layout/exo_playback_control_view_using_exoplayer\"");
            }
            Glide.with(LVATabUtilities.context).load(R.drawable.ic_cast_white).into(ivCast);
            ivCast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One dialog is created on the first click and reused; a click while it is
                    // showing does nothing.
                    if (chooserDialog == null) {
                        chooserDialog = new CustomMediaRouteChooserDialog(getContext());
                        chooserDialog.setCallback(routerCallback);
                    }
                    if (!chooserDialog.isShowing()) {
                        chooserDialog.show();
                    }
                }
            });
        }
        if (ivCast != null) {
            // A disabled button is hidden with GONE, so it frees its space.
            ivCast.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }
        if (ivCast != null) {
            Glide.with(LVATabUtilities.context).load(isConnected ? R.drawable.ic_cast_connected_white : R.drawable.ic_cast_white).into(ivCast);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Player player = getPlayer();
        if (player != null) {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // -1 means no seek: the tap is not a double tap, falls in the middle band, or
                    // the position is already at its limit.
                    long time = handler.getValueTimeAction(event, player.getCurrentPosition(), player.getDuration());
                    if (time >= 0) {
                        player.seekTo(time);
                        // After a seek, taps keep the controller up and it stays for 1400 ms; any
                        // other tap restores hide-on-touch.
                        setControllerHideOnTouch(false);
                        setControllerShowTimeoutMs(1400);
                    } else {
                        setControllerHideOnTouch(true);
                    }
                    break;
            }
        }
        // Every event still reaches PlayerView, so its own controller handling runs as well.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
