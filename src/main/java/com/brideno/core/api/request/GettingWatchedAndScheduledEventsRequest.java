/*
 * Fetches the customer's events from a start date: the date given to the constructor becomes the
 * base-class params and is sent with the app id, external customer id, data source and the
 * CustomEventsURL app property.
 */
package com.brideno.core.api.request;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.response.EventsResponse;
import com.brideno.usecase.RetrofitRequestUseCase;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The customer's watched and scheduled events from a start date ("yyyy-MM-dd").
 */
public class GettingWatchedAndScheduledEventsRequest extends RetrofitRequestUseCase<EventsResponse, String> {

    public GettingWatchedAndScheduledEventsRequest(String startDate) {
        super(startDate);
    }

    @Override
    protected Call<EventsResponse> request(Callback<EventsResponse> callback) {
        // The LVATabUtilities and Utilities values are read each time request runs, not when the
        // object is built.
        return getService().getWatchedAndScheduledEvents(LVATabUtilities.getAppId(), Utilities.getExternalCustomerID(),
                LVATabUtilities.getDataSource(), getParams(), LVATabUtilities.getAppProperty("CustomEventsURL"));
    }
}
