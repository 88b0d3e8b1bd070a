// Stand-in for React Native's com.facebook.react.shell.MainReactPackage (React Native's runtime
// needs its native JS engine, which loads on Android devices only): React Native's own modules are
// not here, so it gives none.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class MainReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
