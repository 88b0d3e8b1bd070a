package com.brideno.usecase;

import android.content.Context;
import android.provider.Settings;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Utilities;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Tells the backend that this device is no longer logged in for the customer.
 */
public class RemoveLoggedInDeviceUseCase extends RetrofitRequestUseCase<Object, Map<String, String>> {

    public static final String APP_ID = "appId";
    public static final String CUSTOMER_ID = "customerId";
    public static final String DEVICE_ID = "deviceId";
    public static final String DATA_SOURCE = "dataSource";

    public RemoveLoggedInDeviceUseCase(Map<String, String> params) {
        super(params);
    }

    /**
     * The params are read when this is called, so a customer id that sign-out clears afterwards
     * is still sent.
     */
    public static Map<String, String> getDefaultParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put(APP_ID, LVATabUtilities.getAppId());
        params.put(CUSTOMER_ID, Utilities.getExternalCustomerID());
        params.put(DEVICE_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put(DATA_SOURCE, LVATabUtilities.getDataSource());
        return params;
    }

    @Override
    protected Call<Object> request(Callback<Object> callback) {
        return getService().removeLoggedInDevice(getParams().get(APP_ID), getParams().get(CUSTOMER_ID),
                getParams().get(DEVICE_ID), getParams().get(DATA_SOURCE));
    }
}
