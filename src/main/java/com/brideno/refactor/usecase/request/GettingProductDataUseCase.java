/*
 * Turns the product-list endpoint's JSON array into Product objects, each carrying a map of its
 * ProductItem entries. The base class decides whether the array came from the network or from the
 * Volley cache, and both paths go through the same parser here, so online and offline results have
 * the same shape. A parse failure reaches the subscriber as a NullPointerException instead of a
 * partial list. The "Products" tag lets the base class cancel a queued request when the use case
 * is disposed.
 */
package com.brideno.refactor.usecase.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Product;
import com.brideno.core.ProductItem;
import com.brideno.refactor.usecase.base.GettingArrayResponseUseCase;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GettingProductDataUseCase extends GettingArrayResponseUseCase<List<Product>> {

    @Override
    protected void handleResponseOnBackgroundForOnline(JSONArray responseJsonArray, ObservableEmitter<List<Product>> observableEmitter) {
        List<Product> products = parseProduct(responseJsonArray);
        // parseProduct returns null only after catching a JSONException, so null here means some
        // field was missing or malformed; an empty response array still yields an empty list,
        // which is emitted normally.
        if (products == null) {
            observableEmitter.onError(new NullPointerException("try/catch"));
        } else {
            observableEmitter.onNext(products);
        }
    }

    @Override
    protected void handleErrorOnBackgroundForOnline(VolleyError volleyError, ObservableEmitter<List<Product>> observableEmitter) {
        observableEmitter.onError(volleyError);
    }

    /**
     * Cached data goes through the same parser and the same emit rules as the online path, so a
     * cached body that fails to parse also ends in onError.
     */
    @Override
    protected void handleResponseOnBackgroundForOffline(JSONArray responseJsonArray, ObservableEmitter<List<Product>> observableEmitter) {
        List<Product> products = parseProduct(responseJsonArray);
        if (products == null) {
            observableEmitter.onError(new NullPointerException("try/catch"));
        } else {
            observableEmitter.onNext(products);
        }
    }

    @Override
    protected void handleErrorOnBackgroundForOffline(VolleyError volleyError, ObservableEmitter<List<Product>> observableEmitter) {
        observableEmitter.onError(volleyError);
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Returning null makes the base request fall back to Volley's default headers from
        // super.getHeaders().
        return null;
    }

    @Override
    protected String getTag() {
        // Used for setTag on each request and for cancelAll in dispose, so disposing cancels every
        // queued request tagged with this string.
        return "Products";
    }

    private List<Product> parseProduct(JSONArray response) {
        List<Product> productList = null;
        Product product;
        ProductItem productItem;

        String productId;

        // One try covers the whole array: the first missing or unreadable key aborts every
        // product, and the method returns null instead of the products parsed so far.
        try {
            productList = new ArrayList<>();
            for (int i = 0; i < response.length(); i++) {
                product = new Product();
                product.setId(response.getJSONObject(i).getString("Id"));
                product.setAppId(response.getJSONObject(i).getString("AppId"));
                productId = response.getJSONObject(i).getString("ProductId");

                // For this one app id the server ProductId gets ".1" appended, e.g. "abc" becomes
                // "abc.1"; item ProductIds below get the same suffix, and the purchased lookup
                // uses the suffixed id.
                if (LVATabUtilities.getAppId().equals("FaceYogaForYourBusyLife")){
                    productId=productId+".1";
                }

                product.setProductId(productId);
                product.setReferenceName(response.getJSONObject(i).getString("ReferenceName"));
                product.setProductType(response.getJSONObject(i).getString("ProductType"));
                product.setReadyForSale(response.getJSONObject(i).getString("ReadyForSale"));
                product.setPriceTier(response.getJSONObject(i).getString("PriceTier"));
                product.setPriceUSD(response.getJSONObject(i).getString("PriceUSD"));
                product.setDisplayName(response.getJSONObject(i).getString("DisplayName"));
                product.setDescription(response.getJSONObject(i).getString("Description"));
                product.setRentalDays(response.getJSONObject(i).getString("RentalDays"));
                product.setSubscriptionDuration(response.getJSONObject(i).getString("SubscriptionDuration"));
                product.setSubscriptionTrial(response.getJSONObject(i).getString("SubscriptionTrial"));
                product.setIsIndividualPurchase(response.getJSONObject(i).getString("IsIndividualPurchase"));
                product.setDataSource(response.getJSONObject(i).getString("DataSource"));
                product.setSourceProductId(response.getJSONObject(i).getString("SourceProductId"));
                product.setSubscriptionDisplay(response.getJSONObject(i).getString("SubscriptionDisplay"));
                product.setTrialDisplay(response.getJSONObject(i).getString("TrialDisplay"));
                // Purchase state comes from SharedPreferences named after the package, keyed by
                // "StoredPurchasedValue" plus the possibly suffixed id, e.g.
                // "StoredPurchasedValueabc.1"; a missing key reads as not purchased.
                product.setPurchased(LVATabUtilities.context.getSharedPreferences(LVATabUtilities.context.getPackageName(), Context.MODE_PRIVATE).getBoolean("StoredPurchasedValue" + product.getProductId(), false));

                // These logs print the raw server ProductId, before any suffix is added.
                Log.e("BRIDENO", "ProductId - " + response.getJSONObject(i).getString("ProductId"));
                Log.e("BRIDENO", "PriceUSD - " + response.getJSONObject(i).getString("PriceUSD"));
                Log.e("BRIDENO", "SubscriptionTrial - " + response.getJSONObject(i).getString("SubscriptionTrial"));

                JSONArray productItems = response.getJSONObject(i).getJSONArray("Items");

                Map<String, ProductItem> productItemsMap = new HashMap<>();

                for (int j = 0; j < productItems.length(); j++){
                    productItem = new ProductItem();

                    String productItemId = productItems.getJSONObject(j).getString("Id");

                    productItem.setId(productItemId);
                    productItem.setAppId(productItems.getJSONObject(j).getString("AppId"));
                    if (LVATabUtilities.getAppId().equals("FaceYogaForYourBusyLife")){
                        productItem.setProductId(productItems.getJSONObject(j).getString("ProductId")+".1");
                    }else{
                        productItem.setProductId(productItems.getJSONObject(j).getString("ProductId"));
                    }
                    productItem.setChildId(productItems.getJSONObject(j).getString("ChildId"));
                    productItem.setType(productItems.getJSONObject(j).getString("Type"));

                    // Items are keyed by their Id, so if an Id repeats, only the last item read is
                    // kept.
                    productItemsMap.put(productItemId, productItem);
                }

                product.setProductItems(productItemsMap);

                productList.add(product);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return productList;
    }
}
