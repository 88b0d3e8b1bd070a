/*
 * Plain holder of a chapter's fields, all strings. Only setters are shown, so values are written
 * while parsing and none are read through this class.
 */
package com.brideno.core;

/**
 * One chapter of a video, as read from the videos response.
 */
public class Chapter {
    private String chapterId;
    private String appId;
    private String videoId;
    private String title;
    /**
     * The entry time and position are kept as the strings received, with no parsing or range
     * check.
     */
    private String videoEntryTime;
    private String position;

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoEntryTime(String videoEntryTime) {
        this.videoEntryTime = videoEntryTime;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
