package com.brideno.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around each item of a list, in pixels. The list's background shows through it as the
 * divider. orientation is LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0): the first item of a
 * vertical list also gets the bottom space above it, the first item of a horizontal list the
 * right space before it, so the spacing is even on both ends.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int orientation;

    public DividerItemDecoration(int left, int top, int right, int bottom, int orientation) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
        if (parent.getChildAdapterPosition(view) == 0) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.top = bottom;
            } else {
                outRect.left = right;
            }
        }
    }
}
