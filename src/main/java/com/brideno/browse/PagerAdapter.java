/*
 * Holds the pages and tab titles of a view pager in two parallel lists filled by add. getItem,
 * getCount and getPageTitle read these lists by position.
 */
package com.brideno.browse;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brideno.core.LVAFragment;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * MAX_ITEM only sets the initial capacity, and add does not stop at three. Index i in
     * fragments pairs with index i in titles.
     */
    List<Fragment> fragments = new ArrayList<>(MAX_ITEM);
    List<String> titles = new ArrayList<>(MAX_ITEM);
    public static final int MAX_ITEM = 3;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void add(LVAFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
