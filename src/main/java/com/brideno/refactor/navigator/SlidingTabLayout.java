/*
 * Builds a row of text tabs from a ViewPager's adapter and keeps the two in step both ways: a tap
 * sets the pager's current item, and the pager's page-selected callback recolours the titles,
 * scrolls the chosen tab into view and redraws the underline. The selected position lives in
 * TabStrip, which reads it while drawing. distributeEvenly is read only while tabs are built, so
 * it must be set before setViewPager.
 */
package com.brideno.refactor.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brideno.core.LVAConstants;
import com.brideno.core.LVATabUtilities;
import com.brideno.helper.GetPropertiesApp;

/**
 * The bottom tab bar: one tab per pager page, up to the bottom-bar limit, each showing the page
 * title. Tapping a tab selects its page. The selected tab's title takes the highlight colour and
 * a line under it takes the colour the colorizer gives (0 draws nothing).
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Asked for the selected position on each draw; a colour of 0 is fully transparent.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    private boolean distributeEvenly = false;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the bar's width, so evenly weighted tabs fill the whole
        // bar.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.tabColorizer = tabColorizer;
        // Redraws at once so the new colour shows without waiting for a page change.
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Clears old tabs, so passing null leaves an empty bar.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }
            });
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // Pages past the limit get no tab: with 7 pages and a limit of 5 only pages 0 to 4 have
        // tabs.
        int count = Math.min(adapter.getCount(), LVAConstants.getMaxNumberOfTabIconsDisplaydAlongBottom());
        int tabHeight = LVATabUtilities.getTabBarHeight();
        int padding = LVATabUtilities.dpToPx(4);
        for (int i = 0; i < count; i++) {
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setText(adapter.getPageTitle(i));
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tabView.setTypeface(LVATabUtilities.getCustomFont1());
            tabView.setMaxLines(2);
            tabView.setPadding(padding, padding, padding, padding);
            final int position = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip equally; otherwise each tab is as wide as its
            // title.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, tabHeight, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tabHeight);
            tabStrip.addView(tabView, params);
        }
        // Highlights whatever page the pager already shows, since no page-selected event fires for
        // it.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        tabStrip.selectedPosition = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == position
                    ? GetPropertiesApp.getHighlightHEX() : GetPropertiesApp.getTextNormal());
        }
        // A page past the last tab has no child here, so no title is highlighted, nothing scrolls
        // and no underline is drawn; with a limit of 5, selecting page 6 shows the bar unselected.
        View selectedTab = tabStrip.getChildAt(position);
        if (selectedTab != null) {
            // Scrolls so the selected tab's left edge lines up with the bar's left edge.
            smoothScrollTo(selectedTab.getLeft(), 0);
        }
        tabStrip.invalidate();
    }

    private static class TabStrip extends LinearLayout {
        TabColorizer tabColorizer;
        /**
         * 0 until selectTab first runs, so the first tab is underlined before any selection.
         */
        int selectedPosition = 0;
        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setBackgroundColor(GetPropertiesApp.getColorScheme());
            // 3 dp converted to pixels once, for every draw.
            indicatorHeight = LVATabUtilities.dpToPx(3);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The children are drawn first so the underline sits on top of the tabs.
            super.dispatchDraw(canvas);
            View selectedTab = getChildAt(selectedPosition);
            if (tabColorizer != null && selectedTab != null) {
                indicatorPaint.setColor(tabColorizer.getIndicatorColor(selectedPosition));
                // Spans the selected tab's width along the bottom indicatorHeight pixels of the
                // strip.
                canvas.drawRect(selectedTab.getLeft(), getHeight() - indicatorHeight,
                        selectedTab.getRight(), getHeight(), indicatorPaint);
            }
        }
    }
}
