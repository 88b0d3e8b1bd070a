/*
 * Wraps the base repository's favourites and watchlist calls with a local copy of the video ids,
 * kept both in soft-referenced in-memory sets and in BrowseSharedPreferences. Put and delete
 * change the local copy and set the shared LVATabUtilities change flags before the network call,
 * then undo the local change in the failure path. Reads answer from the local copy once a
 * non-empty network load has set the cached flag, and otherwise fetch from the network and fill
 * both stores from the reply. setupContext has to run before any put, delete or cached read,
 * because browseSharedPreferences is created there and is used without a null check in those
 * paths.
 */
package com.brideno.watchlistAndFavorites;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.response.BrowseResponse;
import com.brideno.core.api.modules.response.FavouritesResponse;
import com.brideno.core.api.modules.response.WatchlistResponse;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;

public class CacheBrowseRepository extends BrowseRepository {

    protected static boolean isStoreCacheWatchlistAndFavorite = true;
    /**
     * The garbage collector may clear these sets under memory pressure, so every use re-checks
     * get() and falls back to preferences when it is null.
     */
    protected SoftReference<HashSet<String>> cacheFavorite;
    protected SoftReference<HashSet<String>> cacheWatchlist;
    /**
     * Set only after a non-empty network reply has been copied into a local store, and cleared
     * again by resetCache; while false, every get goes to the network.
     */
    protected boolean isCachedWatchList = false;
    protected boolean isCachedFavorite = false;
    protected BrowseSharedPreferences browseSharedPreferences;
    /**
     * The two delete methods take no id argument and act on this value, so it must match the id
     * the base class sends.
     */
    private String videoId;

    /**
     * Both sets start empty but present, so the soft-cache paths are used until the collector
     * clears them.
     */
    protected CacheBrowseRepository(String videoId) {
        super(videoId);
        this.videoId = videoId;
        cacheFavorite = new SoftReference<>(new HashSet<>());
        cacheWatchlist = new SoftReference<>(new HashSet<>());
    }

    @Override
    public void setupContext(Context context) {
        super.setupContext(context);
        browseSharedPreferences = new BrowseSharedPreferences(context);
    }

    @Override
    public void setVideoId(String videoId) {
        super.setVideoId(videoId);
        // Keeps the local copy in step with the base class, so a delete after a video change
        // removes the same id locally that the request removes remotely.
        this.videoId = videoId;
    }

    @Override
    public String putFavourites(String videoId, Response.Listener<FavouritesResponse> success, Response.ErrorListener errorListener) {
        // Read from preferences before the local add, so the error path can tell a new favourite
        // from an existing one; e.g. if "42" is already stored, wasFavorite is true and a failed
        // call leaves "42" in place.
        final boolean wasFavorite = Arrays.asList(browseSharedPreferences.getFavoriteVideoIds()).contains(videoId);
        final boolean wasChanged = LVATabUtilities.isChangedFavourites;
        // Written locally before the request, so callers see the favourite at once without waiting
        // for the server.
        onPutFavorite(videoId);
        LVATabUtilities.isChangedFavourites = true;
        return super.putFavourites(videoId, new Response.Listener<FavouritesResponse>() {
            @Override
            public void onResponse(FavouritesResponse response) {
                success.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Rollback removes the id again unless it was a favourite before this call, and
                // puts the flag back as it was before this call.
                if (!wasFavorite) onDeleteFavorite(videoId);
                // The caller's error listener runs after the id rollback but before the flag is
                // restored, so during that call isChangedFavourites still reads true.
                errorListener.onErrorResponse(error);
                LVATabUtilities.isChangedFavourites = wasChanged;

            }
        });
    }

    @Override
    public String putWatchList(String videoId, Response.Listener<WatchlistResponse> success, Response.ErrorListener errorListener) {
        // No earlier state is recorded here: on error the id is removed and isChangedWatchList is
        // set to false whatever their values were before this call.
        onPutWatchList(videoId);
        LVATabUtilities.isChangedWatchList = true;
        return super.putWatchList(videoId, new Response.Listener<WatchlistResponse>() {
            @Override
            public void onResponse(WatchlistResponse response) {
                success.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onDeleteWatchList(videoId);
                errorListener.onErrorResponse(error);
                LVATabUtilities.isChangedWatchList = false;
            }
        });
    }

    @Override
    public void deleteFavourites(Callback callback) {
        // Snapshot taken before the removal so a failure can restore the flag; the id itself is
        // re-added on failure whether or not it was stored before.
        final boolean wasChanged = LVATabUtilities.isChangedFavourites;
        onDeleteFavorite(videoId);
        LVATabUtilities.isChangedFavourites = true;
        super.deleteFavourites(new Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callback.onFailure(call, t);
                onPutFavorite(videoId);
                LVATabUtilities.isChangedFavourites = wasChanged;

            }
        });
    }

    @Override
    public void deleteWatchList(Callback callback) {
        // Same pattern as deleteFavourites, except failure re-adds the id and sets the flag to
        // false rather than its earlier value.
        onDeleteWatchList(videoId);
        LVATabUtilities.isChangedWatchList = true;
        super.deleteWatchList(new Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                callback.onResponse(call, response);

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callback.onFailure(call, t);
                onPutWatchList(videoId);
                LVATabUtilities.isChangedWatchList = false;

            }
        });
    }


    @Override
    public void getFavourites(Response.Listener<FavouritesResponse> success, Response.ErrorListener errorListener) {
        // When cached, the success listener is called synchronously from local data and no request
        // is made.
        if (isCachedFavorite()) {
            success.onResponse(getFavouritesResponseFromCache());
            return;
        }
        super.getFavourites(new Response.Listener<FavouritesResponse>() {
            @Override
            public void onResponse(FavouritesResponse response) {
                success.onResponse(response);
                // The reply is copied into the local stores only after the caller's listener has
                // run.
                onCacheFavourites(response);
            }
        }, errorListener);
    }

    @Override
    public void getWatchList(Response.Listener<WatchlistResponse> success, Response.ErrorListener errorListener) {
        // Same short-circuit as getFavourites, using the watchlist flag and stores.
        if (isCachedWatchList()) {
            success.onResponse(getWatchListResponseFromCache());
            return;
        }
        super.getWatchList(new Response.Listener<WatchlistResponse>() {
            @Override
            public void onResponse(WatchlistResponse response) {
                success.onResponse(response);
                onCacheWatchList(response);
            }
        }, errorListener);
    }

    /**
     * Builds the reply from the in-memory set while it is alive and otherwise from preferences;
     * the order follows HashSet iteration, not the server's order.
     */
    private FavouritesResponse getFavouritesResponseFromCache() {
        FavouritesResponse response;
        if (isFavoriteCacheCreated()) {
            response = new FavouritesResponse();
            List<BrowseResponse> browseResponses = new ArrayList<>();
            HashSet<String> ids = cacheFavorite.get();
            if (ids != null) {
                Log.d(TAG, "getFavouritesResponseFromCache: size" + ids.size());
                for (String favorite : ids) {
                    browseResponses.add(new BrowseResponse(favorite));
                    Log.d(TAG, "getFavouritesResponseFromCache: " + favorite);

                }
                response.responses = browseResponses;
            } else {
               // The set can be cleared between isFavoriteCacheCreated and this get, which is why
               // the null check and this fallback are both needed.
               return getFavouritesResponse();
            }
        } else {
            return getFavouritesResponse();
        }
        return response;
    }

    @NonNull
    private FavouritesResponse getFavouritesResponse() {
        FavouritesResponse response;
        String[] oldResults = browseSharedPreferences.getFavoriteVideoIds();
        response = new FavouritesResponse();
        Set<BrowseResponse> browseResponse = new HashSet<>();
        Log.d(TAG, "getFavouritesResponseFromCache: sharePreferences");

        for (String oldId : oldResults) {
            if (!TextUtils.isEmpty(oldId)) {
                browseResponse.add(new BrowseResponse(oldId));
                Log.d(TAG, "getFavouritesResponseFromCache: sharePreferences" + oldId);

            }
        }
        response.responses = new ArrayList<>();
        response.responses.addAll(browseResponse);
        return response;
    }

    /**
     * Same structure as getFavouritesResponseFromCache, but for the watchlist set, with
     * preferences used when the set is gone.
     */
    private WatchlistResponse getWatchListResponseFromCache() {
        WatchlistResponse response;
        if (isWatchCacheCreated()) {
            response = new WatchlistResponse();
            List<BrowseResponse> browseResponses = new ArrayList<>();
            HashSet<String> ids = cacheWatchlist.get();
            if (ids != null) {
                Log.d(TAG, "getWatchListResponseFromCache: size" + ids.size());

                for (String id : ids) {
                    browseResponses.add(new BrowseResponse(id));
                    Log.d(TAG, "getWatchListResponseFromCache: " + id);

                }
                response.responses = browseResponses;
            } else
              return getWatchlistResponse();

        } else return getWatchlistResponse();
        return response;
    }

    @NonNull
    private WatchlistResponse getWatchlistResponse() {
        WatchlistResponse response;
        String[] oldResults = browseSharedPreferences.getWatchlistVideoIds();
        response = new WatchlistResponse();
        Set<BrowseResponse> browseResponse = new HashSet<>();
        Log.d(TAG, "getWatchListResponseFromCache:  ");

        for (String oldId : oldResults) {
            if (!TextUtils.isEmpty(oldId)) {
                browseResponse.add(new BrowseResponse(oldId));
                Log.d(TAG, "getWatchListResponseFromCache: sharePreferences" + oldId);

            }
        }
        response.responses = new ArrayList<>();
        response.responses.addAll(browseResponse);
        return response;
    }

    /**
     * True while the soft reference still holds its set; this choice decides whether writes go
     * through the whole set or a single preference entry.
     */
    protected boolean isFavoriteCacheCreated() {
        return cacheFavorite != null && cacheFavorite.get() != null;
    }

    private boolean isWatchCacheCreated() {
        return cacheWatchlist != null && cacheWatchlist.get() != null;
    }

    public boolean isCachedWatchList() {
        return isCachedWatchList;
    }

    public boolean isCachedFavorite() {
        return isCachedFavorite;
    }

    /**
     * With a live set, the whole set is written back to preferences after the removal, so
     * preferences mirror memory; without one, only that id is removed from preferences.
     */
    private void onDeleteWatchList(String videoId) {
        if (isWatchCacheCreated()) {
            cacheWatchlist.get().remove(videoId);
            browseSharedPreferences.updateWatchlistVideo(cacheWatchlist.get());
        }else {
            browseSharedPreferences.deleteWatchVideo(videoId);
        }
    }

    private void onDeleteFavorite(String videoId) {
        if (isFavoriteCacheCreated()) {
            cacheFavorite.get().remove(videoId);
            browseSharedPreferences.updateFavoriteVideo(cacheFavorite.get());
        }else{
            browseSharedPreferences.deleteFavoriteVideo(videoId);
        }
    }

    /**
     * With a live set, adding an id already present leaves the set unchanged, and the full set is
     * rewritten to preferences.
     */
    private void onPutWatchList(String videoId) {
        if (isWatchCacheCreated()) {
            cacheWatchlist.get().add(videoId);
            browseSharedPreferences.updateWatchlistVideo(cacheWatchlist.get());
        }else {
            browseSharedPreferences.putWatchlistVideo(videoId);
        }
    }

    private void onPutFavorite(String videoId) {
        if (isFavoriteCacheCreated()) {
            cacheFavorite.get().add(videoId);
            browseSharedPreferences.updateFavoriteVideo(cacheFavorite.get());
        }else{
            browseSharedPreferences.putFavoriteVideo(videoId);
        }
    }

    /**
     * A null or empty reply leaves both stores and the cached flag untouched, so the next get
     * requests the list again.
     */
    private void onCacheFavourites(FavouritesResponse response) {
        if (response == null || response.responses.size() == 0)
            return;
        List<BrowseResponse> listBrowse = response.responses;
        // Clearing succeeds only while the set is alive; the set is then refilled from the reply.
        if (clearFavoriteSoftCache()) {
            Log.d(TAG, "onCacheFavourites: size" + cacheFavorite.get().size());
            for (BrowseResponse videoResponse : listBrowse) {
                // A non-zero videoId is used as is; otherwise the id is derived from
                // sourceVideoId, e.g. videoId 0 and sourceVideoId 123 give
                // getVideoIdFromSourceId("123"), and an empty result is skipped.
                String id = videoResponse.videoId != 0 ? String.valueOf(videoResponse.videoId) : Utilities.getVideoIdFromSourceId(String.valueOf(videoResponse.sourceVideoId));
                if (!TextUtils.isEmpty(id))
                    cacheFavorite.get().add(id);
            }
            isCachedFavorite = true;
        }
        // Preferences are cleared and refilled separately from the set, and the cached flag is set
        // if either store was filled.
        if (clearFavoriteSharePreference()) {
            for (BrowseResponse videoResponse : listBrowse) {
                String id = videoResponse.videoId != 0 ? String.valueOf(videoResponse.videoId) : Utilities.getVideoIdFromSourceId(String.valueOf(videoResponse.sourceVideoId));
                if (!TextUtils.isEmpty(id))
                    browseSharedPreferences.putFavoriteVideo(id);
            }

            isCachedFavorite = true;
        }
    }

    /**
     * Same steps as onCacheFavourites, applied to the watchlist set and its preference entries.
     */
    private void onCacheWatchList(WatchlistResponse response) {
        if (response == null || response.responses.size() == 0)
            return;
        Log.d(TAG, "onCacheWatchList: ");
        List<BrowseResponse> listBrowse = response.responses;
        String id;
        if (clearWatchlistSoftCache()) {
            Log.d(TAG, "onCacheWatchList: size " + cacheWatchlist.get().size());

            for (BrowseResponse videoResponse : listBrowse) {
                id = videoResponse.videoId != 0 ? String.valueOf(videoResponse.videoId) : Utilities.getVideoIdFromSourceId(String.valueOf(videoResponse.sourceVideoId));
                if (!TextUtils.isEmpty(id))
                    cacheWatchlist.get().add(id);
            }
            isCachedWatchList = true;
        }

        if (clearWatchlistSharePreference()) {
            for (BrowseResponse videoResponse : listBrowse) {
                id = videoResponse.videoId != 0 ? String.valueOf(videoResponse.videoId) : Utilities.getVideoIdFromSourceId(String.valueOf(videoResponse.sourceVideoId));
                if (!TextUtils.isEmpty(id))
                    browseSharedPreferences.putWatchlistVideo(id);
            }
            isCachedWatchList = true;
        }

    }


    /**
     * The flags are dropped first, so the next get of either list goes to the network and refills
     * both stores.
     */
    public void resetCache() {
        Log.d(TAG, "resetCache: ");
        isCachedWatchList = false;
        isCachedFavorite = false;
        clearFavoriteSharePreference();
        clearWatchlistSharePreference();
        clearWatchlistSoftCache();
        clearFavoriteSoftCache();
    }

    /**
     * Returns true only when a live set was emptied; onCacheWatchList uses this to decide whether
     * to refill it.
     */
    private boolean clearWatchlistSoftCache() {
        if (cacheWatchlist != null && cacheWatchlist.get() != null) {
            cacheWatchlist.get().clear();
            Log.d(TAG, "resetCache: cacheWatchlist");

            return true;
        } else return false;
    }

    private boolean clearFavoriteSoftCache() {
        if (cacheFavorite != null && cacheFavorite.get() != null) {

            cacheFavorite.get().clear();
            Log.d(TAG, "resetCache: cacheFavorite");
            return true;
        } else return false;
    }

    /**
     * False only while browseSharedPreferences is null, which is the case before setupContext has
     * run.
     */
    private boolean clearWatchlistSharePreference() {
        if (browseSharedPreferences != null) {
            browseSharedPreferences.clearCacheWatchList();

            return true;
        } else return false;
    }

    private boolean clearFavoriteSharePreference() {
        if (browseSharedPreferences != null) {
            browseSharedPreferences.clearCacheFavorite();
            return true;
        } else return false;
    }
}
