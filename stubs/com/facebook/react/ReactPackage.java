// Stand-in for React Native's com.facebook.react.ReactPackage (React Native's runtime needs its
// native JS engine, which loads on Android devices only): a package gives the native modules that
// the instance manager registers for JS.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
