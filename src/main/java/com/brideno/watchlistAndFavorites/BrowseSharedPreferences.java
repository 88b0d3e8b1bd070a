package com.brideno.watchlistAndFavorites;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Local copy of the favourite and watchlist video ids, each list stored as one comma-separated
 * string. Reading an empty list gives one blank id, which readers skip.
 */
public class BrowseSharedPreferences {

    private static final String PREFERENCES_NAME = "BrowseSharedPreferences";
    private static final String KEY_FAVORITE = "FavoriteVideoIds";
    private static final String KEY_WATCHLIST = "WatchlistVideoIds";
    private static final String SEPARATOR = ",";

    private final SharedPreferences sharedPreferences;

    public BrowseSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String[] getFavoriteVideoIds() {
        return getIds(KEY_FAVORITE);
    }

    public String[] getWatchlistVideoIds() {
        return getIds(KEY_WATCHLIST);
    }

    public void putFavoriteVideo(String videoId) {
        putId(KEY_FAVORITE, videoId);
    }

    public void putWatchlistVideo(String videoId) {
        putId(KEY_WATCHLIST, videoId);
    }

    public void deleteFavoriteVideo(String videoId) {
        deleteId(KEY_FAVORITE, videoId);
    }

    public void deleteWatchVideo(String videoId) {
        deleteId(KEY_WATCHLIST, videoId);
    }

    /**
     * Replaces the stored favourites with the ids in the set.
     */
    public void updateFavoriteVideo(HashSet<String> videoIds) {
        saveIds(KEY_FAVORITE, new ArrayList<>(videoIds));
    }

    public void updateWatchlistVideo(HashSet<String> videoIds) {
        saveIds(KEY_WATCHLIST, new ArrayList<>(videoIds));
    }

    public void clearCacheFavorite() {
        sharedPreferences.edit().remove(KEY_FAVORITE).apply();
    }

    public void clearCacheWatchList() {
        sharedPreferences.edit().remove(KEY_WATCHLIST).apply();
    }

    private String[] getIds(String key) {
        return sharedPreferences.getString(key, "").split(SEPARATOR);
    }

    private void putId(String key, String videoId) {
        List<String> ids = new ArrayList<>(Arrays.asList(getIds(key)));
        if (!ids.contains(videoId)) {
            ids.add(videoId);
        }
        saveIds(key, ids);
    }

    private void deleteId(String key, String videoId) {
        List<String> ids = new ArrayList<>(Arrays.asList(getIds(key)));
        while (ids.remove(videoId)) {
        }
        saveIds(key, ids);
    }

    /**
     * Blank ids are dropped when saving.
     */
    private void saveIds(String key, List<String> ids) {
        List<String> kept = new ArrayList<>();
        for (String id : ids) {
            if (!TextUtils.isEmpty(id)) {
                kept.add(id);
            }
        }
        sharedPreferences.edit().putString(key, TextUtils.join(SEPARATOR, kept)).apply();
    }
}
