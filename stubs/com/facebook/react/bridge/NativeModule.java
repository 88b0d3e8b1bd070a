// Stand-in for React Native's com.facebook.react.bridge.NativeModule (React Native's runtime needs
// its native JS engine, which loads on Android devices only): a Java module that JS calls by its
// name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
