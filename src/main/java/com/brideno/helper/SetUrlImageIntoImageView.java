package com.brideno.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image from a URL into an ImageView.
 */
public class SetUrlImageIntoImageView {

    /**
     * Loads the image without Glide's fitCenter, so the view's own scale type applies.
     */
    public static void setUrlImageIntoWithoutFitCenter(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }
}
