package com.brideno.core;

/**
 * One entry of a tab: a video (or a PDF/PNG item, or a section header) or a sub-tab/collection,
 * named by ChildId.
 */
public class TabItem {
    private String tabItemId = "";
    private String appId = "";
    private String tabId = "";
    public String childId = "";
    private String type = "";
    private String position = "";
    private String category = "";
    private String dataSource = "";
    public int mediaCount;

    private boolean isTabOrCollection() {
        return type.equals("tab") || type.equals("collection");
    }

    /**
     * The video this item shows (looked up by ChildId); null for a tab or collection item or when
     * the video is not loaded.
     */
    public Video getVideo() {
        if (isTabOrCollection()) {
            return null;
        }
        return LVATabUtilities.vidAppVideos.get(childId);
    }

    private Tab getChildTab() {
        return LVATabUtilities.vidAppTabs.get(childId);
    }

    /**
     * The sub-tab's name for a tab or collection, otherwise the video's title; "" when unknown.
     */
    public String getItemNameOrTitle() {
        String name = null;
        if (isTabOrCollection()) {
            Tab tab = getChildTab();
            if (tab != null) {
                name = tab.getName();
            }
        } else {
            Video video = getVideo();
            if (video != null) {
                name = video.getTitle();
            }
        }
        return name != null ? name : "";
    }

    /**
     * "3 ITEMS" / "1 ITEM" for a tab or collection (its number of items), otherwise the video's
     * running time; "" when unknown.
     */
    public String getRunningTimeOrNumberOfItemsInSubTabs() {
        if (isTabOrCollection()) {
            Tab tab = getChildTab();
            if (tab == null) {
                return "";
            }
            int count = tab.getItemList().size();
            return count > 1 ? count + " ITEMS" : count + " ITEM";
        }
        Video video = getVideo();
        return video != null ? video.getRunningTime() : "";
    }

    /**
     * The thumbnail of the given size ("small", "medium", "large") of the sub-tab or the video.
     */
    public String getThumbnailURI(String size) {
        if (isTabOrCollection()) {
            Tab tab = getChildTab();
            return tab != null ? tab.getThumbnailURI(size) : "";
        }
        Video video = getVideo();
        return video != null ? video.getThumbnailURI(size) : "";
    }

    public boolean isPdfType() {
        Video video = getVideo();
        return video != null && "pdf".equalsIgnoreCase(video.getType());
    }

    public boolean isPngType() {
        Video video = getVideo();
        return video != null && "png".equalsIgnoreCase(video.getType());
    }

    /**
     * True when the item's video has a PDF file.
     */
    public boolean isPdfFile() {
        Video video = getVideo();
        if (video == null || video.getFiles() == null) {
            return false;
        }
        for (File file : video.getFiles().values()) {
            if ("pdf".equalsIgnoreCase(file.getType()) || (file.getUrl() != null && file.getUrl().toLowerCase().endsWith(".pdf"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A tab or collection item whose sub-tab is a website tab.
     */
    public boolean isWebViewCollection() {
        if (!isTabOrCollection()) {
            return false;
        }
        Tab tab = getChildTab();
        return tab != null && ("5".equals(tab.getTemplateId()) || "Website".equals(tab.getTemplateName()));
    }

    /**
     * A product unlocks this item's ChildId.
     */
    public boolean isPurchasable() {
        return !Product.productsUnlocking(childId).isEmpty();
    }

    /**
     * A video item: its video is purchased. A tab or collection item: its sub-tab is not locked
     * until sign-in, or a purchased product unlocks it.
     */
    public boolean isPurchased() {
        if (!isTabOrCollection()) {
            Video video = getVideo();
            return video != null && video.isPurchased();
        }
        Tab tab = getChildTab();
        if (tab == null || tab.getProperties() == null || !"1".equals(tab.getProperties().get("LockedUntilSignIn"))) {
            return true;
        }
        for (Product product : Product.productsUnlocking(childId)) {
            if (product.isPurchased()) {
                return true;
            }
        }
        return false;
    }

    public void setTabItemId(String tabItemId) {
        this.tabItemId = tabItemId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
