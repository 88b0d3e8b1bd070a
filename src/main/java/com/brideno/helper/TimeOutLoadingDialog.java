package com.brideno.helper;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;

/**
 * Told when something could not be loaded in time: asks to check the connection, and its one
 * button runs the given listener.
 */
public class TimeOutLoadingDialog {

    public static void show(Activity activity, DialogInterface.OnClickListener onClickOk) {
        new AlertDialog.Builder(activity)
                .setTitle(LVATabUtilities.getLocalizedString(activity.getString(R.string.sorry)))
                .setMessage(LVATabUtilities.getLocalizedString(activity.getString(R.string.check_connection_and_try_again)))
                .setPositiveButton(LVATabUtilities.getLocalizedString(activity.getString(R.string.ok)), onClickOk)
                .setCancelable(false)
                .show();
    }
}
