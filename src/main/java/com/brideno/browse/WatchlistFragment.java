/*
 * Shows the user's watchlist videos as a vertical list. When the view is created, and again on
 * each local "watchlist" broadcast, it asks BrowseRepository for the watchlist. Each entry in the
 * answer is matched against the in-memory vidAppVideos map, first by its video id and then by an
 * id derived from its source id. Matches fill the adapter, while no matches or a failed request
 * hide the list and show the base class's no-video view. The receiver is registered in onStart and
 * removed only in onDestroy.
 */
package com.brideno.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brideno.core.LVAConstants;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.api.modules.response.BrowseResponse;
import com.brideno.core.api.modules.response.WatchlistResponse;
import com.brideno.helper.DividerItemDecoration;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.watchlistAndFavorites.BrowsAdapter;
import com.brideno.watchlistAndFavorites.BrowseRepository;

import java.util.ArrayList;
import java.util.List;

public class WatchlistFragment extends BaseBrowseFragment {

    RecyclerView recyclerView;
    private BrowsAdapter adapter;

    ProgressBar progressBar;

    /**
     * It shares the "watchlist" action with FavouritesFragment's receiver, so one broadcast
     * reloads both screens when both are registered.
     */
    private BroadcastReceiver watchlistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("watchlist")) {
                BrowseRepository.getInstance().getWatchList(new Response.Listener<WatchlistResponse>() {
                    @Override
                    public void onResponse(WatchlistResponse response) {
                        setupSuccessApi(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setupFailApi();
                    }
                });
            }
        }
    };

    public WatchlistFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle stays empty because the fragment takes no parameters.
     */
    public static WatchlistFragment newInstance() {
        Bundle args = new Bundle();

        WatchlistFragment fragment = new WatchlistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created anew for each view, so a recreated view starts empty until the
        // repository answers.
        adapter = new BrowsAdapter();

        recyclerView = getView().findViewById(R.id.list);

        recyclerView.setBackgroundColor(GetPropertiesApp.getLineSeparatorColor());

        recyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS),
                0,
                LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS),
                LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS),
                LinearLayoutManager.VERTICAL);

        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        progressBar = getView().findViewById(R.id.loading);

        // SRC_IN keeps the spinner's shape but paints it entirely in the highlight colour.
        progressBar.getIndeterminateDrawable().setColorFilter(GetPropertiesApp.getHighlightHEX(), PorterDuff.Mode.SRC_IN);

        // The request is skipped when the local catalogue is null or empty, since no entry could
        // match. The list, spinner and no-video view are then left as they are.
        if(LVATabUtilities.vidAppVideos != null && !LVATabUtilities.vidAppVideos.isEmpty()) {
            BrowseRepository.getInstance().getWatchList(new Response.Listener<WatchlistResponse>() {
                @Override
                public void onResponse(WatchlistResponse response) {
                    setupSuccessApi(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    setupFailApi();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A start after a stop would register the receiver once more, so the earlier one goes.
        LocalBroadcastManager.getInstance(LVATabUtilities.context).unregisterReceiver(watchlistReceiver);
        // The fragment's context is preferred, with the stored context as a fallback. Both resolve
        // to the same application-wide LocalBroadcastManager, so the unregister above removes a
        // registration made through either one.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(watchlistReceiver,
                    new IntentFilter("watchlist"));
        } else {
            LocalBroadcastManager.getInstance(LVATabUtilities.context).registerReceiver(watchlistReceiver,
                    new IntentFilter("watchlist"));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The pending watchlist request's listeners touch this fragment's views, so the repository
        // is asked to cancel it once the view is destroyed.
        BrowseRepository.getInstance().cancelGetWatchList();
    }

    @Override
    protected String getTextNoVideo() {
        // Both localized strings fill, in this order, the two placeholders of the
        // text_no_video_in_watchlist template.
        String noVideosInWatchlist = LVATabUtilities.getLocalizedString(getString(R.string.no_videos_in_watchlist));
        String addVideosToWatchlistByTapTheIcon = LVATabUtilities.getLocalizedString(getString(R.string.add_video_to_watchlist_by_tap_the_icon));

        return getString(R.string.text_no_video_in_watchlist, noVideosInWatchlist, addVideosToWatchlistByTapTheIcon);
    }

    /**
     * The spinner and list are hidden always. The no-video view needs an attached fragment with a
     * live root view.
     */
    protected void setupFailApi() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        if (isAdded() && getView() != null) {
            showNoVideo(getView());
        }
    }

    protected void setupSuccessApi(WatchlistResponse response) {
        // The capacity matches the response size, but unmatched entries are dropped, so the list
        // may be shorter or empty.
        List<Video> videos = new ArrayList<>(response.responses.size());

        for (BrowseResponse browseResponse : response.responses) {
            String videoId = String.valueOf(browseResponse.videoId);
            // Ids are looked up as text, so a videoId of 42 is looked up under the key "42".
            Video video = LVATabUtilities.vidAppVideos.get(videoId);

            // When the direct id is missing, the id derived from the source id is tried next.
            // Entries found under neither key are skipped, and matched ones keep the response
            // order.
            if(video == null) {
                String sourceVideoId = Utilities.getVideoIdFromSourceId(String.valueOf(browseResponse.sourceVideoId));
                video = LVATabUtilities.vidAppVideos.get(sourceVideoId);
            }

            if(video != null)
                videos.add(video);
        }

        // For example, two entries with no match hide the list and show the no-video view, while
        // any match fills the adapter.
        if(videos.size() > 0) {
            adapter.setupData(videos);

            recyclerView.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.GONE);

            if (isAdded() && getView() != null) {
                showNoVideo(getView());
            }
        }

        // The spinner is hidden only after the outcome has been applied, whichever branch ran.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The receiver is removed here rather than in onStop, so reloads still happen while the
     * fragment is stopped. The stored context serves when the fragment is detached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(watchlistReceiver);
        } else {
            LocalBroadcastManager.getInstance(LVATabUtilities.context).unregisterReceiver(watchlistReceiver);
        }
    }

    @Override
    protected int getDrawable() {
        // Unlike the favourites screen, the watchlist icon is fixed.
        return R.drawable.watchlist;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_watchlist;
    }
}
