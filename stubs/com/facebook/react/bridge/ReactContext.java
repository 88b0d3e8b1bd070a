// Stand-in for React Native's com.facebook.react.bridge.ReactContext (React Native's runtime needs
// its native JS engine, which loads on Android devices only): holds the native modules the instance
// manager built (for a host to call them as JS would) and one device-event emitter that keeps what
// was emitted.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private final DeviceEventManagerModule.RecordingDeviceEventEmitter mDeviceEventEmitter =
            new DeviceEventManagerModule.RecordingDeviceEventEmitter();

    public ReactContext(Context base) {
        super(base);
    }

    /** Called by the instance manager with the modules of its packages. */
    public void setNativeModules(List<NativeModule> nativeModules) {
        mNativeModules.clear();
        mNativeModules.addAll(nativeModules);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    /** Only the device-event emitter is here; other JS modules are not. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface.isInstance(mDeviceEventEmitter)) {
            return jsInterface.cast(mDeviceEventEmitter);
        }
        return null;
    }
}
