// Stand-in for React Native's com.facebook.react.ReactNativeHost (React Native's runtime needs its
// native JS engine, which loads on Android devices only): builds one ReactInstanceManager, on first
// request, from the packages and UI implementation provider that the subclass gives.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.uimanager.UIImplementationProvider;

import java.util.List;

import javax.annotation.Nullable;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages(), getUIImplementationProvider());
        }
        return mReactInstanceManager;
    }

    protected UIImplementationProvider getUIImplementationProvider() {
        return new UIImplementationProvider();
    }

    @Nullable
    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
