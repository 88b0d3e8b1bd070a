/*
 * Request body whose four public fields Gson serializes under the capitalised JSON keys given in
 * each SerializedName annotation.
 */
package com.brideno.core.api.modules.body;

import com.google.gson.annotations.SerializedName;

public class BrowseBody {

    @SerializedName("SourceVideoId")
    public String sourceVideoId;

    @SerializedName("VideoId")
    public String videoId;

    @SerializedName("DataSource")
    public String dataSource;

    @SerializedName("CustomFavoritesURL")
    public String customFavoritesURL;

}
