// Stand-in for React Native's com.facebook.react.bridge.ReadableMapKeySetIterator (React Native's
// runtime needs its native JS engine, which loads on Android devices only): walks the keys of a
// ReadableMap.
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
