/*
 * Central holder for the app's shared constants: intent extra keys and action strings, fixed
 * integer ids and status codes, layout style labels and a default colour, plus one method that
 * picks how many tab icons fit along the bottom bar. Nearly all fields are compile-time constants,
 * but PACKAGE and the three tab and padding numbers are plain statics that other code can
 * overwrite at runtime. The single method reads two of those mutable statics and the shared main
 * activity, so its answer depends on state set elsewhere before it is called.
 */
package com.brideno.core;

import com.brideno.helper.ConditionUsingFeature;
import com.brideno.refactor.tablet.UtilityTablet;

public class LVAConstants {

	public static final String ACTION_DOWNLOAD = "action_download";
	public static final String EXTRA_RESOURCE_ID = "com.brideno.EXTRA_RESOURCE_ID";
	public static final String EXTRA_VIDEO_THUMBNAIL = "com.brideno.EXTRA_VIDEO_THUMBNAIL";
	public static final String EXTRA_VIDEO_ID = "com.brideno.EXTRA_VIDEO_ID";
	public static final String EXTRA_VIDEO_TITLE = "com.brideno.EXTRA_VIDEO_TITLE";
	public static final String EXTRA_VIDEO_TITLE_HD = "com.brideno.EXTRA_VIDEO_TITLE_HD";
	public static final String EXTRA_VIDEO_TITLE_SD = "com.brideno.EXTRA_VIDEO_TITLE_SD";
	public static final String EXTRA_VIDEO_TITLE_LD = "com.brideno.EXTRA_VIDEO_TITLE_LD";
	public static final String EXTRA_VIDEO_IN_TIME = "com.brideno.EXTRA_VIDEO_IN_TIME";
	public static final String EXTRA_PACKAGE = "com.brideno.EXTRA_PACKAGE";
	public static final String EXTRA_TYPE_OF_SECONDARY_SCREEN = "com.brideno.EXTRA_TYPE_OF_SECONDAY_SCREEN";
	public static final String EXTRA_VIDEO_SUB_TITLE = "com.brideno.EXTRA_VIDEO_SUB_TITLE";
	public static final String EXTRA_CALLING_CLASS = "com.brideno.EXTRA_CALLING_CLASS";
    public static final String EXTRA_PRODUCT_ID = "com.brideno.EXTRA_PRODUCT_ID";
    public static final String EXTRA_TAB = "com.brideno.EXTRA_TAB";

	/**
	 * Mutable and starts empty; any value it holds must be assigned by other code at runtime.
	 */
	public static String PACKAGE = "";


	/**
	 * Orientation codes: horizontal is 1 and vertical is 2.
	 */
	public static final int VERTICAL_GROUP = 2;
	public static final int HORIZONTAL_GROUP = 1;

	/**
	 * Not final, so another class can change these limits, and
	 * getMaxNumberOfTabIconsDisplaydAlongBottom returns whatever value is current when it is
	 * called.
	 */
	public static int MAX_NUMBER_OF_TAB_ICONS_DISPLAYED_ALONG_BOTTOM_PHONE = 5;
	public static int MAX_NUMBER_OF_TAB_ICONS_DISPLAYED_ALONG_BOTTOM_TABLET = 8;
	public static int PADDING_BETWEEN_THE_ITEMS = 15;


	/**
	 * Large fixed integers kept distinct from one another and far above the small status codes, so
	 * none of them collides with the values 1 to 5 used for video states.
	 */
	public static final int FRAGMENT_CONTAINER = 999991000;
	/**
	 * Video state codes 1 to 5; each state has its own value and none is shared within this group.
	 */
	public static final int VIDEO_EMBEDDED = 1;
	public static final int VIDEO_DOWNLOADED = 2;
	public static final int VIDEO_NEVER_DOWNLOADED = 3;
	public static final int VIDEO_DOWNLOADING = 4;
	public static final int VIDEO_NOT_EMBEDDED = 5;

	/**
	 * Every id in this block, from 999998885 up to 999999999, is unique.
	 */
	public static final int PREVIEW_IMAGE = 999999989;
	public static final int CANCEL_BUTTON = 999999990;
    public static final int BOTTOM_BUTTON = 999998885;
	public static final int DOWNLOADING_LABEL = 999999992;
	public static final int PROGRESS_BAR = 999999993;
	public static final int PROGRESS_VIEW = 999999994;
	public static final int PREVIEW_INDICATOR_VIEW = 999999995;
	public static final int PANE_ID = 999999996;

	public static final int BUTTON_GROUP_LINEAR_LAYOUT_ID = 999999997;
	public static final int BUTTON_GROUP_RELATIVE_LAYOUT_ID = 999999998;
	public static final int VIDEO_VIEW_BACKGROUND_ID = 999999999;

	public static final int BACKGROUND_IMAGE = 999999984;
	public static final int GRID_VIEW = 999999986;
	public static final int LIST_VIEW = 999999987;

	public static final int MEDIA_CONTROLLER = 999999988;
	public static final int HIGHLIGHTED_EXTRA_ITEM = 999999985;

	public static final String ACTION_UNLOCK_VIDEO = "com.brideno.core.UNLOCKVIDEOS";
	/**
	 * Colour written as a '#' followed by six hex digits.
	 */
	public static final String DefaultButtonHEX = "#2B8CCC";


	/**
	 * Shares the number 1 with VIDEO_EMBEDDED and HORIZONTAL_GROUP, but it belongs to a separate
	 * set of codes.
	 */
	public static final int OVERLAY_PERMISSION_REQ_CODE = 1;


	/**
	 * Style names are full readable labels, parentheses included, so anything compared against
	 * them must match the exact text.
	 */
	public static final String VIDEOS_BASIC_THUMBNAILS = "Videos (Basic Thumbnails)";
	public static final String VIDEOS_LARGE_THUMBNAILS = "Videos (Large Thumbnails)";
	public static final String VIDEO_COLLECTION_DETAILS_LARGE_THUMBNAIL_NO_BUTTON = "Videos (Collection Details Large Thumbnail No Button)";
	public static final String VIDEOS_COLLECTION_DETAILS_LARGE_THUMBNAIL_WITH_BUTTON = "Videos (Collection Details Large Thumbnail With Button)";
	public static final String VIDEOS_LARGE_THUMBNAILS_NO_BUTTON = "Videos (Large Thumbnails No Button)";
	public static final String VIDEOS_LARGE_THUMBNAILS_WITH_BUTTON = "Videos (Large Thumbnails With Button)";
	public static final String VIDEOS_LARGE_THUMBNAILS_TOP_TITLE = "Videos (Large Thumbnails Top Title)";
	public static final String VIDEOS_LARGE_THUMBNAILS_TRANSPARENT_LABEL = "Videos (Large Thumbnails Transparent Label)";
	public static final String VIDEOS_HORIZONTAL_SCROLL = "Videos (Horizontal Scroll)";
	public static final String VIDEO_COLLECTION_DETAILS_HORIZONTAL_SCROLL = "Videos (Collection Details Horizontal Scroll)";
	/**
	 * The value contains the literal text "&amp;", not a bare "&".
	 */
	public static final String VIDEOS_HORIZONTAL_VERTICAL = "Videos (Horizontal &amp; Vertical Scroll)";
	public static final String VIDEOS_BASIC_THUMBNAILS_WITH_BUTTON = "Videos (Basic Thumbnails With Button)";
	public static final String VIDEO_COLLECTION_DETAILS_SMALL_THUMBNAIL = "Videos (Collection Details Small Thumbnail)";
	public static final String VIDEO_TILE_VIEW = "Videos (Tile View)";
	public static final String VIDEOS_SMALL_THUMBNAILS = "Videos (Small Thumbnails)";
	public static final String CALENDAR_VIEW = "Calendar View";

	/**
	 * Chooses between the tablet limit and the phone limit; the larger tablet value is returned
	 * only when both checks below pass.
	 */
	public static int getMaxNumberOfTabIconsDisplaydAlongBottom(){

		// Both the feature flag and the tablet test must be true. The tablet test uses the shared
		// mainActivity, so that activity must be set first. For example, a tablet with the flag
		// off still gets the phone value of 5.
		if(ConditionUsingFeature.isIncreaseNumberMainTabUp8WithTablet() &&  UtilityTablet.isTablet(LVATabUtilities.mainActivity)) {
			return MAX_NUMBER_OF_TAB_ICONS_DISPLAYED_ALONG_BOTTOM_TABLET;
		}else{
            return MAX_NUMBER_OF_TAB_ICONS_DISPLAYED_ALONG_BOTTOM_PHONE;
		}

	}



}
