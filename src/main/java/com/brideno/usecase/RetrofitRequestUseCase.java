package com.brideno.usecase;

import android.os.Handler;
import android.os.Looper;

import com.brideno.core.LVATabUtilities;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit call of ApiService. A subclass builds the call in request() from its params, and
 * execute() sends it; the callback runs on the main thread.
 *
 * @param <A> the response body type
 * @param <B> the params type
 */
public abstract class RetrofitRequestUseCase<A, B> {

    private static ApiService service;
    private static String serviceBaseUrl;

    private final B params;
    private Call<A> call;

    public RetrofitRequestUseCase(B params) {
        this.params = params;
    }

    /**
     * Builds the call to send. The callback is the one given to execute.
     */
    protected abstract Call<A> request(Callback<A> callback);

    public void execute(Callback<A> callback) {
        call = request(callback);
        call.enqueue(callback);
    }

    /**
     * Cancels the call sent by execute, if any. Retrofit then calls onFailure with the call
     * marked as canceled.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    protected B getParams() {
        return params;
    }

    /**
     * The service for the app's base URL; it is built again when the base URL setting changes.
     */
    protected ApiService getService() {
        String baseUrl = LVATabUtilities.getBaseUrl();
        synchronized (RetrofitRequestUseCase.class) {
            if (service == null || !baseUrl.equals(serviceBaseUrl)) {
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .callbackExecutor(new Executor() {
                            // Retrofit picks the main thread only where it detects the Dalvik VM.
                            private final Handler handler = new Handler(Looper.getMainLooper());

                            @Override
                            public void execute(Runnable command) {
                                handler.post(command);
                            }
                        })
                        .build();
                service = retrofit.create(ApiService.class);
                serviceBaseUrl = baseUrl;
            }
            return service;
        }
    }
}
