package com.brideno.browse;

/**
 * The browse pager as a main tab page: no back button, opened on the favourites.
 */
public class BrowseTabFragment extends BrowseFragment {

    public static BrowseTabFragment newInstance() {
        BrowseTabFragment fragment = new BrowseTabFragment();
        fragment.setArguments(argumentsFor(0));
        return fragment;
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }
}
