// Stand-in for React Native's com.facebook.react.bridge.ReadableMap (React Native's runtime needs
// its native JS engine, which loads on Android devices only): a map from JS (here a plain map).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    ReadableType getType(String name);

    String getString(String name);

    double getDouble(String name);

    int getInt(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    ReadableMapKeySetIterator keySetIterator();

    HashMap<String, Object> toHashMap();
}
