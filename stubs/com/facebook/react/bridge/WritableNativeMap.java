// Stand-in for React Native's com.facebook.react.bridge.WritableNativeMap (React Native's runtime
// needs its native JS engine, which loads on Android devices only): a WritableMap kept in a plain
// LinkedHashMap; numbers are doubles, as they arrive from JS.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

    @Override
    public boolean hasKey(String name) {
        return mBackingMap.containsKey(name);
    }

    @Override
    public ReadableType getType(String name) {
        return ReadableType.of(mBackingMap.get(name));
    }

    @Override
    public String getString(String name) {
        return (String) mBackingMap.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) mBackingMap.get(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) mBackingMap.get(name)).intValue();
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) mBackingMap.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) mBackingMap.get(name);
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = mBackingMap.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    /** Nested maps and arrays become HashMaps and ArrayLists too. */
    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : mBackingMap.entrySet()) {
            hashMap.put(entry.getKey(), WritableNativeArray.toPlain(entry.getValue()));
        }
        return hashMap;
    }

    @Override
    public void putString(String key, String value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mBackingMap.put(key, value);
    }

    /**
     * This stub keeps any ReadableMap, but React Native's WritableNativeMap accepts only a
     * WritableNativeMap or null and fails an assertion otherwise; putArray below likewise takes
     * any ReadableArray.
     */
    @Override
    public void putMap(String key, ReadableMap value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        mBackingMap.put(key, value);
    }

    @Override
    public String toString() {
        return mBackingMap.toString();
    }
}
