/*
 * Holds one product's fields as a parser sets them, along with a purchased flag and the map of
 * items it unlocks. The static lookups search LVATabUtilities.vidAppProducts, so they only see
 * products loaded there. TabItem uses productsUnlocking to decide whether an item can be bought or
 * is already bought. Flag fields are kept as strings and compared against fixed text, so any value
 * other than the exact match counts as no.
 */
package com.brideno.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A product for sale, as read from the products response, with the items it unlocks and whether
 * it has been purchased.
 */
public class Product {
    private String id;
    private String appId;
    private String productId;
    private String referenceName;
    private String productType;
    private String readyForSale;
    private String priceTier;
    private String priceUSD;
    private String displayName;
    private String description;
    private String rentalDays;
    private String subscriptionDuration;
    private String subscriptionTrial;
    /**
     * Only "1" marks an individual purchase, so a null or "0" here turns a subscription into a
     * bundle.
     */
    private String isIndividualPurchase;
    private String dataSource;
    private String sourceProductId;
    private String subscriptionDisplay;
    private String trialDisplay;
    /**
     * Starts false. LVATabUtilities.clearUnlockProducts sets it back to false on sign-out.
     */
    private boolean purchased;
    /**
     * Stays null until setProductItems runs; productsUnlocking skips such products.
     */
    private Map<String, ProductItem> productItems;

    /**
     * The loaded product with this ProductId, or null.
     */
    static Product getProduct(String productId) {
        return LVATabUtilities.vidAppProducts.get(productId);
    }

    /**
     * The loaded products that list an item whose ChildId is childId (a video or a collection).
     */
    static List<Product> productsUnlocking(String childId) {
        List<Product> products = new ArrayList<>();
        for (Product product : LVATabUtilities.vidAppProducts.values()) {
            // A product without items unlocks nothing, and skipping it avoids reading a null map.
            if (product.getProductItems() == null) {
                continue;
            }
            for (ProductItem productItem : product.getProductItems().values()) {
                // equals is called on the argument, so a null childId throws, while an item whose
                // ChildId is null simply does not match.
                if (childId.equals(productItem.getChildId())) {
                    products.add(product);
                    // Stops at the first matching item, so a product is added at most once: a
                    // product with two items both naming "v1" appears once in the list.
                    break;
                }
            }
        }
        return products;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setReadyForSale(String readyForSale) {
        this.readyForSale = readyForSale;
    }

    public void setPriceTier(String priceTier) {
        this.priceTier = priceTier;
    }

    public void setPriceUSD(String priceUSD) {
        this.priceUSD = priceUSD;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRentalDays(String rentalDays) {
        this.rentalDays = rentalDays;
    }

    public void setSubscriptionDuration(String subscriptionDuration) {
        this.subscriptionDuration = subscriptionDuration;
    }

    public void setSubscriptionTrial(String subscriptionTrial) {
        this.subscriptionTrial = subscriptionTrial;
    }

    public void setIsIndividualPurchase(String isIndividualPurchase) {
        this.isIndividualPurchase = isIndividualPurchase;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setSourceProductId(String sourceProductId) {
        this.sourceProductId = sourceProductId;
    }

    public void setSubscriptionDisplay(String subscriptionDisplay) {
        this.subscriptionDisplay = subscriptionDisplay;
    }

    public void setTrialDisplay(String trialDisplay) {
        this.trialDisplay = trialDisplay;
    }

    /**
     * ReadyForSale is "1".
     */
    public boolean isOnOffer() {
        // Comparing from the constant side makes a null field read as not on offer, as do "0" or
        // "true".
        return "1".equals(readyForSale);
    }

    /**
     * ProductType is "Subscription" (the others, e.g. "BuyToOwn", are bought once).
     */
    public boolean isSubscription() {
        return "Subscription".equals(productType);
    }

    /**
     * A subscription that is not an individual purchase: it unlocks a bundle of items.
     */
    public boolean isSubscriptionBundle() {
        // For example, ProductType "Subscription" with IsIndividualPurchase null is a bundle,
        // while the same product with "1" is not.
        return isSubscription() && !"1".equals(isIndividualPurchase);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getTrialDisplay() {
        return trialDisplay;
    }

    /**
     * The price as shown to the customer: SubscriptionDisplay when there is one (e.g.
     * "$9.99 / month"), otherwise PriceUSD in dollars.
     */
    public String getPriceText() {
        // For example, an empty SubscriptionDisplay with PriceUSD "4.99" gives "$4.99". A display
        // of "$9.99 / month" is returned as it stands.
        return subscriptionDisplay != null && !subscriptionDisplay.isEmpty() ? subscriptionDisplay : "$" + priceUSD;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public Map<String, ProductItem> getProductItems() {
        return productItems;
    }

    public void setProductItems(Map<String, ProductItem> productItems) {
        this.productItems = productItems;
    }
}
