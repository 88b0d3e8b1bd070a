package com.brideno.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.brideno.billing.IabHelper;
import com.brideno.event.Event;
import com.brideno.masterproject.OnBoardingActivity;
import com.brideno.refactor.navigator.MainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's shared state and helpers. context is set by the launcher before MainActivity starts;
 * the customer configuration (app id, data source, API key, base URL) ships in
 * res/values/customer.xml and is read on first use. The loaded data (app properties, tabs, videos,
 * products) is filled by IntegrationVidApp.getAppProperties().
 */
public class LVATabUtilities {

    /**
     * Height of the bottom tab bar.
     */
    private static final int TAB_BAR_HEIGHT_DP = 56;

    public static MainActivity mainActivity;
    public static Context context;

    public static Class<?> WatchVideoClass;
    public static Class<?> LoginScreenClass;

    /**
     * The backend's address, ending with "/". Read from customer.xml unless a run or test has set
     * it before launch.
     */
    public static String baseUrl;

    /**
     * The customer configuration: "AppId", "DataSource", "ApiKey", "BaseUrl".
     */
    public static Map<String, String> appBasicInfo = new HashMap<>();
    /**
     * The same value getDataSource() answers.
     */
    public static String dataSource;

    public static Map<String, String> appProperties = new HashMap<>();
    public static Map<String, Tab> vidAppTabs = new HashMap<>();
    public static Map<String, Video> vidAppVideos = new HashMap<>();
    /**
     * Keyed by ProductId.
     */
    public static Map<String, Product> vidAppProducts = new HashMap<>();
    /**
     * Ids of the tabs and videos that have a preview video.
     */
    public static List<String> previewItems = new ArrayList<>();
    /**
     * The main tabs in tab bar order, set by MainActivity.
     */
    public static List<Tab> mainTabs = new ArrayList<>();
    public static List<Event> currentMonthEvents = new ArrayList<>();

    public static boolean isDoneLoadData = false;
    public static boolean isChangedFavourites = false;
    public static boolean isChangedWatchList = false;
    public static int lastSavedOrientation;

    public static IabHelper iabHelper;
    public static RequestQueue volleyRequestQueue;
    public static ViewPager viewPager;

    private static Map<String, String> basicInfo() {
        if (appBasicInfo.isEmpty()) {
            appBasicInfo.put("AppId", context.getString(R.string.customer_app_id));
            appBasicInfo.put("DataSource", context.getString(R.string.customer_data_source));
            appBasicInfo.put("ApiKey", context.getString(R.string.customer_api_key));
            appBasicInfo.put("BaseUrl", context.getString(R.string.customer_base_url));
            dataSource = appBasicInfo.get("DataSource");
            IntegrationVidApp.apiKey = appBasicInfo.get("ApiKey");
        }
        return appBasicInfo;
    }

    public static String getAppId() {
        return basicInfo().get("AppId");
    }

    public static String getDataSource() {
        return basicInfo().get("DataSource");
    }

    public static String getBaseUrl() {
        if (baseUrl == null) {
            baseUrl = basicInfo().get("BaseUrl");
        }
        return baseUrl;
    }

    /**
     * null when the app properties have no such key.
     */
    public static String getAppProperty(String key) {
        return appProperties.get(key);
    }

    /**
     * defaultValue when the property is missing or empty.
     */
    public static String getAppProperty(String key, String defaultValue) {
        String value = appProperties.get(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    /**
     * The app ships no translations: texts are shown as given.
     */
    public static String getLocalizedString(String text) {
        return text;
    }

    /**
     * The app ships no font files, so its fonts are the system font.
     */
    public static Typeface getCustomFont1() {
        return Typeface.DEFAULT;
    }

    public static Typeface getCustomFont2() {
        return Typeface.DEFAULT;
    }

    public static Typeface getDefaultFont() {
        return Typeface.DEFAULT;
    }

    /**
     * A shared queue whose responses are cached on disk (the use cases answer from this cache
     * when offline). The cache is read in before the queue starts, so an offline launch finds its
     * entries at once. A previous queue is stopped.
     */
    public static void setupVolley() {
        DiskBasedCache cache = new DiskBasedCache(new File(context.getCacheDir(), "volley"));
        cache.initialize();
        if (volleyRequestQueue != null) {
            volleyRequestQueue.stop();
        }
        volleyRequestQueue = new RequestQueue(cache, new BasicNetwork(new HurlStack()));
        volleyRequestQueue.start();
    }

    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean checkGooglePlayAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    public static int getTabBarHeight() {
        return dpToPx(TAB_BAR_HEIGHT_DP);
    }

    public static void hideKeyboard() {
        View view = mainActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A purchase screen is open when the fragment tagged "PurchaseScreen" is added.
     */
    public static boolean purchaseScreenAlreadyLoaded() {
        return mainActivity.getSupportFragmentManager().findFragmentByTag("PurchaseScreen") != null;
    }

    /**
     * Locks the products again on sign-out: forgets every stored purchase ("StoredPurchasedValue"
     * + ProductId, as GettingProductDataUseCase reads it).
     */
    public static void clearUnlockProducts() {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        for (Product product : vidAppProducts.values()) {
            editor.remove("StoredPurchasedValue" + product.getProductId());
            product.setPurchased(false);
        }
        editor.apply();
    }

    /**
     * Pivotshare's purchases are stored as the other data sources' are in this build, so they are
     * forgotten the same way.
     */
    public static void clearUnlockProductsForPivotshare() {
        clearUnlockProducts();
    }

    /**
     * Shows the "coming soon" badge over an item whose tab still drips (DripDays above 0), and
     * hides it otherwise. This build requests no drip rules (DataProvider), so the tab's DripDays
     * decides.
     */
    public static void showOrHideComingSoon(View comingSoon, String tabId, ViewGroup mainRL) {
        Tab tab = vidAppTabs.get(tabId);
        if (tab != null && tab.getDripDays() > 0) {
            comingSoon.setVisibility(View.VISIBLE);
            ((TextView) comingSoon).setText(getLocalizedString(context.getString(R.string.coming_soon)));
        } else {
            comingSoon.setVisibility(View.GONE);
        }
    }

    public static void openAppInGooglePlay() {
        mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
    }

    public static void openMySubscriptionsInGooglePlay() {
        mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions?package=" + context.getPackageName())));
    }

    /**
     * Opens the welcome (onboarding) pages.
     */
    public static void openWelcomeScreen() {
        mainActivity.startActivity(new Intent(mainActivity, OnBoardingActivity.class));
    }
}
