/*
 * Wraps each browse list in a FrameLayout so an empty-state view can cover the list. Subclasses
 * supply the content, by layout or by overriding onCreateContentView, and the empty-state text and
 * optional image. showNoVideo builds the empty-state view on first use, tags it, adds it above the
 * content and shows it. The frame's onMeasure hides it again once the view with id R.id.list is
 * visible. A subclass therefore only toggles the list's visibility and calls showNoVideo when the
 * list is empty.
 */
package com.brideno.browse;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.helper.GetPropertiesApp;

/**
 * Base of the browse lists: the subclass layout inside a frame that can lay the empty state
 * (getDrawable above getTextNoVideo) over it.
 */
public abstract class BaseBrowseFragment extends LVAFragment {

    /**
     * The same tag is used to create the empty-state view and to find it again, so at most one is
     * added per fragment view.
     */
    private static final String NO_VIDEO_TAG = "noVideo";

    protected abstract String getTextNoVideo();

    /**
     * 0 shows the empty state without an image.
     */
    @DrawableRes
    protected abstract int getDrawable();

    @LayoutRes
    protected abstract int getLayout();

    /**
     * Opens the details screen of a video in LVATabUtilities.vidAppVideos; an unknown id does
     * nothing.
     */
    public static void goToDetailVideo(String videoId, Tab tab) {
        // vidAppVideos must already be loaded (non-null) when this runs, since get is called on it
        // directly.
        Video video = LVATabUtilities.vidAppVideos.get(videoId);
        if (video != null) {
            Utilities.showDetailsScreen(video, tab);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Once the list (R.id.list) is visible again, the empty state is hidden before measuring.
        FrameLayout root = new FrameLayout(inflater.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The list is found by id and the empty state by tag in the frame's subtree, on
                // every measure pass.
                View list = findViewById(R.id.list);
                View noVideo = findViewWithTag(NO_VIDEO_TAG);
                if (list != null && noVideo != null && list.getVisibility() == View.VISIBLE) {
                    // Hidden before super.onMeasure so the empty state takes no space in this same
                    // pass.
                    noVideo.setVisibility(View.GONE);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        // The content is added first, so an empty state added later by showNoVideo is drawn above
        // it.
        root.addView(onCreateContentView(inflater, root));
        return root;
    }

    /**
     * The view inside the frame; by default getLayout() inflated.
     */
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup root) {
        // attachToRoot is false because onCreateView adds the view itself; root is passed only so
        // the layout params are generated for a FrameLayout.
        return inflater.inflate(getLayout(), root, false);
    }

    /**
     * view is this fragment's view.
     */
    protected void showNoVideo(View view) {
        // view must be the FrameLayout returned by onCreateView, because it is cast to ViewGroup
        // to add the child.
        View noVideo = view.findViewWithTag(NO_VIDEO_TAG);
        if (noVideo == null) {
            // Built only on the first call; later calls find it by tag and only make it visible
            // again.
            noVideo = createNoVideoView(view.getContext());
            ((ViewGroup) view).addView(noVideo, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        noVideo.setVisibility(View.VISIBLE);
    }

    private View createNoVideoView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setTag(NO_VIDEO_TAG);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp of padding on every side; the text below gets half of it, 12dp, as top padding.
        int padding = LVATabUtilities.dpToPx(24);
        layout.setPadding(padding, padding, padding, padding);

        // A value of 0 skips the ImageView, and only the text is shown.
        if (getDrawable() != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(getDrawable());
            // Tinted with the text color so the icon matches the theme's text.
            image.setColorFilter(GetPropertiesApp.getColorText());
            int size = LVATabUtilities.dpToPx(64);
            layout.addView(image, new LinearLayout.LayoutParams(size, size));
        }

        TextView text = new TextView(context);
        text.setText(getTextNoVideo());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(GetPropertiesApp.getColorText());
        text.setTypeface(LVATabUtilities.getCustomFont1());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setPadding(0, padding / 2, 0, 0);
        layout.addView(text, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
