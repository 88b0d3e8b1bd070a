package com.brideno.chromecast;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;

/**
 * Route chooser opened by the player's cast button. It lists the Cast devices, and the callback
 * given to setCallback is registered with the media router for them, so the player hears when a
 * device is selected or unselected.
 */
public class CustomMediaRouteChooserDialog extends MediaRouteChooserDialog {

    private MediaRouter.Callback mCallback;

    public CustomMediaRouteChooserDialog(Context context) {
        super(context);
        setRouteSelector(new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
                .build());
    }

    public void setCallback(MediaRouter.Callback callback) {
        this.mCallback = callback;
        if (mCallback != null) {
            MediaRouter.getInstance(getContext()).addCallback(getRouteSelector(), mCallback);
        }
    }
}
