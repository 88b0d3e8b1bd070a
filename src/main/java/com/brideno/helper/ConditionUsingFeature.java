package com.brideno.helper;

import com.brideno.core.LVATabUtilities;

/**
 * Feature switches read from the app properties. A switch property is on only with the exact
 * value "1", like the app's other switch properties (e.g. "HideSidebarFAQ").
 */
public class ConditionUsingFeature {

    /**
     * Set by FilterFragment when the filter screen is started inside the app.
     */
    public static boolean isFilterInsideTheApp = false;

    /**
     * The favourites icon is a heart when the "FavoritesIcon" property is "heart" (any case).
     */
    public static boolean checkFavouritesIconIsHeart() {
        return "heart".equalsIgnoreCase(LVATabUtilities.getAppProperty("FavoritesIcon"));
    }

    /**
     * Tablets show up to 8 main tabs along the bottom when "IncreaseMainTabsOnTablet" is "1".
     */
    public static boolean isIncreaseNumberMainTabUp8WithTablet() {
        return isOn("IncreaseMainTabsOnTablet");
    }

    /**
     * Favourites are offered unless "HideFavorites" is "1".
     */
    public static boolean isShowFavoriteIconInSideDetailVideoScreen() {
        return !isOn("HideFavorites");
    }

    /**
     * The watchlist is offered unless "HideWatchlist" is "1".
     */
    public static boolean isShowWatchListIconInSideDetailVideoScreen() {
        return !isOn("HideWatchlist");
    }

    /**
     * Playback progress is tracked when the app sends progress updates or schedules and tracks
     * videos.
     */
    public static boolean isTrackingProgressVideo() {
        return GetPropertiesApp.sendProgressTrackingUpdates() || GetPropertiesApp.supportsSchedulingAndTracking();
    }

    static boolean isOn(String property) {
        return "1".equals(LVATabUtilities.getAppProperty(property));
    }
}
