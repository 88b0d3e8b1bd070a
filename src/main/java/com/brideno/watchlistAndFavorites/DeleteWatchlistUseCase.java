/*
 * Builds the request body for removing one watchlist entry and sends it to the service's
 * deleteWatchList call with "watchlist" as the list type.
 */
package com.brideno.watchlistAndFavorites;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.body.BrowseBody;
import com.brideno.usecase.RetrofitRequestUseCase;

import retrofit2.Call;
import retrofit2.Callback;

public class DeleteWatchlistUseCase extends RetrofitRequestUseCase<Object, String> {

    protected DeleteWatchlistUseCase(String videoId) {
        super(videoId);
    }

    @Override
    protected Call<Object> request(Callback<Object> callback) {
        BrowseBody body = new BrowseBody();
        body.dataSource = LVATabUtilities.getDataSource();
        // For the "VHX" data source, videoId carries the source id from vidAppVideos and
        // sourceVideoId is not set; for any other source, both the app id and the source id are
        // sent.
        if (LVATabUtilities.getDataSource().equals("VHX")) {
            body.videoId = LVATabUtilities.vidAppVideos.get(""+getParams()).getSourceId();
        } else {
            body.videoId = getParams();
            body.sourceVideoId = LVATabUtilities.vidAppVideos.get(getParams()).getSourceId();

        }
        return getService().deleteWatchList(LVATabUtilities.getAppId(), Utilities.getExternalCustomerID(), "watchlist", body);
    }
}
