/*
 * Presents an update prompt on ShowBlurBackgroundViewBehind, which receives the inflated root and
 * background container through getRootView and getMainView. onCreateView inflates a fixed layout,
 * looks up the views, styles them with setUpView, then attaches this fragment as the click
 * handler. Tapping update opens the store listing through LVATabUtilities.openAppInGooglePlay.
 * Tapping the no-update text goes back through FullScreenNavigator.
 */
package com.brideno.refactor.updateVersion;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.animation.ShowBlurBackgroundViewBehind;
import com.brideno.refactor.navigator.FullScreenNavigator;

public abstract class BaseUpdateVersionAppFragment extends ShowBlurBackgroundViewBehind implements View.OnClickListener {

    private View parentView;
    private TextView txTitle, txDescription;
    /**
     * Both action texts are protected so that subclasses can change them in an overridden
     * setUpView.
     */
    protected TextView txUpdate;
    protected TextView txNoUpdate;
    private ConstraintLayout constraintParent, constraintBackground;
    private CardView cardViewContent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fields must be found before setUpView and setClickListener run, because both use
        // them.
        parentView = inflater.inflate(R.layout.fragment_update_version_app, container, false);

        constraintParent = parentView.findViewById(R.id.constraint_parent);
        constraintBackground = parentView.findViewById(R.id.constraint_background);
        cardViewContent = parentView.findViewById(R.id.cardView_content);

        txTitle = parentView.findViewById(R.id.text_title);
        txDescription = parentView.findViewById(R.id.text_description);
        txUpdate = parentView.findViewById(R.id.text_update);
        txNoUpdate = parentView.findViewById(R.id.text_no_update);

        setUpView();
        setClickListener();

        return parentView;
    }

    /**
     * GetPropertiesApp.isDark picks black or white for the parent, the card and the opposite
     * colour for the title. The description and no-update text use light_grey in both themes.
     */
    protected void setUpView() {
        if (GetPropertiesApp.isDark){
            constraintParent.setBackgroundColor(Color.BLACK);
            cardViewContent.setCardBackgroundColor(Color.BLACK);

            txDescription.setTextColor(getResources().getColor(R.color.light_grey));
            txTitle.setTextColor(Color.WHITE);
            txNoUpdate.setTextColor(getResources().getColor(R.color.light_grey));
        } else {
            constraintParent.setBackgroundColor(Color.WHITE);
            cardViewContent.setCardBackgroundColor(Color.WHITE);

            txDescription.setTextColor(getResources().getColor(R.color.light_grey));
            txTitle.setTextColor(Color.BLACK);
            txNoUpdate.setTextColor(getResources().getColor(R.color.light_grey));
        }

        // A 24dp elevation and a 10dp radius; compat padding reserves room for the shadow inside
        // the card.
        cardViewContent.setCardElevation(LVATabUtilities.dpToPx(24));
        cardViewContent.setRadius(LVATabUtilities.dpToPx(10));
        cardViewContent.setUseCompatPadding(true);

        txNoUpdate.setTypeface(LVATabUtilities.getDefaultFont());
        // The OR keeps the existing paint flags while adding the underline.
        txNoUpdate.setPaintFlags(txNoUpdate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        txDescription.setTypeface(LVATabUtilities.getDefaultFont());
        txTitle.setTypeface(LVATabUtilities.getDefaultFont(), Typeface.BOLD);

        txUpdate.setTextColor(Color.WHITE);
        txUpdate.setTypeface(LVATabUtilities.getDefaultFont(), Typeface.BOLD);
        // The update text gets white bold type on the highlight-coloured background built below.
        txUpdate.setBackground(getGradientButtonBackground());
    }

    private void setClickListener() {
        txUpdate.setOnClickListener(this);
        txNoUpdate.setOnClickListener(this);
    }

    /**
     * The background container, as opposed to the full root returned by getRootView.
     */
    @Override
    protected View getMainView() {
        return constraintBackground;
    }

    @Override
    protected View getRootView() {
        return parentView;
    }

    /**
     * Each call builds a new rectangle in the highlight colour. Its 10dp corners match the card
     * radius.
     */
    public GradientDrawable getGradientButtonBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(LVATabUtilities.dpToPx(10));
        gradientDrawable.setColor(GetPropertiesApp.getHighlightHEX());

        return gradientDrawable;
    }

    /**
     * Dispatches by view id, and any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_update) {
            LVATabUtilities.openAppInGooglePlay();
        } else if (id == R.id.text_no_update) {
            FullScreenNavigator.back();
        }
    }
}
