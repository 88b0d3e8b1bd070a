// Stand-in for React Native's com.facebook.react.bridge.ReadableArray (React Native's runtime needs
// its native JS engine, which loads on Android devices only): an array from JS (here a plain list).
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    ReadableType getType(int index);

    String getString(int index);

    double getDouble(int index);

    ReadableMap getMap(int index);

    ReadableArray getArray(int index);

    ArrayList<Object> toArrayList();
}
