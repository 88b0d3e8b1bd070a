// Stand-in for React Native's com.facebook.react.ReactApplication (React Native's runtime needs its
// native JS engine, which loads on Android devices only): the object that owns a ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
