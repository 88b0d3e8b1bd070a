package com.brideno.refactor.usecase.base;

import android.util.Log;

import androidx.annotation.WorkerThread;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.brideno.core.LVATabUtilities;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base use case for a GET endpoint whose body is a JSON array. With a connection it fetches the
 * URL through the shared Volley queue; without one it replays the body last cached for that URL.
 * Subclasses turn the array into T and decide what to emit.
 */
public abstract class GettingArrayResponseUseCase<T> extends UseCase<T, String> {

    public GettingArrayResponseUseCase() {
        super();
    }

    @Override
    public Observable<T> buildUseCaseObservable(final String url) {
        // The connection check and the whole flow run again for every subscription, so each
        // subscriber gets its own request or cache read.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                // The connection state is read once, at subscribe time. If the connection drops
                // after this, the network request still runs and the cache is not consulted.
                if(LVATabUtilities.isConnected()) {
                    JsonArrayRequest jsonArrayRequest
                            = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // Runs when Volley delivers the response, after subscribe has already
                            // returned, and not on the subscribing thread.
                            handleResponseOnBackgroundForOnline(response, emitter);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("BRIDENO", "getAppProperties JSON Request Error");
                            handleErrorOnBackgroundForOnline(error, emitter);
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // A non-null map from the subclass replaces the default headers
                            // entirely instead of being merged with them. Null falls back to
                            // Volley's own headers.
                            Map<String, String> headers = GettingArrayResponseUseCase.this.getHeaders();

                            if (headers != null) {
                                return headers;
                            }

                            return super.getHeaders();
                        }

                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            try {
                                // This uses the platform default charset, which is UTF-8 on
                                // Android, so it matches the explicit UTF-8 decode on the offline
                                // path.
                                String jsonString = new String(response.data);
                                JSONArray jsonArray = new JSONArray(jsonString);
                                Map<String, String> headers = response.headers;

                                // This value is in milliseconds, because it is added to
                                // currentTimeMillis below. For example, with now = 1,000,000 the
                                // entry's ttl is 119,719,488.
                                final long cacheExpired = 118719488L; // time until this cache entry expires

                                long now = System.currentTimeMillis();
                                Cache.Entry entry = new Cache.Entry();
                                entry.data = response.data;
                                entry.etag = headers.get("ETag");
                                entry.ttl = now + cacheExpired;
                                // Stays 0 when the response has no usable Date header.
                                entry.serverDate = HttpHeaderParser.parseDateAsEpoch(headers.get("Date"));
                                entry.responseHeaders = headers;

                                // Handing back this entry makes Volley write it to the cache under
                                // the request's cache key. The offline branch later reads that
                                // entry with cache.get(url).
                                return Response.success(jsonArray, entry);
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

                    // The cache entry is removed before the request is queued, so the queue cannot
                    // answer from it and must go to the network. A successful response then writes
                    // a fresh entry. The tag lets dispose cancel it.
                    jsonArrayRequest.setTag(getTag());
                    LVATabUtilities.volleyRequestQueue.add(jsonArrayRequest);
                } else {
                    Log.d("BRIDENO", "No internet connection, getting cached result");

                    JSONArray cachedResponse;

                    // This catch also covers exceptions thrown inside
                    // handleResponseOnBackgroundForOffline. Those are reported through the offline
                    // error handler too.
                    try {
                        Cache cache = LVATabUtilities.volleyRequestQueue.getCache();
                        Cache.Entry entry = cache.get(url);

                        // With no cached entry, the offline error handler is called.
                        if (entry != null) {
                            // Both handlers here run synchronously inside subscribe, unlike the
                            // online handlers, which run from Volley callbacks.
                            cachedResponse = new JSONArray(new String(entry.data, "UTF-8"));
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
        super.dispose();
        // Besides the base disposal, asks the queue to cancel requests whose tag equals getTag().
        LVATabUtilities.volleyRequestQueue.cancelAll(getTag());
    }

    /**
     * JSONArray object from the endpoint is passed for offline implementation
     * @param responseJsonArray
     * @param observableEmitter
     */
    @WorkerThread protected abstract void handleResponseOnBackgroundForOffline(JSONArray responseJsonArray, ObservableEmitter<T> observableEmitter);

    /**
     * VolleyError object from the endpoint is passed for offline implementation
     * @param volleyError
     * @param observableEmitter
     */
    @WorkerThread protected abstract void handleErrorOnBackgroundForOffline(final VolleyError volleyError, ObservableEmitter<T> observableEmitter);

    /**
     * JSONArray object from the endpoint is passed for online implementation
     * @param responseJsonArray
     * @param observableEmitter
     */
    @WorkerThread protected abstract void handleResponseOnBackgroundForOnline(JSONArray responseJsonArray, ObservableEmitter<T> observableEmitter);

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
