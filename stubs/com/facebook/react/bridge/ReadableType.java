// Stand-in for React Native's com.facebook.react.bridge.ReadableType (React Native's runtime needs
// its native JS engine, which loads on Android devices only): the kind of a value in a map or array
// from JS.
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array;

    static ReadableType of(Object value) {
        if (value == null) {
            return Null;
        } else if (value instanceof java.lang.Boolean) {
            return Boolean;
        } else if (value instanceof java.lang.Number) {
            return Number;
        } else if (value instanceof java.lang.String) {
            return String;
        } else if (value instanceof ReadableMap) {
            return Map;
        }
        return Array;
    }
}
