package com.brideno.helper;

import android.content.Context;

/**
 * The screen size in pixels, in the current orientation.
 */
public class Device {

    public static int getHeightDevice(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidthDevice(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
