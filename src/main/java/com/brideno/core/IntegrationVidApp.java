package com.brideno.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.volley.VolleyError;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.updateVersion.UpdateVersionAppFragment;
import com.brideno.refactor.usecase.base.GettingObjectResponseUseCase;
import com.brideno.refactor.usecase.data.GettingTabData;
import com.brideno.refactor.usecase.data.GettingVideoData;
import com.brideno.refactor.usecase.request.GettingExternalPurchasesUseCase;
import com.brideno.scheduleAndTrack.ScheduleAndTrackHandler;
import com.brideno.refactor.usecase.request.GettingProductDataUseCase;
import com.brideno.refactor.usecase.request.GettingTabDataUseCase;
import com.brideno.refactor.usecase.request.GettingVideoDataUseCase;
import com.brideno.usecase.ApiService;

import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the VidApp data source's data from the backend, in this order: the app properties, the
 * tabs, the videos (the today tab needs the tabs first), the products; then, for a signed-in
 * customer, the purchases made outside the app. Each answer replaces the loaded data in
 * LVATabUtilities. Offline, each request answers from the Volley cache of its URL. The first load
 * of a MainActivity ends with displayApp(); a later load (the refresh when the app comes back to
 * the foreground) only replaces the data.
 *
 * The URLs are the base URL (LVATabUtilities.getBaseUrl()) followed by one of the PATH_* below and
 * the query "?appId=<app id>" (purchases: "&customerId=<customer id>" too).
 */
public class IntegrationVidApp {

    /** GET: a JSON object of the app properties, every value a string. */
    public static final String PATH_APP_PROPERTIES = "api/properties";
    /** GET: a JSON array of tabs, as GettingTabDataUseCase reads them. */
    public static final String PATH_TABS = "api/tabs";
    /** GET: a JSON array of videos, as GettingVideoDataUseCase reads them. */
    public static final String PATH_VIDEOS = "api/videos";
    /** GET: a JSON array of products, as GettingProductDataUseCase reads them. */
    public static final String PATH_PRODUCTS = "api/products";
    /** GET: a JSON object {"ProductIds": [...]}, as GettingExternalPurchasesUseCase reads it. */
    public static final String PATH_EXTERNAL_PURCHASES = "api/purchases";

    /**
     * The customer's API key (customer.xml), sent as "x-api-key" by the requests that need it.
     */
    public static String apiKey;

    /**
     * The URL of path for this app.
     */
    public static String getUrl(String path) {
        return LVATabUtilities.getBaseUrl() + path + "?" + ApiService.QUERY_APP_ID + "=" + Uri.encode(LVATabUtilities.getAppId());
    }

    public static void getAppProperties() {
        final GettingObjectResponseUseCase<JSONObject> useCase = new GettingObjectResponseUseCase<JSONObject>() {
            @Override
            protected void handleResponseOnBackgroundForOffline(JSONObject responseJsonObject, ObservableEmitter<JSONObject> observableEmitter) {
                observableEmitter.onNext(responseJsonObject);
            }

            @Override
            protected void handleErrorOnBackgroundForOffline(VolleyError volleyError, ObservableEmitter<JSONObject> observableEmitter) {
                observableEmitter.onError(volleyError);
            }

            @Override
            protected void handleResponseOnBackgroundForOnline(JSONObject responseJsonObject, ObservableEmitter<JSONObject> observableEmitter) {
                observableEmitter.onNext(responseJsonObject);
            }

            @Override
            protected void handleErrorOnBackgroundForOnline(VolleyError volleyError, ObservableEmitter<JSONObject> observableEmitter) {
                observableEmitter.onError(volleyError);
            }

            @Override
            protected Map<String, String> getHeaders() {
                return null;
            }

            @Override
            protected String getTag() {
                return "AppProperties";
            }
        };
        useCase.execute(new DisposableObserver<JSONObject>() {
            @Override
            public void onNext(JSONObject response) {
                useCase.dispose();
                onAppPropertiesLoaded(response);
            }

            @Override
            public void onError(Throwable e) {
                useCase.dispose();
                Log.e("BRIDENO", "getAppProperties Error - " + e);
            }

            @Override
            public void onComplete() {
            }
        }, getUrl(PATH_APP_PROPERTIES));
    }

    private static void onAppPropertiesLoaded(JSONObject response) {
        Map<String, String> properties = new HashMap<>();
        Iterator<String> keys = response.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            properties.put(key, response.optString(key));
        }
        LVATabUtilities.appProperties = properties;
        GetPropertiesApp.isDark = "Dark".equals(properties.get("ColorScheme"));

        getTabs();
    }

    private static void getTabs() {
        final GettingTabDataUseCase useCase = new GettingTabDataUseCase();
        useCase.execute(new DisposableObserver<GettingTabData>() {
            @Override
            public void onNext(GettingTabData gettingTabData) {
                useCase.dispose();
                LVATabUtilities.vidAppTabs = gettingTabData.getTabs();
                getVideos(new ArrayList<>(gettingTabData.getTabIdsWithPreviewContent()));
            }

            @Override
            public void onError(Throwable e) {
                useCase.dispose();
                Log.e("BRIDENO", "getTabs Error - " + e);
            }

            @Override
            public void onComplete() {
            }
        }, getUrl(PATH_TABS));
    }

    private static void getVideos(final List<String> previewItems) {
        final GettingVideoDataUseCase useCase = new GettingVideoDataUseCase();
        useCase.execute(new DisposableObserver<GettingVideoData>() {
            @Override
            public void onNext(GettingVideoData gettingVideoData) {
                useCase.dispose();
                LVATabUtilities.vidAppVideos = gettingVideoData.getVideos();
                previewItems.addAll(gettingVideoData.getVideoIdsWithPreview());
                getProducts(previewItems);
            }

            @Override
            public void onError(Throwable e) {
                useCase.dispose();
                Log.e("BRIDENO", "getVideos Error - " + e);
            }

            @Override
            public void onComplete() {
            }
        }, getUrl(PATH_VIDEOS));
    }

    private static void getProducts(final List<String> previewItems) {
        final GettingProductDataUseCase useCase = new GettingProductDataUseCase();
        useCase.execute(new DisposableObserver<List<Product>>() {
            @Override
            public void onNext(List<Product> products) {
                useCase.dispose();
                Map<String, Product> productMap = new HashMap<>();
                for (Product product : products) {
                    productMap.put(product.getProductId(), product);
                }
                LVATabUtilities.vidAppProducts = productMap;
                LVATabUtilities.previewItems = previewItems;

                if (Utilities.userIsSignedIn()) {
                    getExternalPurchases();
                    ScheduleAndTrackHandler.getWatchedAndScheduledEvents();
                }

                onDataLoaded();
            }

            @Override
            public void onError(Throwable e) {
                useCase.dispose();
                Log.e("BRIDENO", "getProducts Error - " + e);
            }

            @Override
            public void onComplete() {
            }
        }, getUrl(PATH_PRODUCTS));
    }

    /**
     * Does not hold up the launch: its answer unlocks the purchased products whenever it comes.
     * Also called after a sign-in.
     */
    public static void getExternalPurchases() {
        final GettingExternalPurchasesUseCase useCase = new GettingExternalPurchasesUseCase();
        useCase.execute(new DisposableObserver<List<String>>() {
            @Override
            public void onNext(List<String> productIds) {
                useCase.dispose();
                unlockProducts(productIds);
            }

            @Override
            public void onError(Throwable e) {
                useCase.dispose();
                Log.e("BRIDENO", "getExternalPurchases Error - " + e);
            }

            @Override
            public void onComplete() {
            }
        }, getUrl(PATH_EXTERNAL_PURCHASES) + "&" + ApiService.QUERY_CUSTOMER_ID + "=" + Uri.encode(Utilities.getExternalCustomerID()));
    }

    /**
     * Stores each product as purchased ("StoredPurchasedValue" + ProductId, as
     * GettingProductDataUseCase reads it), marks the loaded products, and tells the app to unlock
     * their content. Also called for a purchase made in the app.
     */
    public static void unlockProducts(List<String> productIds) {
        android.content.SharedPreferences.Editor editor = LVATabUtilities.context.getSharedPreferences(LVATabUtilities.context.getPackageName(), Context.MODE_PRIVATE).edit();
        for (String productId : productIds) {
            editor.putBoolean("StoredPurchasedValue" + productId, true);
            Product product = LVATabUtilities.vidAppProducts.get(productId);
            if (product != null) {
                product.setPurchased(true);
            }
        }
        editor.apply();
        LVATabUtilities.context.sendBroadcast(new Intent(LVAConstants.ACTION_UNLOCK_VIDEO));
    }

    private static void onDataLoaded() {
        boolean firstLoad = !LVATabUtilities.isDoneLoadData;
        LVATabUtilities.isDoneLoadData = true;
        Log.e("BRIDENO", "Data loaded - " + LVATabUtilities.vidAppTabs.size() + " tabs, " + LVATabUtilities.vidAppVideos.size() + " videos, " + LVATabUtilities.vidAppProducts.size() + " products");
        if (firstLoad) {
            LVATabUtilities.mainActivity.displayApp();
            UpdateVersionAppFragment.showWhenAppIsOutdated();
        }
    }
}
