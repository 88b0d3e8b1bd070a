package com.brideno.refactor.navigator;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.purchase_screen.FullScreenLoginFragment;

/**
 * The main tab pages and the fragments opened inside them. A fragment opened inside a tab goes
 * into the child fragment manager of the current page, over the page's own view, with its tag
 * on the back stack.
 */
public class TabLayoutNavigator {

    public static Fragment[] fragments;

    public static Fragment getRootFragmentCurrentIndex() {
        return fragments[LVATabUtilities.viewPager.getCurrentItem()];
    }

    /**
     * The fragment last opened inside the current page, or the page itself when none is open.
     */
    public static Fragment getTheTopFragment() {
        Fragment root = getRootFragmentCurrentIndex();
        FragmentManager fragmentManager = root.getChildFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            Fragment top = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count - 1).getName());
            if (top != null) {
                return top;
            }
        }
        return root;
    }

    public static void add(Fragment fragment, String tag) {
        add(getRootFragmentCurrentIndex(), fragment, tag);
    }

    private static void add(Fragment root, Fragment fragment, String tag) {
        View rootView = root.getView();
        if (rootView == null) {
            return;
        }
        // The child goes into the page's root view, which needs an id to be found as container.
        if (rootView.getId() == View.NO_ID) {
            rootView.setId(View.generateViewId());
        }
        root.getChildFragmentManager().beginTransaction()
                .add(rootView.getId(), fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
        // Pivotshare hides the tab bar while a child is open; back shows it again.
        if (LVATabUtilities.getDataSource().equals("Pivotshare")) {
            LVATabUtilities.mainActivity.hideOrShowSlidingTab(false);
        }
    }

    /**
     * Builds the fragment's view again, as FullScreenNavigator.refreshFragment does.
     */
    public static void refreshFragment(Fragment fragment) {
        FullScreenNavigator.refreshFragment(fragment);
    }

    /**
     * After sign-out, every main page that asks for it (isShowLoginScreen) gets the login form
     * opened inside it, tagged "LoginFragment".
     */
    public static void showAllLoginFragmentInsideMainTab() {
        if (fragments == null) {
            return;
        }
        for (Fragment root : fragments) {
            if (root instanceof LVAFragment && ((LVAFragment) root).isShowLoginScreen()
                    && root.getChildFragmentManager().findFragmentByTag("LoginFragment") == null) {
                add(root, FullScreenLoginFragment.newInstanceBackToScreenWhenSuccessAPI((LVAFragment) root), "LoginFragment");
            }
        }
    }
}
