package com.brideno.react.nativeModule;

import com.facebook.react.uimanager.UIImplementationProvider;

/**
 * The UI implementation provider the React hosts of ReactFragment use. It keeps React Native's
 * default UI implementation.
 */
public class ReactNativeUIImplementationProvider extends UIImplementationProvider {
}
