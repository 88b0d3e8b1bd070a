/*
 * Gives LVAFragment subclasses a view inflated from the layout that getLayout returns, with no
 * other setup.
 */
package com.brideno.refactor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.LVAFragment;

/**
 * A fragment whose view is the layout named by getLayout.
 */
public abstract class BaseFragment extends LVAFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself; the container
        // only supplies layout params.
        return inflater.inflate(getLayout(), container, false);
    }

    @LayoutRes
    protected abstract int getLayout();
}
