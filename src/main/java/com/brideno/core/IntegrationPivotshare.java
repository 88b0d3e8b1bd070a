package com.brideno.core;

/**
 * Counters of the Pivotshare data source's launch requests: the app is shown once all required
 * responses have been received. MainActivity resets them when it is destroyed.
 */
public class IntegrationPivotshare {

    public static int numberOfResponsesReceived = 0;
    public static int numberOfResponsesRequired = 4;
}
