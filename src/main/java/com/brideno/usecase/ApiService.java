package com.brideno.usecase;

import com.brideno.core.api.modules.body.BrowseBody;
import com.brideno.core.api.modules.body.MarkVideoAsCompleteBody;
import com.brideno.core.api.modules.response.Comment;
import com.brideno.core.api.modules.response.EventsResponse;
import com.brideno.core.api.modules.response.FavouritesResponse;
import com.brideno.core.api.modules.response.MarkVideoAsCompleteResponse;
import com.brideno.core.api.modules.response.WatchlistResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The Retrofit service of the app's customer calls: sign-in, favourites and watchlist, events, and
 * the logged-in device. Paths are relative to the app's base URL. The path and query names are
 * constants here so the backend serves exactly what the app asks for.
 */
public interface ApiService {

    /**
     * GET answers a list, PUT adds and DELETE removes the video in the JSON body. The list is
     * named by the QUERY_LIST query: LIST_FAVOURITES or LIST_WATCHLIST.
     */
    String PATH_LISTS = "api/lists";
    String QUERY_LIST = "list";
    String LIST_FAVOURITES = "favourites";
    String LIST_WATCHLIST = "watchlist";
    /** PATH_LISTS with the list query of one list. */
    String URL_FAVOURITES = PATH_LISTS + "?" + QUERY_LIST + "=" + LIST_FAVOURITES;
    String URL_WATCHLIST = PATH_LISTS + "?" + QUERY_LIST + "=" + LIST_WATCHLIST;
    /** GET watched and scheduled events from a start date; POST marks a video as complete. */
    String PATH_EVENTS = "api/events";
    /** GET the events of one video. */
    String PATH_VIDEO_EVENTS = "api/events/video";
    /** DELETE removes the customer's logged-in device. */
    String PATH_DEVICES = "api/devices";
    /** GET the comments of one video, each with its responses. */
    String PATH_COMMENTS = "api/comments";
    /**
     * POST checks the email and password of the JSON body (keys SIGN_IN_*) and answers the
     * customer (SIGN_IN_CUSTOMER_ID, SIGN_IN_EMAIL, SIGN_IN_NAME); a refusal answers 401 with its
     * reason under SIGN_IN_MESSAGE.
     */
    String PATH_SIGN_IN = "api/signin";
    String SIGN_IN_EMAIL = "Email";
    String SIGN_IN_PASSWORD = "Password";
    String SIGN_IN_DEVICE_ID = "DeviceId";
    String SIGN_IN_CUSTOMER_ID = "CustomerId";
    String SIGN_IN_NAME = "Name";
    String SIGN_IN_MESSAGE = "Message";

    String QUERY_APP_ID = "appId";
    String QUERY_CUSTOMER_ID = "customerId";
    String QUERY_DATA_SOURCE = "dataSource";
    String QUERY_CUSTOM_FAVORITES_URL = "customFavoritesURL";
    String QUERY_CUSTOM_EVENTS_URL = "customEventsURL";
    String QUERY_START_DATE = "startDate";
    String QUERY_VIDEO_ID = "videoId";
    String QUERY_SOURCE_ID = "sourceId";
    String QUERY_DEVICE_ID = "deviceId";

    @GET(URL_FAVOURITES)
    Call<FavouritesResponse> getFavorite(@Query(QUERY_APP_ID) String appId, @Query(QUERY_CUSTOMER_ID) String customerId,
                                         @Query(QUERY_DATA_SOURCE) String dataSource);

    @GET(URL_FAVOURITES)
    Call<FavouritesResponse> getFavorite(@Query(QUERY_APP_ID) String appId, @Query(QUERY_CUSTOMER_ID) String customerId,
                                         @Query(QUERY_DATA_SOURCE) String dataSource,
                                         @Query(QUERY_CUSTOM_FAVORITES_URL) String customFavoritesURL);

    @GET(URL_WATCHLIST)
    Call<WatchlistResponse> getWatchList(@Query(QUERY_APP_ID) String appId, @Query(QUERY_CUSTOMER_ID) String customerId,
                                         @Query(QUERY_DATA_SOURCE) String dataSource);

    /** The answer is the whole list after the change. */
    @PUT(URL_FAVOURITES)
    Call<FavouritesResponse> putFavourites(@Query(QUERY_APP_ID) String appId, @Query(QUERY_CUSTOMER_ID) String customerId,
                                           @Body BrowseBody body);

    /** The answer is the whole list after the change. */
    @PUT(URL_WATCHLIST)
    Call<WatchlistResponse> putWatchList(@Query(QUERY_APP_ID) String appId, @Query(QUERY_CUSTOMER_ID) String customerId,
                                         @Body BrowseBody body);

    /** Removes from either list: list is LIST_FAVOURITES or LIST_WATCHLIST. */
    @HTTP(method = "DELETE", path = PATH_LISTS, hasBody = true)
    Call<Object> deleteWatchList(@Query(QUERY_APP_ID) String appId, @Query(QUERY_CUSTOMER_ID) String customerId,
                                 @Query(QUERY_LIST) String list, @Body BrowseBody body);

    @GET(PATH_EVENTS)
    Call<EventsResponse> getWatchedAndScheduledEvents(@Query(QUERY_APP_ID) String appId, @Query(QUERY_CUSTOMER_ID) String customerId,
                                                      @Query(QUERY_DATA_SOURCE) String dataSource,
                                                      @Query(QUERY_START_DATE) String startDate,
                                                      @Query(QUERY_CUSTOM_EVENTS_URL) String customEventsURL);

    @GET(PATH_VIDEO_EVENTS)
    Call<EventsResponse> getWatchedEventVideo(@Query(QUERY_APP_ID) String appId, @Query(QUERY_CUSTOMER_ID) String customerId,
                                              @Query(QUERY_DATA_SOURCE) String dataSource,
                                              @Query(QUERY_VIDEO_ID) String videoId,
                                              @Query(QUERY_SOURCE_ID) String sourceId,
                                              @Query(QUERY_CUSTOM_EVENTS_URL) String customEventsURL);

    /** The answer carries the customer's events after the change. */
    @POST(PATH_EVENTS)
    Call<MarkVideoAsCompleteResponse> markVideoAsComplete(@Query(QUERY_APP_ID) String appId, @Query(QUERY_CUSTOMER_ID) String customerId,
                                                          @Body MarkVideoAsCompleteBody body);

    @GET(PATH_COMMENTS)
    Call<List<Comment>> getComments(@Query(QUERY_APP_ID) String appId, @Query(QUERY_DATA_SOURCE) String dataSource,
                                    @Query(QUERY_VIDEO_ID) String videoId, @Query(QUERY_SOURCE_ID) String sourceId);
    @POST(PATH_SIGN_IN)
    Call<Map<String, String>> signIn(@Query(QUERY_APP_ID) String appId, @Query(QUERY_DATA_SOURCE) String dataSource,
                                     @Body Map<String, String> body);

    @DELETE(PATH_DEVICES)
    Call<Object> removeLoggedInDevice(@Query(QUERY_APP_ID) String appId, @Query(QUERY_CUSTOMER_ID) String customerId,
                                      @Query(QUERY_DEVICE_ID) String deviceId,
                                      @Query(QUERY_DATA_SOURCE) String dataSource);
}
