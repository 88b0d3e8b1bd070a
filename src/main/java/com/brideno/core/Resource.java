/*
 * A holder for one video resource's fields, filled one by one through setters. The class offers no
 * getters, so the values it holds are not read back through it.
 */
package com.brideno.core;

/**
 * A resource attached to a video, as read from the videos response.
 */
public class Resource {
    private String appId;
    private String buildVersion;
    private String originalUrl;
    private String parentId;
    private String parentType;
    private String resourceId;
    private String title;
    private String type;
    /**
     * Every field starts null and stays so until its setter runs.
     */
    private String url;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
