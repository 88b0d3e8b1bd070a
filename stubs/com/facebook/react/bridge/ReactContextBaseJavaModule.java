// Stand-in for React Native's com.facebook.react.bridge.ReactContextBaseJavaModule (React Native's
// runtime needs its native JS engine, which loads on Android devices only): base of a native module
// built with the React context.
package com.facebook.react.bridge;

import java.util.Map;

import javax.annotation.Nullable;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }

    /** The constants the module exports to JS. */
    @Nullable
    public Map<String, Object> getConstants() {
        return null;
    }
}
