// Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule (React
// Native's runtime needs its native JS engine, which loads on Android devices only): the device-
// event emitter that a ReactContext hands out keeps every event emitted (name and data), in order.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, @Nullable Object data);
    }

    /** The emitter of a ReactContext: keeps what was emitted instead of sending it to JS. */
    public static class RecordingDeviceEventEmitter implements RCTDeviceEventEmitter {
        private final List<Map.Entry<String, Object>> emitted = new ArrayList<>();

        @Override
        public void emit(String eventName, @Nullable Object data) {
            emitted.add(new AbstractMap.SimpleEntry<>(eventName, data));
        }

        public List<Map.Entry<String, Object>> getEmitted() {
            return emitted;
        }
    }
}
