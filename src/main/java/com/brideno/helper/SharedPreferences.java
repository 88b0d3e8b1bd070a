package com.brideno.helper;

import android.content.Context;

import com.brideno.core.LVATabUtilities;

/**
 * Values the app keeps in its preferences file (named after the package, like the app's other
 * stored values).
 */
public class SharedPreferences {

    private static final String PASSWORD = "CustomerPassword";
    private static final String CUSTOM_TERMS_ACCEPTED = "CustomTermsAccepted";
    private static final String SHOWED_ON_BOARD_SCREEN_FIRST_TIME = "ShowedOnBoardScreenFirstTime";
    private static final String NOTIFICATION = "Notification";

    private static android.content.SharedPreferences get(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The signed-in customer's password, null when none is stored.
     */
    public static String getPassword(Context context) {
        return get(context).getString(PASSWORD, null);
    }

    /**
     * A null password removes the stored one.
     */
    public static void storePassword(Context context, String password) {
        if (password == null) {
            get(context).edit().remove(PASSWORD).apply();
        } else {
            get(context).edit().putString(PASSWORD, password).apply();
        }
    }

    public static boolean isCustomTermsAccepted() {
        return get(LVATabUtilities.context).getBoolean(CUSTOM_TERMS_ACCEPTED, false);
    }

    public static void setCustomTermAccepted(boolean accepted) {
        get(LVATabUtilities.context).edit().putBoolean(CUSTOM_TERMS_ACCEPTED, accepted).apply();
    }

    /**
     * The onboarding has been shown since the app was installed or the customer signed out.
     */
    public static boolean isShowedOnBoardScreenFirstTime() {
        return get(LVATabUtilities.context).getBoolean(SHOWED_ON_BOARD_SCREEN_FIRST_TIME, false);
    }

    public static void setShowedOnBoardScreenFirstTime(boolean showed) {
        get(LVATabUtilities.context).edit().putBoolean(SHOWED_ON_BOARD_SCREEN_FIRST_TIME, showed).apply();
    }

    /**
     * Whether the reminder of the event eventId has been shown.
     */
    public static boolean getNotification(Context context, String eventId) {
        return get(context).getBoolean(NOTIFICATION + eventId, false);
    }

    public static void storeNotification(Context context, String eventId, boolean notified) {
        get(context).edit().putBoolean(NOTIFICATION + eventId, notified).apply();
    }
}
