/*
 * Builds and shows alert dialogs over the app's main activity or over a given activity. Titles,
 * messages and button labels go through LVATabUtilities.getLocalizedString before display. Most
 * methods first check that the target activity exists and is not finishing, and the ones that use
 * mainActivity also require its status to be PLAY; otherwise they return without showing anything.
 * The subscription prompt opens a second dialog from its website button, and the toast-style
 * dialog schedules its own dismissal on a Handler.
 */
package com.brideno.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.refactor.navigator.MainActivity;

public class ShowDialogMessage {
    /**
     * Unlike the other methods, this one checks neither whether LVATabUtilities.mainActivity is
     * null nor whether it is finishing, so it must only be called while that activity is set and
     * alive. The empty OK handler means a click just closes the dialog through AlertDialog's
     * default dismissal.
     */
    public static void showNoSearch() {
        new AlertDialog.Builder(LVATabUtilities.mainActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.no_search_results_found)))
                .setMessage(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.try_a_different_filter)))
                .setPositiveButton( LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.ok)), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Shows an OK dialog on the shared main activity, with the caller's listener on the button.
     * When the activity is missing or finishing, or its status is not PLAY, nothing is shown and
     * the listener is never called.
     */
    public static void showDialog(String title, String message, DialogInterface.OnClickListener listener){
        if (LVATabUtilities.mainActivity != null && !LVATabUtilities.mainActivity.isFinishing()){
            if(LVATabUtilities.mainActivity.status == MainActivity.Status.PLAY){
                new AlertDialog.Builder(LVATabUtilities.mainActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle(LVATabUtilities.getLocalizedString(title))
                        .setMessage(LVATabUtilities.getLocalizedString(message))
                        .setPositiveButton(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.ok)),listener)
                        .show();
            }
        }
    }

    /**
     * Asks the user to subscribe through the app (positive button, which opens the store's
     * subscriptions page) or through the website (negative button, which opens a follow-up
     * dialog). It applies the same activity and PLAY checks as showDialog.
     */
    public static void showAlertSubscription() {

        if (LVATabUtilities.mainActivity != null && !LVATabUtilities.mainActivity.isFinishing()) {
            if(LVATabUtilities.mainActivity.status == MainActivity.Status.PLAY){
                // create() is used instead of show() so that buttons can be attached with
                // setButton before the dialog is displayed.
                AlertDialog alertDialog = new AlertDialog.Builder(LVATabUtilities.mainActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();

                alertDialog.setMessage(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.message_sign_up_via_app_or_website)));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.App)),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                LVATabUtilities.openMySubscriptionsInGooglePlay();
                            }
                        });

                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.website)),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                showAlertManageSubscriptionViaWebsite();
                            }
                        });

                // show() must come first because AlertDialog builds its buttons and message view
                // only when shown, so getButton and findViewById would return null before this
                // call.
                alertDialog.show();
                Button btnSubscribeApp = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button btnSubscribeWebSite = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                //Important Message
                TextView textView = alertDialog.findViewById(android.R.id.message);
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.BLACK);

                btnSubscribeApp.setTextColor(GetPropertiesApp.getHighlightHEX());
                btnSubscribeApp.setTypeface(btnSubscribeApp.getTypeface(), Typeface.BOLD);

                btnSubscribeWebSite.setTextColor(GetPropertiesApp.getHighlightHEX());
                btnSubscribeWebSite.setTypeface(btnSubscribeApp.getTypeface(), Typeface.BOLD);


                // The cast works because the dialog's button bar lays its buttons out in a
                // LinearLayout. Both buttons get a weight of 10 through this same params object,
                // so they split the spare width equally, for example 10 and 10 giving each half.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnSubscribeApp
                        .getLayoutParams();

                layoutParams.weight = 10;
                btnSubscribeApp.setLayoutParams(layoutParams);
                btnSubscribeWebSite.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Follow-up to the website choice: a dialog with a single OK button telling the user to manage
     * the subscription on the website. It is styled after show(), in the same way as the first
     * dialog.
     */
    private static void showAlertManageSubscriptionViaWebsite() {

        if (LVATabUtilities.mainActivity != null && !LVATabUtilities.mainActivity.isFinishing()) {
            if(LVATabUtilities.mainActivity.status == MainActivity.Status.PLAY) {
                AlertDialog subscriptionManageOnWebAlertDialog = new AlertDialog.Builder(LVATabUtilities.mainActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();

                subscriptionManageOnWebAlertDialog.setMessage(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.message_login_website_to_manage_your_subscription)));
                subscriptionManageOnWebAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.ok)),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                subscriptionManageOnWebAlertDialog.show();
                Button btnSubscribeApp = subscriptionManageOnWebAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button btnSubscribeWebSite = subscriptionManageOnWebAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                //Important Message
                TextView textView = subscriptionManageOnWebAlertDialog.findViewById(android.R.id.message);
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.BLACK);
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);


                btnSubscribeApp.setTextColor(GetPropertiesApp.getHighlightHEX());
                btnSubscribeApp.setTypeface(btnSubscribeApp.getTypeface(), Typeface.BOLD);

                btnSubscribeWebSite.setTextColor(GetPropertiesApp.getHighlightHEX());
                btnSubscribeWebSite.setTypeface(btnSubscribeApp.getTypeface(), Typeface.BOLD);

            }
        }
    }

    /**
     * Variant for any activity. It skips the PLAY status check and is not cancelable, so a back
     * press or an outside touch will not close it and the user must press OK.
     */
    public static void showDialog(Activity activity, String title, String message, DialogInterface.OnClickListener listener){
       if (activity != null && !activity.isFinishing()){
            new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(LVATabUtilities.getLocalizedString(title))
                    .setMessage(LVATabUtilities.getLocalizedString(message))
                    .setPositiveButton(LVATabUtilities.getLocalizedString(activity.getString(R.string.ok)),listener)
                    .setCancelable(false)
                    .show();
       }
    }

    /**
     * Yes/No variant, themed dark or light from GetPropertiesApp.isDark. A null listener passes
     * null button text, which AlertDialog treats as no button, so passing only positiveListener
     * gives a single Yes button. An empty title or message is passed as null, so that part of the
     * dialog is left out.
     */
    public static void showDialog(Activity activity, String title, String message ,DialogInterface.OnClickListener positiveListener
            , DialogInterface.OnClickListener negativeListener){
       if (activity != null && !activity.isFinishing()){
            new AlertDialog.Builder(activity, GetPropertiesApp.isDark ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(TextUtils.isEmpty(title) ? null : LVATabUtilities.getLocalizedString(title))
                    .setMessage(TextUtils.isEmpty(message) ? null : LVATabUtilities.getLocalizedString(message))
                    .setPositiveButton(positiveListener == null ? null : LVATabUtilities.getLocalizedString(activity.getString(R.string.yes)),positiveListener)
                    .setNegativeButton(negativeListener == null ? null : LVATabUtilities.getLocalizedString(activity.getString(R.string.no)),negativeListener)
                    .show();
       }
    }

    /**
     * Imitates a toast. It inflates a custom message layout, colours it from GetPropertiesApp,
     * removes the dimming behind the window, shows it, and dismisses it after 3000 ms, that is, 3
     * seconds.
     */
    public static void showCustomToastAsDialog(Activity activity, String message){
        if (activity != null && !activity.isFinishing()){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.layout_custom_toast_as_dialog, null);
            TextView textView = view.findViewById(R.id.tx_message);
            textView.setText(LVATabUtilities.getLocalizedString(message));
            textView.setTypeface(LVATabUtilities.getCustomFont1());
            textView.setTextColor(GetPropertiesApp.getColorText());
            view.setBackgroundColor(GetPropertiesApp.getColorScheme());
            builder.setView(view);
            AlertDialog alertDialog = builder.create();
            // Window styling is applied only when a window is returned; the dialog is shown either
            // way.
            if (alertDialog.getWindow() != null){
                alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                alertDialog.getWindow().setBackgroundDrawableResource(GetPropertiesApp.isDark ? R.color.black : R.color.white);
            }
            alertDialog.show();
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, normally the UI thread. The isShowing check skips the dismissal
            // if the dialog was already closed within the 3 seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (alertDialog.isShowing())
                        alertDialog.dismiss();
                }
            }, 3000);

        }
    }
}
