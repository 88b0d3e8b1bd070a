// Stand-in for React Native's com.facebook.react.bridge.WritableMap (React Native's runtime needs
// its native JS engine, which loads on Android devices only): a map for JS (here a plain map).
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putDouble(String key, double value);

    void putMap(String key, ReadableMap value);

    void putArray(String key, ReadableArray value);
}
