/*
 * Builds a tab page entirely in code: a RelativeLayout holding the bar, the empty-state text and a
 * RecyclerView anchored below the bar. The tab id must be set through its setter before the view
 * is made, because onCreateView looks the tab up by that id in LVATabUtilities.vidAppTabs. When no
 * tab matches, or the tab has no items, the list is hidden. A broadcast receiver is registered for
 * the life of each view so that unlock and lock events redraw the rows.
 */
package com.brideno.core.video_tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.brideno.core.LVAConstants;
import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.adapter.BaseCollectionOrVideoAdapter;
import com.brideno.refactor.adapter.CollectionOrVideoAdapterFactory;

import java.util.List;

/**
 * A tab page listing the items of one tab with the adapter its template names. A page opened
 * inside another tab (not a parent) shows a bar with the tab name and a back arrow.
 * tx_no_video lies under the list, so it shows only while the list is hidden.
 */
public class CollectionOrVideoTab extends LVAFragment {

    /**
     * Null when tabId matches no entry in vidAppTabs; the page then shows only the bar and the
     * empty text.
     */
    protected Tab tab;
    /**
     * Set only when a tab was found, so code that can run without a tab checks it for null.
     */
    protected BaseCollectionOrVideoAdapter<TabItem, BaseHolder<TabItem>> adapter;
    protected AppBarLayout appBarLayout;
    protected RecyclerView recyclerVideo;
    protected TextView tx_no_video;

    /**
     * Key for the vidAppTabs lookup in onCreateView; an unknown or missing id leaves the page
     * without a tab.
     */
    private String tabId;
    private String templateId;
    private int tabPosition;
    private boolean isOnStartUp = false;

    /**
     * Draws the rows again when content is unlocked or locked (after a purchase, a sign-in or a
     * sign-out), so their lock icons follow.
     */
    private final BroadcastReceiver unlockOrLockVideos = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // notifyDataSetChanged rebinds every visible row; a page without a tab has no adapter
            // to redraw.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public void setIsOnStartUp(boolean isOnStartUp) {
        this.isOnStartUp = isOnStartUp;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        tab = LVATabUtilities.vidAppTabs.get(tabId);
        int backgroundColor = GetPropertiesApp.getColorScheme();

        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(backgroundColor);
        // A page opened over its parent takes the touches, so they do not reach the page below.
        root.setClickable(true);

        appBarLayout = new AppBarLayout(context);
        // A generated id lets the list's BELOW rule refer to this bar.
        appBarLayout.setId(View.generateViewId());
        appBarLayout.setBackgroundColor(backgroundColor);
        Toolbar toolbar = new Toolbar(context);
        toolbar.setTitleTextColor(GetPropertiesApp.getColorText());
        if (tab != null) {
            toolbar.setTitle(tab.getName());
        }
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        // The icon set just above is tinted to the scheme's text colour to match the title.
        toolbar.getNavigationIcon().setTint(GetPropertiesApp.getColorText());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Back goes through the activity, so the arrow does what the system back
                    // button does.
                    getActivity().onBackPressed();
                }
            }
        });
        appBarLayout.addView(toolbar, new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Main tab pages sit under the activity's own toolbar, so only sub-tabs show this bar.
        appBarLayout.setVisibility(isParent ? View.GONE : View.VISIBLE);
        root.addView(appBarLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tx_no_video = new TextView(context);
        tx_no_video.setGravity(Gravity.CENTER);
        tx_no_video.setTextColor(GetPropertiesApp.getColorText());
        tx_no_video.setTypeface(LVATabUtilities.getCustomFont1());
        root.addView(tx_no_video, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerVideo = new RecyclerView(context);
        recyclerVideo.setBackgroundColor(backgroundColor);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // When the bar is GONE, as on a parent page, the list starts at the top of the page.
        listParams.addRule(RelativeLayout.BELOW, appBarLayout.getId());
        root.addView(recyclerVideo, listParams);

        // Without a tab no adapter is made; hiding the list leaves tx_no_video visible.
        if (tab == null) {
            recyclerVideo.setVisibility(View.GONE);
            return root;
        }

        // The factory picks the adapter for this tab and a layout manager matched to that adapter.
        adapter = CollectionOrVideoAdapterFactory.create(inflater, tab);
        recyclerVideo.setLayoutManager(CollectionOrVideoAdapterFactory.createLayoutManager(context, adapter));
        List<TabItem> items = tab.getItemList();
        // An empty item list hides the list, but the adapter is still attached with no data set.
        if (items.size() > 0) {
            adapter.setDataSource(items);
        } else {
            recyclerVideo.setVisibility(View.GONE);
        }
        recyclerVideo.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered on the view's context each time a view is made, paired with the unregister in
        // onDestroyView.
        view.getContext().registerReceiver(unlockOrLockVideos, new IntentFilter(LVAConstants.ACTION_UNLOCK_VIDEO));
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView so that getView() still returns the view whose context
        // registered the receiver.
        getView().getContext().unregisterReceiver(unlockOrLockVideos);
        super.onDestroyView();
    }
}
