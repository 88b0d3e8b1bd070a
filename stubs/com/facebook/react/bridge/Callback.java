// Stand-in for React Native's com.facebook.react.bridge.Callback (React Native's runtime needs its
// native JS engine, which loads on Android devices only): the JS function a native method answers
// through.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
