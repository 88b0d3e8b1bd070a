/*
 * Plain holder of a video file's fields, all kept as strings. Only type and url have getters; the
 * other fields are set while parsing and not read through this class. Its simple name is the same
 * as java.io.File, so code that uses both must qualify one.
 */
package com.brideno.core;

/**
 * One file of a video (a rendition or a document), as read from the videos response.
 */
public class File {
    private String videoFileId;
    private String appId;
    private String originalFilename;
    private String videoId;
    private String type;
    private String url;
    /**
     * The size stays a string and is not parsed into a number, so callers must convert it
     * themselves.
     */
    private String size;

    public void setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
