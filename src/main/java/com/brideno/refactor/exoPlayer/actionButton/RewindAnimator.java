/*
 * Rewind variant of the double-action animator. It supplies its own layout and binds the three
 * fade views from that layout, and the base class does the rest.
 */
package com.brideno.refactor.exoPlayer.actionButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brideno.core.R;

public class RewindAnimator extends BaseDoubleActionAnimator<BaseRewindView> {

    public RewindAnimator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RewindAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewindAnimator(Context context) {
        super(context);
    }

    @Override
    public void setupSubView(View view) {
        // Ids are bound in reverse, id one to fadeView3 and id three to fadeView1. Keep this
        // mapping consistent if the layout ids change.
        fadeView3 = view.findViewById(R.id.one);
        fadeView2 = view.findViewById(R.id.two);
        fadeView1 = view.findViewById(R.id.three);
    }

    @Override
    public int getLayout() {
        return R.layout.custom_rewind_animator;
    }
}
