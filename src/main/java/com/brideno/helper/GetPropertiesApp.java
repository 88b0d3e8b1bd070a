package com.brideno.helper;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.brideno.core.LVAConstants;
import com.brideno.core.LVATabUtilities;

/**
 * Colours, labels, links and switches of the app, read from the app properties. Colour properties
 * hold hex digits without "#", e.g. "2B8CCC".
 */
public class GetPropertiesApp {

    /**
     * True when the "ColorScheme" property is "Dark". Set each time the app properties load.
     */
    public static boolean isDark = false;

    /**
     * The toolbar colour ("NavBarBackgroundHEX"), white when missing.
     */
    public static int getBackgroundNavBar() {
        return getColor("NavBarBackgroundHEX", Color.WHITE);
    }

    /**
     * The background colour of the colour scheme.
     */
    public static int getColorScheme() {
        return isDark ? Color.BLACK : Color.WHITE;
    }

    /**
     * The colour of titles and main text on the scheme's background.
     */
    public static int getColorText() {
        return isDark ? Color.WHITE : Color.BLACK;
    }

    /**
     * The colour of secondary text on the scheme's background.
     */
    public static int getTextNormal() {
        return isDark ? Color.LTGRAY : Color.DKGRAY;
    }

    /**
     * The app's highlight colour ("HighlightHEX"), LVAConstants.DefaultButtonHEX when missing.
     */
    public static int getHighlightHEX() {
        return getColor("HighlightHEX", Color.parseColor(LVAConstants.DefaultButtonHEX));
    }

    /**
     * The colour between list rows, the same as the lines of the left menu.
     */
    public static int getLineSeparatorColor() {
        return isDark ? Color.parseColor("#777777") : Color.parseColor("#F5F5F5");
    }

    /**
     * The app's version name, or null when the package cannot be read.
     */
    public static String getCurrentVersionApp() {
        try {
            return LVATabUtilities.context.getPackageManager().getPackageInfo(LVATabUtilities.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("BRIDENO", "getCurrentVersionApp - " + e.getMessage());
            return null;
        }
    }

    public static String getWatchlistLabel() {
        return getLabel("WatchlistLabel", "Watchlist");
    }

    public static String getFavoritesLabel() {
        return getLabel("FavoritesLabel", "Favorites");
    }

    public static String getDownloadsLabel() {
        return getLabel("DownloadsLabel", "Downloads");
    }

    public static String getProfileLabel() {
        return getLabel("ProfileLabel", "Profile");
    }

    public static String getFAQLabel() {
        return getLabel("FAQLabel", "FAQs");
    }

    public static String getSupportLabel() {
        return getLabel("SupportLabel", "Support");
    }

    /**
     * The FAQs page ("FAQURL").
     */
    public static String getUrlFaqs() {
        return LVATabUtilities.getAppProperty("FAQURL");
    }

    /**
     * The support page ("SupportURL").
     */
    public static String getUrlSupport() {
        return LVATabUtilities.getAppProperty("SupportURL");
    }

    /**
     * "SendProgressTrackingUpdates" is "1".
     */
    public static boolean sendProgressTrackingUpdates() {
        return ConditionUsingFeature.isOn("SendProgressTrackingUpdates");
    }

    /**
     * "SupportsSchedulingAndTracking" is "1".
     */
    public static boolean supportsSchedulingAndTracking() {
        return ConditionUsingFeature.isOn("SupportsSchedulingAndTracking");
    }

    private static int getColor(String property, int defaultColor) {
        String hex = LVATabUtilities.getAppProperty(property);
        return TextUtils.isEmpty(hex) ? defaultColor : Color.parseColor("#" + hex);
    }

    private static String getLabel(String property, String defaultLabel) {
        return LVATabUtilities.getLocalizedString(LVATabUtilities.getAppProperty(property, defaultLabel));
    }
}
