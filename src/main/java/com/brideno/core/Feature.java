package com.brideno.core;

/**
 * A carousel entry of a Pivotshare tab; a "media" feature points at a video.
 */
public class Feature {
    private String featureType;
    private String videoId;

    public String getFeatureType() {
        return featureType;
    }

    public String getVideoId() {
        return videoId;
    }
}
