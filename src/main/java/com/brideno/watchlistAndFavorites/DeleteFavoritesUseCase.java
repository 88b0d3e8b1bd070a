/*
 * Builds the request body for removing one favourite and sends it through the service's
 * deleteWatchList call, with "favourites" as the list type. The request parameter is the video id,
 * which is used directly and also to look up the source id.
 */
package com.brideno.watchlistAndFavorites;

import android.text.TextUtils;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.body.BrowseBody;
import com.brideno.usecase.RetrofitRequestUseCase;

import retrofit2.Call;
import retrofit2.Callback;

public class DeleteFavoritesUseCase extends RetrofitRequestUseCase<Object, String> {


    public DeleteFavoritesUseCase(String videoId) {
        super(videoId);
    }

    @Override
    protected Call<Object> request(Callback<Object> callback) {
        BrowseBody body = new BrowseBody();
        // The custom URL is sent only when the app property is non-empty; otherwise that body
        // field is not set here.
        String customFavoritesURL = LVATabUtilities.getAppProperty("CustomFavoritesURL");
        if (!TextUtils.isEmpty(customFavoritesURL))
            body.customFavoritesURL = customFavoritesURL;
        body.dataSource = LVATabUtilities.getDataSource();
        body.videoId = getParams();
        // Expects getParams() to be a key in vidAppVideos, whose entry supplies the source id.
        body.sourceVideoId = LVATabUtilities.vidAppVideos.get(getParams()).getSourceId();
        return getService().deleteWatchList(LVATabUtilities.getAppId(), Utilities.getExternalCustomerID(), "favourites", body);
    }
}
