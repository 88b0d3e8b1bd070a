/*
 * Hands React Native the app's native module: each createNativeModules call builds a new list
 * holding one new NativeComponent bound to the context passed in.
 */
package com.brideno.react.nativeModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the app's JS module, NativeComponent ("NativeComponentManager"), with each React
 * instance.
 */
public class NativeComponentPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // The module keeps the reactContext it was built with, so it is created per call rather
        // than reused.
        modules.add(new NativeComponent(reactContext));
        return modules;
    }
}
