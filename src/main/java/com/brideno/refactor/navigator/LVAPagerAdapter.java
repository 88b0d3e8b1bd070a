package com.brideno.refactor.navigator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brideno.core.LVAConstants;
import com.brideno.core.LVATabUtilities;

/**
 * The main tab pages. A page's title is its tab's name, and "More" for the overflow page, which
 * takes slot limit-1 so the pages after it belong to the tab before them.
 */
public class LVAPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    @SuppressWarnings("deprecation")
    public LVAPagerAdapter(FragmentManager fragmentManager, Fragment[] fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (fragments[position] instanceof LVATabBarOverflowTab) {
            return "More";
        }
        int limit = LVAConstants.getMaxNumberOfTabIconsDisplaydAlongBottom();
        int tabIndex = position;
        if (LVATabUtilities.mainTabs.size() > limit && position >= limit) {
            tabIndex = position - 1;
        }
        return LVATabUtilities.mainTabs.get(tabIndex).getName();
    }
}
