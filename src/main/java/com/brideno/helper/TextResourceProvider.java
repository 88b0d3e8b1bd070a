package com.brideno.helper;

import com.brideno.core.LVATabUtilities;

/**
 * Texts built into labels.
 */
public class TextResourceProvider {

    /**
     * The word after a collection's number of videos, with its leading space: " videos" for more
     * than one, else " video".
     */
    public static String getLabelCollectionVideos(boolean plural) {
        return " " + LVATabUtilities.getLocalizedString(plural ? "videos" : "video");
    }
}
