// Stand-in for React Native's com.facebook.react.bridge.ReactMethod (React Native's runtime needs
// its native JS engine, which loads on Android devices only): marks a native module method that JS
// may call.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
