/*
 * Lists filter results. The arguments carry video ids, which onCreateView reads back. onStart
 * builds one TabItem per id found in vidAppVideos, sorts the items by video title, and hands them
 * to a FilterResultsAdapter on a vertical RecyclerView. onViewCreated styles the header for dark
 * or light mode and shows a count of the ids passed in. That count can differ from the number of
 * rows shown when some ids are unknown. The back button uses the activity's back handling.
 */
package com.brideno.refactor.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.core.R;
import com.brideno.core.LVAConstants;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Video;
import com.brideno.helper.DividerItemDecoration;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.adapter.FilterResultsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShowListVideosFilterFragment extends BaseFragment {

    private RecyclerView recyclerVideo;
    private List<String> videos;
    private FilterResultsAdapter adapter;
    private LinearLayout linearLayout;
    private Tab tab;
    public ShowListVideosFilterFragment() {
        // Required empty public constructor
    }

    /**
     * A null list is replaced by an empty one, so the arguments always contain a list.
     */
    public static ShowListVideosFilterFragment newInstance(ArrayList<String> videos) {
        Bundle bundle = new Bundle();
        if(videos == null) {
            videos = new ArrayList<>(0);
        }
        bundle.putStringArrayList("videos",videos);
        ShowListVideosFilterFragment fragment = new ShowListVideosFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read here, before the base class builds the view, because both onViewCreated and
            // onStart use the list.
            videos = getArguments().getStringArrayList("videos");
        } else {
            videos = new ArrayList<>(0);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        linearLayout = view.findViewById(R.id.content);
        linearLayout.setBackgroundColor(getBackgroundColorHeaderBrowse());
        recyclerVideo = view.findViewById(com.brideno.core.R.id.list_videos);
        recyclerVideo.setLayoutManager(new LinearLayoutManager(getContext()));
        ImageView imageButton = view.findViewById(com.brideno.core.R.id.browse_back);
        imageButton.setBackgroundColor(getBackgroundColorHeaderBrowse());
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(getActivity() != null) {
                   getActivity().onBackPressed();
               }
            }
        });
        imageButton.setImageDrawable(view.getResources().getDrawable(com.brideno.core.R.drawable.ic_expand_more));
        imageButton.setColorFilter(GetPropertiesApp.getTextNormal());
        TextView filterNavsBar = view.findViewById(com.brideno.core.R.id.filter_nav_bar_tv);
        if(videos!=null) {
            // Counts the ids received, not the rows shown, because onStart drops ids that are
            // missing from vidAppVideos.
            filterNavsBar.setText(videos.size() + " " + LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(com.brideno.core.R.string.results_found)));
        }
        // Uses the highlight colour when the nav bar background property is unset or exactly
        // "FFFFFF", and the theme's text colour otherwise.
        if(LVATabUtilities.getAppProperty("NavBarBackgroundHEX") == null || LVATabUtilities.getAppProperty("NavBarBackgroundHEX").equals("FFFFFF")) {
            filterNavsBar.setTextColor(Color.parseColor("#"+LVATabUtilities.appProperties.get("HighlightHEX")));
        } else {
            filterNavsBar.setTextColor(view.getResources().getColor(com.brideno.core.R.color.text));
        }
        filterNavsBar.setTypeface(LVATabUtilities.getCustomFont1());
    }

    @ColorInt
    private int getBackgroundColorHeaderBrowse() {
        // Dark mode gives a near-black header and light mode gives white. The same colour is used
        // for the content background and the back button.
        return GetPropertiesApp.isDark ? Color.parseColor("#141414") : Color.WHITE;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tab, adapter and items are rebuilt on every onStart, so coming back to the fragment
        // re-reads vidAppVideos.
        LayoutInflater inflater = (LayoutInflater) LVATabUtilities.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A locally built tab that only configures the adapter, including the small-thumbnail
        // template.
        tab = new Tab();
        tab.setName("Filter");
        tab.setIsMainTab("1");
        tab.setTemplateName(LVAConstants.VIDEOS_SMALL_THUMBNAILS);

        adapter = new FilterResultsAdapter(inflater,tab, 3);
        // Ids with no matching video are skipped. Each kept item points at its video through
        // childId and gets tab id "-1".
        List<TabItem> items = new ArrayList<>(videos.size());
        for(String videoId : videos) {
            Video video = LVATabUtilities.vidAppVideos.get(videoId);
            if(video != null) {
                TabItem item = new TabItem();
                item.setDataSource(video.getDataSource());
                item.setType("video");
                item.setTabId("-1");
                item.setChildId(videoId);
                items.add(item);
            }
        }

        // Sorts by title with String.compareTo, which is case sensitive: "Banana" sorts before
        // "apple" because uppercase letters come first. A missing video sorts last, which can
        // happen only if vidAppVideos changes after the items were built.
        Collections.sort(items, new Comparator<TabItem>() {
            @Override
            public int compare(TabItem item1, TabItem item2) {
                Video video1 = LVATabUtilities.vidAppVideos.get(item1.childId);
                Video video2 = LVATabUtilities.vidAppVideos.get(item2.childId);
                if(video1 == null) return 1;
                if(video2 == null) return -1;

                return video1.getTitle().compareTo(video2.getTitle());
            }
        });


        adapter.setDataSource(items);
        recyclerVideo.setBackgroundColor(GetPropertiesApp.getLineSeparatorColor());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS),0,
                LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS),
                LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS), LinearLayoutManager.VERTICAL);
        // The view keeps its decoration when the fragment starts again.
        if (recyclerVideo.getItemDecorationCount() == 0) {
            recyclerVideo.addItemDecoration(dividerItemDecoration);
        }
        // A new adapter is set on each start and replaces the previous one, while the divider
        // stays added only once.
        recyclerVideo.setAdapter(adapter);
    }

    @Override
    protected int getLayout() {
        return com.brideno.core.R.layout.fragment_show_list_videos_filter;
    }
}
