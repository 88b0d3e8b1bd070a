/*
 * The concrete seek animator for the forward direction; it inflates its own layout and binds the
 * three fade views.
 */
package com.brideno.refactor.exoPlayer.actionButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brideno.core.R;

public class FastForwardAnimator extends BaseDoubleActionAnimator<BaseFastForwardView> {
    public FastForwardAnimator(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.custom_fastforward_animator;
    }

    @Override
    public void setupSubView(View view) {
        // The ids one, two and three decide which child becomes fadeView1 to fadeView3; each
        // child's own class sets its delay.
        fadeView1 = view.findViewById(R.id.one);
        fadeView2 = view.findViewById(R.id.two);
        fadeView3 = view.findViewById(R.id.three);
    }

    public FastForwardAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastForwardAnimator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
