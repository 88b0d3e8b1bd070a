package com.brideno.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Video;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.adapter.DownloadedVideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Lists the videos whose file is stored in the app's storage; the empty state shows when there
 * are none.
 */
public class DownloadsFragment extends BaseBrowseFragment {

    private RecyclerView recyclerView;
    private DownloadedVideoAdapter adapter;

    public static DownloadsFragment newInstance() {
        Bundle args = new Bundle();

        DownloadsFragment fragment = new DownloadsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup root) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setId(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built here like the filter results' tab: it only names the list for the adapter.
        Tab tab = new Tab();
        tab.setName(GetPropertiesApp.getDownloadsLabel());
        adapter = new DownloadedVideoAdapter(getLayoutInflater(), tab, 0);
        recyclerView.setAdapter(adapter);

        reload();
    }

    /**
     * Lists the downloaded videos again, e.g. after one was deleted.
     */
    public void reload() {
        if (getView() == null || adapter == null) {
            return;
        }
        ArrayList<TabItem> items = new ArrayList<>();
        if (LVATabUtilities.vidAppVideos != null) {
            for (Map.Entry<String, Video> entry : LVATabUtilities.vidAppVideos.entrySet()) {
                Video video = entry.getValue();
                if (isDownloaded(video)) {
                    TabItem item = new TabItem();
                    item.setDataSource(video.getDataSource());
                    item.setType("video");
                    item.setTabId("-1");
                    item.setChildId(entry.getKey());
                    items.add(item);
                }
            }
        }
        adapter.setDataSource(items);

        if (items.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            showNoVideo(getView());
        }
    }

    /**
     * A video is downloaded when its folder in the app's storage (files dir / VideoId, the one
     * Video.deleteVideo removes) holds a file.
     */
    private static boolean isDownloaded(Video video) {
        String[] files = new File(LVATabUtilities.context.getFilesDir(), video.getVideoId()).list();
        return files != null && files.length > 0;
    }

    @Override
    protected String getTextNoVideo() {
        return LVATabUtilities.getLocalizedString(getString(R.string.no_videos_in_downloads));
    }

    @Override
    protected int getDrawable() {
        return 0;
    }

    /**
     * Not used: onCreateContentView builds the list in code.
     */
    @Override
    protected int getLayout() {
        return 0;
    }
}
