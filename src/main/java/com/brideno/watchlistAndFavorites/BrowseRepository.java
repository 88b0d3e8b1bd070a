package com.brideno.watchlistAndFavorites;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.body.BrowseBody;
import com.brideno.core.api.modules.response.FavouritesResponse;
import com.brideno.core.api.modules.response.WatchlistResponse;
import com.brideno.core.api.request.GettingFavoriteRequest;
import com.brideno.usecase.RetrofitRequestUseCase;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The customer's favourites and watchlist on the backend. The app uses the single
 * CacheBrowseRepository from getInstance(). Get and put answer through Volley-style listeners;
 * a failure or a reply other than 200 with a body goes to the error listener.
 */
public abstract class BrowseRepository {

    protected static final String TAG = "BrowseRepository";

    private static BrowseRepository instance;

    protected Context context;
    private String videoId;
    private RetrofitRequestUseCase<FavouritesResponse, Void> favouritesRequest;
    private RetrofitRequestUseCase<WatchlistResponse, Void> watchListRequest;

    protected BrowseRepository(String videoId) {
        this.videoId = videoId;
    }

    /**
     * The context is set up from LVATabUtilities.context as soon as that exists.
     */
    public static BrowseRepository getInstance() {
        if (instance == null) {
            instance = new CacheBrowseRepository(null);
        }
        if (instance.context == null && LVATabUtilities.context != null) {
            instance.setupContext(LVATabUtilities.context);
        }
        return instance;
    }

    public void setupContext(Context context) {
        this.context = context;
    }

    /**
     * The video that deleteFavourites and deleteWatchList remove.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Adds the video to the favourites. Returns the video id.
     */
    public String putFavourites(String videoId, Response.Listener<FavouritesResponse> success, Response.ErrorListener errorListener) {
        // Same body as DeleteFavoritesUseCase.
        BrowseBody body = new BrowseBody();
        String customFavoritesURL = LVATabUtilities.getAppProperty("CustomFavoritesURL");
        if (!TextUtils.isEmpty(customFavoritesURL))
            body.customFavoritesURL = customFavoritesURL;
        body.dataSource = LVATabUtilities.getDataSource();
        body.videoId = videoId;
        body.sourceVideoId = LVATabUtilities.vidAppVideos.get(videoId).getSourceId();
        new RetrofitRequestUseCase<FavouritesResponse, BrowseBody>(body) {
            @Override
            protected Call<FavouritesResponse> request(Callback<FavouritesResponse> callback) {
                return getService().putFavourites(LVATabUtilities.getAppId(), Utilities.getExternalCustomerID(), getParams());
            }
        }.execute(toCallback(success, errorListener));
        return videoId;
    }

    /**
     * Adds the video to the watchlist. Returns the video id.
     */
    public String putWatchList(String videoId, Response.Listener<WatchlistResponse> success, Response.ErrorListener errorListener) {
        // Same body as DeleteWatchlistUseCase: for VHX the video id field carries the source id.
        BrowseBody body = new BrowseBody();
        body.dataSource = LVATabUtilities.getDataSource();
        if (LVATabUtilities.getDataSource().equals("VHX")) {
            body.videoId = LVATabUtilities.vidAppVideos.get(videoId).getSourceId();
        } else {
            body.videoId = videoId;
            body.sourceVideoId = LVATabUtilities.vidAppVideos.get(videoId).getSourceId();
        }
        new RetrofitRequestUseCase<WatchlistResponse, BrowseBody>(body) {
            @Override
            protected Call<WatchlistResponse> request(Callback<WatchlistResponse> callback) {
                return getService().putWatchList(LVATabUtilities.getAppId(), Utilities.getExternalCustomerID(), getParams());
            }
        }.execute(toCallback(success, errorListener));
        return videoId;
    }

    public void deleteFavourites(Callback callback) {
        new DeleteFavoritesUseCase(videoId).execute(callback);
    }

    public void deleteWatchList(Callback callback) {
        new DeleteWatchlistUseCase(videoId).execute(callback);
    }

    public void getFavourites(Response.Listener<FavouritesResponse> success, Response.ErrorListener errorListener) {
        favouritesRequest = new GettingFavoriteRequest();
        favouritesRequest.execute(toCallback(success, errorListener));
    }

    public void getWatchList(Response.Listener<WatchlistResponse> success, Response.ErrorListener errorListener) {
        watchListRequest = new RetrofitRequestUseCase<WatchlistResponse, Void>(null) {
            @Override
            protected Call<WatchlistResponse> request(Callback<WatchlistResponse> callback) {
                return getService().getWatchList(LVATabUtilities.getAppId(), Utilities.getExternalCustomerID(), LVATabUtilities.getDataSource());
            }
        };
        watchListRequest.execute(toCallback(success, errorListener));
    }

    /**
     * Cancels the latest get; a canceled get calls neither of its listeners.
     */
    public void cancelFavourites() {
        if (favouritesRequest != null) {
            favouritesRequest.cancel();
            favouritesRequest = null;
        }
    }

    public void cancelGetWatchList() {
        if (watchListRequest != null) {
            watchListRequest.cancel();
            watchListRequest = null;
        }
    }

    private static <T> Callback<T> toCallback(final Response.Listener<T> success, final Response.ErrorListener errorListener) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, retrofit2.Response<T> response) {
                if (response.code() == 200 && response.body() != null) {
                    success.onResponse(response.body());
                } else {
                    errorListener.onErrorResponse(new VolleyError("the API fails with code: " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (!call.isCanceled()) {
                    errorListener.onErrorResponse(new VolleyError(t.getMessage(), t.getCause()));
                }
            }
        };
    }
}
