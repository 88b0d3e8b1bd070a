// Stand-in for React Native's com.facebook.react.bridge.JavaScriptModule (React Native's runtime
// needs its native JS engine, which loads on Android devices only): marks an interface that JS
// implements.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
