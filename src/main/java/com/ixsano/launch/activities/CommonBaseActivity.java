/*
 * Base activity that screens extend to get a shared toolbar, a side navigation drawer and app-wide
 * actions: language change, night mode, logout and drawer navigation. A subclass sets its layout,
 * then calls initDrawer or one of the toolbar title methods, which look up views by id. onResume
 * rebuilds the drawer rows each time, so the header shows the current name, language and wallet
 * amount. A drawer tap reaches OnNavItemSelected, which passes the adapter position to
 * displayView; fixed position constants there pick the screen to open and the analytics event to
 * send. Language and night-mode changes store the choice and then restart the app into a new task,
 * and logout wipes stored user data before returning to onboarding.
 */
package com.ixsano.launch.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.analytics.events.CustomEventNotificationModel;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.LanguageInfo;
import com.ixsano.model.data.NavUserInfo;
import com.ixsano.model.data.RecentlyViewedPdProductItem;
import com.ixsano.model.data.RecentlyViewedProductItem;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.modules.practice.MyQuestionsActivity;
import com.ixsano.modules.practice.model.PracticeTabJsonSingletonInstance;
import com.ixsano.modules.profile.NewProfileActivity;
import com.ixsano.modules.profile.ProfilingInputCardActivity;
import com.ixsano.modules.referral.ReferralActivity;
import com.ixsano.modules.revamp.notification.NewNotificationActivity;
import com.ixsano.modules.store.coupon.RewardPointsCommon;
import com.ixsano.premium.PlusDashBoardActivity;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.Utils;
import com.ixsano.utils.coachmarks.Tooltip;
import com.ixsano.view.adapters.NavDrawerListViewAdapter;
import com.ixsano.view.rowitems.NavDrawerListRowItem;
import com.ixsano.view.rowitems.NavHeadingItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Implements three callbacks: the language adapter's selection callback, which only records the
 * picked name; the drawer adapter's item callback, which routes into displayView; and a plain view
 * click listener, used for the search bar.
 */
@SuppressLint({"NewApi", "Registered" })
public class CommonBaseActivity extends AppCompatActivity implements SelectLanguageAdapter.OnlanguageSelectedListener, NavDrawerListViewAdapter.OnItemSelectedListener, OnClickListener
{
    // Replaced by a new adapter in both initDrawer and onResume, so any state kept inside an
    // adapter instance is lost on each resume.
    public NavDrawerListViewAdapter adapter;
    public TextView mTxtViewExamName;
    public DrawerLayout mDrawerLayout;
    public Toolbar toolbar;
    public RecyclerView mDrawerList;

    public RelativeLayout drawerList;
    public RelativeLayout searchLayoutCommon;
    public ActionBarDrawerToggle toggle;
    // Flat list of drawer rows and section headings, rebuilt from scratch by
    // initialiseNavDrawerList on each call.
    public ArrayList<Object> navDrawerItems;
    // Icon resource ids indexed 0 to 14 by initialiseNavDrawerList; it must be loaded before that
    // method runs. onCreate and initDrawer both load it.
    public TypedArray navMenuIcons;
    // Holds the "source_id" extra, or -1 when the extra is absent; onBackPressed compares it
    // against IntentConstants.SourceNotification.
    public int activitySourceIntentId = -1;
    // Header data for the drawer: name, language, wallet amount and an optional image loader,
    // filled by getUserNameAndImage.
    public NavUserInfo userInfo = null;
    public boolean enable = true;
    // Adapter positions are one more than the row's index in navDrawerItems, with 0 taken by the
    // profile entry. For example, the night-mode row sits at list index 11 and arrives as position
    // 12. Positions 11, 17 and 18, which are headings and the connect row, have no constant and
    // fall to the default case.
    private final int PROFILE_POSTION = 0;
    private final int CHANGE_LANG_POSITION = 1;
    private final int CHANGE_EXAM_POSITION = 2;
    private final int JOIN_OT_PLUS = 3;
    private final int START_PREPRATION_POSITION = 4;
    private final int OT_PLUS_POSITION = 5;
    private final int MY_VIDEO_COURSE_POSITION = 6;
    private final int MOCK_TESTS_OR_EBOOKS_POSITION = 7;
    private final int PRACTICE_OR_BOOKMARKS_POSITION = 8;
    private final int MY_QUESTIONS_POSITION = 9;
    private final int ASK_DOUBTS_OR_ELIGIBILITY_POSITION = 10;
    private final int NIGHT_MODE_POSITION = 12;
    private final int SHARE_AND_EARN_POSITION = 13;
    private final int SETTING_POSITION = 14;
    private final int HELP_POSITION = 15;
    private final int ABOUT_POSITION = 16;
    private final int LOGOUT_POSITION = 19;
    // Event ids passed to recordEvents; INVITE_FRIEND selects the app-share payload, and any other
    // id selects the language-change payload.
    private final static int INVITE_FRIEND = 101;
    private final static int CHANGE_LANGUAGE = 102;
    // Static, so the value is shared by every instance of every subclass; openDrawer shows the
    // coach-mark drawer only while it is non-null.
    public static TextView changeLanguageTextView;
    private LinearLayoutManager layoutManager;
    // Tooltip builder that is hidden whenever the drawer closes, if one has been set.
    public Tooltip.Builder changeLanguageBuilder =  null;
    private int sourceNotifType;
    private int sourceNotifId;
    // Mode value that makes ProfileSyncThread send a push-notification analytics summary instead
    // of uploading the profile.
    private int THREAD_ANALYTICS_SEND = 100;
    // Display name of the language picked in the language dialog; it is compared
    // case-insensitively against the language constants' display names.
    private String selectedlanguage;
    private int sourceId;
    // When true, back goes to the home screen instead of the previous activity.
    public boolean isFromDeepLink = false;
    // Set to true after the language dialog applies a new language and before the app restarts.
    public boolean isLanguageChanged = false;
    // Builds a fresh NavUserInfo, so any earlier header data is dropped before the four fields are
    // filled again.
    public void getUserNameAndImage() {
        userInfo = new NavUserInfo();
        // Uses the profile singleton's name only when every link down to the name is present and
        // the name is non-empty; otherwise it falls back to AccountCommon.GetName.
        if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null && UserProfileData.getInstance().getUserData().getCustomer().getName() != null && !UserProfileData.getInstance().getUserData().getCustomer().getName().equalsIgnoreCase("")) {
            userInfo.userName = UserProfileData.getInstance().getUserData().getCustomer().getName();
        } else {
            userInfo.userName = AccountCommon.GetName(this);
        }
        userInfo.languageSelected = LanguageManager.getLanguageString(this);
        userInfo.walletAmount = RewardPointsCommon.GetRewardPoints(this);
        try {
            // An image loader is attached only when a profile image path is stored. Any exception
            // here is ignored, which leaves the loader unset.
            if (!(AccountCommon.GetProfileImagePath(this).equals(""))&&!(AccountCommon.GetProfileImagePath(this).equals(null))) {
                userInfo.userImageLoader = AskAnswerCommon.GetImageLoader(this);
            }
        }catch (Exception e){

        }
    }

    // Opens the toolbar search dialog through SearchCommon, which keeps the dialog in a static
    // field shared across screens.
    public void handleSearchClick() {
        // True when no search dialog exists yet or the existing one is hidden, so a second tap
        // while it is visible does not open another one.
        boolean shouldShow = (SearchCommon.toolbarSearchDialog != null && !SearchCommon.toolbarSearchDialog.isShowing()) || SearchCommon.toolbarSearchDialog == null;
        if (shouldShow) {
            SearchCommon search = new SearchCommon();
            search.loadToolBarSearch(this, 1);
        }
    }

    // Wires the toolbar, the drawer layout, the drawer RecyclerView, the footer links and the
    // hamburger toggle. The subclass must already have set its content view, because every piece
    // is found by id. The whole body runs inside one try block, so if a view is missing, later
    // fields such as adapter and toggle stay null.
    @TargetApi(11)
    @SuppressLint("NewApi")
    public void initDrawer(final android.os.Bundle savedInstanceState, final String titleInHeader, final String contentToDisplayString) {
        Objects.toString(savedInstanceState);
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);

            // The lookup in onCreate may run before the subclass sets its layout and find nothing,
            // so the lookup is retried here.
            if (searchLayoutCommon == null) {
                searchLayoutCommon = (RelativeLayout) findViewById(R.id.searchLayoutCommon);

                if (searchLayoutCommon != null) {
                    searchLayoutCommon.setOnClickListener(this);
                }
            }
            setSupportActionBar(toolbar);
            setToolBarTitle(titleInHeader);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerList = (RelativeLayout) findViewById(R.id.layout_list);
            mDrawerList = (RecyclerView) findViewById(R.id.list_slidermenu);
            // Starts from an empty list because initialiseNavDrawerList only appends to the list
            // it is given.
            navDrawerItems = new ArrayList<>();
            layoutManager = new LinearLayoutManager(this);
            mDrawerList.setLayoutManager(layoutManager);

            userInfo = new NavUserInfo();
            // Loaded again here, after the layout exists, so the icon indexes used by
            // initialiseNavDrawerList resolve.
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons_new);
            TextView guideLines = (TextView) findViewById(R.id.guidlines);
            TextView appVersion = (TextView) findViewById(R.id.appVersion);
            try {
                // Html.fromHtml turns the two anchor tags into link spans, and LinkMovementMethod
                // makes those spans open the links when tapped.
                String text = "<a href=\"https://www.partner.example/privacy-policy\">Privacy Policy</a> & <a href=\"https://www.partner.example/tos\">Terms of Use.</a>";
                guideLines.setText(Html.fromHtml(text));
                guideLines.setMovementMethod(LinkMovementMethod.getInstance());
                appVersion.setText("App Version  16.5.6");
            }catch (Exception ex){

            }
            // The header data must be ready before the adapter is built, because the adapter
            // receives userInfo in its constructor.
            getUserNameAndImage();
            navDrawerItems = initialiseNavDrawerList(navDrawerItems);
            adapter = new NavDrawerListViewAdapter(this, userInfo, navDrawerItems);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The toggle is built after setToolBarTitle, so the toolbar's navigation button is set
            // up by the toggle last, and tapping it works the drawer.
            toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                    R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    // Hides the change-language coach mark together with the drawer, so the
                    // tooltip does not stay floating over the content.
                    if(changeLanguageBuilder!=null)
                        Tooltip.make(CommonBaseActivity.this, changeLanguageBuilder).hide();
                    try {
                        // A local broadcast named "close_drawer" lets other components in the app
                        // react to the drawer closing; a failure to send is ignored.
                        LocalBroadcastManager.getInstance(CommonBaseActivity.this).sendBroadcast(new Intent("close_drawer"));
                    }catch (Exception e){

                    }
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    super.onDrawerStateChanged(newState);
                }
            };
            toggle.setDrawerIndicatorEnabled(true);
            // Set the drawer toggle as the DrawerListener
            mDrawerLayout.setDrawerListener(toggle);
            // Puts the toggle icon in step with the drawer's current open or closed state;
            // onPostCreate syncs it again after state restore.
            toggle.syncState();
            mDrawerList.setAdapter(adapter);
        } catch (Exception ex) {

        }
    }

    // Appends 19 entries in display order: 16 tappable rows and 3 headings. Icons come from
    // navMenuIcons indexes 0 to 14, and getResourceId returns -1 for an index the array does not
    // have. Adding, removing or reordering rows shifts every later adapter position, so the
    // position constants must be changed to match.
    @SuppressLint("ResourceType")
    public ArrayList<Object> initialiseNavDrawerList(ArrayList<Object> navDrawerItems) {


        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.change_language), navMenuIcons.getResourceId(0, -1)));
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.change_exam_text), navMenuIcons.getResourceId(1, -1)));
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.join_tyari_plus), navMenuIcons.getResourceId(2, -1)));
        navDrawerItems.add(new NavHeadingItem(getResources().getString(R.string.start_prepartion)));
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.my_tyari_plus), navMenuIcons.getResourceId(3, -1)));
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.my_video_course), navMenuIcons.getResourceId(4, -1)));
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.mock_tests), navMenuIcons.getResourceId(5, -1)));
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.practice), navMenuIcons.getResourceId(6, -1)));
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.my_questions), navMenuIcons.getResourceId(7, -1)));
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.ask_doubts), navMenuIcons.getResourceId(8, -1)));
        navDrawerItems.add(new NavHeadingItem(getResources().getString(R.string.others)));
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.night_mode), navMenuIcons.getResourceId(9, -1)));
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.refer_and_earn), navMenuIcons.getResourceId(10, -1)));
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.settings), navMenuIcons.getResourceId(11, -1)));
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.need_help), navMenuIcons.getResourceId(12, -1)));
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.about), navMenuIcons.getResourceId(13, -1)));
        navDrawerItems.add(new NavHeadingItem(getResources().getString(R.string.connect_with_us)));
        // The connect row has icon 0 and the extra true flag, and it has no case in displayView,
        // so tapping it does nothing there.
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.connect_with_us), 0, true));
        navDrawerItems.add(new NavDrawerListRowItem(getResources().getString(R.string.logout), navMenuIcons.getResourceId(14, -1)));

        return navDrawerItems;
    }


    // Runs the action for a drawer position. Most cases wrap their navigation and their analytics
    // in separate try blocks, so an analytics failure does not stop the screen from opening, and
    // then they close the drawer. Positions without a constant do nothing.
    private void displayView(int position) {
        // Read once and used only by the profile case; the other cases query the login state again
        // themselves.
        boolean isLoggedIn = AccountCommon.IsLoggedIn(this);
        switch (position) {
            case PROFILE_POSTION: {
                try {
                    if (isLoggedIn) {

                        Intent profileIntent = new Intent(this, NewProfileActivity.class);
                        // CLEAR_TOP reuses a profile screen already in the back stack, finishing
                        // the activities above it, instead of stacking a second copy.
                        profileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(profileIntent);
                        AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, AnalyticsConstants.MY_PROFILE, AnalyticsConstants.LOGGEDIN);

                    } else {
                        // Signed-out users go to the login screen instead of the profile.
                        showLoginPopup();
                        AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, AnalyticsConstants.MY_PROFILE, AnalyticsConstants.NON_LOGGEDIN);
                    }
                } catch (Exception ex) {

                }
                mDrawerLayout.closeDrawer(drawerList);
                break;
            }
            case CHANGE_LANG_POSITION: {
                try {
                    showLanguageDialog(false, null);
                } catch (Exception ex) {

                }
                try {
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, AnalyticsConstants.CHANGE_LANGUAGE, "Intent");
                } catch (Exception ex) {

                }
                mDrawerLayout.closeDrawer(drawerList);
                break;
            }
            case CHANGE_EXAM_POSITION: {
                try {
                    // Only the home screen has an exam picker; from other screens this row just
                    // records the analytics event.
                    if (this instanceof NewHomeActivity) {
                        ((NewHomeActivity) CommonBaseActivity.this).openSpinner();
                    }
                } catch (Exception ex) {

                }
                try {
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, "Change Default Exam", "Intent");
                } catch (Exception ex) {

                }
                mDrawerLayout.closeDrawer(drawerList);
                break;
            }
            case JOIN_OT_PLUS: {
                try {
                    startActivity(new Intent(this, PremiumLandingActivity.class));
                } catch (Exception ex) {

                }
                mDrawerLayout.closeDrawer(drawerList);
                try {
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, "Join Plus", "Intent");
                } catch (Exception ex) {

                }
                break;
            }
            case OT_PLUS_POSITION: {
                try {
                    startActivity(new Intent(this, PlusDashBoardActivity.class));
                } catch (Exception ex) {

                }
                mDrawerLayout.closeDrawer(drawerList);
                try {
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, "DASHBOARD", "Intent");
                } catch (Exception ex) {

                }
                break;
            }
            case MY_VIDEO_COURSE_POSITION: {
                // Signed-in users get an in-app web view of a fixed course page, marked with the
                // "is_video_course" extra; signed-out users are sent to login.
                boolean isLogged = AccountCommon.IsLoggedIn(this);
                if (isLogged) {
                    Intent intent = new Intent(CommonBaseActivity.this, CustomWebViewActivity.class);
                    intent.putExtra("is_video_course", true);
                    intent.putExtra(IntentConstants.LinkToLoad, "https://learning.example/videos/my-video-courses.php?cat_type=63&utm_source=android_app");
                    startActivity(intent);
                    try {
                        AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, "My Account", AnalyticsConstants.MY_EBOOKS);
                    } catch (Exception ex) {

                    }
                } else {
                    startActivity(new Intent(this, NewLoginActivity.class));
                }
            }
            break;
            case MOCK_TESTS_OR_EBOOKS_POSITION: {
                try {
                    // Signed-in users see the account web page with the "is_from_ebook" extra.
                    // Signed-out users on the home screen are switched to home tab 6, and on other
                    // screens only analytics is sent.
                    if (AccountCommon.IsLoggedIn(this)) {
                        Intent intent = new Intent(CommonBaseActivity.this, CustomWebViewActivity.class);
                        intent.putExtra("is_from_ebook", true);
                        intent.putExtra(IntentConstants.LinkToLoad, "https://learning.example/account/userdata.php?cat_type=63&utm_source=android_app");
                        startActivity(intent);
                        AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, "My Account", AnalyticsConstants.MY_EBOOKS);
                    } else {
                        if (this instanceof NewHomeActivity) {
                            ((NewHomeActivity) CommonBaseActivity.this).jumpToTab(6);
                        }
                        AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, "Start Preparation", AnalyticsConstants.MOCK_TEST);
                    }
                } catch (Exception ex) {

                }
                mDrawerLayout.closeDrawer(drawerList);
                break;
            }
            case PRACTICE_OR_BOOKMARKS_POSITION:
                try {
                    // Signed-in users open the notification screen in bookmark mode, using the two
                    // boolean extras. Signed-out users on home are switched to tab 5.
                    if (AccountCommon.IsLoggedIn(this)) {
                        Intent intent = new Intent(CommonBaseActivity.this, NewNotificationActivity.class);
                        intent.putExtra("is_from_bookmark", true);
                        intent.putExtra("is_from_home", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, "My Account", "My Bookmark");
                    } else {
                        if (this instanceof NewHomeActivity) {
                            ((NewHomeActivity) CommonBaseActivity.this).jumpToTab(5);
                        }
                        AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, "Start Preparation", "Practice");
                    }
                } catch (Exception ex) {

                }
                mDrawerLayout.closeDrawer(drawerList);
                break;
            case MY_QUESTIONS_POSITION: {
                boolean check = AccountCommon.IsLoggedIn(this);
                if (!check) {
                    startActivity(new Intent(this, NewLoginActivity.class));
                } else {
                    startActivity(new Intent(CommonBaseActivity.this, MyQuestionsActivity.class));
                }
                try {
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, "My Account", "My Questions");
                } catch (Exception ex) {
                }
                break;
            }
            case ASK_DOUBTS_OR_ELIGIBILITY_POSITION:
                try {

                    // Signed-in users open the profiling input screen; signed-out users on home
                    // are switched to tab 3.
                    if (AccountCommon.IsLoggedIn(this)) {
                        startActivity(new Intent(CommonBaseActivity.this, ProfilingInputCardActivity.class));
                        AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, "My Account", "Open Eligibility Calc Page");
                    } else {
                        if (this instanceof NewHomeActivity) {
                            ((NewHomeActivity) CommonBaseActivity.this).jumpToTab(3);
                        }
                        AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, "Start Preparation", AnalyticsConstants.COMMUNITY);
                    }
                } catch (Exception ex) {

                }
                mDrawerLayout.closeDrawer(drawerList);
                break;


            case NIGHT_MODE_POSITION:
                // Turning night mode off takes effect at once, while turning it on first asks for
                // confirmation through showMessageDialog.
                boolean nightModeEnabled = CommonDataWrapper.getInstance().isNightModeEnabled();
                if (nightModeEnabled) {
                    try {
                        IxsaNoApp.changeNightStatus();
                        // After the stored status is flipped, the package's launch activity is
                        // started with CLEAR_TOP so the app comes back up from its first screen.
                        Intent mStartActivity = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                        if (mStartActivity != null) {
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        startActivity(mStartActivity);
                    } catch (Exception ex) {

                    }
                    try {
                        AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, AnalyticsConstants.DisableNightMode, "Intent");
                    } catch (Exception ex) {

                    }
                } else {
                    try {
                        showMessageDialog();
                    } catch (Exception e) {
                    }
                    try {
                        AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, AnalyticsConstants.EnableNightMode, "Intent");
                    } catch (Exception ex) {

                    }
                }
                mDrawerLayout.closeDrawer(drawerList);
                break;

            case SHARE_AND_EARN_POSITION:
                try {
                    // Sharing needs an account, so signed-out users go to login instead of the
                    // referral screen.
                    boolean check = AccountCommon.IsLoggedIn(this);
                    if (!check) {
                        startActivity(new Intent(this, NewLoginActivity.class));
                    } else {
                        startActivity(new Intent(this, ReferralActivity.class));
                    }
                    mDrawerLayout.closeDrawer(drawerList);
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, "Refer and Earn", "Refer and Earn");
                } catch (Exception ex) {

                }
                break;

            case SETTING_POSITION:
                try {
                    Intent intent = new Intent(CommonBaseActivity.this, NewSettingActivity.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawer(drawerList);
                } catch (Exception ex) {

                }
                try {
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, AnalyticsConstants.SETTINGS_PAGE, AnalyticsConstants.SETTINGS_PAGE);

                } catch (Exception ex) {

                }

                break;

            case HELP_POSITION:
                try {
                    // Shows the same help dialog as the toolbar's send-feedback menu item.
                    DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(CommonBaseActivity.this);
                    dynamicCardsUtils.showHelpDialog();
                    mDrawerLayout.closeDrawer(drawerList);
                } catch (Exception ex) {

                }
                try {
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, "Help", "Help");
                } catch (Exception ex) {

                }
                break;

            case ABOUT_POSITION:
                try {
                    NavigationCommon.openAbout(this);
                    mDrawerLayout.closeDrawer(drawerList);
                } catch (Exception ex) {

                }

                try {
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, AnalyticsConstants.SUPPORT_CENTER_PAGE, AnalyticsConstants.SUPPORT_CENTER_PAGE);
                } catch (Exception ex) {

                }
                break;

            case LOGOUT_POSITION:
                try {
                    // logOutUser decides between the confirmed full logout and the lighter cleanup
                    // for signed-out users.
                    logOutUser();
                    mDrawerLayout.closeDrawer(drawerList);
                    AnalyticsManager.sendAnalyticsEvent(this, "Logout Modal", "Logout", "Intent");
                } catch (Exception ex) {

                }
                break;
            default:
                break;
        }
    }

    // Signs the user out. Signed-in users must first confirm in a dialog, and Yes runs the full
    // wipe. Signed-out users get a smaller cleanup right away with no dialog. Both paths delete
    // the local customer table and open onboarding.
    private void logOutUser() {
        try {
            boolean isLoggedIn = AccountCommon.IsLoggedIn(this);

            if (isLoggedIn) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                alertDialog.setTitle(Utils.setLatoRegularFontAndColorOfString(this, R.color.dialog_title_color, R.string.warning));

                // Setting Dialog Message
                alertDialog.setMessage(Utils.getStringInLatoLightFont(this, getString(R.string.logout_warning)));

                // On pressing Yes: clear stored user data and return to onboarding
                alertDialog.setPositiveButton(Utils.setLatoRegularFontAndColorOfString(this, R.color.dialog_positive__btncolor, R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears every key in the token store, the account, user-info and app-run
                        // stores, and the default preferences. apply() writes these to disk
                        // asynchronously.
                        SharedPreferences prefs = getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
                        prefs.edit().clear().apply();


                        SharedPreferences mainPreferences = getSharedPreferences("Account_preferences", Context.MODE_PRIVATE);
                        mainPreferences.edit().clear().apply();
                        SharedPreferences userInfoPreferences = getSharedPreferences("user_info_db", Context.MODE_PRIVATE);
                        userInfoPreferences.edit().clear().apply();
                        SharedPreferences appPreferences = getSharedPreferences("app_run_details", Context.MODE_PRIVATE);
                        appPreferences.edit().clear().apply();
                        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
                        defaultPreferences.edit().clear().apply();

                        // Marks the device as no longer belonging to an existing user.
                        OTPreferenceManager.instance().setExistingUser(false);

                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        // Removes every notification this app has posted, so none point at the old
                        // account.
                        if (notificationManager != null)
                            notificationManager.cancelAll();


                        SharedPreferences.Editor editor = getSharedPreferences("google_login_token", Context.MODE_PRIVATE).edit();
                        // Resets the Google sign-in status to 0 instead of clearing that whole
                        // store.
                        editor.putInt("google_login_status", 0);
                        editor.apply();
                        LocalCustomerDatabase localCustomerDatabase = null;
                        SQLiteDatabase db = null;
                        try {
                            localCustomerDatabase = new LocalCustomerDatabase(CommonBaseActivity.this);
                            db = localCustomerDatabase.getWritableDatabase();
                            // Removes every row of the local customer table, using the writable
                            // database opened just above.
                            db.execSQL("delete from ot_customer ");
                            Intent intent = new Intent(CommonBaseActivity.this, OnboardingActivity.class);
                            // CLEAR_TASK with NEW_TASK starts onboarding as the only activity in a
                            // new task, and finishAffinity then ends this task's activities so
                            // back cannot return to signed-in screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finishAffinity();
                            finish();
                            // The in-memory profile and the recently viewed lists are cleared
                            // after onboarding is launched; if an earlier step throws, the catch
                            // skips these resets.
                            UserProfileData.destroyInstance();
                            RecentlyViewedPdProductItem.clearRecentlyViewedPdProductList();
                            RecentlyViewedProductItem.clearRecentlyViewedProductList();
                        } catch (Exception ex) {

                        } finally {
                            if (localCustomerDatabase != null) {
                                localCustomerDatabase.close();
                            }
                            if (db != null) {
                                db.close();
                            }
                        }

                        try {
                            // Logged whether or not the wipe above succeeded, because it sits
                            // outside that try block.
                            AnalyticsManager.sendAnalyticsEvent(CommonBaseActivity.this, "Logout Modal", "Logout", "Yes");
                        } catch (Exception ex) {

                        }
                    }
                });

                // on pressing cancel button
                alertDialog.setNegativeButton(Utils.setLatoRegularFontAndColorOfString(this, R.color.dialog_negative__btncolor, R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            AnalyticsManager.sendAnalyticsEvent(CommonBaseActivity.this, "Logout Modal", "Logout", "NO");
                        } catch (Exception ex) {

                        }
                    }
                });
                // Showing Alert Message
                alertDialog.show();
            } else {
                // Signed-out path: only the token store and the Google status are reset. The
                // account, user-info, app-run and default preferences are kept.
                SharedPreferences prefs = getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
                prefs.edit().clear().apply();

                SharedPreferences editor = getSharedPreferences("google_login_token", Context.MODE_PRIVATE);
                editor.edit().putInt("google_login_status", 0).apply();
                LocalCustomerDatabase localCustomerDatabase = null;
                SQLiteDatabase db = null;
                try {
                    localCustomerDatabase = new LocalCustomerDatabase(this);
                    db = localCustomerDatabase.getWritableDatabase();
                    db.execSQL("delete  from ot_customer ");
                    Intent intent = new Intent(this, OnboardingActivity.class);
                    // Only CLEAR_TOP is used here, so activities below an onboarding instance
                    // already in the stack are kept; this activity finishes itself.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } catch (Exception ex) {

                } finally {
                    if (localCustomerDatabase != null) {
                        localCustomerDatabase.close();
                    }
                    if (db != null) {
                        db.close();
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void OnNavItemSelected(int position) {
        displayView(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.common_base_menu, menu);
        // Returning the super result lets the framework decide whether the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras. The fields read
        // in onCreate are not refreshed here.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not matched below, so each menu click is
        // reported as handled and super is never called.
        int id = item.getItemId();
        if (id == R.id.action_invite_friend) {
            // Same rule as the drawer's refer row: signed-out users go to login. The analytics
            // event is sent only when the referral screen opens.
            boolean check = AccountCommon.IsLoggedIn(this);
            if (!check) {
                startActivity(new Intent(this, NewLoginActivity.class));
            } else {
                startActivity(new Intent(this, ReferralActivity.class));
                AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, AnalyticsConstants.MENU_BAR, AnalyticsConstants.SHARE_AND_EARN_PAGE);
            }

            return true;
        }
        else if(id == R.id.send_feedback){
            DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(CommonBaseActivity.this);
            dynamicCardsUtils.showHelpDialog();
            AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, AnalyticsConstants.MENU_BAR, "Send Feedback");
            return true;
        }
        else if (id == R.id.action_settings) {
            Intent intent = new Intent(CommonBaseActivity.this, NewSettingActivity.class);
            // NEW_TASK with CLEAR_TOP reuses an existing settings screen and finishes anything
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER, AnalyticsConstants.MENU_BAR, AnalyticsConstants.SETTINGS_PAGE);
            return true;
        }
        return true;
    }

    // Opens the login screen directly; despite the method name, no popup is shown.
    public void showLoginPopup(){
        Intent intentRegister = new Intent(this, NewLoginActivity.class);
        intentRegister.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentRegister);


    }


    @Override
    public void onPause() {

        try {
            // Closes the options menu on pause so it is not still open when the screen comes back.
            closeOptionsMenu();
        } catch (Exception ex) {

        }
        super.onPause();
    }

    @Override
    public void onPostCreate(android.os.Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Objects.toString(savedInstanceState);
        Objects.toString(toggle);
        if (toggle != null) {
            // The toggle is null when initDrawer was never called or failed before creating it, so
            // syncing is skipped in that case.
            toggle.syncState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Rebuilds the drawer on every resume so changes made on other screens, such as a new
            // name, language or reward balance, show in the header.
            navDrawerItems = new ArrayList<>();
            getUserNameAndImage();
            if (navDrawerItems != null) {
                navDrawerItems.clear();
            }
            navDrawerItems = initialiseNavDrawerList(navDrawerItems);
            adapter = new NavDrawerListViewAdapter(this, userInfo, navDrawerItems);
            // Screens that never ran initDrawer have no drawer list; they still build the adapter,
            // but nothing is attached.
            if (mDrawerList != null) {
                mDrawerList.setAdapter(adapter);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        try {
            if (toggle != null) {
                // Forwards the change so the toggle can refresh its icon for the new
                // configuration.
                toggle.onConfigurationChanged(newConfig);
            }
        } catch (Exception ex) {

        }
    }


    // Builds a custom analytics event and sends it from a new AnalyticsCustomEventThread, so the
    // caller's thread does not wait on delivery. For example, CHANGE_LANGUAGE produces priority
    // "2", topic "event", event "change_language" and the current language id.
    public void recordEvents(final int eventId) {
        try {
            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
            analyticsEventsData.setCustomEvents(true);
            HashMap<String, Object> hashMap = new HashMap<>();
            // Only INVITE_FRIEND gets the app-share payload; every other id, not only
            // CHANGE_LANGUAGE, falls into the language-change branch.
            if (eventId == INVITE_FRIEND) {
                hashMap.put("priority", String.valueOf(3));
                hashMap.put("topic", "summary");
                hashMap.put("action", "AppShare");
                hashMap.put("aSM", "fromDrawer");
            } else {
                hashMap.put("priority", String.valueOf(2));
                hashMap.put("topic", "event");
                hashMap.put("event", "change_language");
                hashMap.put("lang_id", String.valueOf(LanguageManager.getLocalAppLanguageType(IxsaNoApp.getCustomAppContext())));
            }
            // Both payloads carry the customer id and the session token, read through the
            // application context.
            hashMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
            hashMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
            analyticsEventsData.setValuesCustomEventMap(hashMap);
            AnalyticsCustomEventThread analyticsCustomEventThread = new AnalyticsCustomEventThread(analyticsEventsData);
            analyticsCustomEventThread.start();
        } catch (Exception ex) {

        }
    }

    // Same as setToolBarTitle but shows a close icon as the navigation button. Back still goes
    // through onBackPressed, so the notification and deep-link routing applies.
    public void setToolBarTitleForClose(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SpannableString s = new SpannableString(title);

        getSupportActionBar().setTitle(s);


        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // Makes the layout's toolbar the action bar, shows the up arrow, sets the title and sends
    // navigation taps to onBackPressed. It also binds the search bar click if no earlier lookup
    // found it.
    public void setToolBarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (searchLayoutCommon == null) {
            searchLayoutCommon = (RelativeLayout) findViewById(R.id.searchLayoutCommon);

            if (searchLayoutCommon != null) {
                searchLayoutCommon.setOnClickListener(this);
            }
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SpannableString s = new SpannableString(title);

        getSupportActionBar().setTitle(s);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    // Writes the title into the toolbar's own toolbar_title view instead of the action bar title.
    // The view is selected so long text can scroll as a marquee.
    public void setCustomToolBarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (title != null) {
            SpannableString s = new SpannableString(title);

            TextView mTitleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            mTitleTextView.setSelected(true);
            mTitleTextView.setText(s);
        }

        // Clears the action bar's built-in title so it is not drawn beside the custom title view.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // Same as setToolBarTitle but uses the toolbar with id toolbar_different, for layouts that
    // carry that view instead.
    public void setToolBarTitleDifferent(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_different);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SpannableString s = new SpannableString(title);

        getSupportActionBar().setTitle(s);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }



    @Override
    public void onClick(View v) {
        // Only the search bar is routed here; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.searchLayoutCommon:
                handleSearchClick();
                break;
        }
    }

    public void setSelectedlanguage(String s) {
        selectedlanguage = s;
    }

    // Turns a null value into an empty string and stores it, so callers comparing with
    // equalsIgnoreCase never receive null from this getter.
    public String getSelectedlanguage() {
        if (selectedlanguage == null)
            return selectedlanguage = "";
        else
            return selectedlanguage;
    }

    public void closeDrawer() {
        // Throws if mDrawerLayout is null, that is, if initDrawer has not run successfully.
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    // Opens the drawer at most once, as a coach mark. It opens only if the change-language mark
    // has not been shown, the static label exists and the drawer is closed, and it then records
    // the mark as shown so later calls do nothing.
    public void openDrawer() {
        try {
            boolean shownChangeLanguageCoachMark = CommonDataWrapper.getInstance().isCoachMarksShown("change_language_button");
            if (!shownChangeLanguageCoachMark && changeLanguageTextView != null && !mDrawerLayout.isDrawerOpen(GravityCompat.START)){
                mDrawerLayout.openDrawer(GravityCompat.START);
                CommonDataWrapper.getInstance().setCoachMarksShownTrue("change_language_button");
            }

        } catch (Exception e) {

        }

    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    // Returns false in this class; subclasses may override it.
    public boolean isAlwaysExpanded() {
        return false;
    }

    @Override
    public void OnlanguageSelected(String language) {
        // Called by the language list adapter; it only records the name, and nothing is applied
        // until the dialog's OK handler runs.
        this.setSelectedlanguage(language);
    }

    // Confirmation dialog for turning night mode on. It cannot be dismissed by touching outside or
    // pressing back, so the user must choose OK or Cancel.
    private void showMessageDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            TextView tv = (TextView) dialog.findViewById(R.id.header_dynamic_cards);
            LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.addLyt);
            TextView cancel = (TextView) dialog.findViewById(R.id.cancel_btn);
            TextView ok = (TextView) dialog.findViewById(R.id.ok_btn);
            tv.setText(Html.fromHtml(getString(R.string.night_mode)));
            cancel.setText(Html.fromHtml(getResources().getString(R.string.cancel)));
            ok.setText(Html.fromHtml(getString(R.string.ok)));
            LayoutInflater inflater = LayoutInflater.from(this);
            View vg = inflater.inflate(R.layout.single_textview_small_fonts, null);
            TextView hmTextView = (TextView) vg.findViewById(R.id.dynamicTextView);
            hmTextView.setText(getString(R.string.are_you_sure_want_to_enable_night_mode));
            ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the stored night status, then relaunches the package's launch activity
                    // with CLEAR_TOP so screens are rebuilt under the new mode.
                    IxsaNoApp.changeNightStatus();
                    Intent mStartActivity = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mStartActivity);
                    dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The message view is inflated without a parent and added to the dialog's container
            // before the dialog is shown.
            linearLayout.addView(vg);
            dialog.show();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onBackPressed() {
        // Screens opened from a notification or a deep link may have no back stack. In that case
        // back goes to home, where CLEAR_TOP finishes anything above an existing home instance.
        // This activity itself is finished on this path.
        if (activitySourceIntentId == IntentConstants.SourceNotification || isFromDeepLink) {
            Intent intent = new Intent(getApplicationContext(), NewHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else
            super.onBackPressed();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Reads the launch extras and binds the search bar. Any exception is reported through
        // DebugHandler instead of crashing the screen.
        super.onCreate(savedInstanceState);
        try {
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons_new);
            Intent intent = getIntent();

            if (intent != null) {
                // The same "source_id" extra is read twice with different defaults: when it is
                // absent, activitySourceIntentId becomes -1 while sourceId becomes 0.
                activitySourceIntentId = intent.getIntExtra("source_id", -1);
                sourceId = intent.getIntExtra("source_id", 0);
                sourceNotifType = intent.getIntExtra("source_notif_type", 0);
                sourceNotifId = intent.getIntExtra("notificationId", 0);
            }
            // Subclasses usually call super.onCreate before setting their layout, so this lookup
            // may return null; setToolBarTitle and initDrawer repeat it later.
            searchLayoutCommon = (RelativeLayout) findViewById(R.id.searchLayoutCommon);

            if (searchLayoutCommon != null) {
                searchLayoutCommon.setOnClickListener(this);
            }
        } catch (Exception ex) {
            DebugHandler.ReportException(this, ex);
        }
    }

    // Shows a three-choice language picker. showInprofile selects the alternate dialog and radio
    // layouts and, together with a non-null textView, sends the restart to the profile screen and
    // updates that label. Any failure while building the dialog is ignored, and no dialog appears.
    public void showLanguageDialog(boolean showInprofile, final TextView textView) {
        try {
            final Dialog dialog;
            RadioButton firstLanguageButton, secondLanguageButton, thirdLanguageButton;
            // The list must hold at least three entries; the radio labels read indexes 0 to 2, and
            // a shorter list ends the method before the dialog shows.
            final List<LanguageInfo> languages = AccountCommon.getLanguageInfoList(this, getSelectedlanguage());

            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            if (showInprofile)
                dialog.setContentView(R.layout.common_dialog_wnm);
            else
                dialog.setContentView(R.layout.common_dialog);

            // Touching outside the dialog dismisses it without applying anything.
            dialog.setCanceledOnTouchOutside(true);
            TextView tv = (TextView) dialog.findViewById(R.id.header_dynamic_cards);
            LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.addLyt);

            TextView cancel = (TextView) dialog.findViewById(R.id.cancel_btn);
            TextView ok = (TextView) dialog.findViewById(R.id.ok_btn);

            tv.setText(Html.fromHtml(getString(R.string.select_language)));
            cancel.setText(Html.fromHtml(getString(R.string.cancel)));
            ok.setText(Html.fromHtml(getString(R.string.ok)));

            LayoutInflater inflater = LayoutInflater.from(this);
            View vg = null;

            if (showInprofile)
                vg = inflater.inflate(R.layout.radio_group_with_button_wnm, null);
            else
                vg = inflater.inflate(R.layout.radio_group_with_button, null);

            RadioGroup radioGroup = (RadioGroup) vg.findViewById(R.id.langTypeRadioGroup);
            firstLanguageButton = (RadioButton) vg.findViewById(R.id.rb1);
            secondLanguageButton = (RadioButton) vg.findViewById(R.id.rb2);
            thirdLanguageButton = (RadioButton) vg.findViewById(R.id.rb3);
            firstLanguageButton.setText(languages.get(0).getLanguageName());
            secondLanguageButton.setText(languages.get(1).getLanguageName());
            thirdLanguageButton.setText(languages.get(2).getLanguageName());
            vg.setId(vg.getId());

            // The initially checked button comes from the stored medium: English checks the first,
            // Hindi the second, and any other id the third, with the Marathi display name as the
            // selection.
            if (LanguageManager.getLanguageMediumType(this) == EnglishLangConstants.LANG_ID) {
                firstLanguageButton.setChecked(true);
                selectedlanguage = EnglishLangConstants.DisplayName;
            } else if (LanguageManager.getLanguageMediumType(this) == HindiLangConstants.LANG_ID) {
                secondLanguageButton.setChecked(true);
                selectedlanguage = HindiLangConstants.DisplayNameNew;
            } else {
                thirdLanguageButton.setChecked(true);
                selectedlanguage = MarathiLangConstants.DisplayNameNew;
            }


            // A change of check copies the matching entry's name from the languages list into
            // selectedlanguage and clears the other two buttons explicitly.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == firstLanguageButton.getId()) {
                        selectedlanguage = languages.get(0).getLanguageName();
                        secondLanguageButton.setChecked(false);
                        thirdLanguageButton.setChecked(false);
                    } else if (checkedId == secondLanguageButton.getId()) {
                        selectedlanguage = languages.get(1).getLanguageName();
                        firstLanguageButton.setChecked(false);
                        thirdLanguageButton.setChecked(false);
                    } else {
                        selectedlanguage = languages.get(2).getLanguageName();
                        secondLanguageButton.setChecked(false);
                        firstLanguageButton.setChecked(false);
                    }
                }
            });

            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        AnalyticsManager.sendAnalyticsEvent(CommonBaseActivity.this, "Language Modal", AnalyticsConstants.CHANGE_LANGUAGE, AnalyticsConstants.CANCEL);
                    } catch (Exception ex) {

                    }
                }
            });
            ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Choosing the language already in use only dismisses the dialog: nothing
                        // is stored, nothing is restarted and no events are sent.
                        if (selectedlanguage.equalsIgnoreCase(LanguageManager.getLanguageString(CommonBaseActivity.this))) {
                            dialog.dismiss();
                            return;
                        }
                        boolean isLoginCheck = AccountCommon.IsLoggedIn(CommonBaseActivity.this);
                        Map<String, String> eventData = new HashMap<>();
                        eventData.put("action_id", AnalyticsConstants.SelectLanguage);
                        // Each branch stores the new id on the in-memory profile when signed in,
                        // stores the medium and app language types, and calls changeAppLanguage. A
                        // name that matches none of the three constants skips all of this but
                        // still reaches the restart below.
                        if (getSelectedlanguage().equalsIgnoreCase(HindiLangConstants.DisplayNameNew)) {
                            eventData.put("label_id", AnalyticsConstants.HINDI);
                            if (isLoginCheck && UserProfileData.getInstance().getUserData() != null) {
                                UserProfileData.getInstance().getUserData().getCustomer().setLanguage(String.valueOf(HindiLangConstants.LANG_ID));
                            }
                            LanguageManager.setLanguageType(CommonBaseActivity.this, HindiLangConstants.LANG_ID);
                            LanguageManager.setLocalAppLanguageType(CommonBaseActivity.this, HindiLangConstants.LANG_ID);
                            LanguageManager.changeAppLanguage(CommonBaseActivity.this);
                            dialog.dismiss();
                        } else if (getSelectedlanguage().equalsIgnoreCase(EnglishLangConstants.DisplayName)) {
                            eventData.put("label_id", AnalyticsConstants.ENGLISH);
                            if (isLoginCheck && UserProfileData.getInstance().getUserData() != null) {
                                UserProfileData.getInstance().getUserData().getCustomer().setLanguage(String.valueOf(EnglishLangConstants.LANG_ID));
                            }
                            LanguageManager.setLanguageType(CommonBaseActivity.this, EnglishLangConstants.LANG_ID);
                            LanguageManager.changeAppLanguage(CommonBaseActivity.this);
                            LanguageManager.setLocalAppLanguageType(CommonBaseActivity.this, EnglishLangConstants.LANG_ID);
                            dialog.dismiss();
                        } else if (getSelectedlanguage().equalsIgnoreCase(MarathiLangConstants.DisplayNameNew)) {
                            eventData.put("label_id", AnalyticsConstants.MARATHI);
                            if (isLoginCheck && UserProfileData.getInstance().getUserData() != null) {
                                UserProfileData.getInstance().getUserData().getCustomer().setLanguage(String.valueOf(MarathiLangConstants.LANG_ID));
                            }
                            LanguageManager.setLanguageType(CommonBaseActivity.this, MarathiLangConstants.LANG_ID);
                            LanguageManager.changeAppLanguage(CommonBaseActivity.this);
                            LanguageManager.setLocalAppLanguageType(CommonBaseActivity.this, MarathiLangConstants.LANG_ID);
                            dialog.dismiss();
                        }
                        try {
                            // The updated profile is serialized with Gson and saved locally so the
                            // new language survives the restart.
                            if (isLoginCheck && UserProfileData.getInstance().getUserData() != null) {
                                Gson gson = new Gson();
                                String jsonLanguageData = gson.toJson(UserProfileData.getInstance().getUserData());
                                UserDataWrapper.getInstance().saveProfile(jsonLanguageData);
                            }
                        } catch (Exception ex) {

                        }
                        isLanguageChanged = true;
                        // Mode 1 makes the thread upload the token, customer id, exam choices and
                        // new language id to the server in the background.
                        CommonBaseActivity.ProfileSyncThread syncThread = new CommonBaseActivity.ProfileSyncThread(1);
                        syncThread.start();
                        Intent intent;

                        // From the profile screen, the restart lands on the profile, and the
                        // passed label is first set to the display name followed by the "medium"
                        // string.
                        if (showInprofile && textView != null) {
                            addAnalyticsEvents(eventData, AnalyticsConstants.MyProfile);
                            intent = new Intent(CommonBaseActivity.this, NewProfileActivity.class);
                            if (getSelectedlanguage().equalsIgnoreCase(HindiLangConstants.DisplayNameNew)) {
                                textView.setText(Html.fromHtml(HindiLangConstants.DisplayNameNew + " " + getString(R.string.medium)));
                            } else if (getSelectedlanguage().equalsIgnoreCase(EnglishLangConstants.DisplayName)) {
                                textView.setText(Html.fromHtml(EnglishLangConstants.DisplayName + " " + getString(R.string.medium)));
                            } else if (getSelectedlanguage().equalsIgnoreCase(MarathiLangConstants.DisplayNameNew)) {
                                textView.setText(Html.fromHtml(MarathiLangConstants.DisplayNameNew + " " + getString(R.string.medium)));
                            }
                        } else {
                            // Otherwise the restart target is the package's launch activity.
                            intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                        }

                        // NEW_TASK with CLEAR_TASK clears the whole current task, so every open
                        // screen is rebuilt with the new language.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        try {
                            if (textView != null) {
                                AnalyticsManager.sendAnalyticsEvent(CommonBaseActivity.this, "Language Modal", AnalyticsConstants.CHANGE_LANGUAGE, textView.getText().toString());
                            }
                        } catch (Exception e) {

                        }

                        // Sends the change_language custom event, which carries the language id
                        // just stored.
                        recordEvents(CHANGE_LANGUAGE);
                    } catch (Exception e) {
                        // On any failure in the apply path, the cached practice-tab tag data is
                        // cleared and the handler returns, which skips the notification clearing
                        // below.
                        if (PracticeTabJsonSingletonInstance.getInstance().getPracticeTabTagDataModels() != null)
                            PracticeTabJsonSingletonInstance.getInstance().getPracticeTabTagDataModels().clear();
                        return;
                    }
                    try {
                        // Notifications created under the old language are removed after a
                        // successful change.
                        NotificationManager notificationManager = (NotificationManager) IxsaNoApp.getCustomAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                    } catch (Exception e) {

                    }
                }
            });

            linearLayout.addView(vg);
            dialog.show();
        } catch (Exception ex) {

        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is replaced by the one LocaleHelper.onAttach returns before the
        // activity uses it, so every resource lookup here, including the drawer strings, goes
        // through that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    // Adds "category_id" to the caller's own map, then sends the map as an analytics event from a
    // new AnalyticsCustomEventThread.
    public void addAnalyticsEvents(Map<String, String> values, String categoryId) {
        try {
            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
            analyticsEventsData.setAnalytics(true);
            values.put("category_id", categoryId);
            analyticsEventsData.setValueAnalyticsMap(values);
            AnalyticsCustomEventThread analyticsEventThread = new AnalyticsCustomEventThread(analyticsEventsData);
            analyticsEventThread.start();
        } catch (Exception ex) {

        }
    }

    // Inner, non-static thread, so it holds a reference to this activity and reads its fields. The
    // one-argument constructor leaves notificationModel null, which suits mode 1 only.
    public class ProfileSyncThread extends Thread {
        public int mode = -1;

        public CustomEventNotificationModel notificationModel;

        public ProfileSyncThread(int mode) {
            this.mode = mode;
        }

        public ProfileSyncThread(int mode, CustomEventNotificationModel notificationModel) {
            this.mode = mode;
            this.notificationModel = notificationModel;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Mode 1 uploads the profile only for a stored customer id above 0; signed-out
                // users, who have no such id, are skipped.
                if (mode == 1 && (AccountCommon.GetCustomerId(CommonBaseActivity.this) > 0)) {
                    int langValue = LanguageManager.getLanguageMediumType(CommonBaseActivity.this);
                    AccountCommon.uploadStudentProfileData(AccountCommon.GetUserToken(CommonBaseActivity.this),
                            AccountCommon.GetCustomerId(CommonBaseActivity.this), AccountCommon.getUpcomingExamChoiceString(CommonBaseActivity.this), langValue + "");
                }
                // Mode THREAD_ANALYTICS_SEND needs a notificationModel, and it sends a
                // "PushNotification" summary only when the model's source id is non-zero. The
                // record is passed straight to AnalyticsEventsCommon on this background thread.
                if (mode == THREAD_ANALYTICS_SEND && notificationModel.getSourceId() != 0) {
                    AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                    analyticsEventsData.setCustomEvents(true);
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("topic", "summary");
                    hashMap.put("action", "PushNotification");
                    hashMap.put("priority", String.valueOf(3));
                    hashMap.put("niT", String.valueOf(notificationModel.getSourceNotifType()));
                    hashMap.put("oP", "true");
                    hashMap.put("notificationId", String.valueOf(notificationModel.getSourceNotifId()));
                    hashMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                    hashMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
                    analyticsEventsData.setValuesCustomEventMap(hashMap);
                    AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);
                }
            } catch (Exception ex) {

            }
        }
    }


}
