/*
 * Paints a divider drawable under each visible row of a list except the last visible one, spanning
 * the list's width inside its left and right padding. The drawable is loaded once in the
 * constructor and given new bounds for every row on each draw. Lists backed by
 * KajabiCommentsAdapter are skipped.
 */
package com.brideno.core.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brideno.core.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.recyclerview_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Comment lists draw their own separators
        if (parent.getAdapter() instanceof KajabiCommentsAdapter){

        }else {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (i==childCount-1)return;
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Example: a row whose bottom is at 200 px, with an 8 px bottom margin and a 2 px
                // divider, gets divider bounds from 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }


}
