package com.brideno.refactor.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.core.LVAConstants;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;

/**
 * Picks the item adapter of a collection or video tab from the tab's template name, and the
 * layout manager that goes with it. The adapters' constructors are package-private, so tabs in
 * other packages build them through here.
 */
public class CollectionOrVideoAdapterFactory {

    public static BaseCollectionOrVideoAdapter<TabItem, BaseHolder<TabItem>> create(LayoutInflater inflater, Tab tab) {
        String templateName = tab.getTemplateName() != null ? tab.getTemplateName() : "";
        switch (templateName) {
            case LVAConstants.VIDEOS_HORIZONTAL_SCROLL:
            case LVAConstants.VIDEOS_HORIZONTAL_VERTICAL:
                return new VideosHorizontalScrollAdapter(inflater, tab, 0);
            case LVAConstants.VIDEO_COLLECTION_DETAILS_HORIZONTAL_SCROLL:
                return new VideosCollectionDetailsHorizontalScrollAdapter(inflater, tab, 0);
            case LVAConstants.VIDEOS_LARGE_THUMBNAILS_WITH_BUTTON:
                return new VideosLargeThumbnailsWithButtonAdapter(inflater, tab, 0);
            case LVAConstants.VIDEOS_LARGE_THUMBNAILS_TOP_TITLE:
                return new VideosLargeThumbnailsTopTitleAdapter(inflater, tab, 0);
            case LVAConstants.VIDEO_COLLECTION_DETAILS_LARGE_THUMBNAIL_NO_BUTTON:
                return new DetailsLargeThumbnailNoButtonAdapter(inflater, tab, 0);
            case LVAConstants.VIDEOS_COLLECTION_DETAILS_LARGE_THUMBNAIL_WITH_BUTTON:
                return new DetailsLargeThumbnailWithButtonAdapter(inflater, tab, 0);
            default:
                return new VideosLargeThumbnailsNoButtonAdapter(inflater, tab, 0);
        }
    }

    /**
     * Horizontal-scroll rows take the full width, one per line. Every other adapter lays its items
     * out in the column count it computed, with section headers across the whole row.
     */
    public static RecyclerView.LayoutManager createLayoutManager(Context context, final BaseCollectionOrVideoAdapter<TabItem, BaseHolder<TabItem>> adapter) {
        if (adapter instanceof VideosHorizontalScrollAdapter || adapter instanceof VideosCollectionDetailsHorizontalScrollAdapter) {
            return new LinearLayoutManager(context);
        }
        final int column = adapter.column;
        GridLayoutManager layoutManager = new GridLayoutManager(context, column);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return "sectionHeader".equals(adapter.getItem(position).getType()) ? column : 1;
            }
        });
        return layoutManager;
    }
}
