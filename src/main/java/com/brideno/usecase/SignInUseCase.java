package com.brideno.usecase;

import android.content.Context;
import android.provider.Settings;

import com.brideno.core.LVATabUtilities;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Signs a customer in with an email and password (ApiService.PATH_SIGN_IN). The answer holds the
 * customer id; this device is registered as the customer's logged-in device, which
 * RemoveLoggedInDeviceUseCase removes on sign-out.
 */
public class SignInUseCase extends RetrofitRequestUseCase<Map<String, String>, Map<String, String>> {

    public SignInUseCase(Context context, String email, String password) {
        super(body(context, email, password));
    }

    private static Map<String, String> body(Context context, String email, String password) {
        Map<String, String> body = new HashMap<>();
        body.put(ApiService.SIGN_IN_EMAIL, email);
        body.put(ApiService.SIGN_IN_PASSWORD, password);
        body.put(ApiService.SIGN_IN_DEVICE_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return body;
    }

    @Override
    protected Call<Map<String, String>> request(Callback<Map<String, String>> callback) {
        return getService().signIn(LVATabUtilities.getAppId(), LVATabUtilities.getDataSource(), getParams());
    }
}
