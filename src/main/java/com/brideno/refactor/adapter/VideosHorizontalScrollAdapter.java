/*
 * Shows video rows, each made of a title, a status label and a horizontally scrolling strip of the
 * row's child items, and opens the row's collection when the title or the arrow is tapped. The row
 * holders created here share one recycled-view pool and one divider decoration across all their
 * inner lists, so child views are reused between rows. On each bind the holder finds the child tab
 * under the item's child id in the shared tab map and passes its items to the row's
 * ChildScrollVideoItemAdapter. The loading icon stays up while no items exist.
 */
package com.brideno.refactor.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;
import com.brideno.core.video_tab.CollectionOrVideoTab;
import com.brideno.helper.DividerItemDecoration;
import com.brideno.refactor.navigator.TabLayoutNavigator;

import java.util.ArrayList;

public class VideosHorizontalScrollAdapter extends BaseTabItemCollectionOrVideoAdapter {
    /**
     * One pool for the inner lists of every row; the constructor allows 25 spare views of type 0.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    /**
     * Single decoration, built from two 20 dp values converted to pixels, added to each row's
     * inner list when the holder is built.
     */
    private DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(0, 0, LVATabUtilities.dpToPx(20), LVATabUtilities.dpToPx(20), 0);

    VideosHorizontalScrollAdapter(LayoutInflater inflater, Tab tab, int roundButtonWidth) {
        super(inflater, tab, roundButtonWidth);
        recycledViewPool.setMaxRecycledViews(0, 25);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Prefetch settings apply only to a LinearLayoutManager; the instanceof test keeps the
        // cast from failing on other managers.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            recyclerView.getLayoutManager().setItemPrefetchEnabled(true);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).setInitialPrefetchItemCount(4);
        }
    }

    @Override
    public BaseHolder<TabItem> onCreateViewHolderInsideChild(ViewGroup parent, int viewType) {
        TabItemViewHolder res = new TabItemViewHolder(inflater.inflate(layout, parent, false));
        // Every new row joins the shared pool, so child views scrolled off one row can be reused
        // by another.
        res.itemRecyclerView.setRecycledViewPool(recycledViewPool);
        return res;
    }

    /**
     * No per-holder cleanup runs on recycle; bind clears the child list when the holder is reused.
     */
    @Override
    public void onViewRecycled(@NonNull BaseHolder<TabItem> holder) {
    }

    @Override
    public void setPadding(int viewWidth) {
        // The view width is kept as the padding value without adjustment.
        this.padding = viewWidth;
    }

    class TabItemViewHolder extends BaseTabItemViewHolder {
        private RecyclerView itemRecyclerView;
        private ImageView icArrow;
        /**
         * Package-private child adapter; its tab and items are replaced on every bind.
         */
        ChildScrollVideoItemAdapter adapter;
        private View lineSeparator;

        TabItemViewHolder(View v) {
            super(v);
            itemRecyclerView = v.findViewById(R.id.itemRecyclerView);
            itemRecyclerView.addItemDecoration(dividerItemDecoration);
            icArrow = v.findViewById(R.id.ic_arrow);
            lineSeparator = v.findViewById(R.id.line_separator);
            // Built without a tab; bind calls setTab once the child tab is known.
            adapter = new ChildScrollVideoItemAdapter(inflater, null, roundButtonWidth, setUpTabItem);
            itemRecyclerView.setHasFixedSize(true);
            itemRecyclerView.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false));
            itemRecyclerView.setAdapter(adapter);
        }

        @Override
        public View getImageView() {
            return thumbnailImage;
        }

        @Override
        public void bind(final TabItem item, int position) {
            super.bind(item, position);
            textView.setOnClickListener(this);
            textView.setTextColor(textColor);
            icArrow.setOnClickListener(this);

            labelRunningTime.setTextColor(Color.rgb(153, 153, 153));
            textView.setText(item.getItemNameOrTitle());
            textView.setTypeface(customFont1);
            labelRunningTime.setTypeface(customFont2);

            String runningTimeText;
            // For the data source named here a count is shown: 2 gives "2 ITEMS", which the label
            // lowercases to "2 items", and 1 gives "1 ITEM".
            if (item.getDataSource().equals("Pivotshare")) {
                runningTimeText = item.mediaCount > 1 ? item.mediaCount + " ITEMS" : item.mediaCount + " ITEM";
            } else if (!LVATabUtilities.getAppId().equals("ExampleClientApp")) {
                runningTimeText = item.getRunningTimeOrNumberOfItemsInSubTabs();
            } else {
                // This app shows no running time
                runningTimeText = "";
            }

            // PDF items override the running-time text with the localized PDF label.
            if (item.isPdfType()) {
                labelRunningTime.setVisibility(View.VISIBLE);
                labelRunningTime.setText(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.pdf)));
            } else {
                // An empty string hides the label entirely rather than showing blank text.
                if (!TextUtils.isEmpty(runningTimeText)) {
                    labelRunningTime.setText(runningTimeText.toLowerCase());
                    labelRunningTime.setVisibility(View.VISIBLE);
                } else {
                    labelRunningTime.setVisibility(View.GONE);
                }
            }

            // Looked up on every bind, so a child tab that arrives later is shown when the row is
            // bound again.
            Tab childrenTab = LVATabUtilities.vidAppTabs.get(item.childId);
            // If the child tab is missing, or its list is null or empty, the child list is empty
            // and the loading icon shows.
            adapter.setDataSource(new ArrayList<TabItem>());
            // Clearing first stops a reused holder from showing the children of the row it
            // displayed before.
            loadingIcon.setVisibility(View.VISIBLE);
            if (childrenTab != null) {
                ArrayList<TabItem> childrenItem = childrenTab.getItemList();

                adapter.setTab(childrenTab);
                // Only a non-empty list replaces the empty one and hides the loading icon.
                if (childrenItem != null && childrenItem.size() > 0) {
                    adapter.setDataSource(childrenItem);
                    loadingIcon.setVisibility(View.GONE);
                }
                // Web-view collections never show the running-time label, even when text was set
                // above.
                if (item.isWebViewCollection()) {
                    labelRunningTime.setVisibility(View.GONE);
                }
                // The arrow is hidden for an empty title and shown otherwise, but only when the
                // child tab exists.
                if (item.getItemNameOrTitle().equals("")) {
                    icArrow.setVisibility(View.GONE);
                } else {
                    icArrow.setVisibility(View.VISIBLE);
                }
            }
            // Separator visibility depends on the app-wide data source, not on this item's own
            // source.
            if (LVATabUtilities.dataSource.equals("Pivotshare")) {
                lineSeparator.setVisibility(View.VISIBLE);
            }
            // The final row hides its separator; for 3 rows that is position 2.
            if (position == getItemCount() - 1) {
                lineSeparator.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // Only title and arrow taps are handled; clicks on any other view do nothing here, and
            // the base handler is not called.
            if (viewId == R.id.ic_arrow || viewId == R.id.labelTextView) {
                if (getData() == null) return;

                CollectionOrVideoTab navSubTabDetailsFragment = new CollectionOrVideoTab();
                String tabId = getData().childId;
                navSubTabDetailsFragment.setTabId(tabId);
                // The tag is the fragment's class name plus the child id, so different collections
                // get different tags.
                TabLayoutNavigator.add(navSubTabDetailsFragment, navSubTabDetailsFragment.getClass().getName() + tabId);
            }
        }

        @Override
        public void event() {
            super.event();
        }
    }

    @Override
    int getLayout() {
        return R.layout.item_video_horizontal_scroll;
    }
}
