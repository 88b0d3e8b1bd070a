package com.brideno.core.api.modules.response;

import com.google.gson.annotations.SerializedName;

/**
 * One favourite or watchlist entry. A VideoId of 0 means the entry is known by SourceVideoId only.
 */
public class BrowseResponse {

    @SerializedName("VideoId")
    public int videoId;

    @SerializedName("SourceVideoId")
    public String sourceVideoId;

    /**
     * An entry for a video id kept in the local cache.
     */
    public BrowseResponse(String videoId) {
        this.videoId = Integer.parseInt(videoId);
    }
}
