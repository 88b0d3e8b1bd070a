package com.brideno.refactor.updateVersion;

import android.text.TextUtils;

import com.brideno.core.LVATabUtilities;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.navigator.FullScreenNavigator;

/**
 * The update prompt, shown over the app once its data has loaded when the app's version is older
 * than the "MinimumAppVersion" app property asks for.
 */
public class UpdateVersionAppFragment extends BaseUpdateVersionAppFragment {

    public static void showWhenAppIsOutdated() {
        if (isOlder(GetPropertiesApp.getCurrentVersionApp(), LVATabUtilities.getAppProperty("MinimumAppVersion"))) {
            FullScreenNavigator.open(new UpdateVersionAppFragment());
        }
    }

    /**
     * Compares dotted versions number by number ("1.9" is older than "1.10", "1" is "1.0"). A
     * missing or non-numeric version is not older.
     */
    static boolean isOlder(String version, String required) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(required)) {
            return false;
        }
        String[] parts = version.split("\\.");
        String[] requiredParts = required.split("\\.");
        try {
            for (int i = 0; i < Math.max(parts.length, requiredParts.length); i++) {
                int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
                int requiredPart = i < requiredParts.length ? Integer.parseInt(requiredParts[i]) : 0;
                if (part != requiredPart) {
                    return part < requiredPart;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }
}
