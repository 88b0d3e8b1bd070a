/*
 * Favourites answer as read by Gson; responses stays null when absent.
 */
package com.brideno.core.api.modules.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavouritesResponse {

    @SerializedName("Responses")
    public List<BrowseResponse> responses;

}
