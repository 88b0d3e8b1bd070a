// Stand-in for React Native's com.facebook.react.ReactInstanceManager (React Native's runtime needs
// its native JS engine, which loads on Android devices only): no JS runs. Creating the React
// context builds the native modules of every package it was given and registers them in that
// context, where a host finds them (ReactContext.getNativeModule) to call their @ReactMethod
// methods as JS would.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.UIImplementationProvider;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final UIImplementationProvider mUIImplementationProvider;
    private ReactApplicationContext mCurrentReactContext;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;

    public ReactInstanceManager(Context applicationContext, List<ReactPackage> packages,
                                UIImplementationProvider uiImplementationProvider) {
        mApplicationContext = applicationContext;
        mPackages = packages;
        mUIImplementationProvider = uiImplementationProvider;
    }

    /** Runs at once here (there is no JS to load): builds the context and its native modules. */
    public void createReactContextInBackground() {
        if (mCurrentReactContext != null) {
            return;
        }
        ReactApplicationContext reactContext = new ReactApplicationContext(mApplicationContext);
        List<NativeModule> nativeModules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            nativeModules.addAll(reactPackage.createNativeModules(reactContext));
        }
        reactContext.setNativeModules(nativeModules);
        mCurrentReactContext = reactContext;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mDefaultBackButtonImpl = null;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mCurrentActivity = activity;
        mDefaultBackButtonImpl = defaultBackButtonImpl;
    }

    public void onHostPause() {
        mDefaultBackButtonImpl = null;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mDefaultBackButtonImpl = null;
        }
    }
}
