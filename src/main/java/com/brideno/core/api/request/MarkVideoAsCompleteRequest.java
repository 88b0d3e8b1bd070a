/*
 * Wraps the markVideoAsComplete call: the body filled by the caller becomes the params and is
 * posted with the app id and external customer id, and the answer lists the customer's events.
 */
package com.brideno.core.api.request;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.body.MarkVideoAsCompleteBody;
import com.brideno.core.api.modules.response.MarkVideoAsCompleteResponse;
import com.brideno.usecase.RetrofitRequestUseCase;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Posts a "watched" event for the video in the body.
 */
public class MarkVideoAsCompleteRequest extends RetrofitRequestUseCase<MarkVideoAsCompleteResponse, MarkVideoAsCompleteBody> {

    public MarkVideoAsCompleteRequest(MarkVideoAsCompleteBody body) {
        super(body);
    }

    @Override
    protected Call<MarkVideoAsCompleteResponse> request(Callback<MarkVideoAsCompleteResponse> callback) {
        // No data source or CustomEventsURL is added here; the body carries its own fields for
        // both.
        return getService().markVideoAsComplete(LVATabUtilities.getAppId(), Utilities.getExternalCustomerID(), getParams());
    }
}
