/*
 * Adds section-header rows to a tab's item list and keeps the Today tab's list in step with its
 * tab. Each row whose type is "sectionHeader" gets its own view type and a SectionHeaderHolder,
 * and every other row is built by the subclass through onCreateViewHolderInsideChild. For the
 * Today tab, a refresh first refills dataSource from the tab and shows or hides the list before
 * the base refresh runs.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.core.LVAConstants;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;
import com.brideno.refactor.viewHolder.SectionHeaderHolder;

public abstract class BaseTabItemCollectionOrVideoAdapter extends
    BaseCollectionOrVideoAdapter<TabItem, BaseHolder<TabItem>> {
  /**
   * View type for header rows, kept apart from the types returned by the base getItemViewType.
   */
  private static final int SECTION_HEADER_TYPE = 10001;

  public BaseTabItemCollectionOrVideoAdapter(LayoutInflater inflater, Tab tab, int roundButtonWidth) {
    super(inflater, tab, roundButtonWidth);
    // Only the Today tab reports a missing-video error, and only when the global video map is
    // empty and a handler has been set.
    if (tab.isTodayTab() && LVATabUtilities.vidAppVideos.size() == 0)
      if (setUpTabItem != null)
        setUpTabItem.onErrorNullVideo();
  }

  @Override public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    if (this.tab.isTodayTab()) {
      recyclerView.setVisibility(View.VISIBLE);
    }
  }

  @Override public int getItemViewType(int position) {
    TabItem tabItem = dataSource.get(position);
    // Section headers are picked by the row's type string, so they never reach the subclass's
    // holder factory.
    if (tabItem.getType().equals("sectionHeader")) {
      return SECTION_HEADER_TYPE;
    }
    return super.getItemViewType(position);
  }

  @Override
  public final BaseHolder<TabItem> onCreateViewHolder(ViewGroup parent, int viewType) {
    // Header rows use the large-thumbnail-without-button style and share the adapter's setup
    // handler.
    if (viewType == SECTION_HEADER_TYPE) {
      View view = inflater.inflate(R.layout.item_section_header, parent, false);
      return new SectionHeaderHolder(view, LVAConstants.VIDEOS_LARGE_THUMBNAILS_NO_BUTTON,setUpTabItem);
    }

    // The method is final, so subclasses add their own rows only through this hook and cannot
    // bypass the header check.
    return onCreateViewHolderInsideChild(parent, viewType);
  }

  public abstract BaseHolder<TabItem> onCreateViewHolderInsideChild(ViewGroup parent,
      int viewType);

  @Override public void customNotifyDataSetChanged() {
    // Refills from the tab's current item list, so items dropped from the tab also drop from the
    // list; an empty result hides the whole RecyclerView.
    if (this.tab.isTodayTab()) {
      this.dataSource.clear();
      this.dataSource.addAll(tab.getItemList());

      if (this.dataSource.size() > 0) {
        recyclerView.setVisibility(View.VISIBLE);
      } else {
        recyclerView.setVisibility(View.GONE);
      }
    }
    // Runs after the refill so that the base refresh works on the new items.
    super.customNotifyDataSetChanged();
  }
}
