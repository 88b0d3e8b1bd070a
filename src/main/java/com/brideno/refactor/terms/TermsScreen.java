package com.brideno.refactor.terms;

import android.text.TextUtils;

import com.brideno.core.R;
import com.brideno.helper.Config;
import com.brideno.helper.ListenerTermActions;
import com.brideno.helper.SharedPreferences;

/**
 * The app's terms screen: the terms page (Config.getShowTermsLink) with decline and accept
 * buttons. The sign-in form opens it while mustBeShown().
 */
public class TermsScreen extends BaseTermsScreen {

    public static TermsScreen newInstance(ListenerTermActions listenerTermActions, String classNameParent) {
        TermsScreen termsScreen = new TermsScreen();
        termsScreen.listenerTermActions = listenerTermActions;
        termsScreen.classNameParent = classNameParent;
        return termsScreen;
    }

    /**
     * The app has a terms page and the customer has not accepted it (the flag is cleared on
     * sign-out).
     */
    public static boolean mustBeShown() {
        return !TextUtils.isEmpty(Config.getShowTermsLink()) && !SharedPreferences.isCustomTermsAccepted();
    }

    @Override
    protected int getCreateView() {
        return R.layout.fragment_terms_screen;
    }
}
