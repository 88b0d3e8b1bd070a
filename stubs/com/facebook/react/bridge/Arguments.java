// Stand-in for React Native's com.facebook.react.bridge.Arguments (React Native's runtime needs its
// native JS engine, which loads on Android devices only): makes the maps and arrays passed to and
// from JS.
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }
}
