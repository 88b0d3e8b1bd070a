// Stand-in for React Native's com.facebook.react.uimanager.UIImplementationProvider (React Native's
// runtime needs its native JS engine, which loads on Android devices only): no React views are
// drawn here, so it provides nothing; the instance manager only keeps it.
package com.facebook.react.uimanager;

public class UIImplementationProvider {
}
