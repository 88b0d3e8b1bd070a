// Stand-in for React Native's com.facebook.react.ReactRootView (React Native's runtime needs its
// native JS engine, which loads on Android devices only): an empty FrameLayout (no JS draws into
// it) that keeps the component name and initial props it was started with.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle initialProperties) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        reactInstanceManager.createReactContextInBackground();
    }

    public void unmountReactApplication() {
        mReactInstanceManager = null;
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }
}
