/*
 * Builds in code a vertical layout with an optional back button and a ViewPager that fills the
 * remaining height. The pager holds a PagerTabStrip and a PagerAdapter on the child fragment
 * manager with the favourites, watchlist and downloads fragments in that order. The position
 * stored by argumentsFor picks the starting page, 0 to 2. Subclasses override showBackButton to
 * drop the button, and addBackButton is also used by AboutFragment.
 */
package com.brideno.browse;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.helper.GetPropertiesApp;

/**
 * Favourites, watchlist and downloads as pages 0, 1 and 2 of a pager, opened on the page given
 * to newInstance, under a back button.
 */
public class BrowseFragment extends LVAFragment {

    /**
     * Bundle key for the starting page index.
     */
    private static final String POSITION = "position";

    public static BrowseFragment newInstance(int position) {
        BrowseFragment fragment = new BrowseFragment();
        fragment.setArguments(argumentsFor(position));
        return fragment;
    }

    /**
     * Shared with subclasses so they store the starting page under the same key that onCreateView
     * reads.
     */
    protected static Bundle argumentsFor(int position) {
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        return args;
    }

    /**
     * Hook for subclasses; returning false leaves the layout with only the pager.
     */
    protected boolean showBackButton() {
        return true;
    }

    /**
     * Adds to root a button that goes back, as the activity's back does.
     */
    static void addBackButton(final Fragment fragment, LinearLayout root) {
        ImageView back = new ImageView(root.getContext());
        back.setImageResource(R.drawable.ic_expand_more);
        // Tinted with getTextNormal, while the tab strip and other texts use getColorText.
        back.setColorFilter(GetPropertiesApp.getTextNormal());
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached; a click is then ignored.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().onBackPressed();
                }
            }
        });
        // A 48dp square; ScaleType.CENTER keeps the icon at its own size inside it.
        int size = LVATabUtilities.dpToPx(48);
        root.addView(back, new LinearLayout.LayoutParams(size, size));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int backgroundColor = GetPropertiesApp.isDark ? Color.parseColor("#141414") : Color.WHITE;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);

        if (showBackButton()) {
            addBackButton(this, root);
        }

        // FragmentPagerAdapter needs the pager to have an id.
        ViewPager viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());

        PagerTabStrip tabStrip = new PagerTabStrip(context);
        tabStrip.setTextColor(GetPropertiesApp.getColorText());
        tabStrip.setTabIndicatorColor(GetPropertiesApp.getHighlightHEX());
        tabStrip.setBackgroundColor(backgroundColor);
        // Gravity TOP places the strip above the pages rather than as a page of its own.
        ViewPager.LayoutParams stripParams = new ViewPager.LayoutParams();
        stripParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        stripParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        stripParams.gravity = Gravity.TOP;
        viewPager.addView(tabStrip, stripParams);

        // The child fragment manager makes the three pages children of this fragment.
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
        pagerAdapter.add(FavouritesFragment.newInstance(), GetPropertiesApp.getFavoritesLabel());
        pagerAdapter.add(WatchlistFragment.newInstance(), GetPropertiesApp.getWatchlistLabel());
        pagerAdapter.add(DownloadsFragment.newInstance(), GetPropertiesApp.getDownloadsLabel());
        viewPager.setAdapter(pagerAdapter);

        // Without arguments, or without the key, the pager opens on page 0, favourites.
        int position = getArguments() != null ? getArguments().getInt(POSITION) : 0;
        viewPager.setCurrentItem(position);

        // Height 0 with weight 1 gives the pager all the height left below the back button.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }
}
