/*
 * Runs the app's main screen: a side drawer plus a tab bar over a pager whose pages are built from
 * the configured main tabs. onCreate registers this activity in the static fields of
 * LVATabUtilities, picks a layout by data source, shows a splash image and starts loading app
 * properties. Once data is ready, displayApp builds one fragment per main tab, places them in a
 * ViewPager that ignores touch, attaches a SlidingTabLayout, and then styles the drawer from the
 * string values in LVATabUtilities.appProperties (for example "HighlightHEX" and "ColorScheme").
 * Back presses go first to FullScreenNavigator, then to the current tab's child back stack, and
 * only then to the default handling. Most of the shared state lives in static fields of
 * LVATabUtilities, TabLayoutNavigator and FullScreenNavigator, so the order of calls here decides
 * what other screens can read.
 */
package com.brideno.refactor.navigator;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bugsense.trace.BugSenseHandler;
import com.bumptech.glide.Glide;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.android.material.navigation.NavigationView;
import com.brideno.browse.AboutFragment;
import com.brideno.browse.BrowseFragment;
import com.brideno.browse.BrowseTabFragment;
import com.brideno.browse.DownloadsFragment;
import com.brideno.core.AboutTab;
import com.brideno.core.IntegrationPivotshare;
import com.brideno.core.IntegrationVidApp;
import com.brideno.core.ItemToPurchase;
import com.brideno.core.LVAConstants;
import com.brideno.core.LVADetailsWebViewFragment;
import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.base.BaseActivity;
import com.brideno.core.features.PurchaseFragment;
import com.brideno.core.purchase_screen.FullScreenLoginFragment;
import com.brideno.core.purchase_screen.FullScreenPurchaseScreen;
import com.brideno.core.purchase_screen.OnBroadScreenWithoutBrowseButton;
import com.brideno.core.video_tab.CollectionOrVideoTab;
import com.brideno.helper.CheckoutApp;
import com.brideno.helper.ConditionUsingFeature;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.helper.SetUrlImageIntoImageView;
import com.brideno.helper.ShowDialogMessage;
import com.brideno.helper.SignOutHandler;
import com.brideno.masterproject.LoginScreen;
import com.brideno.masterproject.OnBoardingActivity;
import com.brideno.notifications.ScheduleNotification;
import com.brideno.react.CalendarFragment;
import com.brideno.react.FilterFragment;
import com.brideno.refactor.exoPlayer.LVAWatchVideoUsingExoPlayer;
import com.brideno.refactor.handler.ChangingTabOnTheTopInsideTabLayoutListener;
import com.brideno.refactor.todayTab.TodayCollectionOrVideoTab;
import com.brideno.refactor.webview.LVAWebTab;
import com.brideno.watchlistAndFavorites.BrowseRepository;
import com.brideno.watchlistAndFavorites.CacheBrowseRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

/**
 * Listens for ActionBar tab and list-navigation events, drawer menu selections and clicks on its
 * own drawer views. DefaultHardwareBackBtnHandler lets embedded React screens hand a back press
 * back to this activity.
 */
public class MainActivity extends BaseActivity implements ActionBar.TabListener,
        ActionBar.OnNavigationListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        DefaultHardwareBackBtnHandler {
    public ImageView splashScreen;
    public ProgressBar mainLoadingIcon;
    /**
     * Goes to PLAY in onResume and to PAUSE in onPause, so other code can tell whether the
     * activity is in the foreground.
     */
    public Status status = Status.PLAY;
    /**
     * False from the start of onCreate until the splash timer ends or displayApp runs. Either one
     * sets it to true.
     */
    public Boolean isDoneSetup = false;
    public Toolbar toolbar;
    View horizontalBorder;
    LinearLayout containTabLayoutAndMiniControler;
    RelativeLayout slidingTabLayoutContainer;
    RelativeLayout mainLayout;
    View.OnClickListener textViewInsideLeftMenuOnClicked;
    SlidingTabLayout slidingTabLayout;
    LVAPagerAdapter lvaPagerAdapter;
    /**
     * Set only in setupPropertiesLeftMenu: light gray for the "Dark" scheme, gray otherwise. Until
     * then it holds 0, which is a fully transparent colour for any text that uses it.
     */
    private int subtitleColour;

    /**
     * Bundle key under which onSaveInstanceState stores the pager's current page index.
     */
    private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";



    private ImageView imgSubscription;
    private TextView btnSubscription;

    private TextView signIn;
    private Button signOutButton;




    float lastTranslate = 0.0f;


    /**
     * Passes the call straight to the superclass. The deprecation annotations only make the
     * compiler warn at each call site.
     */
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public FragmentManager getSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }



    /**
     * The order of steps matters. isDoneSetup and LVATabUtilities.isDoneLoadData are cleared, and
     * this activity is stored in LVATabUtilities.mainActivity, before any view lookup or any
     * loading starts.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        this.isDoneSetup = false;

        Log.d("BRIDENO", "MainActivity onCreate()");

        super.onCreate(savedInstanceState);

        // Must be set before the toolbar lookup below, which goes through
        // LVATabUtilities.mainActivity rather than this.
        LVATabUtilities.mainActivity = this;

        // Other screens read these class references to decide which activity plays video and which
        // screen handles login.
        LVATabUtilities.WatchVideoClass = LVAWatchVideoUsingExoPlayer.class;
        LVATabUtilities.LoginScreenClass = LoginScreen.class;

        LVATabUtilities.isDoneLoadData = false;

        // All scheduled alarms are cancelled first and then scheduled again from current data, so
        // each launch starts with a fresh set and no duplicates.
        ScheduleNotification.cancelAllAlarm();
        ScheduleNotification.updateNotification();

        // A case-insensitive match on the data source picks the layout. Both layouts must contain
        // every id looked up below, or findViewById returns null here.
        if (LVATabUtilities.getDataSource().equalsIgnoreCase("Pivotshare")) {
            setContentView(R.layout.activity_main_menu2_pivotshare);
        } else {
            setContentView(R.layout.activity_main_menu2);
        }

        drawerLayout = findViewById(R.id.drawer_layout);

        toolbar  = LVATabUtilities.mainActivity.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is the usual way to open the drawer, because
        // setupPropertiesLeftMenu later locks it against swipe gestures.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawerLayout();
            }
        });

        mainLayout = findViewById(R.id.mainContainer);

        slidingTabLayoutContainer = findViewById(R.id.slidingTabLayoutContainer);
        containTabLayoutAndMiniControler = findViewById(R.id.contain_tablayout_and_minicontroler);

        mainLoadingIcon = findViewById(R.id.mainLoadingSpinner);

        LVATabUtilities.setupVolley();
        BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
        BugSenseHandler.addCrashExtraData("AppID", getPackageName());
        // If the package lookup throws, the crash data records a fixed error text instead of a
        // version code, and onCreate carries on.
        try {
            BugSenseHandler.addCrashExtraData("Version", "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch(Exception e) {
            BugSenseHandler.addCrashExtraData("Version", "Error getting version");
        }

        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The splash is shown before IntegrationVidApp.getAppProperties() is called, so it stays
        // on screen while properties load.
        displaySplashScreen();
        IntegrationVidApp.getAppProperties();

        // A customer email saved from an earlier session is non-empty, so the login is saved again
        // together with the current data source and external customer id.
        if (!Utilities.getCustomerEmail().equals("")) {
            Log.e("BRIDENO", "saveSubscriberLogin!");
            Utilities.saveSubscriberLogin(Utilities.getCustomerEmail(),
                    LVATabUtilities.getDataSource(), Utilities.getExternalCustomerID(), "");

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this);
        }
    }

    /**
     * Styles and wires every drawer entry from app properties. It must run before
     * showSubscriptionBtn and before the drawer opens, because it assigns btnSubscription,
     * imgSubscription, signIn and signOutButton. displayApp calls it as its last setup step. Both
     * "HighlightHEX" and "NavBarBackgroundHEX" are parsed with a "#" prefix and must hold a colour
     * Color.parseColor accepts.
     */
    private void setupPropertiesLeftMenu() {
        // LOCK_MODE_LOCKED_CLOSED blocks only user swipes. openDrawerLayout and the home menu item
        // can still open the drawer from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        String colorScheme = LVATabUtilities.appProperties.get("ColorScheme") != null ? LVATabUtilities.appProperties.get("ColorScheme") : "Light";

        ImageView closeLeftMenu = findViewById(R.id.close_left_menu);

        int highlighted;
        highlighted = Color.parseColor("#" + LVATabUtilities.appProperties.get("HighlightHEX"));
        int leftMenuBackgroundColor;

        // Keeps the highlight's RGB and swaps its alpha for 0xBB (187 of 255). For example,
        // "FF0000" parses to 0xFFFF0000 and becomes 0xBBFF0000. Only the section titles that use
        // this value get the partly see-through tint.
        int alpha = 0xBB000000;
        highlighted = alpha | (highlighted & 0x00FFFFFF);
        int colorLineInLeftMenu;
        if (colorScheme.equals("Dark")) {
            leftMenuBackgroundColor = Color.parseColor("#141414");
            subtitleColour = Color.LTGRAY;
            colorLineInLeftMenu = Color.parseColor("#777777");
        } else {
            leftMenuBackgroundColor = Color.WHITE;
            subtitleColour = Color.GRAY;
            colorLineInLeftMenu = Color.parseColor("#F5F5F5");
        }

        closeLeftMenu.setOnClickListener(this);

        TextView watchlist;
        TextView favourites;
        TextView downloads;
        TextView account;
        TextView info;
        TextView browse;

        //region SET UP CHINH HIEN THI LEFT MENU
        browse = findViewById(R.id.browse);
        watchlist = findViewById(R.id.watchlist);
        favourites = findViewById(R.id.favourites);
        downloads = findViewById(R.id.downloads);


        browse.setText(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.my_videos)));

        View line1 = findViewById(R.id.line1);
        View line2 = findViewById(R.id.line2);
        View line3  = findViewById(R.id.line);

        line1.setBackgroundColor(colorLineInLeftMenu);
        line2.setBackgroundColor(colorLineInLeftMenu);
        line3.setBackgroundColor(colorLineInLeftMenu);

        // One listener serves every tappable drawer entry and picks the action from the view id.
        // Each branch that does not return early closes the drawer at the end.
        textViewInsideLeftMenuOnClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.profile:
                        // When the user is not logged in, a login screen opens if the app only
                        // sells buy-to-own items, and an onboarding-style screen opens otherwise.
                        // Both paths return before closeDrawerLayout.
                        if (!CheckoutApp.loggedIn()) {
                            if (Utilities.appOnlyOffersBuyToOwnPurchases()) {
                                Utilities.showLoginScreen();
                            } else{
                                FullScreenNavigator.open(new OnBroadScreenWithoutBrowseButton(),"Profile");
                            }
                            // the drawer stays open when not logged in
                            return;
                        } else {
                            LoginScreen.isEmailLoggedIn = true;
                            FullScreenNavigator.openLoginOrProfileScreen();
                        }
                        break;
                    case R.id.faqs:
                        FullScreenNavigator.open(LVADetailsWebViewFragment.newInstance(GetPropertiesApp.getUrlFaqs()));
                        break;
                    case R.id.support:
                        FullScreenNavigator.open(LVADetailsWebViewFragment.newInstance(GetPropertiesApp.getUrlSupport()));
                        break;
                    case R.id.favourites:
                        // The index passed to BrowseFragment.newInstance selects the list shown: 0
                        // for favourites, 1 for watchlist and 2 for downloads.
                        FullScreenNavigator.open(BrowseFragment.newInstance(0), "browse");
                        break;
                    case R.id.downloads:
                        FullScreenNavigator.open(BrowseFragment.newInstance(2), "browse");
                        break;
                    case R.id.watchlist:
                        FullScreenNavigator.open(BrowseFragment.newInstance(1), "browse");
                        break;
                    case R.id.subscription:
                        Log.e("SSS", "onClick: subscription");
                        // The "VidApp" source opens the store's subscription management. Other
                        // sources show a subscription alert only when the app offers
                        // subscriptions, and otherwise the tap just closes the drawer.
                        if(LVATabUtilities.getDataSource().equals("VidApp")) {
                            LVATabUtilities.openMySubscriptionsInGooglePlay();
                        }else {
                            if(Utilities.appOffersSubscriptionPurchases()) {
                                ShowDialogMessage.showAlertSubscription();
                            }
                        }
                        break;
                    case R.id.about:
                        Log.e("SSS", "onClick: About");
                        FullScreenNavigator.open(AboutFragment.newInstance());
                }
                closeDrawerLayout();
            }
        };

        //endregion CHINH HIEN THI LEFT MENU

        //region MY SUBSCRIPTION

        // manage my subscription
        btnSubscription = findViewById(R.id.subscription);
        btnSubscription.setText(LVATabUtilities.getLocalizedString(getString(R.string.manage_my_subscription)));
        btnSubscription.setTextColor(subtitleColour);
        btnSubscription.setOnClickListener(textViewInsideLeftMenuOnClicked);
        btnSubscription.setTypeface(LVATabUtilities.getCustomFont1());

        //endregion MY SUBSCRIPTION

        //region SET UP ANH VA MAU CUA ANH SUBSCRIPTION, DOWNLOAD

        int colorImageLeftMenu = Color.parseColor("#7e7e7e");
        imgSubscription = findViewById(R.id.image_subscription);
        imgSubscription.setColorFilter(colorImageLeftMenu);

        ImageView imgDownloads = findViewById(R.id.image_download);
        imgDownloads.setColorFilter(colorImageLeftMenu);

        ImageView imgFavourites = findViewById(R.id.image_favourites);
        // The favourites icon follows the same feature flag as the favourites entry below. Glide
        // loads either the heart or the default drawable depending on
        // ConditionUsingFeature.checkFavouritesIconIsHeart().
        if (ConditionUsingFeature.isShowFavoriteIconInSideDetailVideoScreen()){
            imgFavourites.setVisibility(View.VISIBLE);
            imgFavourites.setColorFilter(colorImageLeftMenu);

            Glide
                    .with(this.getApplicationContext())
                    .load(ConditionUsingFeature.checkFavouritesIconIsHeart() ? R.drawable.heart_white : R.drawable.favourites)
                    .into(imgFavourites);
        } else {
            imgFavourites.setVisibility(View.GONE);
        }

        ImageView imgWatchList = findViewById(R.id.image_watchList);
        // The watchlist icon is shown or hidden by the same check that later decides whether the
        // watchlist label is shown.
        if (ConditionUsingFeature.isShowWatchListIconInSideDetailVideoScreen()) {
            imgWatchList.setVisibility(View.VISIBLE);
            imgWatchList.setColorFilter(colorImageLeftMenu);
        } else {
            imgWatchList.setVisibility(View.GONE);
        }

        ImageView imgSupport = findViewById(R.id.image_support);
        imgSupport.setColorFilter(colorImageLeftMenu);

        ImageView imgFags = findViewById(R.id.image_fags);
        imgFags.setColorFilter(colorImageLeftMenu);

        ImageView imgProfile = findViewById(R.id.image_profile);
        imgProfile.setColorFilter(colorImageLeftMenu);

        closeLeftMenu.setColorFilter(colorImageLeftMenu);
        //endregion SET UP ANH

        //region ADJUST CHO RIENG Pivotshare
        if(LVATabUtilities.getDataSource().equals("Pivotshare")) {
            // For "Pivotshare" the library entries and their icons are hidden, and an About entry
            // is shown and wired in their place.
            browse.setVisibility(View.GONE);
            watchlist.setVisibility(View.GONE);
            favourites.setVisibility(View.GONE);
            downloads.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);

            imgDownloads.setVisibility(View.GONE);
            imgFavourites.setVisibility(View.GONE);
            imgWatchList.setVisibility(View.GONE);

            TextView about = findViewById(R.id.about);
            about.setTextColor(subtitleColour);
            about.setOnClickListener(textViewInsideLeftMenuOnClicked);
            about.setTypeface(LVATabUtilities.getCustomFont1());
            about.setVisibility(View.VISIBLE);

            ImageView imgAbout = findViewById(R.id.image_about);
            imgAbout.setVisibility(View.VISIBLE);
            imgAbout.setColorFilter(colorImageLeftMenu);
        } else {
            // The browse header uses the semi-transparent highlight because it is a section title,
            // not a tappable entry. Watchlist and favourites are wired only when their feature
            // flags allow them.
            browse.setTextColor(highlighted);
            browse.setTypeface(LVATabUtilities.getCustomFont1());

            //region TURN ON OFF FAVS
            if (ConditionUsingFeature.isShowWatchListIconInSideDetailVideoScreen()){
                watchlist.setTextColor(subtitleColour);
                watchlist.setOnClickListener(textViewInsideLeftMenuOnClicked);
                watchlist.setTypeface(LVATabUtilities.getCustomFont1());
                watchlist.setVisibility(View.VISIBLE);
            }else {
                watchlist.setVisibility(View.GONE);
            }

            if(ConditionUsingFeature.isShowFavoriteIconInSideDetailVideoScreen()) {
                favourites.setTextColor(subtitleColour);
                favourites.setOnClickListener(textViewInsideLeftMenuOnClicked);
                favourites.setTypeface(LVATabUtilities.getCustomFont1());
                favourites.setVisibility(View.VISIBLE);
            } else {
                favourites.setVisibility(View.GONE);
            }
            //endregion TRUN ON OFF FAVS


            downloads.setTextColor(subtitleColour);
            downloads.setOnClickListener(textViewInsideLeftMenuOnClicked);
            downloads.setTypeface(LVATabUtilities.getCustomFont1());
        }
        //endregion ADJUST CHO RIENG Pivotshare

        //region FUNC USER VA FAQs

        account = findViewById(R.id.account);
        account.setTextColor(highlighted);
        account.setTypeface(LVATabUtilities.getCustomFont1());
        account.setText(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.account)));

        // FAQs
        TextView faqs = findViewById(R.id.faqs);
        ImageView imageFags = findViewById(R.id.image_fags);
        String hideSidebarFAQs = LVATabUtilities.getAppProperty("HideSidebarFAQ");
        // The entry is hidden only when the property is exactly "1". A missing property or any
        // other value keeps FAQs visible and clickable.
        if(hideSidebarFAQs!=null && hideSidebarFAQs.equals("1")) {
            faqs.setVisibility(View.GONE);
            imageFags.setVisibility(View.GONE);
        } else {
            faqs.setTextColor(subtitleColour);
            faqs.setOnClickListener(textViewInsideLeftMenuOnClicked);
            faqs.setTypeface(LVATabUtilities.getCustomFont1());
        }

        // Support
        TextView support = findViewById(R.id.support);
        String hideSidebarSupport = LVATabUtilities.getAppProperty("HideSidebarSupport");
        ImageView imageSupport = findViewById(R.id.image_support);
        if(hideSidebarSupport!=null && hideSidebarSupport.equals("1")) {
            support.setVisibility(View.GONE);
            imageSupport.setVisibility(View.GONE);
        } else {
            support.setTextColor(subtitleColour);
            support.setOnClickListener(textViewInsideLeftMenuOnClicked);
            support.setTypeface(LVATabUtilities.getCustomFont1());
        }

        info = findViewById(R.id.help);
        // The "info" header and its divider are removed only when both FAQs and Support are
        // hidden, so an empty section never shows a title.
        if(faqs.getVisibility() == View.GONE && support.getVisibility() == View.GONE){
            info.setVisibility(View.GONE);
            line2.setVisibility (View.GONE);
        } else {
            info.setTextColor(highlighted);
            info.setTypeface(LVATabUtilities.getCustomFont1());
            info.setText(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.info)));
        }

        TextView profile = findViewById(R.id.profile);
        profile.setTextColor(subtitleColour);
        profile.setOnClickListener(textViewInsideLeftMenuOnClicked);
        profile.setTypeface(LVATabUtilities.getCustomFont1());

        //endregion FUNC USER VA FAQs

        //region KHU VUC HIEN THI SIGN IN & SIGN OUT

        String text = LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.already_have_an_account)) + " <u>" + LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.sign_in)) + "</u>.";

        signOutButton = findViewById(R.id.sign_out);
        signOutButton.setOnClickListener(this);
        signOutButton.setTypeface(LVATabUtilities.getCustomFont1());
        signOutButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        signIn = findViewById(R.id.tv_sign_in);
        // The text is built as HTML so Html.fromHtml can underline just the sign-in words inside
        // the sentence. The whole view responds to taps through onClick.
        signIn.setText(Html.fromHtml(text));
        signIn.setTextColor(subtitleColour);
        signIn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        signIn.setTypeface(LVATabUtilities.getCustomFont2());
        signIn.setOnClickListener(this);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setBackgroundColor(leftMenuBackgroundColor);


        ImageView imageView = findViewById(R.id.header_image);
        String urlImage = LVATabUtilities.appProperties.get("NavBarTitleImage");
        Log.d("titleImage", "setupPropertiesLeftMenu: " + urlImage);
        // The header background comes from "NavBarBackgroundHEX", and the title image is then
        // loaded from a URL without center fitting.
        imageView.setBackgroundColor(Color.parseColor("#" + LVATabUtilities.getAppProperty("NavBarBackgroundHEX")));

        SetUrlImageIntoImageView.setUrlImageIntoWithoutFitCenter(imageView, urlImage);

        //endregion KHU VUC HIEN THI SIGN IN & SIGN OUT
    }

    /**
     * Shows the manage-subscription row and its icon only for a logged-in user. It needs
     * setupPropertiesLeftMenu to have run first, because both views are assigned there.
     */
    public void showSubscriptionBtn(){
        if(CheckoutApp.loggedIn()) {
            btnSubscription.setVisibility(View.VISIBLE);
            imgSubscription.setVisibility(View.VISIBLE);
        } else{
            btnSubscription.setVisibility(View.GONE);
            imgSubscription.setVisibility(View.GONE);
        }
    }
    /**
     * The check on visibility makes this run once: after the first drawer opening sets the text
     * and shows the view, later openings skip it. The text has the form "v" plus the current
     * version, using the colour set in setupPropertiesLeftMenu.
     */
    public void setupDisplayVersionApp(){
        TextView textView = findViewById(R.id.tx_app_version);
        if (textView.getVisibility() != View.VISIBLE){
            String version = String.valueOf(GetPropertiesApp.getCurrentVersionApp());
            if (version != null) {
                textView.setTypeface(LVATabUtilities.getCustomFont2());
                textView.setTextColor(subtitleColour);
                textView.setText("v" + version);
                textView.setVisibility(View.VISIBLE);
            } else textView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the activity as in the foreground.
     */
    @Override protected void onResume() {
        super.onResume();

        status = Status.PLAY;
    }

    /**
     * The orientation is saved on every pause so other screens can read
     * LVATabUtilities.lastSavedOrientation.
     */
    @Override protected void onPause() {
        super.onPause();

        status = Status.PAUSE;
        LVATabUtilities.lastSavedOrientation = getResources().getConfiguration().orientation;
    }

    /**
     * The current pager page is stored only when the static pager exists. Any exception while
     * saving is printed and swallowed so the save never crashes.
     */
    @Override public void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            super.onSaveInstanceState(savedInstanceState);
            if (LVATabUtilities.viewPager != null) {
                Log.d("BRIDENO", "Saving navigation index - " + LVATabUtilities.viewPager.getCurrentItem());
                savedInstanceState.putInt(STATE_SELECTED_NAVIGATION_ITEM, LVATabUtilities.viewPager.getCurrentItem());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The main layout is made visible before the superclass restores state. A failed lookup is
     * caught so the restore still runs.
     */
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            findViewById(R.id.mainLayout).setVisibility(RelativeLayout.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Releases shared static state after super.onDestroy(). The billing helper is disposed and set
     * to null, product data is cleared, the response counters go back to 0 received and 4
     * required, and a caching browse repository drops its cache, so a new instance starts clean.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LVATabUtilities.iabHelper != null) {
            try{
                LVATabUtilities.iabHelper.dispose();
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }

        }
        LVATabUtilities.iabHelper = null;

        // Attempt to free some memory
        try {
            Runtime.getRuntime().gc();
            LVATabUtilities.vidAppProducts.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These two statics belong to IntegrationPivotshare. Resetting them here means the next
        // load counts responses from zero again.
        IntegrationPivotshare.numberOfResponsesReceived = 0;
        IntegrationPivotshare.numberOfResponsesRequired = 4;

        // Only the caching subtype has a cache to clear. Other repository types are left alone.
        BrowseRepository browseRepository = BrowseRepository.getInstance();
        if( browseRepository instanceof  CacheBrowseRepository ){
            ((CacheBrowseRepository)browseRepository).resetCache();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks the runtime for a garbage collection after the platform's own low-memory handling.
        System.gc();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Consumes every list-navigation event; only the position is logged.
     */
    @Override public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        Log.d("BRIDENO", "Showing fragment " + itemPosition);
        return true;
    }

    //actionbar

    @Override public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        Log.d("BRIDENO", "MainActivity onTabSelected(tab " + tab.getPosition() + ")");
        // Turns an ActionBar tab tap into a page change, because the pager itself ignores swipes.
        LVATabUtilities.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        Log.d("BRIDENO", "MainActivity onTabUnselected()");
    }

    @Override public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        Log.d("BRIDENO", "MainActivity onTabReselected()");
    }

    /**
     * The billing helper gets the result first, and when it handles it the method ends there. If
     * the helper is null or throws, the exception is caught and the request code is checked below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Log.e("BRIDENO", "Calling LVATabUtilities.iabHelper.handleActivityResult");
            if (LVATabUtilities.iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the overlay permission request gets extra handling here, and it only logs whether
        // drawing over other apps is now allowed. Every path ends in the superclass call.
        switch (requestCode) {
            case LVAConstants.OVERLAY_PERMISSION_REQ_CODE: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        // SYSTEM_ALERT_WINDOW permission not granted
                        Log.e("VIDAPP", "SYSTEM_ALERT_WINDOW permission not granted");
                    } else {
                        Log.e("VIDAPP", "SYSTEM_ALERT_WINDOW permission granted!");
                    }
                } else {
                    Log.e("VIDAPP", "SDK_INT LOWER THAN M");
                }
            }
        }

        super.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Back handling runs in a fixed order, and each stage returns once it consumes the press. A
     * visible full-screen fragment is handled first, then the current tab's child back stack, then
     * the default behaviour, and last a clean-up of a leftover background fragment.
     */
    @Override
    public void onBackPressed(){

        Log.d("BRIDENO", "MainActivity onBackPressed");
        try {
            // A full-screen fragment above the root gets the first chance. When its own
            // onBackPressed returns false, the navigator pops it. A ClassCastException from this
            // lookup is ignored and handling moves on to the tabs.
            if (!FullScreenNavigator.isRootFragmentVisible()) {
                LVAFragment fragment = FullScreenNavigator.getCurrentFragment();
                if (fragment != null) {
                    if (fragment.onBackPressed()) {
                        return;
                    } else {
                        Log.e("BRIDENO", "NAVIGATOR BACK!");
                        FullScreenNavigator.back();
                        return;
                    }
                }
            }
        } catch (ClassCastException e){}

        try {
            // With no tab fragments yet, or when the current root tab is not attached, there is no
            // child stack to pop, so the press goes straight to the default handling.
            if (TabLayoutNavigator.fragments == null || !TabLayoutNavigator.getRootFragmentCurrentIndex().isAdded()) {
                super.onBackPressed();
                return;
            }


            FragmentManager fragmentManager = TabLayoutNavigator.getRootFragmentCurrentIndex().getChildFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {

                // For "Pivotshare", popping the last child entry returns to the tab's root screen.
                // The tab bar is shown again after 300 ms, which gives the pop time to finish.
                if (fragmentManager.getBackStackEntryCount() == 1 && LVATabUtilities.getDataSource().equals("Pivotshare")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LVATabUtilities.mainActivity.hideOrShowSlidingTab(true);
                        }
                    }, 300);
                }

                // A login fragment on the child stack is left to the activity's default back
                // handling. Otherwise the top child is popped right away so the tab-change
                // listener sees the new top fragment.
                if (fragmentManager.findFragmentByTag("LoginFragment") != null) {
                    super.onBackPressed();
                } else {
                    fragmentManager.popBackStackImmediate();

                    Fragment fragment = TabLayoutNavigator.getTheTopFragment();
                    if (fragment != null && fragment instanceof LVAFragment) {
                        ChangingTabOnTheTopInsideTabLayoutListener.onBackPressedTab((LVAFragment) fragment);
                    }

                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when no earlier stage returned. If no purchase screen is present, or it is
        // being removed, a leftover "BackgroundFragment" is removed and the navigator steps back
        // once more.
        if (getSupportFragmentManager().findFragmentByTag("PurchaseScreen") == null || getSupportFragmentManager().findFragmentByTag("PurchaseScreen").isRemoving()) {

            Fragment backgroundFragment = getSupportFragmentManager().findFragmentByTag("BackgroundFragment");
            if (backgroundFragment != null) {
                FullScreenNavigator.removeFragment(backgroundFragment);
                FullScreenNavigator.back();
            }
        }

    }

    /**
     * getIdentifier returns 0 when no drawable named "image_launch" exists. In that case the main
     * layout is shown at once. Otherwise the splash image is shown and a 5-second timer swaps it
     * for the main layout.
     */
    public void displaySplashScreen(){
        int resID = getResources().getIdentifier("image_launch", "drawable", getPackageName());
        if (resID != 0){
            splashScreen = findViewById(R.id.slashImage);

            Glide
                    .with(this.getApplicationContext())
                    .load(resID)
                    .fitCenter()
                    .into(splashScreen);

            // The timer shows the layout whether or not data has loaded. displayApp also hides the
            // splash if it is still visible when it runs, so whichever comes first wins.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    changeColorBackgroundAndProgressBar();

                    isDoneSetup = true;
                    showStatusBar(true);
                    splashScreen.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    slidingTabLayoutContainer.setVisibility(View.VISIBLE);
                }
            }, 5000L);


        } else{
            //if app doesn't have any image launch screen, we will wait paser data and setup import screen
            isDoneSetup = true;
            changeColorBackgroundAndProgressBar();
            mainLayout.setVisibility(View.VISIBLE);
            slidingTabLayoutContainer.setVisibility(View.VISIBLE);

            Log.e("BRIDENO", "Set content view to act...");
        }
    }

    /**
     * Each part runs only when its property is non-empty. The spinner is tinted with the highlight
     * colour, and the main background is black for "Dark" and white for any other scheme.
     */
    private void changeColorBackgroundAndProgressBar() {
        if (!TextUtils.isEmpty(LVATabUtilities.appProperties.get("HighlightHEX"))){
            ProgressBar progressBar = findViewById(R.id.mainLoadingSpinner);
            // MULTIPLY blends the highlight into the spinner's drawable instead of replacing its
            // pixels.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#" + LVATabUtilities.appProperties.get("HighlightHEX")),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
        }

        if (!TextUtils.isEmpty(LVATabUtilities.appProperties.get("ColorScheme"))){
            String colorScheme = LVATabUtilities.appProperties.get("ColorScheme") != null ? LVATabUtilities.appProperties.get("ColorScheme") : "Light";
            int color = colorScheme.equals("Dark") ? Color.BLACK : Color.WHITE;
            mainLayout.setBackgroundColor(color);
        }

    }

    /**
     * Builds one page per main tab and stores the sorted tab list in LVATabUtilities.mainTabs. A
     * tab counts as main when getIsMainTab() is "1" and its template is not "6". The array is
     * sized for the tabs plus an optional "More" page.
     */
    private Fragment[] setUpFragments(){

        ArrayList<Tab> mainTabsToAdd = new ArrayList<>();

        Iterator<Map.Entry<String, Tab>> iterator = LVATabUtilities.vidAppTabs.entrySet().iterator();
        Log.e("BRIDENO","hideOrShowSlidingTab - refreshApp1");
        while (iterator.hasNext()) {
            Map.Entry<String, Tab> tabPair = iterator.next();
            if (tabPair.getValue().getIsMainTab().equals("1") && !tabPair.getValue().getTemplateId().equals("6")) {
                mainTabsToAdd.add(tabPair.getValue());
            }
        }
        // Tabs with isBrowerWebTab() true get Integer.MAX_VALUE and sort after numbered tabs. For
        // example, positions "3" and "1" give 3 - 1 = 2, so the tab at "1" comes first. A position
        // that is not a number sends that tab later: 1 when it is a, -1 when it is b.
        Collections.sort(mainTabsToAdd, new Comparator<Tab>() {
            @Override
            public int compare(Tab a, Tab b) {
                int posA;
                try {
                    posA = Integer.MAX_VALUE;
                    if(!a.isBrowerWebTab()){
                        posA = Integer.parseInt(a.getPosition());
                    }
                } catch (NumberFormatException e) {
                    return 1;
                }
                int posB;
                try {
                    posB = Integer.MAX_VALUE;
                    if(!b.isBrowerWebTab()){
                        posB = Integer.parseInt(b.getPosition());
                    }
                } catch (NumberFormatException e) {
                    return -1;
                }
                return posA - posB;
            }

        });

        LVATabUtilities.mainTabs = mainTabsToAdd;
        int numberOfMainTabs = LVATabUtilities.mainTabs.size();
        int moreTabCount = 0;
        // A "More" page is added only when the tabs outnumber the limit; an equal count needs
        // none.
        if (numberOfMainTabs > LVAConstants.getMaxNumberOfTabIconsDisplaydAlongBottom()) {
            moreTabCount = 1;
        }
        // With more main tabs than the bottom bar can show, the array gets one extra slot for the
        // "More" tab, so every real tab still gets a page. Example with a limit of 5 and 7 main
        // tabs: moreTabCount is 1 and the array holds 8 pages.
        Fragment fragmentsToAdd[] = new Fragment[numberOfMainTabs + moreTabCount];
        // Slot indices below the limit map to the same tab index; higher slots map one lower. With
        // a limit of 5 and 7 tabs, slots 0 to 3 hold tabs 0 to 3, slot 4 holds "More", and slots 5
        // to 7 hold tabs 4 to 6. Without a "More" page no slot reaches the limit, so no shift
        // happens.
        for (int i = 0; i < numberOfMainTabs + moreTabCount; i++) {
            int indexAdjustedIfNecessary = i;

            if  (i < LVAConstants.getMaxNumberOfTabIconsDisplaydAlongBottom()) {
                //Do nothing (maintain index)
            } else {
                indexAdjustedIfNecessary = i - 1;
            }

            Log.e("BRIDENO", "i - " + i);
            Log.e("BRIDENO", "indexAdjustedIfNecessary - " + indexAdjustedIfNecessary);
            Log.e("BRIDENO", "numberOfMainTabs - " + (numberOfMainTabs + moreTabCount));
            String tabId = (mainTabsToAdd.get(indexAdjustedIfNecessary)).getTabId();
            String templateId = (mainTabsToAdd.get(indexAdjustedIfNecessary)).getTemplateId();
            // Slot limit - 1 becomes the overflow page when there are too many tabs. The tab id
            // and template read for that slot just above go unused.
            if (numberOfMainTabs > LVAConstants.getMaxNumberOfTabIconsDisplaydAlongBottom() && i == LVAConstants.getMaxNumberOfTabIconsDisplaydAlongBottom() - 1) {
                //Add "More" tab
                LVATabBarOverflowTab tabBarOverflowTab = new LVATabBarOverflowTab();
                tabBarOverflowTab.setParent(true);
                fragmentsToAdd[i] = tabBarOverflowTab;
            } else {
                // The template id picks the page class: "4" About, "5" web, "18" filter built from
                // the tab's "FilterViewTemplate" property, "17" calendar, "21" browse and "19"
                // downloads. Every other template goes to the default branch below.
                switch (templateId) {
                    case "4": {
                        fragmentsToAdd[i] = new AboutTab();
                        ((AboutTab) fragmentsToAdd[i]).setTabId(tabId);
                    }
                    break;
                    case "5":
                        fragmentsToAdd[i] = LVAWebTab.newInstance(tabId);
                        break;
                    case "18":
                        fragmentsToAdd[i] = FilterFragment.newInstance(LVATabUtilities.vidAppTabs.get(tabId).getProperties().get("FilterViewTemplate"));
                        break;
                    case "17":
                        fragmentsToAdd[i] = new CalendarFragment();
                        break;
                    case "21":
                        fragmentsToAdd[i] = BrowseTabFragment.newInstance();
                        break;
                    case "19":
                        fragmentsToAdd[i] = DownloadsFragment.newInstance();
                        break;

                    default:
                        Tab tab = LVATabUtilities.vidAppTabs.get(tabId);
                        // If the tab id is missing from vidAppTabs, this slot stays null. A
                        // "TabType" of "downloads" or "my downloads" (any case) gets the downloads
                        // page, today tabs get their own class, and all others get the standard
                        // collection or video tab.
                        if (tab != null){
                            String tabType = tab.getProperties().get("TabType");

                            if (tabType != null && (tabType.toLowerCase().equals("downloads") || tabType.toLowerCase().equals("my downloads"))) {
                                fragmentsToAdd[i] = DownloadsFragment.newInstance();
                            } else if(tab.isTodayTab()){
                                fragmentsToAdd[i] = new TodayCollectionOrVideoTab();
                                ((TodayCollectionOrVideoTab)fragmentsToAdd[i]).setParent(true);
                                ((TodayCollectionOrVideoTab)fragmentsToAdd[i]).setIsOnStartUp(true);
                                ((TodayCollectionOrVideoTab)fragmentsToAdd[i]).setTabId(tabId);
                                ((TodayCollectionOrVideoTab)fragmentsToAdd[i]).setTemplateId(templateId);
                                ((TodayCollectionOrVideoTab)fragmentsToAdd[i]).setTabPosition(i);
                            } else {
                                fragmentsToAdd[i] = new CollectionOrVideoTab();
                                ((CollectionOrVideoTab)fragmentsToAdd[i]).setParent(true);
                                ((CollectionOrVideoTab)fragmentsToAdd[i]).setIsOnStartUp(true);
                                ((CollectionOrVideoTab)fragmentsToAdd[i]).setTabId(tabId);
                                ((CollectionOrVideoTab)fragmentsToAdd[i]).setTemplateId(templateId);
                                ((CollectionOrVideoTab)fragmentsToAdd[i]).setTabPosition(i);
                            }
                        }
                        break;
                }
                // Every LVAFragment page is marked as a parent page. The first page is also
                // reported to the tab-change listener as the selected tab, because no selection
                // event fires for the initial page.
                if (fragmentsToAdd[i] instanceof LVAFragment) {
                    ((LVAFragment) fragmentsToAdd[i]).setParent(true);
                    if (i == 0) {
                        ChangingTabOnTheTopInsideTabLayoutListener.onSelectedTab((LVAFragment) fragmentsToAdd[i]);
                    }
                }
            }

        }
        return fragmentsToAdd;
    }

    private void setUpViewPager(Fragment[] fragments){
        // This pager never intercepts or consumes touch, so swipes do nothing and pages change
        // only through setCurrentItem from tab selection.
        LVATabUtilities.viewPager = new ViewPager(this) {
            @Override public boolean onInterceptTouchEvent(MotionEvent event) {
                return false;
            }
            @Override public boolean onTouchEvent(MotionEvent motionEvent) {
                return false;
            }
        };

        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams( 	RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        LVATabUtilities.viewPager.setLayoutParams(pagerParams);
        // Views created in code have no id, so the pager gets a fixed one.
        LVATabUtilities.viewPager.setId(R.id.id_viewpager);

        lvaPagerAdapter = new LVAPagerAdapter(getSupportFragmentManager(), fragments);



        // Keeps up to the bottom-bar limit of pages alive on each side of the current one, so
        // switching tabs does not rebuild them.
        LVATabUtilities.viewPager.setOffscreenPageLimit(LVAConstants.getMaxNumberOfTabIconsDisplaydAlongBottom());
        LVATabUtilities.viewPager.setAdapter(lvaPagerAdapter);

    }

    /**
     * Builds the tab UI once data is ready, so it assumes vidAppTabs and appProperties are loaded.
     * The order matters: fragments, pager, labels, layout rules, tab bar, border, onboarding
     * check, then the drawer setup that the drawer buttons depend on.
     */
    public void displayApp() {
        isDoneSetup = true;

        Log.e("BRIDENO", "displayApp!");
        ProgressBar progressBar = findViewById(R.id.mainLoadingSpinner);
        progressBar.setVisibility(View.GONE);

        // The fragments are stored in TabLayoutNavigator before the pager is built, because
        // onBackPressed and the tab listener read them from there.
        TabLayoutNavigator.fragments = setUpFragments();
        setUpViewPager(TabLayoutNavigator.fragments);

        customizeLeftMenuLabels();

        // For "Pivotshare" the tab bar moves from the bottom to just below the toolbar, and the
        // content block is placed below the tab bar.
        if (LVATabUtilities.getDataSource().equals("Pivotshare")) {
            // Place the tab bar below the toolbar
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slidingTabLayoutContainer.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.BELOW, R.id.toolbar);
            toolbar.setVisibility(View.VISIBLE);
        }


        if(LVATabUtilities.getDataSource().equals("Pivotshare")) {
            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)
                    mainLayout.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.slidingTabLayoutContainer);
        }
        slidingTabLayout = new SlidingTabLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( 	RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        slidingTabLayout.setLayoutParams(params);

        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(LVATabUtilities.viewPager);
        // Pages get an indicator coloured with "TabBarTintHEX" for "Pivotshare". Other sources get
        // 0, which is a transparent indicator.
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                if (LVATabUtilities.getDataSource().equals("Pivotshare")) {
                    return Color.parseColor("#" + LVATabUtilities.getAppProperty("TabBarTintHEX"));
                }
                else {
                    return 0;
                }
            }
        });



        // A border 1 pixel high is laid along the top edge of the tab bar container, tinted with
        // "TabBarTintHEX" for "Pivotshare" and light gray otherwise.
        horizontalBorder = new View(this);
        horizontalBorder.setLayoutParams(new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, 1));
        if (LVATabUtilities.getDataSource().equals("Pivotshare")) {
            horizontalBorder.setBackgroundColor(Color.parseColor("#" + LVATabUtilities.appProperties.get("TabBarTintHEX")));
        }
        else {
            horizontalBorder.setBackgroundColor(Color.parseColor("#DDDDDD"));
        }
        RelativeLayout.LayoutParams horizontalBorderParams = (RelativeLayout.LayoutParams) horizontalBorder.getLayoutParams();
        horizontalBorderParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        Log.d("BRIDENO","LVATabUtilities.viewPager - " + LVATabUtilities.viewPager);
        Log.d("BRIDENO","mainLayout - " + mainLayout.getId());
        // Bottom padding equal to the tab bar height keeps pager content from being drawn under
        // the tab bar.
        mainLayout.setPadding(0, 0, 0, LVATabUtilities.getTabBarHeight());
        mainLayout.addView(LVATabUtilities.viewPager);
        slidingTabLayoutContainer.addView(slidingTabLayout);
        slidingTabLayoutContainer.addView(horizontalBorder);
        // The login screen at launch is considered only when onboarding screens are configured (a
        // value longer than two characters), the user has not logged in with email, and the source
        // is not "Pivotshare". A logged-in user is only marked as email-logged-in. For "VidApp",
        // nothing is shown unless this is the first load.
        if (LVATabUtilities.appProperties.get("OnboardingScreens") != null &&
                LVATabUtilities.appProperties.get("OnboardingScreens").length() > 2 &&
                !LoginScreen.isEmailLoggedIn && !LVATabUtilities.getDataSource().equals("Pivotshare")) {
            if(!CheckoutApp.loggedIn()) {
                if(LVATabUtilities.getDataSource().equals("VidApp") && !OnBoardingActivity.isFirstLoad){

                } else{
                    Utilities.showLoginScreenLaunchApp();
                }
            } else {
                LoginScreen.isEmailLoggedIn  =true;
            }
        }

        // This must come after the views above are added, because it wires the drawer entries and
        // assigns the sign-in and sign-out views.
        setupPropertiesLeftMenu();
        // If data finished before the splash timer, the splash is removed here. The tab bar stays
        // hidden while the purchase screen is showing.
        if (splashScreen!=null && splashScreen.getVisibility() == View.VISIBLE){
            showStatusBar(true);
            splashScreen.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            if (!PurchaseFragment.isShow){
                slidingTabLayoutContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Other screens call this to show or hide the whole tab bar container, including its border.
     */
    public void hideOrShowSlidingTab(boolean isShow) {
        Log.e("BRIDENO","hideOrShowSlidingTab - " + isShow);
        if(isShow) {
            slidingTabLayoutContainer.setVisibility(View.VISIBLE);
        } else{
            slidingTabLayoutContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Despite its name, this shows or hides the toolbar.
     */
    public void showStatusBar(boolean show){
        if (!show){
            toolbar.setVisibility(View.GONE);
        } else toolbar.setVisibility(View.VISIBLE);

    }

    /**
     * Values held in status, set by onResume and onPause.
     */
    public enum Status {
        PAUSE,
        PLAY
    }

    /**
     * Assigned in onCreate. The drawer open and close helpers use it, so they must not be called
     * before onCreate.
     */
    private DrawerLayout drawerLayout;

    /**
     * Drawer menu handler: the about item opens the welcome screen and closes the drawer, and home
     * opens the drawer. It returns true for every item, including unknown ones.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_about:

                LVATabUtilities.openWelcomeScreen();
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                break;
            case android.R.id.home:
                DrawerLayout d = findViewById(R.id.drawer_layout);
                d.openDrawer(GravityCompat.START);
                Log.d("BRIDENO", "onNavigationItemSelected: ");
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // For a logged-in user this button signs out. Otherwise it works as a free-trial
            // button: it registers a Video with id "-1111" in vidAppVideos, sets it as the item to
            // purchase, and opens the full-screen purchase view with "StartFreeTrial".
            case R.id.sign_out:
                if (CheckoutApp.loggedIn()) {
                    SignOutHandler.signOut();
                    closeDrawerLayout();
                } else {
                    String colorScheme = LVATabUtilities.appProperties.get("ColorScheme")!=null?LVATabUtilities.appProperties.get("ColorScheme"):"Light";
                    Color.parseColor("#" + LVATabUtilities.appProperties.get("HighlightHEX"));
                    if (colorScheme.equals("Dark")) {
                        Color.parseColor("#141414");
                    }
                    // The video has to be in vidAppVideos under the same id as the ItemToPurchase,
                    // so the purchase screen can find it by that id.
                    Video videoToPurchase = new Video();
                    videoToPurchase.setVideoId("-1111");
                    videoToPurchase.setTitle("This video is part of a subscription");
                    LVATabUtilities.vidAppVideos.put("-1111", videoToPurchase);
                    FullScreenPurchaseScreen.setItemToPurchase(new ItemToPurchase("video", "-1111"));
                    Utilities.showPurchaseFullScreen(null,"StartFreeTrial");

                }
                break;
            case R.id.tv_sign_in:
                // The sign-in link opens the full-screen login, passing null as the screen to
                // return to after a successful login.
                FullScreenNavigator.open(FullScreenLoginFragment.newInstanceBackToScreenWhenSuccessAPI(null),"LoginWithoutFadeIn");
                break;
            case R.id.close_left_menu:
                closeDrawerLayout();
                break;
        }
    }

    /**
     * The version label and the sign-in buttons are refreshed on each opening, so they reflect
     * login changes made since the last time. An already open drawer is left untouched.
     */
    public void openDrawerLayout() {
        if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
            setupDisplayVersionApp();
            drawerLayout.openDrawer(GravityCompat.START);
            setupSignInAndSignOutButton();
        }
    }


    /**
     * Does nothing until setupPropertiesLeftMenu has assigned the button. Logged-in users get an
     * outlined sign-out button and no sign-in link. Logged-out users see the sign-in link, plus a
     * filled free-trial button only when subscription bundles are on offer.
     */
    public void setupSignInAndSignOutButton() {
        if (signOutButton!= null) {
            if (CheckoutApp.loggedIn()) {
                int highlighted = Color.parseColor("#" + LVATabUtilities.appProperties.get("HighlightHEX"));
                signOutButton.setTextColor(highlighted);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setStroke(2, highlighted);
                gradientDrawable.setColor(Color.TRANSPARENT);
                gradientDrawable.setCornerRadius(2f);
                signOutButton.setBackground(gradientDrawable);
                signOutButton.setText(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.sign_out)));
                signIn.setVisibility(View.GONE);
                signOutButton.setVisibility(View.VISIBLE);
            } else {
                // With no bundles on offer the button is hidden instead of being restyled.
                if(!Utilities.subscriptionBundlesOnOffer()) {
                    signOutButton.setVisibility(View.GONE);
                } else {
                    int highlighted = Color.parseColor("#" + LVATabUtilities.appProperties.get("HighlightHEX"));
                    signOutButton.setTextColor(Color.WHITE);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(highlighted);
                    gradientDrawable.setStroke(2, highlighted);
                    gradientDrawable.setCornerRadius(2f);
                    signOutButton.setBackground(gradientDrawable);
                    signOutButton.setText(Utilities.getStartFreeTrialButtonText());
                    signOutButton.setTypeface(LVATabUtilities.getCustomFont2());
                }
                signIn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Closes the drawer only when it is open, so calling it again has no effect.
     */
    public void closeDrawerLayout() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }


    /**
     * Sets the drawer labels from app properties. displayApp calls it before
     * setupPropertiesLeftMenu, which sets colours and listeners on the same views.
     */
    public void customizeLeftMenuLabels() {
        TextView watchlist = LVATabUtilities.mainActivity.findViewById(R.id.watchlist);
        watchlist.setText(GetPropertiesApp.getWatchlistLabel());
        TextView favourites = LVATabUtilities.mainActivity.findViewById(R.id.favourites);
        favourites.setText(GetPropertiesApp.getFavoritesLabel());
        TextView downloads = LVATabUtilities.mainActivity.findViewById(R.id.downloads);
        downloads.setText(GetPropertiesApp.getDownloadsLabel());
        TextView profile = LVATabUtilities.mainActivity.findViewById(R.id.profile);
        profile.setText(GetPropertiesApp.getProfileLabel());
        TextView faqs = LVATabUtilities.mainActivity.findViewById(R.id.faqs);
        faqs.setText(GetPropertiesApp.getFAQLabel());
        TextView support = LVATabUtilities.mainActivity.findViewById(R.id.support);
        support.setText(GetPropertiesApp.getSupportLabel());

    }


    /**
     * React screens call this when they do not handle back themselves. It calls the superclass
     * directly and skips the navigator and tab back-stack handling in onBackPressed.
     */
    @Override
    public void  invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
