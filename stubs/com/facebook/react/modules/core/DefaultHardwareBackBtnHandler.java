// Stand-in for React Native's com.facebook.react.modules.core.DefaultHardwareBackBtnHandler (React
// Native's runtime needs its native JS engine, which loads on Android devices only).
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
