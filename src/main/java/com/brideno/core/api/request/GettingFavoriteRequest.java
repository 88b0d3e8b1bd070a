/*
 * Builds the Retrofit call that fetches favourites for the current app id, external customer id
 * and data source. When the app property "CustomFavoritesURL" is non-empty, the service's
 * four-argument overload also receives it. Otherwise the three-argument overload is used.
 */
package com.brideno.core.api.request;

import android.text.TextUtils;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.response.FavouritesResponse;
import com.brideno.usecase.RetrofitRequestUseCase;

import retrofit2.Call;
import retrofit2.Callback;

public class GettingFavoriteRequest extends RetrofitRequestUseCase<FavouritesResponse, Void> {

    public GettingFavoriteRequest() {
        super(null);
    }

    @Override
    protected Call<FavouritesResponse> request(Callback<FavouritesResponse> callback) {
        String customFavoritesURL = LVATabUtilities.getAppProperty("CustomFavoritesURL");
        if (!TextUtils.isEmpty(customFavoritesURL))
            return getService().getFavorite(LVATabUtilities.getAppId(), Utilities.getExternalCustomerID(), LVATabUtilities.getDataSource(), customFavoritesURL);
        else
            return getService().getFavorite(LVATabUtilities.getAppId(), Utilities.getExternalCustomerID(), LVATabUtilities.getDataSource());
    }
}
