// Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext (React Native's
// runtime needs its native JS engine, which loads on Android devices only): the React context made
// on the application context.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
