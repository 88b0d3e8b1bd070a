/*
 * Keeps a "today" collection tab current, building on CollectionOrVideoTab's tab, adapter and
 * recycler fields. onViewCreated swaps in a custom no-items message from the tab properties and
 * places it above the app bar's height. refreshData runs on every resume and on each broadcast
 * with ACTION_TODAY_REFESH. It reloads the adapter from tab.getItemList when the adapter is empty
 * or the first item's video was not uploaded today. The receiver is registered in onAttach and
 * unregistered in onDetach.
 */
package com.brideno.refactor.todayTab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.TabItem;
import com.brideno.core.Video;
import com.brideno.core.video_tab.CollectionOrVideoTab;

import java.util.Calendar;
import java.util.List;

public class TodayCollectionOrVideoTab extends CollectionOrVideoTab {

    /**
     * One receiver instance is kept so that the same object can be unregistered later.
     */
    private RefreshBroadcast refreshBroadcast;
    /**
     * Any broadcast with this action makes the receiver call refreshData.
     */
    public final static String ACTION_TODAY_REFESH = "today_refresh";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (tab != null && tab.getProperties() != null && tx_no_video != null) {
            String noItemsMessage = tab.getProperties().get("AutoCollectionNoItemsFoundMessage");
            if (!TextUtils.isEmpty(noItemsMessage)) {
                // The property stores a literal backslash-n, which becomes a real line break. For
                // example, "None\\nyet" shows as two lines.
                tx_no_video.setText(noItemsMessage.replace("\\n", "\n"));
                //add margin bottom to text no video
                appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        // Horizontal margins are 40 raw pixels. The bottom margin equals the app
                        // bar height, so the text is not hidden behind it.
                        params.setMargins(40, 0, 40, appBarLayout.getHeight());
                        tx_no_video.setLayoutParams(params);
                        // The listener removes itself, so the params are set only on the first
                        // layout pass.
                        appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Returns without changes while vidAppVideos is empty. Otherwise there are two cases: an empty
     * adapter is filled, and a filled adapter is checked against today's date.
     */
    private void refreshData() {
        if (tab == null || adapter == null) {
            return;
        }

        if (LVATabUtilities.vidAppVideos.size() > 0) {
            if (adapter.getItemCount() == 0) {
                List<TabItem> collections = tab.getItemList();
                if (collections != null && collections.size() > 0) {
                    // A null or empty item list hides the recycler instead.
                    adapter.setDataSource(tab.getItemList());
                    if (recyclerVideo != null) {
                        recyclerVideo.setVisibility(View.VISIBLE);
                    }

                } else if (recyclerVideo != null) {
                    recyclerVideo.setVisibility(View.GONE);
                }
            } else {
                // Only the first item is checked. Its childId is looked up in vidAppVideos, and a
                // missing id or video leaves the adapter as is.
                if (adapter.getItem(0) instanceof TabItem) {
                    TabItem collection = adapter.getItem(0);
                    String id = collection.childId;
                    if (!TextUtils.isEmpty(id)) {
                        Video video = LVATabUtilities.vidAppVideos.get(id);
                        if (video != null && video.getSourceDateUploaded() != null) {
                            Calendar calendar = Calendar.getInstance();
                            Calendar sourceCal = video.getSourceDateUploaded();
                            if (sourceCal != null) {
                                // The day is compared with its year. A different day triggers a
                                // reload from tab.getItemList().
                                if (sourceCal.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
                                        || sourceCal.get(Calendar.DAY_OF_YEAR) != calendar.get(Calendar.DAY_OF_YEAR)) {
                                    List<TabItem> collections = tab.getItemList();
                                    if (collections != null && collections.size() > 0) {
                                        adapter.setDataSource(tab.getItemList());
                                        if (recyclerVideo != null) {
                                            recyclerVideo.setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        if (recyclerVideo != null) {
                                            recyclerVideo.setVisibility(View.GONE);
                                        }
                                    }

                                }
                            }


                        }
                    }

                }
            }

        }

    }

    @Override
    public void onAttach(Context context) {
        // Registration happens once per attach and is paired with unregisterTodayRefresh in
        // onDetach.
        super.onAttach(context);
        registerTodayRefresh(context);
    }

    @Override
    public void onDetach() {
        // Called before super.onDetach.
        unregisterTodayRefresh();
        super.onDetach();
    }

    /**
     * Each call registers the same receiver object on the given context.
     */
    public void registerTodayRefresh(Context context) {
        if (refreshBroadcast == null) {
            refreshBroadcast = new RefreshBroadcast();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_TODAY_REFESH);
        context.registerReceiver(refreshBroadcast, intentFilter);

    }

    /**
     * Skipped when nothing was created or there is no context. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, and the catch ignores it.
     */
    public void unregisterTodayRefresh() {
        if (refreshBroadcast != null && getContext() != null) {
            try {
                getContext().unregisterReceiver(refreshBroadcast);

            } catch (Exception e) {

            }
        }
    }

    /**
     * An inner class, so it can call refreshData on this tab. It checks the action again before
     * acting.
     */
    class RefreshBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(ACTION_TODAY_REFESH)) {
                refreshData();
            }

        }
    }
}
