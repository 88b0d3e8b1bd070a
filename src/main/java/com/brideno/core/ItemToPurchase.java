package com.brideno.core;

/**
 * What the purchase screen sells: a type ("video" or "collection") and the id of that video or
 * collection.
 */
public class ItemToPurchase {
    private String type;
    private String id;

    public ItemToPurchase(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
