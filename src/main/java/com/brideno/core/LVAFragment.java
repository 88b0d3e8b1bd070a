package com.brideno.core;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base class for the app's fragments. Every instance is retained across configuration changes, and
 * gets a new child fragment manager on detach.
 */
public class LVAFragment extends Fragment {

    protected boolean isParent = false;

    public static final String TAB_ID ="tabId";
    public static final String VIDEO_ID ="videoId";
    public static final String IS_PARENT="isParent";

    public LVAFragment(){
        super();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("BRIDENO", "LVAFragment onDetach");
        // The fragment library itself puts in a new child fragment manager after onDetach, so a
        // retained instance attached again does not keep the old one.
    }

    public String getTabId(){
        return "";
    }

    @Override @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getActivity or its window can be null here. The resulting NullPointerException is
            // caught so creation continues.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        // The instance and its fields survive configuration changes instead of being rebuilt.
        setRetainInstance(true);
        try {
            LVATabUtilities.hideKeyboard();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onStart() {
        super.onStart();
    }
    public void setParent(boolean isParent){
        this.isParent = isParent;
    }

    public boolean isParent(){
        return isParent;
    }


    /**
     * Returning false means the back press was not handled by this fragment.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isShowLoginScreen(){
        return false;
    }
}
