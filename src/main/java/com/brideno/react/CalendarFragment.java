/*
 * Hosts the React component "CalendarView" in a fragment and starts it with the shared standard
 * properties. On refresh it keeps the running React host and only sends the current external
 * customer id to JavaScript as a "Refresh" device event.
 */
package com.brideno.react;

import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.brideno.core.Utilities;

public class CalendarFragment extends ReactFragment {

    @Override
    public String getMainComponentName() {
        return "CalendarView";
    }

    @Override
    public Bundle getInitialProperties() {
        Log.e("VIDAPP", "getInitialProperties CalendarFragment");
        return ReactFragment.getStandardProperties();
    }

    @Override
    public void refreshAppProperties() {
        Log.d("VIDAPP", "CalendarFragment refresh");
        // Each link in the chain is null-checked, so a refresh before the instance manager, its
        // React context or the emitter exists just sends nothing.
        if (mReactInstanceManager != null) {
            WritableMap params = Arguments.createMap();
            // Sent under the same "CustomerId" key used in the initial properties, so JavaScript
            // can handle both the same way.
            params.putString("CustomerId", Utilities.getExternalCustomerID());

            ReactContext context = mReactInstanceManager.getCurrentReactContext();
            if (context != null) {
                DeviceEventManagerModule.RCTDeviceEventEmitter emitter = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
                if (emitter != null) {
                    emitter.emit("Refresh", params);
                }
            }
        }
    }
}
