package com.brideno.core;

/**
 * One item (a video or a collection, by ChildId) that a product unlocks.
 */
public class ProductItem {
    private String id;
    private String appId;
    private String productId;
    private String childId;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
