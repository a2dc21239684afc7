/*
 * Shows one content category per tab in a ViewPager and also serves as the bookmarks screen when
 * the launch intent or a my-bookmarks deep link sets bookmark mode. onCreate loads the category
 * map for the data key, lets handleIntent set the mode flags and starting tab, then builds the
 * adapter, which picks a fragment type for each category key. In bookmark mode a background
 * BookmarkSyncThread posts action codes on this activity's own EventBus, and onEventMainThread
 * chains a second sync and then rebuilds the pages. Fragments report filter choices through
 * OnFilterSelectChanged and setAppliedFilterKeyMap. Those choices are stored per notification key,
 * drawn as removable tags in the toolbar, and cleared by the first back press. Some state is
 * static and shared across instances and fragments: notificationKeyStatic and the temporary
 * selected and removed filter-id lists.
 */
package com.ixsano.modules.revamp.notification;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import events.EventBusPoster;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.notifications.NotifSwipeDataContainerSingleton;
import com.ixsano.modules.askanswer.CommunityBookmarkFragment;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.currentaffairs.AppliedFilterData;
import com.ixsano.modules.currentaffairs.CurrentAffairFilterData;
import com.ixsano.modules.currentaffairs.OnFilterSelectedListener;
import com.ixsano.modules.currentaffairs.QueUpdateDataSingleton;
import com.ixsano.modules.dynamiccards.cards.IconMenuCardTemplate;
import com.ixsano.modules.dynamiccards.cards.IconMenuCardTplItem;
import com.ixsano.modules.dynamiccards.common.ClicksSingleton;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.youtubeVideos.activities.OtYoutubeVidPlayerActivity;
import com.ixsano.modules.youtubeVideos.fragments.YoutubeVideoListingFragment;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsSingleton;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.AskAnswerQuestionListRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cards.CtaParamReader;

import cards.NotificationCategoryKeys;

/**
 * Makes this activity the target of the bookmark deep links listed here. handleIntent recognises
 * them because the passed deep-link string contains "my-bookmarks", and switches into bookmark
 * mode with the all-tabs set.
 */
@DeepLink({
        "inapp://exam-app.example/my-bookmarks",
        "inapp://exam-app.example/my-bookmarks/",
        "https://exam-app.example/my-bookmarks",
        "https://exam-app.example/my-bookmarks/"
})
public class NewNotificationActivity extends CommonBaseActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener,
        AppBarLayout.OnOffsetChangedListener, OnFilterSelectedListener {

    // Static, so every instance and fragment shares one value. getItem, setNotificationKey and
    // initializeFragmentContext all write it, and the last writer wins. Because getItem also runs
    // for off-screen pages, it can hold the key of the most recently created page rather than the
    // visible one.
    private static String notificationKeyStatic;
    // The fragment that last registered itself through initializeFragmentContext. Filter
    // refreshes, tag removal and the first back press act on it; onDestroy sets it to null.
    private Fragment fragment;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ArrayList<AskAnswerQuestionListRowItem> rowItemsFilterAsked;
    private TabbedContentAdapter adapter;
    // Category keys in notificationData order, used only to turn notificationKey into a tab index.
    // It can be filled twice (by handleIntent and by the deep-link branch of onCreate), but
    // indexOf returns the first match, so the index stays the same.
    private ArrayList<String> keySet = new ArrayList<>();
    // Tab index to open at launch; it stays 0 when no key matches.
    private int position = 0;
    private SharedPreferences prefs;
    private String ids;
    private ImageView bookmarkIcon;
    private TextView tvCount;
    private EventBus eventBus;
    private Context context;
    private IconMenuCardTemplate notificationData;
    // Insertion-ordered map, so the i-th key from keySet().toArray() is the key for tab i in
    // setupTabBadges, onTabSelected and getNotificationKeyFromPosition.
    public LinkedHashMap<String, IconMenuCardTplItem> categories = new LinkedHashMap<>();
    private String upcomingExams = "";
    private BottomSheetDialog mBottomSheetDialog;
    private LinearLayout linearLayoutToolBar;
    private Toolbar toolbar;
    public List<CurrentAffairFilterData> currentAffairFilterDataList;
    // Filter ids checked since the lists were last reset. OnFilterSelectChanged moves an id here
    // from removedTempItems, and the reverse on uncheck. Because the lists are static, all
    // instances and fragments see the same contents.
    public static List<Integer> selectedTempItems = new ArrayList<>();
    public static List<Integer> removedTempItems = new ArrayList<>();
    private HorizontalScrollView horizontalScrollView;
    // Activity-wide filter map, created in onCreate. Only clearAllFilter empties it; the per-key
    // maps live in appliedFilterDataKeyMap.
    private Map<Integer, AppliedFilterData> appliedFilterDataMap;
    // Notification key to (filter id to applied filter). It is null until onCreate reaches its
    // creation, which is why setAppliedFilterKeyMap checks for null first.
    private Map<String, Map<Integer, AppliedFilterData>> appliedFilterDataKeyMap;
    // Notification key to the names of checked filters. changeOnFilterApplied hands this same map
    // object out, so callers see later changes.
    public Map<String, Set<String>> selectedFilterStringMap = new HashMap<>();
    private Map<Integer, AppliedFilterData> appliedFilterKeyMap;
    // Chooses which stored notification data set is loaded. It comes from the subTypeKey extra and
    // falls back to "2" when missing or empty.
    public String dataKey;
    private int selectedTabPosition = 0;
    public String notifKey;
    public static boolean isFilterDialogOpen = false;
    private boolean isFromDeepLink = false;
    private boolean isFromBookmark = false;
    private boolean isFromHome = false;
    private boolean isFromContent = false;
    private boolean isFromSeparateNotification = false;
    // Set to true while a LOAD_BOOKMARK_DATA_FROM_NETWORK sync runs on the background thread, and
    // reset before its completion event is posted; isThreadRunning exposes it.
    private boolean triedGetingData = false;
    // Action codes shared by BookmarkSyncThread and onEventMainThread. Code 3 (bookmark list sync)
    // runs first; its handler may then start code 2 (bookmark data sync), whose handler rebuilds
    // the pages.
    private static final int LOAD_BOOKMARK_DATA_FROM_NETWORK = 2;
    private static final int LOAD_BOOKMARKS_FROM_NETWORK = 3;
    // intent_source_launch_activity extra. A value of 1 makes onCreate open the second tab (index
    // 1).
    private int intentSource = 0;
    private String notificationKey;
    // ques_pos extra, -1 when absent on a normal launch; it is handed only to CAFragment pages.
    private int quesPos = 0;

    // One page per category. getCount uses categories.size(), while getItem and getPageTitle read
    // the key at each index from NotificationCategoryKeys.getKeys, so that array needs at least
    // getCount() entries.
    public class TabbedContentAdapter extends FragmentStatePagerAdapter {
        public TabbedContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {

            // Keys are compared ignoring case. "Ask&Answer" gives the community bookmark list,
            // "17" the video listing, and "1" a CAFragment. Any other key gives
            // NonCAFragmentForNews when its bucketType is template_v2, otherwise NonCAFragment.
            if(String.valueOf(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]).equalsIgnoreCase("Ask&Answer")) {
                return CommunityBookmarkFragment.newInstance(context, isFromBookmark);
            }else if(String.valueOf(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]).equalsIgnoreCase("17")) {
                return YoutubeVideoListingFragment.newInstance();
            }else if(String.valueOf(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]).equalsIgnoreCase("1")) {
                // Records the key statically before the page is built. The CAFragment gets its
                // title and its CTA parameters (notificationType, subtype, the two ad unit ids)
                // through CtaParamReader, plus the bookmark flag, launch source and question
                // position.
                notificationKeyStatic = String.valueOf(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]);
                return CAFragment.newInstance(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]).getTitle(), CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notificationType"),
                        CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "subtype"), String.valueOf(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]),
                        CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notifListAdUnitId"), CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notifDetailAdUnitId"),isFromBookmark,intentSource,quesPos);


            }else {
                notificationKeyStatic = String.valueOf(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]);
                // bucketType is checked for null before equalsIgnoreCase so a missing parameter
                // falls through to NonCAFragment instead of throwing.
                if ((categories.get(notificationKeyStatic).getCta().getParams().get("bucketType") != null) && (categories.get(notificationKeyStatic).getCta().getParams().get("bucketType").equalsIgnoreCase("template_v2"))) {
                    String bucketType = categories.get(notificationKeyStatic).getCta().getParams().get("bucketType");
                    if (bucketType == null || bucketType.equalsIgnoreCase("")) {
                        bucketType = "default";
                    }

                    // isPlayable defaults to 0 when the parameter is absent. A value that is not
                    // an integer makes parseInt throw NumberFormatException, which getItem does
                    // not catch.
                    int isPlayable = 0;
                    if(categories.get(notificationKeyStatic).getCta().getParams().get("isPlayable") != null) {
                        isPlayable = Integer.parseInt(categories.get(notificationKeyStatic).getCta().getParams().get("isPlayable"));
                    }

                    // The recommendation flag comes from Boolean.valueOf on the string parameter:
                    // "true" in any case gives true, while null or any other text gives false. The
                    // news variant also takes the bucket type, the isPlayable value and a final
                    // null.
                    return NonCAFragmentForNews.newInstance(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]).getTitle(), CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notificationType"),
                            CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "subtype"), String.valueOf(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]),
                            CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notifListAdUnitId"), CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notifDetailAdUnitId"),
                            CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notificationUpcomingExamIds"), CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notification_assign_subexams"),
                            CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notification_assign_exams"), CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "allUpcomingExamIds"),
                            CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "allExamIds"), CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "old_subtype"),
                            CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "reject_filters"),isFromBookmark,
                            Boolean.valueOf(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]).getCta().getParams().get("is_recommendation_available")),
                            bucketType, isPlayable,null);

                } else {
                    // Same exam-scoping and filter parameters as the news variant, but without
                    // bucket type or isPlayable.
                    return NonCAFragment.newInstance(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]).getTitle(), CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notificationType"),
                            CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "subtype"), String.valueOf(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]),
                            CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notifListAdUnitId"), CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notifDetailAdUnitId"),
                            CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notificationUpcomingExamIds"), CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notification_assign_subexams"),
                            CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "notification_assign_exams"), CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "allUpcomingExamIds"),
                            CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "allExamIds"), CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "old_subtype"),
                            CtaParamReader.read(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]), "reject_filters"),isFromBookmark, Boolean.valueOf(categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]).getCta().getParams().get("is_recommendation_available")));

                }
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged.
            // onEventMainThread relies on this to reload bookmark pages with fresh data.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from NotificationCategoryKeys order, while setupTabBadges writes
            // titles in categories order into the custom views that cover these labels.
            return categories.get(NotificationCategoryKeys.getKeys(NewNotificationActivity.this)[position]).getTitle();
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Parcelable saveState() {
            // Overwrites the "states" entry of the saved bundle with null, so the saved instance
            // state carries no per-page fragment state and pages are rebuilt from scratch on
            // restore.
            Bundle bundle = (Bundle) super.saveState();
            bundle.putParcelableArray("states", null);
            return bundle;
        }
    }

    // Offline, a dialog is shown and nothing else happens. Online, the remote-config flag chooses
    // between the in-app player activity (given the id as video_id) and an ACTION_VIEW intent for
    // a YouTube watch address built from the id. Any exception, such as no app handling the view
    // intent, is swallowed.
    public void startVideo(String videoId) {
        try {
            if (!NetworkCommon.IsConnected(context)) {
                UICommon.ShowDialog(
                        context,
                        getString(R.string.internet_connection),
                        getString(R.string.no_internet_connection)
                );
                return;
            } else {
                if (new RemoteConfigCommon().isNativeYoutubePlayer()) {
                    Intent intent = new Intent(NewNotificationActivity.this, OtYoutubeVidPlayerActivity.class);
                    intent.putExtra("video_id", videoId);
                    startActivity(intent);
                } else {
                    String video_url = "https://www.youtube.com/watch?v=" + videoId;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video_url));
                    startActivity(intent);
                }
            }
        } catch (Exception e) {

        }
    }

    // Builds a new bottom sheet on each call and stores it in mBottomSheetDialog so the click
    // handlers can dismiss it. Each login option opens NewLoginActivity with
    // is_from_youtube_activity true and youtube_clicked_option set to facebook, gplus or register.
    public void showRegisterPopup() {
        try {
            mBottomSheetDialog = new BottomSheetDialog(NewNotificationActivity.this);
            View sheetView = getLayoutInflater().inflate(R.layout.signup_popup_layout, null);
            LinearLayout fb_login = (LinearLayout) sheetView.findViewById(R.id.ll_fb_login);
            LinearLayout gplus_login = (LinearLayout) sheetView.findViewById(R.id.ll_gplus_login);
            LinearLayout register = (LinearLayout) sheetView.findViewById(R.id.ll_register);
            ImageView close_icon = (ImageView) sheetView.findViewById(R.id.iv_close);
            mBottomSheetDialog.setContentView(sheetView);
            close_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The null and isShowing checks guard a click that arrives after the sheet
                        // was already dismissed.
                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }
                    } catch (Exception e) {

                    }
                }
            });
            fb_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The network check runs before dismissing, so when offline the sheet
                        // stays open behind the dialog.
                        if (!NetworkCommon.IsConnected(context)) {
                            UICommon.ShowDialog(
                                    context,
                                    getString(R.string.internet_connection),
                                    getString(R.string.no_internet_connection)
                            );
                            return;
                        }
                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent i = new Intent(NewNotificationActivity.this, NewLoginActivity.class);
                        i.putExtra("is_from_youtube_activity", true);
                        i.putExtra("youtube_clicked_option", "facebook");
                        startActivity(i);

                    } catch (Exception e) {

                    }
                }
            });
            gplus_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!NetworkCommon.IsConnected(context)) {
                            UICommon.ShowDialog(
                                    context,
                                    getString(R.string.internet_connection),
                                    getString(R.string.no_internet_connection)
                            );
                            return;
                        }
                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }

                        Intent i = new Intent(NewNotificationActivity.this, NewLoginActivity.class);
                        i.putExtra("is_from_youtube_activity", true);
                        i.putExtra("youtube_clicked_option", "gplus");
                        startActivity(i);
                    } catch (Exception e) {

                    }
                }
            });
            register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the two social options, register opens the login screen without
                    // checking connectivity.
                    try {
                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent i = new Intent(NewNotificationActivity.this, NewLoginActivity.class);
                        i.putExtra("is_from_youtube_activity", true);
                        i.putExtra("youtube_clicked_option", "register");
                        startActivity(i);
                    } catch (Exception e) {

                    }
                }
            });
            mBottomSheetDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_new_notification);

            setToolBarTitle(getString(R.string.content));
            viewPager = (ViewPager) findViewById(R.id.view_pager);
            tabLayout = (TabLayout) findViewById(R.id.tabLayoutHome);
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            linearLayoutToolBar = (LinearLayout) findViewById(R.id.linear_tool_bar);
            horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_tool_bar);
            // context must be assigned before eventBus.register and the account lookup below,
            // since both use it.
            context = this;
            // A private EventBus rather than the default one, so onEventMainThread receives only
            // what this instance's BookmarkSyncThread posts through EventBusPoster.
            eventBus = new EventBus();
            eventBus.register(context);

            appBarLayout.addOnOffsetChangedListener(this);

            upcomingExams = Utils.getListSeparatedByLiteral(AccountCommon.getUpcomingExamChoice(context), ",");
            dataKey = getIntent().getStringExtra("subTypeKey");
            prefs = PreferenceManager.getDefaultSharedPreferences(context);

            if (dataKey == null || dataKey.isEmpty() || dataKey.equalsIgnoreCase("")) {
                dataKey = "2";
            }

            // notificationData must be loaded before handleIntent, because handleIntent reads its
            // category keys to work out the starting tab.
            notificationData = OTPreferenceManager.instance().getNotificationJsonData(this.dataKey);
            categories.putAll(notificationData.getCategories());
            handleIntent();
            if (isFromBookmark) {
                searchLayoutCommon.setVisibility(View.GONE);
                setToolBarTitle(getString(R.string.bookmarks));
                // Only bookmark launches flagged as coming from home, including the my-bookmarks
                // deep link, swap in the all-tabs map with the extra Ask&Answer tab.
                if(isFromHome){
                    getAllTabsData();
                }
            }

            if (isFromDeepLink) {
                // handleIntent may have changed dataKey from deep-link extras, so the data is
                // reloaded and merged into categories. The tab index is then looked up again
                // against the reloaded key order.
                notificationData = OTPreferenceManager.instance().getNotificationJsonData(this.dataKey);
                categories.putAll(notificationData.getCategories());
                if (notificationKey != null) {
                    keySet.addAll(notificationData.getCategories().keySet());
                    if (keySet.contains(notificationKey)) {
                        position = keySet.indexOf(notificationKey);
                        selectedTabPosition = position;
                    }
                }
            }
            // Launch source 1 overrides any key-based position and opens the second tab.
            if(intentSource==1) {
                position = 1;
                selectedTabPosition = 1;
            }
            adapter = new TabbedContentAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            // Setting the off-screen limit to the category count keeps every page alive once
            // created, so switching tabs never recreates fragments.
            viewPager.setOffscreenPageLimit(categories.size());
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);


            // setupWithViewPager runs before the listeners are added. When the setCurrentItem
            // below changes the selected tab, that selection reaches onTabSelected, which draws
            // the badges.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(this);
            viewPager.addOnPageChangeListener(this);
            viewPager.setCurrentItem(position);
            // The filter maps exist only from this point on. Methods that read
            // appliedFilterDataKeyMap without a null check throw if called earlier.
            currentAffairFilterDataList = new ArrayList<>();
            appliedFilterDataMap = new HashMap<>();
            appliedFilterDataKeyMap = new HashMap<>();
            if (!NetworkCommon.IsConnected(this)) {
                UICommon.showSnackBarForNoInternet(NewNotificationActivity.this, viewPager);
            }
            // Starts the bookmark chain with code 3. Its completion event may start code 2, which
            // finally refreshes the pages.
            if (isFromBookmark) {
                new BookmarkSyncThread(LOAD_BOOKMARKS_FROM_NETWORK).start();
            }
            NotificationManager mNotificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes the status-bar notification posted with id 20, if one is showing.
            mNotificationManager.cancel(20);


        } catch (Exception e) {
            // Any failure during setup is reported and swallowed, leaving the activity open with
            // whatever views were already set up.
            DebugHandler.ReportException(this, e);
        }


    }

    // Fills the bookmark action view. A count of 4 shows "4", 12 shows "9+", and 0 hides the
    // badge. A logged-in click resets the stored count to 0 and reopens this activity in bookmark
    // mode with the current data key and tab key; otherwise a login snackbar is shown.
    public void cartCount(Menu menu) {
        try {
            MenuItem item = menu.findItem(R.id.fav_icon);
            if (item != null) {
                RelativeLayout relativeLayout = (RelativeLayout) MenuItemCompat.getActionView(item);
                tvCount = (TextView) relativeLayout.findViewById(R.id.notif_count);
                bookmarkIcon = (ImageView) relativeLayout.findViewById(R.id.cart_pd);
                bookmarkIcon.setImageResource(R.drawable.bookmark_toolbar);
                int count = OTPreferenceManager.instance().getBookmarkItemCount();
                if (count > 0) {
                    tvCount.setVisibility(View.VISIBLE);
                    if(count > 9){
                        tvCount.setText("9+");
                    }else{
                        tvCount.setText(count + "");
                    }
                } else {
                    tvCount.setVisibility(View.GONE);
                }
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AccountCommon.IsLoggedIn(NewNotificationActivity.this)) {
                            OTPreferenceManager.instance().setBookmarkItemCount(false, 0, context);
                            Intent intent = new Intent(NewNotificationActivity.this, NewNotificationActivity.class);
                            intent.putExtra("is_from_bookmark", true);
                            intent.putExtra("is_from_content", true);
                            intent.putExtra("subTypeKey", dataKey);
                            intent.putExtra("key", notificationKey);
                            // NEW_TASK with CLEAR_TOP clears any activities above an existing
                            // instance of this activity in the stack before it is shown again.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            UICommon.showSnackBarForLogin(NewNotificationActivity.this, viewPager);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void OnFilterSelectChanged(Context context, int position, boolean isChecked, AppliedFilterData appliedFilterData, String notificationKey) {
        try{
            Map<Integer, AppliedFilterData> appliedFilterDataMap = new HashMap<>();
            Set<String> filterSet = new HashSet<>();
            if (fragment instanceof CAFragment) {
                // A key with no stored map yields null, so the put below throws and the catch
                // leaves all state as it was before the put.
                appliedFilterDataMap = appliedFilterDataKeyMap.get(notificationKey);
                filterSet = selectedFilterStringMap.get(notificationKey);
            }
            if (isChecked) {
                appliedFilterDataMap.put(appliedFilterData.getFilterId(), appliedFilterData);
                appliedFilterData.getFilterName();
                if (filterSet == null) {
                    // The first filter checked for a key starts a new name set.
                    filterSet = new HashSet<>();
                }
                filterSet.add(appliedFilterData.getFilterName());

                if (selectedTempItems != null) {
                    selectedTempItems.add(appliedFilterData.getFilterId());
                }
                if (removedTempItems != null && removedTempItems.contains(appliedFilterData.getFilterId())) {
                    // Integer.valueOf selects List.remove(Object), which removes the id's value.
                    // remove(int) would remove by index instead: for id 5, remove(5) would drop
                    // the sixth element.
                    removedTempItems.remove(Integer.valueOf(appliedFilterData.getFilterId()));
                }
            } else {
                // Unchecking only moves the id between the temporary lists. The map entry and name
                // stay until a toolbar tag is removed or the key's map is replaced through
                // setAppliedFilterKeyMap.
                if (removedTempItems != null) {
                    removedTempItems.add(appliedFilterData.getFilterId());
                }
                if (selectedTempItems != null && selectedTempItems.contains(appliedFilterData.getFilterId())) {
                    selectedTempItems.remove(Integer.valueOf(appliedFilterData.getFilterId()));
                }
            }

            // Written on both paths. For example, unchecking while a NonCAFragment is current
            // stores an empty set for that key, replacing any earlier names.
            selectedFilterStringMap.put(notificationKey, filterSet);
        } catch (Exception e) {

        }
    }

    // Callback carrying a chosen month key.
    public interface FilterSelect {
        void onMothSelect(String monthKey);
    }

    // Passes the key's applied filter map to the current fragment so it can reload its list.
    // Anything that is not a CAFragment is cast to NonCAFragment, so other page types or a null
    // fragment end in a swallowed exception and no refresh.
    private void refreshQuestionList(String notificationKey) {

        try {
            if(fragment instanceof CAFragment){
                ((CAFragment) fragment).refreshQuestionList(appliedFilterDataKeyMap.get(notificationKey));
            }else{
                ((NonCAFragment) fragment).refreshQuestionList(appliedFilterDataKeyMap.get(notificationKey));
            }

        } catch (Exception e) {

        }

    }

    // Static setter used to update the shared key from outside an instance.
    public static void setNotificationKey(String key) {
        notificationKeyStatic = key;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only inflates the menu; which items show is decided in onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.notification_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Fragments call this to become the target of filter refreshes, tag removals and back-press
    // clearing; it also updates the shared static key.
    public void initializeFragmentContext(Fragment f, String key) {
        fragment = f;
        notificationKeyStatic = key;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search-filter item is hidden in both modes. Only outside bookmark mode is the
        // bookmark icon kept and its count badge drawn.
        if (isFromBookmark) {
            menu.findItem(R.id.search_filter_icon).setVisible(false);
            menu.findItem(R.id.fav_icon).setVisible(false);
        } else {
            menu.findItem(R.id.search_filter_icon).setVisible(false);
            cartCount(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    // Runs the network sync off the main thread, then posts its code on this activity's EventBus
    // so the follow-up work happens in onEventMainThread on the main thread.
    public class BookmarkSyncThread extends Thread {
        public int syncType;

        public BookmarkSyncThread(int syncType) {
            this.syncType = syncType;
        }

        @Override
        public void run() {
            super.run();
            if (syncType == LOAD_BOOKMARK_DATA_FROM_NETWORK) {
                triedGetingData = true;
                if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {

                    // Bookmark ids are stored per language medium under "notification_bookmark"
                    // plus the medium value. Both "" and "[]" mean there is nothing to sync.
                    ids = prefs.getString(
                            new StringBuilder("notification_bookmark").append(LanguageManager.getLanguageMediumType(context)).append("").toString(), "");

                    if (!ids.equals("") && !ids.equals("[]")) {
                        try {
                            // The brackets are stripped to form a comma list: "[12,34]" becomes
                            // "12,34".
                            new SendToNewApi(context).syncBookmarksData(SyncApiConstants.NOTIFICATION_BOOKMARKS, ids.replace("[", "").replace("]", ""));
                        } catch (OTException e) {
                        }
                    }

                }

                // The event is posted even when offline or after an OTException, so the screen
                // still refreshes. Other exceptions end the thread before this point.
                triedGetingData = false;
                EventBusPoster.post(2, eventBus);
            } else if (syncType == LOAD_BOOKMARKS_FROM_NETWORK) {
                try {
                    // The list sync's OTException is ignored and code 3 is still posted, so the
                    // chained data sync can start.
                    new SendToNewApi(context).syncNotificationBookmark();
                } catch (OTException e) {
                }

                EventBusPoster.post(3, eventBus);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (isFromBookmark) {
                AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "My Bookmark Page");
            } else {
                AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Content List Page");
            }
        } catch (Exception e) {
        }
    }

    // greenrobot EventBus delivers onEventMainThread on the main thread. Code 2 in bookmark mode
    // rebuilds the pages and returns without redrawing badges. Code 3 starts the code 2 sync only
    // when ids are stored. Every other case, including code 2 outside bookmark mode, ends in
    // setupTabBadges.
    public void onEventMainThread(EventBusContext ebContext) {

        if (ebContext.getActionCode() == LOAD_BOOKMARK_DATA_FROM_NETWORK) { //Make this code run as soon as data is refreshed in background.
            if (adapter != null && isFromBookmark) {
                adapter.notifyDataSetChanged();
                return;
            }
        }else if(ebContext.getActionCode() == LOAD_BOOKMARKS_FROM_NETWORK ){

            {

                // Reads the ids again here: after code 3 finishes, an empty "" or "[]" value means
                // no second sync, and only the badges are redrawn.
                ids = prefs.getString(
                        new StringBuilder("notification_bookmark").append(LanguageManager.getLanguageMediumType(context)).append("").toString(), "");

                if (!ids.equals("") && !ids.equals("[]")) {
                    new BookmarkSyncThread(LOAD_BOOKMARK_DATA_FROM_NETWORK).start();
                }
            }

        }


        setupTabBadges();

    }

    // Replaces categories with the stored all-tabs map, then adds the community tab.
    // LinkedHashMap.put appends a new key at the end, so Ask&Answer becomes the last tab unless
    // the stored map already had that key.
    public void getAllTabsData(){
        categories = OTPreferenceManager.instance().getAllTabsNotification(categories);
        categories.put("Ask&Answer", new IconMenuCardTplItem(getString(R.string.tab_community)));
    }

    // For each category index, the tab's own text is blanked and a custom view shows the title
    // plus a dot. The selected tab hides its dot and marks its key counter through
    // addNotificationKeyCounter; other tabs show the dot only when their counter is non-zero. A
    // tab missing at some index throws, and the catch stops the loop there.
    public void setupTabBadges() {
        try {
            for (int i = 0; i < categories.size(); i++) {
                tabLayout.getTabAt(i).setText("");
                View v;
                if (tabLayout.getTabAt(i).getCustomView() == null) {
                    // The custom view is inflated only once per tab; later calls reuse it, so
                    // repeated redraws don't stack views.
                    v = getLayoutInflater().inflate(R.layout.custom_tab_view, null);
                } else {
                    v = tabLayout.getTabAt(i).getCustomView();
                }

                TextView tabText = (TextView) v.findViewById(R.id.tabText);
                ImageView count = (ImageView) v.findViewById(R.id.countKeys);

                tabText.setText(categories.get(categories.keySet().toArray()[i]).getTitle());

                if (i == tabLayout.getSelectedTabPosition()) {
                    count.setVisibility(View.GONE);
                    OTPreferenceManager.instance().addNotificationKeyCounter(categories.keySet().toArray()[i].toString(), true);
                } else {
                    int tempCount = OTPreferenceManager.instance().getNotificationKeyCounter(categories.keySet().toArray()[i].toString());
                    if (tempCount != 0) {
                        count.setVisibility(View.VISIBLE);
                    } else {
                        count.setVisibility(View.GONE);
                    }
                }
                if (tabLayout.getTabAt(i).getCustomView() == null) {
                    tabLayout.getTabAt(i).setCustomView(v);
                }
            }
        }catch (Exception e){

        }
    }

    // Also stores the key in notificationKey, which the bookmark icon and the back press pass on
    // as the key extra. With keys "1","5","Ask&Answer", position 1 returns "5".
    public String getNotificationKeyFromPosition(int position) {
        notificationKey = String.valueOf(categories.keySet().toArray()[position]);
        return notificationKey;
    }

    public int getPosition() {
        return position;
    }

    // Deep-link launches are detected by is_deep_link_flag and judged by substrings of
    // deep_link_uri: "current-affairs" selects key "1", "my-bookmarks" turns on bookmark and home
    // mode, and anything else reads key and subTypeKey from extras (defaults "1" and "2"). A null
    // deep_link_uri throws into onCreate's catch.
    public void handleIntent() {

        Intent intent = getIntent();
        boolean isDeepLinkFlag = intent.getBooleanExtra("is_deep_link_flag", false);
        if (isDeepLinkFlag) {
            String deepLinkUri = intent.getStringExtra("deep_link_uri");
            Bundle b = intent.getExtras();
            if (deepLinkUri.contains("current-affairs")) {
                notificationKey = "1";
            } else if (deepLinkUri.contains("my-bookmarks")) {
                isFromBookmark = true;
                isFromHome = true;
            } else {
                if (b != null) {
                    // dataKey can change here after notificationData was already loaded with the
                    // old key, which is why onCreate reloads the data in its deep-link branch.
                    notificationKey = b.getString("key", "1");
                    dataKey = b.getString("subTypeKey", "2");
                }
            }
            isFromDeepLink = true;

        } else {
            notificationKey = intent.getStringExtra("key");
            // Plain launches set deep-link mode only from the isDeeplink extra, so they skip the
            // deep_link_uri parsing above.
            isFromDeepLink = intent.getBooleanExtra("isDeeplink", false);
            isFromBookmark = intent.getBooleanExtra("is_from_bookmark", false);
            isFromHome = intent.getBooleanExtra("is_from_home", false);
            isFromContent = intent.getBooleanExtra("is_from_content", false);
            isFromSeparateNotification = intent.getBooleanExtra("is_from_separate_notification", false);
            intentSource = intent.getIntExtra("intent_source_launch_activity", 0);
            quesPos = intent.getIntExtra("ques_pos", -1);
        }

        // A key not found among the loaded categories leaves position at 0, the first tab.
        if (notificationKey != null) {
            keySet.addAll(notificationData.getCategories().keySet());
            if (keySet.contains(notificationKey)) {
                position = keySet.indexOf(notificationKey);
                selectedTabPosition = position;
            }
        }


    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        setupTabBadges();
        selectedTabPosition = tab.getPosition();
        viewPager.setCurrentItem(tab.getPosition());
        getNotificationKeyFromPosition(tab.getPosition());
        try {
            if (isFromBookmark) {
                AnalyticsManager.sendAnalyticsEvent(this, "My Bookmark", "Selected Tab", categories.get(categories.keySet().toArray()[tabLayout.getSelectedTabPosition()]).getTitle());
            } else {
                AnalyticsManager.sendAnalyticsEvent(this, "Daily Content", "Selected Tab", categories.get(categories.keySet().toArray()[tabLayout.getSelectedTabPosition()]).getTitle());
            }
        } catch (Exception e) {

        }

    }

    // Unselect, reselect and the page and offset callbacks need no handling; tab selection alone
    // drives the pager.
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offSet) {


    }


    // Filters come first: if the current fragment's key has applied filters, they are cleared, the
    // toolbar and list refresh, and the screen stays. Otherwise a deep-link launch goes to home
    // and finishes. A content launch reopens the separate-notification screen or this activity for
    // the same key, and anything else takes the default back action.
    @Override
    public void onBackPressed() {
        try {
            String referenceKey = "";
            if (fragment instanceof CAFragment) {
                referenceKey = ((CAFragment) fragment).notificationKey;
            } else if (fragment instanceof NonCAFragment) {
                referenceKey = ((NonCAFragment) fragment).notificationKey;
            }

            if (appliedFilterDataKeyMap != null && appliedFilterDataKeyMap.get(referenceKey) != null && appliedFilterDataKeyMap.get(referenceKey).size() > 0) {
                // The stored map is emptied in place. The empty map then makes
                // setCustomToolBarView hide the tag strip and restore the search bar and title.
                appliedFilterDataKeyMap.get(referenceKey).clear();
                setCustomToolBarView(appliedFilterDataKeyMap.get(referenceKey), referenceKey);
                refreshQuestionList(referenceKey);
            } else if (isFromDeepLink) {
                Intent intent = new Intent(this, NewHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (isFromContent) {
                if (isFromSeparateNotification) {
                    Intent intent = new Intent(this, SeparateNotificationActivity.class);
                    intent.putExtra("subTypeKey", dataKey);
                    intent.putExtra("key", notificationKey);
                    // bucketType and, when present, isPlayable are copied from the current
                    // category. A key missing from categories throws, and the catch falls back to
                    // the default back action.
                    intent.putExtra("bucketType", categories.get(notificationKey).getCta().getParams().get("bucketType"));
                    if(categories.get(notificationKey).getCta().getParams().get("isPlayable") != null) {
                        intent.putExtra("isPlayable", categories.get(notificationKey).getCta().getParams().get("isPlayable"));
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, NewNotificationActivity.class);
                    intent.putExtra("subTypeKey", dataKey);
                    intent.putExtra("key", notificationKey);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                super.onBackPressed();
            }
            // Runs after every branch, including the filter-clearing one, so the swipe data and
            // read-notification list are reset on each back press.
            NotifSwipeDataContainerSingleton.destroyInstance();
            NotificationsSingleton.getInstance().getReadNotificationList().clear();

        } catch (Exception e) {
            // On any failure the default back action runs, and only the swipe singleton is
            // destroyed.
            super.onBackPressed();
            NotifSwipeDataContainerSingleton.destroyInstance();
        }
    }

    // Returns the live map, not a copy.
    public Map<String, Set<String>> changeOnFilterApplied() {


        return selectedFilterStringMap;
    }

    // Replaces the key's filter map and redraws the tag strip. It does nothing before onCreate
    // creates the per-key map.
    public void setAppliedFilterKeyMap(String referenceKey, Map<Integer, AppliedFilterData> appliedFilterDataMap) {
        if (appliedFilterDataKeyMap != null) {

            appliedFilterDataKeyMap.remove(referenceKey);
            appliedFilterDataKeyMap.put(referenceKey, appliedFilterDataMap);
            setCustomToolBarView(appliedFilterDataKeyMap.get(referenceKey), referenceKey);
        }


    }

    @Override
    public void handleSearchClick() {

        if (SearchCommon.toolbarSearchDialog == null || !SearchCommon.toolbarSearchDialog.isShowing()) {
            SearchCommon searchCommon = new SearchCommon();
            searchCommon.loadToolBarSearch(this, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {

                case R.id.search_filter_icon:

                    SearchCommon searchCommon = new SearchCommon();
                    // This menu path uses mode 1. onPrepareOptionsMenu hides this item in both
                    // modes, so it can be reached only if the item is shown elsewhere.
                    searchCommon.loadToolBarSearch(this, 1);
                    return true;

                case R.id.fav_icon:

                    // Same behaviour as the bookmark action view click in cartCount. The analytics
                    // event is sent whether or not the user is logged in.
                    if (AccountCommon.IsLoggedIn(this)) {
                        OTPreferenceManager.instance().setBookmarkItemCount(false, 0, NewNotificationActivity.this);
                        Intent intent = new Intent(this, NewNotificationActivity.class);
                        intent.putExtra("is_from_bookmark", true);
                        intent.putExtra("subTypeKey", dataKey);
                        intent.putExtra("key", notificationKey);
                        intent.putExtra("is_from_content", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        UICommon.showSnackBarForLogin(NewNotificationActivity.this, viewPager);
                    }
                    AnalyticsManager.sendAnalyticsEvent(NewNotificationActivity.this,"Content Home Page","My Bookmark","My Bookmark");
                    return true;

                default:
                    return super.onOptionsItemSelected(item);

            }
        } catch (Exception e) {
            return super.onOptionsItemSelected(item);

        }

    }



    // Rebuilds the tag strip from scratch each call. A non-empty map gives one removable tag per
    // entry with a non-null name and hides the search layout. A null or empty map hides the strip
    // and restores the search layout and the bookmarks or content title.
    public void setCustomToolBarView(Map<Integer, AppliedFilterData> appliedFilterDataMap, String notificationKey) {
        try {
            linearLayoutToolBar.removeAllViews();
            LayoutInflater inflater = (LayoutInflater)
                    linearLayoutToolBar.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0) {
                horizontalScrollView.setVisibility(View.VISIBLE);
                for (Integer appliedFilterId : appliedFilterDataMap.keySet()) {
                    if (appliedFilterDataMap.get(appliedFilterId).getFilterName() != null) {
                        View view = inflater.inflate(R.layout.current_affair_filter_tags, null);
                        TextView dynamicTextView = (TextView) view.findViewById(R.id.dynamicTextView);
                        ImageView imgRemoveFilter = (ImageView) view.findViewById(R.id.img_remove_filter);
                        imgRemoveFilter.setVisibility(View.VISIBLE);
                        // Weight 1 with 1-pixel side margins; setMargins takes pixels.
                        TableLayout.LayoutParams paramsExample = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                        paramsExample.setMargins(1, 0, 1, 0);
                        view.setLayoutParams(paramsExample);
                        dynamicTextView.setText(appliedFilterDataMap.get(appliedFilterId).getFilterName());
                        // Each tag's listener captures the filter's key and id, so removing it
                        // later edits the right per-key map.
                        imgRemoveFilter.setOnClickListener(new FilterTagRemoveListener(view, appliedFilterDataMap.get(appliedFilterId).getFilterName(), appliedFilterDataMap.get(appliedFilterId), notificationKey, appliedFilterId));
                        linearLayoutToolBar.addView(view);
                    }
                }
                searchLayoutCommon.setVisibility(View.GONE);
                linearLayoutToolBar.setVisibility(View.VISIBLE);
            } else {
                linearLayoutToolBar.removeAllViews();
                horizontalScrollView.setVisibility(View.GONE);
                if (isFromBookmark) {
                    searchLayoutCommon.setVisibility(View.GONE);
                    getSupportActionBar().setTitle(getString(R.string.bookmarks));
                } else {
                    searchLayoutCommon.setVisibility(View.VISIBLE);
                    getSupportActionBar().setTitle(getString(R.string.content));
                }
            }

        } catch (Exception e) {

        }
    }

    // Clears the strip, the activity-wide map and every key's name set, but leaves the per-key
    // maps in appliedFilterDataKeyMap and the toolbar title untouched.
    public void clearAllFilter() {

        try {
            linearLayoutToolBar.removeAllViews();
            horizontalScrollView.setVisibility(View.GONE);
            if (isFromBookmark) {
                searchLayoutCommon.setVisibility(View.GONE);
            } else {
                searchLayoutCommon.setVisibility(View.VISIBLE);
            }
            appliedFilterDataMap.clear();
            selectedFilterStringMap.clear();
        } catch (Exception e) {

        }
    }

    // Returns null for a key with no applied filters.
    public Map<Integer, AppliedFilterData> getAppliedFilterDataMap(String notificationKey) {
        return appliedFilterDataKeyMap.get(notificationKey);
    }

    // Tells callers whether the bookmark data sync is still in progress.
    public boolean isThreadRunning() {
        return triedGetingData;
    }

    // Holds one toolbar tag and the filter it stands for, so a click can undo exactly that filter.
    public class FilterTagRemoveListener implements View.OnClickListener {

        public Integer filterId;
        public View tagView;
        public AppliedFilterData filterData;
        public String filterKey;
        public String filterName;

        public FilterTagRemoveListener(View v, String filterName, AppliedFilterData appliedFilterData, String notificationKey, Integer appliedFilterId) {
            tagView = v;
            this.filterName = filterName;
            filterData = appliedFilterData;
            filterKey = notificationKey;
            filterId = appliedFilterId;
        }

        @Override
        public void onClick(View v) {
            // Removes the tag view, then the filter name, then the map entry. The strip is rebuilt
            // from the remaining entries, and the list refreshes with them.
            linearLayoutToolBar.removeView(tagView);

            if (selectedFilterStringMap.get(filterKey) != null) {
                Set<String> tempFilterStringSet = selectedFilterStringMap.get(filterKey);
                tempFilterStringSet.remove(filterName);
            }

            // Removing a MONTH filter from a NonCAFragment resets its selectedPosition and
            // finalSelectedPosition to -1 and clears checkedButton.
            if(filterData.getFilterType().equalsIgnoreCase("MONTH") && (fragment instanceof NonCAFragment)) {
                ((NonCAFragment) fragment).selectedPosition = -1;
                ((NonCAFragment) fragment).finalSelectedPosition = -1;
                ((NonCAFragment) fragment).checkedButton = null;
            }

            Map<Integer, AppliedFilterData> tempAppliedFilterMap = appliedFilterDataKeyMap.get(filterKey);
            tempAppliedFilterMap.remove(filterId);
            setCustomToolBarView(tempAppliedFilterMap, filterKey);
            refreshQuestionList(filterKey);
        }
    }

    // Sends favourite questions through SyncNewApiCommon on its own thread, and swallows any
    // exception.
    public class ExportFavouritesThread extends Thread{

        @Override
        public void run() {
            super.run();
            try {
                new SyncNewApiCommon(NewNotificationActivity.this).exportFavouriteQuestion();
            } catch (Exception e) {
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Click data is always discarded. Favourites are exported only when the shared favourites
        // map has entries; the export thread is started before that singleton is destroyed.
        super.onDestroy();

        try {
            ClicksSingleton.destroyInstance();

            if (QueUpdateDataSingleton.getInstance().getFavHashMap() != null && QueUpdateDataSingleton.getInstance().getFavHashMap().size() > 0) {
                new ExportFavouritesThread().start();
                QueUpdateDataSingleton.destroyInstance();

            }

            // Drops the fragment reference so the destroyed page is no longer held.
            fragment = null;
        } catch (Exception e) {

        }
    }
    @Override
    public void attachBaseContext(Context newBase) {
        // Every context built for this activity uses the wrapped base context returned by
        // LocaleHelper.onAttach.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
