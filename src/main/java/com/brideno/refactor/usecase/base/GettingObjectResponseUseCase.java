package com.brideno.refactor.usecase.base;

import android.util.Log;

import androidx.annotation.WorkerThread;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brideno.core.LVATabUtilities;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object-body variant of GettingArrayResponseUseCase. It caches the same way and sets its own
 * retry policy. Both branches hand their result to the subclass handlers.
 */
public abstract class GettingObjectResponseUseCase<T> extends UseCase<T, String> {

    public GettingObjectResponseUseCase() {
        super();
    }

    /**
     * Creates a fresh flow per subscription. The connection check, cache removal and request all
     * happen again each time.
     */
    @Override
    public Observable<T> buildUseCaseObservable(final String url) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {

                // Decided once, when subscribe runs. A connection lost afterwards does not switch
                // this subscription to the cache.
                if(LVATabUtilities.isConnected()) {
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    Log.e("BRIDENO", "getExternalPurchases Response - " + response.toString());
                                    handleResponseOnBackgroundForOnline(response, emitter);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("BRIDENO", "getExternalPurchases JSON Request Error - " + error.getMessage());
                            handleErrorOnBackgroundForOnline(error, emitter);
                        }
                    }) {

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // Non-null subclass headers fully replace Volley's defaults. Null
                            // keeps the defaults.
                            Map<String, String> headers = GettingObjectResponseUseCase.this.getHeaders();

                            if (headers != null) {
                                return headers;
                            }

                            return super.getHeaders();
                        }

                        @Override
                        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                            try {
                                // Decoded with the platform default charset, which is UTF-8 on
                                // Android, matching the offline decode.
                                String jsonString = new String(response.data);
                                JSONObject jsonObject = new JSONObject(jsonString);
                                Map<String, String> headers = response.headers;

                                // Milliseconds, because it is added to currentTimeMillis. For
                                // example, with now = 2,000,000 the ttl is 120,719,488.
                                final long cacheExpired = 118719488L; // time until this cache entry expires

                                long now = System.currentTimeMillis();
                                Cache.Entry entry = new Cache.Entry();
                                entry.data = response.data;
                                entry.etag = headers.get("ETag");
                                entry.ttl = now + cacheExpired;
                                // Stays 0 when the Date header is absent or cannot be parsed.
                                entry.serverDate = HttpHeaderParser.parseDateAsEpoch(headers.get("Date"));
                                entry.responseHeaders = headers;

                                // The entry returned here is what Volley stores under the
                                // request's cache key. The offline branch reads it back by the
                                // same URL.
                                return Response.success(jsonObject, entry);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return Response.error(new VolleyError("Error parsing network response"));
                            }
                        }
                    };

                    //Invalidate the cache for this endpoint
                    if (LVATabUtilities.volleyRequestQueue.getCache().get(url) != null) {
                        LVATabUtilities.volleyRequestQueue.getCache().remove(url);
                    }

                    // Sets a 30000 ms initial timeout per attempt. The retry count and the backoff
                    // multiplier keep Volley's defaults.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    // Queued only after the old cache entry is gone, so this request always hits
                    // the network. The tag lets dispose cancel it.
                    jsonObjectRequest.setTag(getTag());
                    LVATabUtilities.volleyRequestQueue.add(jsonObjectRequest);
                }else{
                    Log.d("BRIDENO", "No internet connection, getting cached result");

                    JSONObject cachedResponse;

                    // Exceptions thrown by the offline response handler are caught here as well
                    // and routed to handleErrorOnBackgroundForOffline.
                    try {
                        Cache cache = LVATabUtilities.volleyRequestQueue.getCache();
                        Cache.Entry entry = cache.get(url);

                        // No cached entry is handed to the offline error handler.
                        if (entry != null) {
                            cachedResponse = new JSONObject(new String(entry.data, "UTF-8"));
                            Log.e("BRIDENO", "getExternalPurchases Cached Response - " + cachedResponse.toString());
                            handleResponseOnBackgroundForOffline(cachedResponse, emitter);
                        } else {
                            handleErrorOnBackgroundForOffline(new VolleyError("No cached result"), emitter);
                        }
                    } catch (Exception ex) {
                        Log.d("BRIDENO", "Error loading cached result");
                        ex.printStackTrace();
                        handleErrorOnBackgroundForOffline(new VolleyError(ex.getMessage()), emitter);
                    }
                }
            }
        });
    }

    @Override
    public void dispose() {
        // Also cancels queued requests whose tag equals getTag().
        super.dispose();
        LVATabUtilities.volleyRequestQueue.cancelAll(getTag());
    }

    /**
     * JSONObject object from the endpoint is passed for offline implementation
     * @param responseJsonObject
     * @param observableEmitter
     */
    @WorkerThread protected abstract void handleResponseOnBackgroundForOffline(JSONObject responseJsonObject, ObservableEmitter<T> observableEmitter);

    /**
     * VolleyError object from the endpoint is passed for offline implementation
     * @param volleyError
     * @param observableEmitter
     */
    @WorkerThread protected abstract void handleErrorOnBackgroundForOffline(final VolleyError volleyError, ObservableEmitter<T> observableEmitter);

    /**
     * JSONObject object from the endpoint is passed for online implementation
     * @param responseJsonObject
     * @param observableEmitter
     */
    @WorkerThread protected abstract void handleResponseOnBackgroundForOnline(JSONObject responseJsonObject, ObservableEmitter<T> observableEmitter);

    /**
     * VolleyError object from the endpoint is passed for online implementation
     * @param volleyError
     * @param observableEmitter
     */
    @WorkerThread protected abstract void handleErrorOnBackgroundForOnline(final VolleyError volleyError, ObservableEmitter<T> observableEmitter);

    /**
     * Method provides logic necessary to retrieve headers for the request.
     * @return the headers or null
     */
    protected abstract Map<String, String> getHeaders();

    /**
     * @return The identifier tag for the endpoint call class
     */
    protected abstract String getTag();
}
