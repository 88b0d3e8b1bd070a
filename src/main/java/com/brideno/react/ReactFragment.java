/*
 * Base class for fragments that each run one React Native screen, with subclasses naming the
 * component and its initial props. onAttach builds a host that loads the bundled "index.bundle"
 * with a fixed package list and keeps its instance manager. onCreateView then starts the component
 * on a new root view, and the resume, pause, destroy and detach callbacks pass lifecycle events on
 * to that manager. refreshAppProperties swaps in a new root view, host and manager and asks
 * FullScreenNavigator to refresh the fragment. getStandardProperties builds the props bundle that
 * subclasses share.
 */
package com.brideno.react;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.FacebookSdk;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Utilities;
import com.brideno.react.nativeModule.NativeComponentPackage;
import com.brideno.react.nativeModule.ReactNativeUIImplementationProvider;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.microsoft.codepush.react.CodePush;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public abstract class ReactFragment extends LVAFragment implements ReactApplication {
    /**
     * Protected so subclasses can reach the React context through it. It is set in onAttach and
     * replaced by refreshAppProperties.
     */
    protected ReactInstanceManager mReactInstanceManager;
    /**
     * Created in onCreateView and unmounted in both onDestroy and onDetach.
     */
    private ReactRootView mReactRootView;
    private ReactNativeHost mReactNativeHost;

    /**
     * Read each time onCreateView builds the view; the Bundle becomes the root component's initial
     * props.
     */
    public abstract Bundle getInitialProperties();
    public abstract String getMainComponentName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each attach builds a new host, so each fragment has its own instance manager, and
        // getReactNativeHost returns this host.
        mReactNativeHost = new ReactNativeHost(getActivity().getApplication()) {

            @Override
            public boolean getUseDeveloperSupport() {
                // With developer support off, the JavaScript comes from the bundled asset named
                // below, not from a development server.
                return false;
            }

            @Override
            public List<ReactPackage> getPackages() {
                return Arrays.<ReactPackage>asList(
                        new RNDeviceInfo(),
                        new MainReactPackage(),
                        new NativeComponentPackage(),
                        new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY", FacebookSdk.getApplicationContext(), false)
                );
            }

            // Custom UI implementation so native fragments can be hosted inside React views
            @Override
            protected UIImplementationProvider getUIImplementationProvider() {
                return new ReactNativeUIImplementationProvider();
            }

            @Nullable
            @Override
            protected String getBundleAssetName() {
                return "index.bundle";
            }

            @Override
            protected String getJSMainModuleName() {
                return "index";
            }
        };

        // Asking the host here creates the manager, so it exists before onCreateView starts the
        // component.
        mReactInstanceManager = mReactNativeHost.getReactInstanceManager();
    }

    @Override
    public ReactRootView onCreateView(LayoutInflater inflater,
                               ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // removeAllViews and NO_ID reset the fresh root view. startReactApplication depends on the
        // manager set in onAttach, which Android always calls before onCreateView.
        mReactRootView = new ReactRootView(getActivity());
        mReactRootView.removeAllViews();
        mReactRootView.setId(View.NO_ID);
        mReactRootView.startReactApplication(mReactInstanceManager, getMainComponentName(), getInitialProperties());

        return mReactRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    public void setReactRootView(ReactRootView mReactRootView) {
        this.mReactRootView = mReactRootView;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public void setReactInstanceManager(ReactInstanceManager mReactInstanceManager) {
        this.mReactInstanceManager = mReactInstanceManager;
    }

    public void setReactNativeHost(ReactNativeHost mReactNativeHost) {
        this.mReactNativeHost = mReactNativeHost;
    }

    @Override
    public void onResume() {
        Log.e("VIDAPP", "CalendarFragment onResume");

        super.onResume();
        // onHostResume is called twice: first with the main activity, then with the current
        // activity as its back-button handler. The cast needs the hosting activity to implement
        // DefaultHardwareBackBtnHandler, or it throws ClassCastException.
        mReactInstanceManager.onHostResume(LVATabUtilities.mainActivity);
        mReactInstanceManager.onHostResume(getActivity(), (DefaultHardwareBackBtnHandler)getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mReactInstanceManager != null) {
            // Guarded because the manager field is public through its setter and may be null.
            mReactInstanceManager.onHostPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mReactInstanceManager != null) {
            // The main activity, not getActivity(), is passed to onHostDestroy. The same teardown
            // runs again in onDetach.
            mReactInstanceManager.onHostDestroy(LVATabUtilities.mainActivity);
        }

        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    /**
     * Rebuilds the React stack in order: a new root view on the shared context, then a new host
     * with developer support on and the same packages, then a new manager from that host.
     */
    public void refreshAppProperties() {
        Log.d("VIDAPP", "CalendarFragment refreshAppProperties");

        setReactRootView(new ReactRootView(LVATabUtilities.context));
        getReactRootView().removeAllViews();
        getReactRootView().setId(View.NO_ID);

        setReactNativeHost(new ReactNativeHost(LVATabUtilities.mainActivity.getApplication()) {

            @Override
            public boolean getUseDeveloperSupport() {
                return true;
            }

            @Override
            public List<ReactPackage> getPackages() {
                return Arrays.<ReactPackage>asList(
                        new RNDeviceInfo(),
                        new MainReactPackage(),
                        new NativeComponentPackage(),
                        new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY", FacebookSdk.getApplicationContext(), false)
                );
            }

            @Nullable
            @Override
            protected String getBundleAssetName() {
                return "index.bundle";
            }

            @Override
            protected String getJSMainModuleName() {
                return "index";
            }
        });

        // This must come after setReactNativeHost, because getReactNativeHost returns the field
        // that was just replaced.
        setReactInstanceManager(getReactNativeHost().getReactInstanceManager());

        // Called last, so any view rebuilt for this fragment starts its component on the new
        // manager.
        FullScreenNavigator.refreshFragment(this);
    }

    /**
     * Builds the props every subclass starts with. It holds a "Design" bundle of colours, a copy
     * of every app property under "appProperties", the app and customer ids, and a ViewType that
     * is always "CalendarView" whichever subclass calls it.
     */
    public static Bundle getStandardProperties() {
        Bundle designInfo = new Bundle();

        designInfo.putString("ColorScheme", LVATabUtilities.getAppProperty("ColorScheme"));
        // Four colours fall back to fixed hex values when the app property is absent; ColorScheme
        // and HighlightHEX have no fallback.
        designInfo.putString("ScheduledHEX", LVATabUtilities.getAppProperty("ScheduledHEX", "#c0768f"));
        designInfo.putString("JournalHEX", LVATabUtilities.getAppProperty("JournalHEX", "#33B5E5"));
        designInfo.putString("WatchedHEX", LVATabUtilities.getAppProperty("WatchedHEX", "#2BBBAD"));
        // A '#' is put in front of the stored value, so a stored "FF8800" becomes "#FF8800"; the
        // other colours are passed on as stored.
        designInfo.putString("HighlightHEX", "#"+ LVATabUtilities.getAppProperty("HighlightHEX"));
        designInfo.putString("MissedHEX", LVATabUtilities.getAppProperty("MissedHEX", "#E75561"));
        designInfo.putString("ContainerHEX", "#BBBBBB");
        Bundle appPropertiesBundle = new Bundle();
        // Every entry is copied as a string, so JavaScript gets the full property map and not just
        // the design keys.
        for (Map.Entry<String, String> entry : LVATabUtilities.appProperties.entrySet()) {
            appPropertiesBundle.putString(entry.getKey(), entry.getValue());
        }
        Bundle bundle = new Bundle();
        bundle.putBundle("Design", designInfo);
        bundle.putString("AppId",  LVATabUtilities.getAppId());
        bundle.putString("CustomerId", Utilities.getExternalCustomerID());
        bundle.putString("ViewType", "CalendarView");
        bundle.putBundle("appProperties", appPropertiesBundle);

        return bundle;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Repeats the onDestroy teardown with the same null checks.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(LVATabUtilities.mainActivity);
        }

        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }
}
