package com.brideno.refactor.usecase.data;

import com.brideno.core.Video;

import java.util.ArrayList;
import java.util.Map;

/**
 * Result of GettingVideoDataUseCase: the videos keyed by VideoId, and the ids of videos with a
 * preview.
 */
public class GettingVideoData {
    private Map<String, Video> videos;
    private ArrayList<String> videoIdsWithPreview;

    public GettingVideoData(Map<String, Video> videos, ArrayList<String> videoIdsWithPreview) {
        this.videos = videos;
        this.videoIdsWithPreview = videoIdsWithPreview;
    }

    public Map<String, Video> getVideos() {
        return videos;
    }

    public ArrayList<String> getVideoIdsWithPreview() {
        return videoIdsWithPreview;
    }
}
