/*
 * Fetches the customer's events for one video: the video id is the base-class params, the source
 * id is held in a field, and both are sent to getWatchedEventVideo with the app id, customer id,
 * data source and CustomEventsURL property.
 */
package com.brideno.core.api.request;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.response.EventsResponse;
import com.brideno.usecase.RetrofitRequestUseCase;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The customer's events of one video; the param is the video id.
 */
public class GettingWatchedEventVideoRequest extends RetrofitRequestUseCase<EventsResponse, String> {

    /**
     * Set once in the constructor and sent right after the video id.
     */
    private final String sourceId;

    public GettingWatchedEventVideoRequest(String videoId, String sourceId) {
        super(videoId);
        this.sourceId = sourceId;
    }

    @Override
    protected Call<EventsResponse> request(Callback<EventsResponse> callback) {
        return getService().getWatchedEventVideo(LVATabUtilities.getAppId(), Utilities.getExternalCustomerID(),
                LVATabUtilities.getDataSource(), getParams(), sourceId, LVATabUtilities.getAppProperty("CustomEventsURL"));
    }
}
