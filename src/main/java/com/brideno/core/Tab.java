/*
 * Keeps a tab's fields as the tabs response gives them. Most string fields start as "", so their
 * getters do not answer null until a setter passes null. getItemList, isTodayTab and
 * getPreviewVideo read LVATabUtilities.vidAppTabs and vidAppVideos at call time, so their answers
 * follow whatever is loaded there. Position and DripDays are parsed from strings on each read,
 * falling back when the text is not a number.
 */
package com.brideno.core;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * A tab (a page, a collection or a sub-tab) as read from the tabs response. Its items are kept by
 * TabItemId; getItemList gives them in Position order.
 */
public class Tab {
    private String tabId = "";
    private String appId = "";
    private String name = "";
    private String templateId = "";
    private String icon = "";
    private String isMainTab = "";
    private String position = "";
    private String thumbnailSource = "";
    private String subtitle = "";
    private String description = "";
    private String previewVideoId = "";
    private String type = "";
    private String dataSource = "";
    private String sourceType = "";
    private String sourceId = "";
    private String templateName = "";
    private boolean published;
    private String checksSum;
    /**
     * The only field that starts true; the other booleans start false.
     */
    private boolean accessibleInApp = true;
    /**
     * Parsed on every getDripDays call, not when it is set.
     */
    private String dripDays;
    private String hasSmall;
    private String hasMedium;
    private String hasLarge;
    private String tabItemPosition;
    /**
     * May be null. isBrowerWebTab checks it before reading OpenInBrowser.
     */
    private Map<String, String> properties;
    private boolean containVideo;
    private boolean items;
    /**
     * Null until setTabItems runs, and getItemList then answers an empty list.
     */
    private Map<String, TabItem> tabItems;
    private Map<String, String> thumbnails;

    /**
     * The tab items sorted by Position (numerically; a position that is not a number goes last).
     * The today tab lists only the items whose video was uploaded today.
     */
    public ArrayList<TabItem> getItemList() {
        ArrayList<TabItem> itemList = new ArrayList<>();
        if (tabItems == null) {
            return itemList;
        }
        // Computed once, so the "today" lookup is not repeated for every item.
        boolean todayTab = isTodayTab();
        for (TabItem tabItem : tabItems.values()) {
            // An item whose getVideo is null, such as a tab or collection item, is dropped from
            // the today tab as well.
            if (todayTab && !isUploadedToday(tabItem.getVideo())) {
                continue;
            }
            itemList.add(tabItem);
        }
        // Collections.sort is stable, so items with equal positions keep the order in which the
        // map's values were visited.
        Collections.sort(itemList, new Comparator<TabItem>() {
            @Override
            public int compare(TabItem a, TabItem b) {
                // Integer.compare gives a numeric order, unlike string order. For example,
                // positions "2", "10" and "x" sort as 2, 10 and MAX_VALUE, that is "2", "10", "x",
                // not "10", "2", "x".
                return Integer.compare(positionOf(a.getPosition()), positionOf(b.getPosition()));
            }
        });
        return itemList;
    }

    private static int positionOf(String position) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for "" or "x", so
            // all of these sort last.
            return Integer.parseInt(position);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static boolean isUploadedToday(Video video) {
        // An item with no video or no upload date never counts as uploaded today.
        if (video == null || video.getSourceDateUploaded() == null) {
            return false;
        }
        Calendar uploaded = video.getSourceDateUploaded();
        Calendar today = Calendar.getInstance();
        // Both year and day of year must match, so the same day number in another year is
        // rejected.
        return uploaded.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && uploaded.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The tabs parser records the first tab whose AutoCollectionPublishedDate is "today" under the
     * key "today"; this tab is the today tab when it has that tab's id.
     */
    public boolean isTodayTab() {
        Tab todayTab = LVATabUtilities.vidAppTabs.get("today");
        // Compares ids rather than objects, so any Tab instance carrying the today tab's id also
        // counts as the today tab.
        return todayTab != null && todayTab.getTabId().equals(tabId);
    }

    /**
     * A website tab (template "Website" / "5") whose OpenInBrowser property is "1": it opens in the
     * device's browser, and the tab bar puts it after the numbered tabs.
     */
    public boolean isBrowerWebTab() {
        // Either the template id or the template name is enough. A tab whose properties map is
        // null is never a browser tab.
        return ("5".equals(templateId) || "Website".equals(templateName))
                && properties != null && "1".equals(properties.get("OpenInBrowser"));
    }

    /**
     * The video named by PreviewVideoId, or null.
     */
    public Video getPreviewVideo() {
        return LVATabUtilities.vidAppVideos.get(previewVideoId);
    }

    public String getThumbnailURI(String size) {
        // The thumbnails map may be null here; how a null map or an unknown size is answered is up
        // to Video.thumbnailFor.
        return Video.thumbnailFor(thumbnails, size);
    }

    /**
     * DripDays as a number of days; 0 when absent or not a number.
     */
    public int getDripDays() {
        try {
            // For example, "3" gives 3, while "abc" or null gives 0. "-2" gives -2, which
            // showOrHideComingSoon treats as not dripping because it tests for more than 0.
            return Integer.parseInt(dripDays);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setDripDays(String dripDays) {
        this.dripDays = dripDays;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsMainTab() {
        return isMainTab;
    }

    public void setIsMainTab(String isMainTab) {
        this.isMainTab = isMainTab;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setThumbnailSource(String thumbnailSource) {
        this.thumbnailSource = thumbnailSource;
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

    public void setPreviewVideoId(String previewVideoId) {
        this.previewVideoId = previewVideoId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setChecksSum(String checksSum) {
        this.checksSum = checksSum;
    }

    public void setAccessibleInApp(boolean accessibleInApp) {
        this.accessibleInApp = accessibleInApp;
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

    public void setTabItemPosition(String tabItemPosition) {
        this.tabItemPosition = tabItemPosition;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        // Stores the caller's map itself, so later changes to that map show through getProperties
        // and isBrowerWebTab.
        this.properties = properties;
    }

    public void setContainVideo(boolean containVideo) {
        this.containVideo = containVideo;
    }

    public void setItems(boolean items) {
        this.items = items;
    }

    public void setTabItems(Map<String, TabItem> tabItems) {
        // The map is read afresh on each getItemList call, so changes made to it after this call
        // also show up in the item list.
        this.tabItems = tabItems;
    }

    public void setThumbnails(Map<String, String> thumbnails) {
        this.thumbnails = thumbnails;
    }
}
