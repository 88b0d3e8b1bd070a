/*
 * Turns the purchases response into a list of product ids. The online and offline responses both
 * go through emitProductIds, so the two paths parse the same JSON shape in the same way. A request
 * error on either path is passed to the subscriber unchanged as onError. A change to the response
 * format therefore needs changing in one place only.
 */
package com.brideno.refactor.usecase.request;

import com.android.volley.VolleyError;
import com.brideno.refactor.usecase.base.GettingObjectResponseUseCase;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the signed-in customer's purchases made outside the app, a JSON object
 * {"ProductIds": ["..."]}, and emits those product ids.
 */
public class GettingExternalPurchasesUseCase extends GettingObjectResponseUseCase<List<String>> {

    /**
     * Shares emitProductIds with the offline handler below.
     */
    @Override
    protected void handleResponseOnBackgroundForOnline(JSONObject responseJsonObject, ObservableEmitter<List<String>> observableEmitter) {
        emitProductIds(responseJsonObject, observableEmitter);
    }

    @Override
    protected void handleErrorOnBackgroundForOnline(VolleyError volleyError, ObservableEmitter<List<String>> observableEmitter) {
        observableEmitter.onError(volleyError);
    }

    @Override
    protected void handleResponseOnBackgroundForOffline(JSONObject responseJsonObject, ObservableEmitter<List<String>> observableEmitter) {
        emitProductIds(responseJsonObject, observableEmitter);
    }

    @Override
    protected void handleErrorOnBackgroundForOffline(VolleyError volleyError, ObservableEmitter<List<String>> observableEmitter) {
        observableEmitter.onError(volleyError);
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Supplies no request headers of its own.
        return null;
    }

    @Override
    protected String getTag() {
        return "ExternalPurchases";
    }

    /**
     * A missing "ProductIds" array is reported as an error.
     */
    private void emitProductIds(JSONObject response, ObservableEmitter<List<String>> observableEmitter) {
        try {
            // Throws JSONException when the key is absent or its value is not an array, which ends
            // in onError below.
            JSONArray productIdsArray = response.getJSONArray("ProductIds");
            List<String> productIds = new ArrayList<>();
            for (int i = 0; i < productIdsArray.length(); i++) {
                // Keeps the array's order and any duplicate ids as they arrive.
                productIds.add(productIdsArray.getString(i));
            }
            // An empty array emits an empty list, not an error.
            observableEmitter.onNext(productIds);
        } catch (JSONException e) {
            // If any element fails, the ids read so far are dropped and only the error is emitted.
            observableEmitter.onError(e);
        }
    }
}
