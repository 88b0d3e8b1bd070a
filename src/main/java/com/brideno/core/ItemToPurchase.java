package com.brideno.core;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The video's title or the collection's tab name; "" when it is not loaded.
     */
    public String getTitle() {
        if (type.equals("video")) {
            Video video = LVATabUtilities.vidAppVideos.get(id);
            return video == null ? "" : video.getTitle();
        }
        Tab tab = LVATabUtilities.vidAppTabs.get(id);
        return tab == null ? "" : tab.getName();
    }

    /**
     * The products on offer that unlock the item: a video's own product, then every product that
     * lists the item.
     */
    public List<Product> getProductsOnOffer() {
        List<Product> products = new ArrayList<>();
        Video video = type.equals("video") ? LVATabUtilities.vidAppVideos.get(id) : null;
        Product own = video == null ? null : Product.getProduct(video.getProductId());
        if (own != null && own.isOnOffer()) {
            products.add(own);
        }
        for (Product product : Product.productsUnlocking(id)) {
            if (product.isOnOffer() && !products.contains(product)) {
                products.add(product);
            }
        }
        return products;
    }
}
