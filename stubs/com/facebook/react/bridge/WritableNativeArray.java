// Stand-in for React Native's com.facebook.react.bridge.WritableNativeArray (React Native's runtime
// needs its native JS engine, which loads on Android devices only): a WritableArray kept in a plain
// ArrayList; numbers are doubles, as they arrive from JS.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {
    private final List<Object> mBackingList = new ArrayList<>();

    @Override
    public int size() {
        return mBackingList.size();
    }

    @Override
    public ReadableType getType(int index) {
        return ReadableType.of(mBackingList.get(index));
    }

    @Override
    public String getString(int index) {
        return (String) mBackingList.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) mBackingList.get(index)).doubleValue();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mBackingList.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) mBackingList.get(index);
    }

    /** Nested maps and arrays become HashMaps and ArrayLists too. */
    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> arrayList = new ArrayList<>();
        for (Object value : mBackingList) {
            arrayList.add(toPlain(value));
        }
        return arrayList;
    }

    static Object toPlain(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    @Override
    public void pushString(String value) {
        mBackingList.add(value);
    }

    @Override
    public void pushDouble(double value) {
        mBackingList.add(value);
    }

    @Override
    public void pushMap(ReadableMap map) {
        mBackingList.add(map);
    }

    @Override
    public void pushArray(ReadableArray array) {
        mBackingList.add(array);
    }

    @Override
    public String toString() {
        return mBackingList.toString();
    }
}
