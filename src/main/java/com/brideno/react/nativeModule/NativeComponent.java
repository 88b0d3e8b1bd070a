/*
 * Exposes native methods to JavaScript under the module name "NativeComponentManager". Lookup
 * methods read the shared in-memory videos and tabs in LVATabUtilities, turn matches into bridge
 * maps, and return them through the callback as an empty string followed by the data. Navigation
 * methods open native screens through FullScreenNavigator, Utilities or the main activity.
 * Filtering narrows the videos by tag one category at a time. The three schedule methods all
 * cancel every alarm and then reload watched and scheduled events.
 */
package com.brideno.react.nativeModule;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.helper.ShowDialogMessage;
import com.brideno.notifications.ScheduleNotification;
import com.brideno.react.DayFragment;
import com.brideno.refactor.fragment.ShowListVideosFilterFragment;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.scheduleAndTrack.ScheduleAndTrackHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeComponent extends ReactContextBaseJavaModule {

    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";

    public NativeComponent(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NativeComponentManager";
    }

    @Override
    public Map<String, Object> getConstants() {
        // A new empty map is returned, so JavaScript sees no constants on this module.
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }

    @ReactMethod
    public void getVideoObjectsForItems(ReadableArray items, Callback callback) {
        Log.e("VIDAPP", "getVideoObjectsForItems");

        WritableArray videoObjects = new WritableNativeArray();

        for (int i = 0; i < items.size(); i++) {
            ReadableMap itemMap = items.getMap(i);
            String itemType = itemMap.getString("ItemType");
            String itemId = "";

            // ItemId may come from JavaScript as a number or a string; any other type leaves
            // itemId as the empty string.
            ReadableType itemIdType = itemMap.getType("ItemId");

            switch (itemIdType) {
                case Number:
                    try {
                        // JavaScript numbers arrive as doubles, and the int cast drops the
                        // fraction, so 42.0 becomes "42", not "42.0", which matches string-keyed
                        // lookups.
                        itemId = (int)itemMap.getDouble("ItemId") + "";
                    } catch (ClassCastException e) {
                        itemId = String.valueOf(itemMap.getInt("ItemId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case String:
                    itemId = itemMap.getString("ItemId");
                    break;
                default:
                    break;
            }

            // The type comparison is case-sensitive, so "Video" or "Collection" match neither
            // branch.
            if (itemType.equals("collection")) {
                Tab tab = LVATabUtilities.vidAppTabs.get(itemId);

                if (tab != null) {
                    List<TabItem> tabItems = tab.getItemList();

                    for (TabItem tabItem : tabItems) {
                        Video video = tabItem.getVideo();

                        // Tab items that have no loaded video are logged and skipped, so the rest
                        // of the tab is still returned.
                        if (video == null) {
                            Log.e("VIDAPP", "No video found for tabItem Child Id - " + tabItem.getChildId());
                            continue;
                        }

                        WritableMap videoMap = new WritableNativeMap();
                        videoMap.putString("VideoId", video.getVideoId());
                        videoMap.putString("Title", video.getTitle());
                        videoMap.putString("ThumbnailURL", video.getThumbnailURI("medium"));
                        videoMap.putString("SourceId", video.getSourceId());

                        WritableMap thumbnailsMap = new WritableNativeMap();
                        Map<String, String> thumbnails = video.getThumbnails();

                        for (Map.Entry<String, String> thumbnail : thumbnails.entrySet()) {
                            thumbnailsMap.putString(thumbnail.getKey(), thumbnail.getValue());
                        }

                        videoMap.putMap("Thumbnails", thumbnailsMap);

                        videoMap.putString("Duration", video.getRunningTime());
                        // Videos from a collection carry their tab's id and name; single videos
                        // get empty strings for both keys.
                        videoMap.putString("TabId", tab.getTabId());
                        videoMap.putString("TabName", tab.getName());

                        videoObjects.pushMap(videoMap);
                    }
                }
            } else if (itemType.equals("video")) {
                Video video = LVATabUtilities.vidAppVideos.get(itemId);

                // If the id is not a known video id, it is read as a source id and mapped to a
                // video id, so callers may pass either.
                if (video == null)
                    video = LVATabUtilities.vidAppVideos.get(Utilities.getVideoIdFromSourceId(itemId));

                if (video == null) {
                    Log.e("VIDAPP", "No video found for Video Id - " + itemId);
                    continue;
                }

                WritableMap videoMap = new WritableNativeMap();
                videoMap.putString("VideoId", video.getVideoId());
                videoMap.putString("Title", video.getTitle());
                videoMap.putString("ThumbnailURL", video.getThumbnailURI("medium"));

                WritableMap thumbnailsMap = new WritableNativeMap();
                Map<String, String> thumbnails = video.getThumbnails();

                for (Map.Entry<String, String> thumbnail : thumbnails.entrySet()) {
                    thumbnailsMap.putString(thumbnail.getKey(), thumbnail.getValue());
                }

                videoMap.putMap("Thumbnails", thumbnailsMap);

                videoMap.putString("SourceId", video.getSourceId());
                videoMap.putString("Duration", video.getRunningTime());
                videoMap.putString("TabId", "");
                videoMap.putString("TabName", "");

                videoObjects.pushMap(videoMap);
            }
        }

        // The callback is invoked once, with an empty string first and the collected array second,
        // even when nothing matched.
        callback.invoke("", videoObjects);
    }

    @ReactMethod
    public void getVideoObjectsForIds(ReadableArray videoIds, Callback callback) {
        Log.e("VIDAPP", "getVideoObjectsForIds");

        WritableArray videoObjects = new WritableNativeArray();

        for (int i = 0; i < videoIds.size(); i++) {
            Log.e("VIDAPP", "Video ID - " + videoIds.getString(i));
            Video video = LVATabUtilities.vidAppVideos.get(videoIds.getString(i));
            if (video == null)
                continue;

            WritableMap videoMap = new WritableNativeMap();
            videoMap.putString("VideoId", video.getVideoId());
            videoMap.putString("Title", video.getTitle());
            videoMap.putString("SourceId", video.getSourceId());
            videoMap.putString("ThumbnailURL", video.getThumbnailURI("medium"));

            videoObjects.pushMap(videoMap);
        }

        callback.invoke("", videoObjects);
    }

    @ReactMethod
    public void loadVideoDetailsVC(String videoId) {
        // A temporary Tab carrying only a fixed id is passed as the details screen's tab. The
        // video is looked up by video id only and passed on even when null.
        Tab tab = new Tab();
        tab.setTabId("2222222222222222");

        Video video = LVATabUtilities.vidAppVideos.get(videoId);
        Utilities.showDetailsScreen(video, tab);
    }

    @ReactMethod
    public void loadDayVC(String day, String dayEvents) {
        Log.e("VIDAPP", "loadDayVC");
        Log.e("VIDAPP", "day - " + day);
        Log.e("VIDAPP", "dayEvents - " + dayEvents.toString());

        DayFragment fragment = new DayFragment();
        fragment.setDate(day);
        fragment.setEvents(dayEvents);
        FullScreenNavigator.open(fragment, "DayFragment");
    }

    @ReactMethod
    public void reloadReact() {
        Utilities.updateCalendarFragment();
        Utilities.updateDayFragment();
    }

    @ReactMethod
    public void dismissModalVC() {
        // Closing is left to the main activity's back handling, so it closes whatever a back press
        // would close there.
        LVATabUtilities.mainActivity.onBackPressed();
    }

    @ReactMethod
    public void loadFilterVC(ReadableMap selectedTags) {
        Log.e("LVAVidapp", "loadFilterVC: " + selectedTags);
        List<Video> matchesList;
        Collection<Video> vidAppVideosTemp = LVATabUtilities.vidAppVideos.values();

        ReadableMapKeySetIterator iterator = selectedTags.keySetIterator();

        // Each category narrows the result to videos matching any of its selected tags
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            Log.e("VIDAPP", "Processing category - " + key);
            // This list collects the videos that match the current category.
            matchesList = new ArrayList<>();
            // Each pass searches only the videos kept by earlier categories, so categories narrow
            // the result together while tags within one category widen it.
            ReadableArray allTags = selectedTags.getArray(key);
            // A category with no selected tags is skipped and does not narrow the result; if every
            // category is empty, all videos go on to the final check.
            if (allTags.size() == 0)
                continue;

            for (int i = 0; i < allTags.size(); i++) {
                ReadableMap tag = allTags.getMap(i);
                String name = tag.getString("Tag").toLowerCase();
                Log.e("VIDAPP", "Found selected tag - " + name);

                for (Video video : vidAppVideosTemp) {
                    if (video.getTag().toLowerCase().contains(name)) {
                        // The contains check stops a video from being added twice when it matches
                        // several tags in one category.
                        if (!matchesList.contains(video)) {
                            Log.e("VIDAPP", "Video matches tag! - " + video.getTitle());
                            matchesList.add(video);
                        }
                    }
                }
            }


            // The next category searches only this category's matches.
            vidAppVideosTemp = matchesList;
        }

        ArrayList<String> ids = new ArrayList<>();
        for (Video v : vidAppVideosTemp) {
            // Only videos that are accessible in the app and are not section headers are listed,
            // and their getId values are passed to the results screen.
            if (v.isAccessibleInApp() && !v.getType().equals("sectionHeader"))
                ids.add(v.getId());
        }

        // With no match, a no-results dialog is shown instead of an empty list screen.
        if (ids.size() == 0) {
            ShowDialogMessage.showNoSearch();
        } else {
            FullScreenNavigator.open(ShowListVideosFilterFragment.newInstance(ids), "SearchView");
        }
    }

    @ReactMethod
    public void getAppProperties(Callback callback) {
        Log.e("VIDAPP", "getAppProperties");

        WritableMap properties = new WritableNativeMap();

        for (Map.Entry<String, String> property : LVATabUtilities.appProperties.entrySet()) {
            properties.putString(property.getKey(), property.getValue());
        }

        callback.invoke("", properties);
    }

    @ReactMethod
    public void saveSchedule() {
        ScheduleNotification.cancelAllAlarm();
        ScheduleAndTrackHandler.getWatchedAndScheduledEvents();
    }

    @ReactMethod
    public void deleteSchedule() {
        ScheduleNotification.cancelAllAlarm();
        ScheduleAndTrackHandler.getWatchedAndScheduledEvents();
    }

    @ReactMethod
    public void removeFromWatched(String videoId) {
        ScheduleNotification.cancelAllAlarm();
        ScheduleAndTrackHandler.getWatchedAndScheduledEvents();
    }
}
