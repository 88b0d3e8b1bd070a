package com.brideno.helper;

/**
 * Customer data that arrives after launch. Drip rules (the days after which purchased items
 * unlock) are not requested by this build, so until they are, items fall back to each tab's
 * DripDays.
 */
public class DataProvider {

    private static boolean dripRulesReceived = false;

    public static boolean dripRulesAPIReceived() {
        return dripRulesReceived;
    }

    /**
     * Forgets the customer data, on sign-out.
     */
    public static void clearData() {
        dripRulesReceived = false;
    }
}
