// Stand-in for BugSense's crash reporter (not served by the registries): starts no session and
// sends nothing; it only keeps the extra crash data it is given.
package com.bugsense.trace;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BugSenseHandler {
    private static final Map<String, String> crashExtraData = new HashMap<>();

    public static void initAndStartSession(Context context, String apiKey) {
    }

    public static void addCrashExtraData(String key, String value) {
        crashExtraData.put(key, value);
    }
}
