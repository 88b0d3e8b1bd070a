package com.brideno.refactor.navigator;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Utilities;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Full-screen fragments, added over the main layout (into the activity's content view, which
 * holds it) in the order they are opened. The last one opened is the current one; back removes it.
 */
public class FullScreenNavigator {

    private static final ArrayList<Fragment> openFragments = new ArrayList<>();

    private static FragmentManager getFragmentManager() {
        return LVATabUtilities.mainActivity.getSupportFragmentManager();
    }

    /**
     * Forgets fragments that are no longer in the main activity's fragment manager: removed
     * elsewhere, or left from an earlier main activity.
     */
    @SuppressWarnings("deprecation")
    private static void forgetClosedFragments() {
        FragmentManager fragmentManager = getFragmentManager();
        Iterator<Fragment> iterator = openFragments.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getFragmentManager() != fragmentManager) {
                iterator.remove();
            }
        }
    }

    public static void open(Fragment fragment) {
        open(fragment, fragment.getClass().getName());
    }

    public static void open(Fragment fragment, String tag) {
        forgetClosedFragments();
        getFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, tag)
                .commitAllowingStateLoss();
        openFragments.add(fragment);
    }

    public static void back() {
        forgetClosedFragments();
        if (!openFragments.isEmpty()) {
            removeFragment(openFragments.get(openFragments.size() - 1));
        }
    }

    public static void removeFragment(Fragment fragment) {
        openFragments.remove(fragment);
        getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * The fragment opened last. A full-screen fragment that is not an LVAFragment makes this
     * throw ClassCastException.
     */
    public static LVAFragment getCurrentFragment() {
        forgetClosedFragments();
        if (openFragments.isEmpty()) {
            return null;
        }
        return (LVAFragment) openFragments.get(openFragments.size() - 1);
    }

    /**
     * True when no full-screen fragment is open, so the tab pages are what shows.
     */
    public static boolean isRootFragmentVisible() {
        forgetClosedFragments();
        return openFragments.isEmpty();
    }

    /**
     * Builds the fragment's view again by detaching and attaching it.
     */
    @SuppressWarnings("deprecation")
    public static void refreshFragment(Fragment fragment) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction().attach(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Opens the login screen activity (LVATabUtilities.LoginScreenClass).
     */
    public static void openLoginOrProfileScreen() {
        Utilities.showLoginScreen();
    }
}
