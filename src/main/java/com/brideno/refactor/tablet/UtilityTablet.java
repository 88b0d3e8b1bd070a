package com.brideno.refactor.tablet;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screen-size checks for tablet layouts.
 */
public class UtilityTablet {

    /**
     * Narrowest screen width, in dp, of one grid column.
     */
    private static final int COLUMN_WIDTH_DP = 320;

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * One column per 320dp of the current screen width, at least one: a 360dp phone in portrait
     * gets 1, in landscape (640dp) 2.
     */
    public static int calculateNumberOfColumns(Resources resources) {
        return Math.max(1, resources.getConfiguration().screenWidthDp / COLUMN_WIDTH_DP);
    }
}
