/*
 * Holds one item of the videos response as string fields that default to "" and derives from them
 * what the screens need. Purchase access comes from Product lookups, the preview item from
 * LVATabUtilities.vidAppVideos, and watched state from "watched" events compared by item id. It
 * also formats a running time, picks a thumbnail URL with size fallbacks, and deletes the folder
 * named by the video id under the app's files directory. Fields are filled by setters after
 * construction; the maps and lists stay null until set, and getFileUrl and getThumbnailURI treat a
 * null map as empty.
 */
package com.brideno.core;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.brideno.event.Event;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A video (or another playable/readable item) as read from the videos response.
 */
public class Video {
    /**
     * Compared with Event.getItemId, passed to Product.productsUnlocking and used as the folder
     * name in deleteVideo; the "" default keeps those equals calls off null unless a setter stores
     * null.
     */
    private String videoId = "";
    private String tag = "";
    private String appId = "";
    private String originalFilename = "";
    private String title = "";
    private String subtitle = "";
    private String description = "";
    private String thumbnailSource = "";
    private String previewVideoId = "";
    /**
     * Kept as text and parsed only in getRunningTime, so a fractional value such as "125.6" is
     * rounded there to 126 seconds.
     */
    private String durationSeconds = "";
    /**
     * An empty value is the free case in isPurchased; any other value is looked up as a product.
     */
    private String productId = "";
    private String vimeoId = "";
    private String hasSmall = "";
    private String hasMedium = "";
    private String hasLarge = "";
    private String status = "";
    private String dataSource = "";
    private String sourceId = "";
    private String type = "";
    private String tabItemPosition = "";
    private String pivotsharePreviewVideoUrl = "";
    private boolean published;
    /**
     * Starts true, so an item counts as accessible until setAccessibleInApp(false) is called.
     */
    private boolean accessibleInApp = true;
    private Map<String, File> files;
    private Map<String, Chapter> chapters;
    private List<Resource> resources;
    /**
     * Keyed by size name; thumbnailFor reads the keys "small", "medium" and "large".
     */
    private Map<String, String> thumbnails;
    /**
     * Stays null until setSourceDateUploaded is called.
     */
    private Calendar sourceDateUploaded;

    /**
     * A video with no product id is free. Otherwise it is purchased when its product, or a product
     * that lists this video as an item, is purchased.
     */
    public boolean isPurchased() {
        if (TextUtils.isEmpty(productId)) {
            return true;
        }
        // A null or unpurchased product does not end the check, because another product that lists
        // this video can still unlock it.
        Product product = Product.getProduct(productId);
        if (product != null && product.isPurchased()) {
            return true;
        }
        // Stops at the first purchased product, so the order of the returned products does not
        // change the result.
        for (Product unlocking : Product.productsUnlocking(videoId)) {
            if (unlocking.isPurchased()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as the videos parser: a PreviewVideoId that is not empty, "0" or "-1".
     */
    public boolean hasPreviewVideo() {
        return !TextUtils.isEmpty(previewVideoId) && !previewVideoId.equals("0") && !previewVideoId.equals("-1");
    }

    /**
     * Null when hasPreviewVideo is false; otherwise whatever vidAppVideos holds under the preview
     * id.
     */
    public Video getPreviewVideo() {
        return hasPreviewVideo() ? LVATabUtilities.vidAppVideos.get(previewVideoId) : null;
    }

    /**
     * DurationSeconds as "m:ss" or "h:mm:ss"; "" when unknown.
     */
    public String getRunningTime() {
        long seconds;
        try {
            // The default "" and any non-numeric text throw NumberFormatException and give "".
            seconds = Math.round(Double.parseDouble(durationSeconds));
        } catch (NumberFormatException e) {
            return "";
        }
        // Zero and negative durations also count as unknown.
        if (seconds <= 0) {
            return "";
        }
        // Worked example: 3725 seconds gives 1 hour, 125 % 3600 / 60 = 2 minutes and 3725 % 60 = 5
        // seconds, so "1:02:05"; 125 seconds gives "2:05".
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits and the padding whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /**
     * The time label shown on the video's row.
     */
    public String getVideoEntryTimeText() {
        // Follows getRunningTime, so the label is empty whenever the duration is missing,
        // unparsable or not positive.
        return getRunningTime();
    }

    /**
     * A "watched" event for this video dated today is among LVATabUtilities.currentMonthEvents.
     */
    public boolean isWatchedToday() {
        // The month events may not be loaded yet; a null list counts as not watched.
        List<Event> events = LVATabUtilities.currentMonthEvents;
        if (events == null) {
            return false;
        }
        // Today's date comes from the device clock in its local time zone and is matched as a
        // prefix, so an event date carrying a time after the day part still counts.
        String today = DateFormat.format("yyyy-MM-dd", new Date()).toString();
        for (Event event : events) {
            // Events with no date are skipped instead of failing on startsWith.
            if (isWatchedEventOfThisVideo(event) && event.getEventDate() != null && event.getEventDate().startsWith(today)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The events hold a "watched" event for this video.
     */
    public boolean isWatchedAnytime(List<Event> events) {
        if (events == null) {
            return false;
        }
        for (Event event : events) {
            if (isWatchedEventOfThisVideo(event)) {
                return true;
            }
        }
        return false;
    }

    private boolean isWatchedEventOfThisVideo(Event event) {
        // The type is compared ignoring case and the id exactly; a null type or item id never
        // matches.
        return "watched".equalsIgnoreCase(event.getEventType()) && videoId.equals(event.getItemId());
    }

    /**
     * The app property VideosCanOnlyBeCompletedOnce is "1"; otherwise a video can be completed once
     * a day.
     */
    public boolean isVideosCanOnlyBeCompletedOnce() {
        // Any other value, including a missing property, gives false.
        return "1".equals(LVATabUtilities.getAppProperty("VideosCanOnlyBeCompletedOnce"));
    }

    /**
     * Removes the video's folder in the app's storage (files dir / VideoId), where its downloaded
     * files are kept.
     */
    public void deleteVideo(Context context) {
        // The folder is the video id resolved against the app's private files directory.
        deleteRecursively(new java.io.File(context.getFilesDir(), videoId));
    }

    /**
     * Walks depth first so each directory is emptied before its own delete; listFiles gives null
     * for a plain file or a missing path, which ends the recursion there. A path that cannot be
     * deleted stays and the walk goes on.
     */
    private static void deleteRecursively(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * The thumbnail URL of the given size ("small", "medium", "large"); when that size is missing,
     * the next available of large, medium, small; "" when there is none.
     */
    public String getThumbnailURI(String size) {
        return thumbnailFor(thumbnails, size);
    }

    /**
     * Static and package-private so a thumbnail map can be resolved without a Video. Example:
     * asked for "small" with large "" and medium "m.jpg", small is missing, large is empty, so
     * "m.jpg" is returned. A size outside the three names also falls back this way.
     */
    static String thumbnailFor(Map<String, String> thumbnails, String size) {
        if (thumbnails == null) {
            return "";
        }
        if (!TextUtils.isEmpty(thumbnails.get(size))) {
            return thumbnails.get(size);
        }
        for (String other : new String[]{"large", "medium", "small"}) {
            if (!TextUtils.isEmpty(thumbnails.get(other))) {
                return thumbnails.get(other);
            }
        }
        return "";
    }

    public Map<String, String> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(Map<String, String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    /**
     * Same value as getVideoId.
     */
    public String getId() {
        return videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnailSource(String thumbnailSource) {
        this.thumbnailSource = thumbnailSource;
    }

    public String getPreviewVideoId() {
        return previewVideoId;
    }

    public void setPreviewVideoId(String previewVideoId) {
        this.previewVideoId = previewVideoId;
    }

    public void setDurationSeconds(String durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setVimeoId(String vimeoId) {
        this.vimeoId = vimeoId;
    }

    public void setHasSmall(String hasSmall) {
        this.hasSmall = hasSmall;
    }

    public void setHasMedium(String hasMedium) {
        this.hasMedium = hasMedium;
    }

    public void setHasLarge(String hasLarge) {
        this.hasLarge = hasLarge;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTabItemPosition(String tabItemPosition) {
        this.tabItemPosition = tabItemPosition;
    }

    public String getPivotsharePreviewVideoUrl() {
        return pivotsharePreviewVideoUrl;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public boolean isAccessibleInApp() {
        return accessibleInApp;
    }

    public void setAccessibleInApp(boolean accessibleInApp) {
        this.accessibleInApp = accessibleInApp;
    }

    /**
     * The URL of the video's file (the first of its files that has a URL); "" when it has none.
     */
    public String getFileUrl() {
        // "First" follows the iteration order of the map given to setFiles, so with several
        // URL-bearing files the choice depends on that map's type.
        if (files != null) {
            for (File file : files.values()) {
                if (!TextUtils.isEmpty(file.getUrl())) {
                    return file.getUrl();
                }
            }
        }
        return "";
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public void setFiles(Map<String, File> files) {
        this.files = files;
    }

    public void setChapters(Map<String, Chapter> chapters) {
        this.chapters = chapters;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    public Calendar getSourceDateUploaded() {
        return sourceDateUploaded;
    }

    public void setSourceDateUploaded(Calendar sourceDateUploaded) {
        this.sourceDateUploaded = sourceDateUploaded;
    }
}
