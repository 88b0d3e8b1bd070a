// Stand-in for react-native-device-info's com.learnium.RNDeviceInfo.RNDeviceInfo (a React Native
// package; React Native's runtime needs its native JS engine, which loads on Android devices only):
// no JS asks for device info here, so it gives no native modules.
package com.learnium.RNDeviceInfo;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class RNDeviceInfo implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
