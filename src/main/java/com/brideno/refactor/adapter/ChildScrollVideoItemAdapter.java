/*
 * Child scroll video adapter that adds only its row layout, item_child_video_scroll, and passes
 * construction and the shared setup handler straight to the base.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;

public class ChildScrollVideoItemAdapter extends BaseChildScrollVideoItemAdapter {
  public ChildScrollVideoItemAdapter(LayoutInflater inflater, Tab tab, int roundButtonWidth,
      BaseCollectionOrVideoAdapter<TabItem, BaseHolder<TabItem>>.SetupTabItemHandlerImpl setupTabItemHandler) {
    super(inflater, tab, roundButtonWidth, setupTabItemHandler);
  }

  @Override int getLayout() {
    return R.layout.item_child_video_scroll;
  }
}
