// Stand-in for React Native's com.facebook.react.bridge.WritableArray (React Native's runtime needs
// its native JS engine, which loads on Android devices only): an array for JS (here a plain list).
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushString(String value);

    void pushDouble(double value);

    void pushMap(ReadableMap map);

    void pushArray(ReadableArray array);
}
