/*
 * Shows one video from LVATabUtilities.vidAppVideos, found by the id that newInstance stores in
 * the fragment arguments. onCreateView builds every view, then starts two list reads through
 * BrowseRepository and one comments read through a Retrofit use case; their callbacks set the
 * isFavourite and isInWatchlist flags or attach the comments adapter. The toggles change their
 * flag at once and restore it from failure callbacks, and showBrowseState repaints both buttons
 * after every change. Opening the item depends first on purchase state, then on the item type.
 */
package com.brideno.core.details_video;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.adapter.KajabiCommentsAdapter;
import com.brideno.core.adapter.SimpleDividerItemDecoration;
import com.brideno.core.api.modules.response.BrowseResponse;
import com.brideno.core.api.modules.response.Comment;
import com.brideno.core.api.modules.response.FavouritesResponse;
import com.brideno.core.api.modules.response.WatchlistResponse;
import com.brideno.helper.ConditionUsingFeature;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.helper.ShowDialogMessage;
import com.brideno.helper.ShowPurchaseScreenOnTopForSearchPageHandler;
import com.brideno.masterproject.PngViewerActivity;
import com.brideno.refactor.epub.EpubReaderActivity;
import com.brideno.scheduleAndTrack.ScheduleAndTrackHandler;
import com.brideno.usecase.RetrofitRequestUseCase;
import com.brideno.watchlistAndFavorites.BrowseRepository;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The details screen of a loaded video (Utilities.showDetailsScreen): thumbnail, title,
 * description, the play button, the favourite and watchlist toggles, the schedule and
 * mark-complete buttons (ScheduleAndTrackHandler), and the video's comments where the data source
 * has comments (Kajabi, VHX). The play button opens a PNG item in PngViewerActivity and an EPUB
 * item in EpubReaderActivity; a video that is not purchased goes to its purchase screen instead.
 */
public class DetailsVideoFragment extends LVAFragment {

    /**
     * Set in onCreateView and read by every click handler and callback afterwards.
     */
    private Video video;
    private ImageView favouriteButton;
    private ImageView watchlistButton;
    /**
     * Both flags start false and are set from the repository answers, then flipped by the toggles
     * before the server confirms.
     */
    private boolean isFavourite;
    private boolean isInWatchlist;

    /**
     * The id goes into the arguments bundle, which Android keeps when the fragment is recreated;
     * onCreateView reads it back under the same VIDEO_ID key.
     */
    public static DetailsVideoFragment newInstance(String videoId) {
        Bundle args = new Bundle();
        args.putString(VIDEO_ID, videoId);

        DetailsVideoFragment fragment = new DetailsVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs the VIDEO_ID argument from newInstance and a matching entry in vidAppVideos, since
        // every later line dereferences video.
        video = LVATabUtilities.vidAppVideos.get(getArguments().getString(VIDEO_ID));
        View view = inflater.inflate(R.layout.fragment_details_video, container, false);
        view.setBackgroundColor(GetPropertiesApp.getColorScheme());

        view.findViewById(R.id.details_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, so a late click does nothing.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // Glide.with(this) ties the load to the fragment's lifecycle; asking for "large" falls
        // back to medium and then small through thumbnailFor.
        Glide.with(this).load(video.getThumbnailURI("large")).centerCrop().into((ImageView) view.findViewById(R.id.details_thumbnail));

        TextView title = view.findViewById(R.id.details_title);
        title.setText(video.getTitle());
        title.setTextColor(GetPropertiesApp.getColorText());
        title.setTypeface(LVATabUtilities.getCustomFont1());

        TextView description = view.findViewById(R.id.details_description);
        // The description is rendered as HTML, so its markup shows as formatting rather than as
        // text.
        description.setText(Html.fromHtml(video.getDescription()));
        description.setTextColor(GetPropertiesApp.getTextNormal());
        description.setTypeface(LVATabUtilities.getCustomFont2());

        Button play = view.findViewById(R.id.details_play);
        // The type is compared ignoring case, so "PNG" and "png" both count as documents.
        boolean isDocument = isType("png") || isType("epub");
        play.setText(LVATabUtilities.getLocalizedString(getString(isDocument ? R.string.open : R.string.play)));
        play.setBackgroundTintList(ColorStateList.valueOf(GetPropertiesApp.getHighlightHEX()));
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideo();
            }
        });

        setupBrowseButtons(view);
        // The two buttons are handed over keyed by video id; the fragment keeps no reference to
        // what getInstance returns.
        ScheduleAndTrackHandler.getInstance(video.getVideoId(), view.findViewById(R.id.details_schedule),
                view.findViewById(R.id.details_mark_complete));
        setupComments(view.findViewById(R.id.details_comments));
        return view;
    }

    private boolean isType(String type) {
        return type.equalsIgnoreCase(video.getType());
    }

    /**
     * The purchase check comes first, so an unpurchased PNG or EPUB also goes to the purchase
     * screen.
     */
    private void openVideo() {
        if (!video.isPurchased()) {
            ShowPurchaseScreenOnTopForSearchPageHandler.showPurchaseScreenVideo(video);
        } else if (isType("png")) {
            Intent intent = new Intent(getActivity(), PngViewerActivity.class);
            // getFileUrl gives "" when no file has a URL, and the viewer then receives "".
            intent.putExtra(PngViewerActivity.URL_MAIN_IMAGE, video.getFileUrl());
            intent.putExtra(PngViewerActivity.URL_TITLE_IMAGE, video.getThumbnailURI("large"));
            intent.putExtra(PngViewerActivity.ID_VIDEO, video.getVideoId());
            startActivity(intent);
        } else if (isType("epub")) {
            Intent intent = new Intent(getActivity(), EpubReaderActivity.class);
            intent.putExtra(EpubReaderActivity.URL_EPUB, video.getFileUrl());
            intent.putExtra(EpubReaderActivity.ID_VIDEO, video.getVideoId());
            startActivity(intent);
        } else {
            Utilities.playVideo(video, "0");
        }
    }

    /**
     * The toggles show as ConditionUsingFeature says; they are tinted with the highlight colour
     * while the video is in the list. The signed-in customer's lists are read to set them.
     */
    private void setupBrowseButtons(View view) {
        favouriteButton = view.findViewById(R.id.details_favourite);
        // The icon image depends on a feature flag, and the colour still comes from
        // showBrowseState.
        favouriteButton.setImageResource(ConditionUsingFeature.checkFavouritesIconIsHeart() ? R.drawable.heart_white : R.drawable.favourites);
        favouriteButton.setVisibility(ConditionUsingFeature.isShowFavoriteIconInSideDetailVideoScreen() ? View.VISIBLE : View.GONE);
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While signed out, tapping a visible toggle only shows the sign-in dialog and
                // leaves the flag unchanged.
                if (isSignedIn()) {
                    toggleFavourite();
                }
            }
        });

        watchlistButton = view.findViewById(R.id.details_watchlist);
        watchlistButton.setVisibility(ConditionUsingFeature.isShowWatchListIconInSideDetailVideoScreen() ? View.VISIBLE : View.GONE);
        watchlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSignedIn()) {
                    toggleWatchlist();
                }
            }
        });
        // Paints both buttons white before any read answers, matching the false starting flags.
        showBrowseState();

        // Signed-out customers get no list reads, so both buttons stay white.
        if (!Utilities.userIsSignedIn()) {
            return;
        }
        // The two reads are independent; each callback repaints both buttons, so whichever answers
        // last leaves both showing their current flags.
        BrowseRepository.getInstance().getFavourites(new Response.Listener<FavouritesResponse>() {
            @Override
            public void onResponse(FavouritesResponse response) {
                // isListed treats a null list as not listed.
                isFavourite = isListed(response.responses);
                showBrowseState();
            }
        }, logError("favourites"));
        BrowseRepository.getInstance().getWatchList(new Response.Listener<WatchlistResponse>() {
            @Override
            public void onResponse(WatchlistResponse response) {
                isInWatchlist = isListed(response.responses);
                showBrowseState();
            }
        }, logError("watchlist"));
    }

    /**
     * Matches an entry by numeric id or by source id. Example: an entry with VideoId 0 and
     * SourceVideoId "abc" matches a video whose source id is "abc", and VideoId 42 matches video
     * "42". A null sourceVideoId never matches.
     */
    private boolean isListed(List<BrowseResponse> responses) {
        if (responses != null) {
            for (BrowseResponse browseResponse : responses) {
                if (String.valueOf(browseResponse.videoId).equals(video.getVideoId())
                        || video.getSourceId().equals(browseResponse.sourceVideoId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false after showing a dialog whose only button dismisses it.
     */
    private boolean isSignedIn() {
        if (!Utilities.userIsSignedIn()) {
            ShowDialogMessage.showDialog(
                    LVATabUtilities.getLocalizedString(getString(R.string.you_are_not_signed_in)),
                    LVATabUtilities.getLocalizedString(getString(R.string.pls_subscribe_or_login)),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
            return false;
        }
        return true;
    }

    /**
     * The toggle shows the change at once and goes back when the repository reports a failure.
     */
    private void toggleFavourite() {
        // deleteFavourites takes no id, so the repository is given the id by setVideoId first;
        // putFavourites takes it as an argument instead.
        BrowseRepository repository = BrowseRepository.getInstance();
        if (isFavourite) {
            repository.setVideoId(video.getVideoId());
            // Only onFailure restores the flag; any response that reaches onResponse leaves the
            // new state in place.
            repository.deleteFavourites(new Callback() {
                @Override
                public void onResponse(Call call, retrofit2.Response response) {
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Writes the value from before the tap instead of negating, which puts back
                    // the pre-tap state once the flip below has run.
                    isFavourite = true;
                    showBrowseState();
                }
            });
        } else {
            repository.putFavourites(video.getVideoId(), new Response.Listener<FavouritesResponse>() {
                @Override
                public void onResponse(FavouritesResponse response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isFavourite = false;
                    showBrowseState();
                }
            });
        }
        // Flipped and repainted right after the request is started, so the button changes before
        // any answer arrives.
        isFavourite = !isFavourite;
        showBrowseState();
    }

    /**
     * Same pattern as toggleFavourite, applied to the watchlist flag and repository calls.
     */
    private void toggleWatchlist() {
        BrowseRepository repository = BrowseRepository.getInstance();
        if (isInWatchlist) {
            repository.setVideoId(video.getVideoId());
            repository.deleteWatchList(new Callback() {
                @Override
                public void onResponse(Call call, retrofit2.Response response) {
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    isInWatchlist = true;
                    showBrowseState();
                }
            });
        } else {
            repository.putWatchList(video.getVideoId(), new Response.Listener<WatchlistResponse>() {
                @Override
                public void onResponse(WatchlistResponse response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isInWatchlist = false;
                    showBrowseState();
                }
            });
        }
        isInWatchlist = !isInWatchlist;
        showBrowseState();
    }

    /**
     * Both buttons are repainted on every call: the highlight colour while listed, white
     * otherwise.
     */
    private void showBrowseState() {
        favouriteButton.setColorFilter(isFavourite ? GetPropertiesApp.getHighlightHEX() : Color.WHITE);
        watchlistButton.setColorFilter(isInWatchlist ? GetPropertiesApp.getHighlightHEX() : Color.WHITE);
    }

    /**
     * Logs a failed list read only; the matching flag keeps its false value and its button stays
     * white.
     */
    private static Response.ErrorListener logError(final String list) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("BRIDENO", "Cannot read the " + list + " - " + error.getMessage());
            }
        };
    }

    /**
     * Comment dates are read for Kajabi and VHX only (Comment), so only they list comments: newest
     * first, each followed by its responses.
     */
    private void setupComments(final RecyclerView commentsList) {
        // Any other data source hides the list and makes no request.
        final String dataSource = LVATabUtilities.getDataSource();
        if (!dataSource.equals("Kajabi") && !dataSource.equals("VHX")) {
            commentsList.setVisibility(View.GONE);
            return;
        }
        commentsList.setLayoutManager(new LinearLayoutManager(getContext()));
        commentsList.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        // The params are null and unused; request builds the call from the app id, the data source
        // and both video ids.
        new RetrofitRequestUseCase<List<Comment>, Void>(null) {
            @Override
            protected Call<List<Comment>> request(Callback<List<Comment>> callback) {
                return getService().getComments(LVATabUtilities.getAppId(), dataSource, video.getVideoId(), video.getSourceId());
            }
        }.execute(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, retrofit2.Response<List<Comment>> response) {
                // Only a 200 answer with a body fills the list; any other answer is logged and
                // leaves the list with no adapter.
                if (response.code() == 200 && response.body() != null) {
                    List<Comment> comments = response.body();
                    // Sorts the response list in place by Comment's own ordering before the
                    // adapter gets it.
                    Collections.sort(comments);
                    // A new adapter is built for each answer, replacing any earlier one.
                    commentsList.setAdapter(new KajabiCommentsAdapter(comments));
                } else {
                    Log.e("BRIDENO", "Cannot read the comments - " + response.code());
                }
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                Log.e("BRIDENO", "Cannot read the comments - " + t.getMessage());
            }
        });
    }
}
