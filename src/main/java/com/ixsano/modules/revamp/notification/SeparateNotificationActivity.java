/*
 * Shows one notification category's list in a single fragment container, choosing a community
 * bookmark fragment, a current-affairs fragment or one of two other list fragments from the
 * selected category key and template type. onCreate loads the category map for a data key from
 * preferences, handleIntent reads launch extras or deep-link data to set the key, position,
 * template and entry flags, and openFragment then builds an argument bundle and swaps the fragment
 * in. Applied filters are kept per category key in appliedFilterDataKeyMap; fragments and filter
 * dialogs call back through setAppliedFilterKeyMap and OnFilterSelectChanged, and the activity
 * redraws a strip of removable filter tags and refreshes the visible fragment's list. Bookmarks
 * are synced on background threads that post action codes to a private event bus, whose
 * main-thread handler starts the next sync step or refreshes the adapter.
 */
package com.ixsano.modules.revamp.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.notifications.NotifSwipeDataContainerSingleton;
import com.ixsano.modules.askanswer.CommunityBookmarkFragment;
import com.ixsano.modules.currentaffairs.AppliedFilterData;
import com.ixsano.modules.currentaffairs.CurrentAffairFilterData;
import com.ixsano.modules.currentaffairs.OnFilterSelectedListener;
import com.ixsano.modules.currentaffairs.QueUpdateDataSingleton;
import com.ixsano.modules.dynamiccards.cards.IconMenuCardTemplate;
import com.ixsano.modules.dynamiccards.cards.IconMenuCardTplItem;
import com.ixsano.modules.dynamiccards.common.ClicksSingleton;
import com.ixsano.modules.practice.MyQuestionsActivity;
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

import events.EventBusPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers the activity with the deep-link dispatcher under four URI forms: two schemes for the
 * same path, each with and without a trailing slash.
 */
@DeepLink({"inapp://prep-app.example/notification-list-details",
        "inapp://prep-app.example/notification-list-details/",
        "https://prep-app.example/notification-list-details",
        "https://prep-app.example/notification-list-details/"
})
public class SeparateNotificationActivity extends CommonBaseActivity
        implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener,
        AppBarLayout.OnOffsetChangedListener, OnFilterSelectedListener {

    // Action codes carried between BookmarkSyncThread and onEventMainThread: code 3 runs
    // syncNotificationBookmark, and its event makes the main thread read the stored bookmark ids
    // and, when there are any, start a code 2 thread that syncs data for those ids.
    private static final int LOAD_BOOKMARK_DATA_FROM_NETWORK = 2;
    private static final int LOAD_BOOKMARKS_FROM_NETWORK = 3;

    // Static, so it is shared by every instance of this activity; written by openFragment,
    // setNotificationKey and initializeFragmentContext with the key of the category last opened.
    private static String notificationKeyStatic;
    // Compared case-insensitively with templateType in openFragment: "default" selects
    // NonCAFragment and any other value selects NonCAFragmentForNews.
    public static final String DefaultTemplate = "default";
    public static final String TemplateV2 = "template_v2";

    private FrameLayout fmConatiner;
    private ArrayList<AskAnswerQuestionListRowItem> rowItemsFilterAsked;
    // Category keys in insertion order, used to turn notificationKey into a tab index; on the
    // deep-link path keys are added twice, but indexOf returns the first match.
    private ArrayList<String> keySet = new ArrayList<>();
    // Index into the key order of categories that picks the category opened, titled and tracked;
    // starts at 0, the first category.
    private int position = 0;
    // Per filter key, the names of the filters the user has selected; handed out live through
    // changeOnFilterApplied.
    public Map<String, Set<String>> selectedFilterStringMap = new HashMap<>();
    public String notifKey;

    public String dataKey;
    public List<CurrentAffairFilterData> currentAffairFilterDataList;

    private LinearLayout linearLayoutToolBar;
    private Map<Integer, AppliedFilterData> appliedFilterKeyMap;
    private Map<Integer, AppliedFilterData> appliedFilterDataMap;
    // Per category key, the map from filter id to applied filter that the tag strip and fragment
    // refreshes read; created in onCreate, so it is null until then.
    private Map<String, Map<Integer, AppliedFilterData>> appliedFilterDataKeyMap;
    private Fragment fragment;

    // Static lists of filter ids checked and unchecked, maintained by OnFilterSelectChanged and
    // shared by every instance of this activity.
    public static List<Integer> selectedTempItems = new ArrayList<>();
    public static List<Integer> removedTempItems = new ArrayList<>();

    // A LinkedHashMap so that key iteration order is stable; position is used as an index into
    // keySet().toArray() throughout the class.
    private LinkedHashMap<String, IconMenuCardTplItem> categories = new LinkedHashMap<>();
    private IconMenuCardTemplate notificationData;

    private Toolbar toolbar;
    private String upcomingExams = "";

    private int selectedTabPosition = 0;
    private boolean isFromDeepLink = false;
    private boolean isFromBookmark = false;
    private boolean isFromHome = false;
    private boolean isFromContent = false;

    // True while a code 2 bookmark thread is running, reported through isThreadRunning.
    private boolean triedGetingData = false;
    // Launch source read from extras; the value 1 forces position 1 in onCreate, and the value is
    // forwarded to CAFragment.
    private int intentSource = 0;
    private Context context;
    private EventBus eventBus;
    private SharedPreferences prefs;
    private String ids;

    private HorizontalScrollView horizontalScrollView;
    private ImageView bookmarkIcon;

    private String notificationKey;
    private TextView tvCount;
    // Starts at 0, which deep-link launches keep; handleIntent sets it to -1 for other launches
    // that carry no ques_pos extra.
    private int quesPos = 0;

    public static boolean isFilterDialogOpen = false;
    public static final int DisplayTypeDnd = 1;

    private String templateType = DefaultTemplate;

    // Parsed from a string parameter with Integer.parseInt, so non-numeric text throws
    // NumberFormatException, which onCreate catches and reports.
    private int isPlayable = 0;
    private TextView tvTitle;

    // Chooses the fragment from the category key at position: "Ask&Answer" (any case) opens
    // CommunityBookmarkFragment, "1" opens CAFragment, and any other key opens NonCAFragment or
    // NonCAFragmentForNews depending on templateType. Any exception is swallowed, so nothing is
    // committed and the container keeps what it held.
    private void openFragment() {
        try {

            // keySet().toArray()[position] throws when position is not below the number of
            // categories, for example position 1 forced by intentSource with only one category;
            // the outer catch absorbs it.
            if (String.valueOf(categories.keySet().toArray()[position]).equalsIgnoreCase("Ask&Answer")) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_from_bookmark", isFromBookmark);
                // The Ask&Answer entry is built by getAllTabsData from a title alone, and this
                // branch reads no cta parameters from it.
                Fragment fragment = new CommunityBookmarkFragment();
                fragment.setArguments(bundle);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fm_container, fragment)
                        .commit();
            } else if (String.valueOf(categories.keySet().toArray()[position]).equalsIgnoreCase("1")) {
                // The static key is recorded before the bundle is built, so it is set even if a
                // later lookup throws.
                notificationKeyStatic = String.valueOf(categories.keySet().toArray()[position]);
                Bundle bundle = new Bundle();
                bundle.putString("notification_title",
                        categories.get(categories.keySet().toArray()[position]).getTitle()
                );

                // String.valueOf on a missing parameter yields the text "null", so the fragment
                // receives the string "null" rather than an absent extra.
                bundle.putString("notification_type",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("notificationType")));
                bundle.putString("subtype",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("subtype"))
                );
                bundle.putString("key",
                        String.valueOf(categories.keySet().toArray()[position])
                );

                bundle.putString("notifListAdUnitId",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("notifListAdUnitId"))
                );
                bundle.putString("notifDetailAdUnitId",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("notifDetailAdUnitId"))
                );
                bundle.putBoolean("is_from_bookmark", isFromBookmark);
                // CAFragment alone also receives the launch source and the question position to
                // open at.
                bundle.putInt("intent_source_launch_activity", intentSource);
                bundle.putInt("ques_pos", quesPos);

                Fragment fragment = new CAFragment();
                fragment.setArguments(bundle);

                FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fm_container, fragment, "CAFragment");
                fragmentTransaction.commit();
                // The toolbar title is set after the commit call, to the same category title
                // passed in the bundle.
                this.toolbar.setTitle(categories.get(categories.keySet().toArray()[position]).getTitle());
            } else {

                notificationKeyStatic = String.valueOf(categories.keySet().toArray()[position]);
                Bundle bundle = new Bundle();
                bundle.putString("notification_title",
                        categories.get(categories.keySet().toArray()[position]).getTitle()
                );

                bundle.putString("notification_type",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("notificationType")));
                bundle.putString("subtype",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("subtype"))
                );
                bundle.putString("key",
                        String.valueOf(categories.keySet().toArray()[position])
                );
                bundle.putString("notifListAdUnitId",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("notifListAdUnitId"))
                );
                bundle.putString("notifDetailAdUnitId",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("notifDetailAdUnitId"))
                );
                // Non-current-affairs fragments also get exam-id and assignment parameters; like
                // the others, each missing one arrives as "null".
                bundle.putString("notification_upcoming_exam_ids",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("notificationUpcomingExamIds"))
                );
                bundle.putString("notification_assign_subexams",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("notification_assign_subexams"))
                );
                bundle.putString("notification_assign_exams",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("notification_assign_exams"))
                );
                bundle.putString("allUpcomingExamIds",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("allUpcomingExamIds"))
                );
                bundle.putString("allExamIds",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("allExamIds"))
                );
                bundle.putString("old_subtype",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("old_subtype"))
                );
                bundle.putString("reject_filters",
                        String.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("reject_filters"))
                );
                bundle.putBoolean("is_from_bookmark", isFromBookmark);
                // Boolean.valueOf(String) is true only for "true" in any case, so a missing or
                // different value gives false.
                bundle.putBoolean("is_recommendation_available", Boolean.valueOf(categories.get(categories.keySet().toArray()[position]).getCta().getParams().get("is_recommendation_available")));
                // templateType is passed on as bucketType so the fragment knows which template it
                // was opened for.
                bundle.putString("bucketType", templateType);
                bundle.putInt("isPlayable", isPlayable);

                // Both fragment types are added under the tag "NonCAFragment", so a lookup by that
                // tag finds whichever one is shown.
                if (templateType.equalsIgnoreCase(DefaultTemplate)) {
                    Fragment fragment = new NonCAFragment();
                    fragment.setArguments(bundle);

                    FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fm_container, fragment, "NonCAFragment");
                    fragmentTransaction.commit();
                } else {
                    Fragment fragment = new NonCAFragmentForNews();
                    fragment.setArguments(bundle);

                    FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fm_container, fragment, "NonCAFragment");
                    fragmentTransaction.commit();
                }

                this.toolbar.setTitle(categories.get(categories.keySet().toArray()[position]).getTitle());
            }
        } catch (Exception ex) {
        }
    }

    // Rebuilds the tag strip from scratch on every call. Each filter with a non-null name gets an
    // inflated tag with weight 1.0, a 1-pixel side margin and a remove listener. A null or empty
    // map hides the strip and resets the action bar title to Bookmarks or to the current category
    // title. Exceptions are swallowed.
    public void setCustomToolBarView(Map<Integer, AppliedFilterData> currentAffairFilterDataList, final String key) {
        try {
            linearLayoutToolBar.removeAllViews();
            LayoutInflater vi = (LayoutInflater) linearLayoutToolBar.getContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            if (currentAffairFilterDataList != null && currentAffairFilterDataList.size() > 0) {
                horizontalScrollView.setVisibility(View.VISIBLE);
                for (final Integer filterId : currentAffairFilterDataList.keySet()) {
                    if (currentAffairFilterDataList.get(filterId).getFilterName() != null) {
                        // Inflating with a null parent drops the layout parameters of the XML
                        // root, which is why explicit parameters are set below.
                        View v = vi.inflate(R.layout.current_affair_filter_tags, null);
                        TextView tv = (TextView) v.findViewById(R.id.dynamicTextView);
                        final ImageView img_remove_filter = (ImageView) v.findViewById(R.id.img_remove_filter);
                        img_remove_filter.setVisibility(View.VISIBLE);

                        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                        layoutParams.setMargins(1, 0, 1, 0);
                        v.setLayoutParams(layoutParams);

                        tv.setText(currentAffairFilterDataList.get(filterId).getFilterName());
                        // The listener captures the tag view, filter name, filter data, key and id
                        // so that the tag can remove itself and its entries later.
                        img_remove_filter.setOnClickListener(new FilterTagRemoveListener(v, currentAffairFilterDataList.get(filterId).getFilterName(), currentAffairFilterDataList.get(filterId), key, filterId));
                        linearLayoutToolBar.addView(v);
                    }
                }
                // The strip is shown whenever the map is non-empty, even if every entry had a null
                // name and no tag was added.
                linearLayoutToolBar.setVisibility(View.VISIBLE);
            } else {
                linearLayoutToolBar.removeAllViews();
                horizontalScrollView.setVisibility(View.GONE);
                if (isFromBookmark) {
                    getSupportActionBar().setTitle(getString(R.string.bookmarks));
                } else {
                    getSupportActionBar().setTitle(categories.get(categories.keySet().toArray()[position]).getTitle());
                }
            }
        } catch (Exception ex) {
        }
    }

    public static void setNotificationKey(String ntfKey) {
        notificationKeyStatic = ntfKey;
    }

    // Empties every filter structure: the tag strip, the flat map, the name sets and each per-key
    // map. Per-key maps are cleared in place rather than removed, so maps already handed out by
    // getAppliedFilterDataMap see the change. No fragment is refreshed here.
    public void clearAllFilter() {
        try {
            linearLayoutToolBar.removeAllViews();
            horizontalScrollView.setVisibility(View.GONE);
            appliedFilterDataMap.clear();
            selectedFilterStringMap.clear();
            for (Map<Integer, AppliedFilterData> filterMap : appliedFilterDataKeyMap.values()) {
                if (filterMap != null) {
                    filterMap.clear();
                }
            }
        } catch (Exception ex) {

        }
    }


    // Click handler for the remove icon on a filter tag; it undoes one applied filter and
    // refreshes the list.
    public class FilterTagRemoveListener implements View.OnClickListener {
        public View tagView;
        public String filterName;
        public AppliedFilterData appliedFilterData;
        public String filterKey;
        public Integer filterId;

        public FilterTagRemoveListener(View v, String name, AppliedFilterData filterData, String filterKey, Integer filterId) {
            this.tagView = v;
            this.filterName = name;
            this.appliedFilterData = filterData;
            this.filterKey = filterKey;
            this.filterId = filterId;
        }

        @Override
        public void onClick(View view) {
            // The tag view is removed at once; the strip is then rebuilt from the remaining data
            // by setCustomToolBarView below.
            linearLayoutToolBar.removeView(tagView);
            fragment = getSupportFragmentManager().findFragmentById(R.id.fm_container);
            // The filter name is taken out of the selected-name set for this key only when that
            // set exists and contains it.
            if (selectedFilterStringMap.get(filterKey) != null && selectedFilterStringMap.get(filterKey)
                    .contains(filterName)) {
                selectedFilterStringMap.get(filterKey).remove(filterName);
            }
            // Removing a MONTH filter also resets the month selection fields of a visible
            // non-current-affairs fragment; a CAFragment has no fields reset here.
            if (appliedFilterData.getFilterType().equalsIgnoreCase("MONTH")) {
                if (fragment instanceof NonCAFragment) {
                    ((NonCAFragment) fragment).selectedPosition = -1;
                    ((NonCAFragment) fragment).finalSelectedPosition = -1;
                    ((NonCAFragment) fragment).checkedButton = null;
                } else if (fragment instanceof NonCAFragmentForNews) {
                    ((NonCAFragmentForNews) fragment).selectedPosition = -1;
                    ((NonCAFragmentForNews) fragment).finalSelectedPosition = -1;
                    ((NonCAFragmentForNews) fragment).checkedButton = null;
                }
            }
            // The remaining filters for this key drive both the redrawn strip and the refreshed
            // list; removing the last one hides the strip and restores the title.
            Map<Integer, AppliedFilterData> data = appliedFilterDataKeyMap.get(filterKey);
            data.remove(filterId);
            setCustomToolBarView(data, filterKey);
            refreshQuestionList(filterKey);
        }
    }


    // Returns the live map, so edits by the caller change this activity's selected-filter state.
    public Map<String, Set<String>> changeOnFilterApplied() {
        return selectedFilterStringMap;
    }

    // Passes this key's filter map, which may be null, to whichever of the three list fragment
    // types occupies the container; any other fragment is left alone and exceptions are swallowed.
    private void refreshQuestionList(String filterKey) {
        try {
            fragment = getSupportFragmentManager().findFragmentById(R.id.fm_container);
            if (fragment instanceof CAFragment) {
                ((CAFragment) fragment).refreshQuestionList(appliedFilterDataKeyMap.get(filterKey));
            } else if (fragment instanceof NonCAFragment) {
                ((NonCAFragment) fragment).refreshQuestionList(appliedFilterDataKeyMap.get(filterKey));
            } else if (fragment instanceof NonCAFragmentForNews) {
                ((NonCAFragmentForNews) fragment).refreshQuestionList(appliedFilterDataKeyMap.get(filterKey));
            }
        } catch (Exception ex) {
        }
    }

    // Returns null before onCreate has created the outer map, or for a key that was never set.
    public Map<Integer, AppliedFilterData> getAppliedFilterDataMap(String key) {
        return appliedFilterDataKeyMap.get(key);
    }

    // Stores the filter map for a key and redraws the tag strip from it; the call does nothing if
    // onCreate has not yet created the outer map.
    public void setAppliedFilterKeyMap(String filterKey, Map<Integer, AppliedFilterData> filterDataMap) {
        if (appliedFilterDataKeyMap != null) {
            if (appliedFilterDataKeyMap.containsKey(filterKey)) {
                appliedFilterDataKeyMap.remove(filterKey);
            }
            appliedFilterDataKeyMap.put(filterKey, filterDataMap);
            setCustomToolBarView(appliedFilterDataKeyMap.get(filterKey), filterKey);
        }
    }

    public int getPosition() {
        return position;
    }

    // Reports triedGetingData, which a code 2 bookmark thread sets while it runs.
    public boolean isThreadRunning() {
        return triedGetingData;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context goes through LocaleHelper.onAttach before the superclass stores it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 matches the MyQuestionsActivity launch in cartCount; on return the
        // activity is recreated whatever the result code.
        if (requestCode == 12) {
            recreate();
        }
    }

    // The order matters: views and the event bus first, then the data key and its categories, then
    // handleIntent, which reads notificationData, then bookmark and deep-link adjustments, the
    // filter maps, bookmark sync, and openFragment last, because it needs position and
    // templateType. Any exception is reported through DebugHandler.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_separate_notification);
            setToolBarTitle(getString(R.string.content));

            fmConatiner = (FrameLayout) findViewById(R.id.fm_container);
            AppBarLayout mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
            toolbar = (Toolbar) findViewById(R.id.toolbar);

            linearLayoutToolBar = (LinearLayout) findViewById(R.id.linear_tool_bar);
            horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_tool_bar);

            context = this;
            // A private bus registered on this activity; only BookmarkSyncThread posts to it, so
            // onEventMainThread receives just those events.
            eventBus = new EventBus();
            eventBus.register(context);
            mAppBarLayout.addOnOffsetChangedListener(this);
            upcomingExams = Utils.getListSeparatedByLiteral(AccountCommon.getUpcomingExamChoice(this), ",");
            dataKey = getIntent().getStringExtra("subTypeKey");
            prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // A missing or empty subTypeKey falls back to the data key "2".
            if (dataKey == null || dataKey.isEmpty() || dataKey.equalsIgnoreCase("")) {
                dataKey = "2";
            }

            // notificationData must be loaded before handleIntent, which adds its category keys to
            // keySet.
            notificationData = OTPreferenceManager.instance().getNotificationJsonData(dataKey);
            categories.putAll(notificationData.getCategories());

            handleIntent();

            // Bookmark screens show the Bookmarks title; only those also launched from home add
            // every tab plus the Ask&Answer entry.
            if (isFromBookmark) {
                setToolBarTitle(getString(R.string.bookmarks));
                if (isFromHome)
                    getAllTabsData();
            }

            // handleIntent can replace dataKey from deep-link extras, so the categories are loaded
            // again with that key and merged into the map loaded above.
            if (isFromDeepLink) {
                notificationData = OTPreferenceManager.instance().getNotificationJsonData(dataKey);
                categories.putAll(notificationData.getCategories());

                // The tab position is recomputed against the keys of the reloaded categories.
                if (notificationKey != null) {
                    keySet.addAll(notificationData.getCategories().keySet());
                    if (keySet.contains(notificationKey)) {
                        selectedTabPosition = position = keySet.indexOf(notificationKey);
                    }
                }
            }


            // Launch source 1 overrides any position derived from the notification key.
            if (intentSource == 1) {
                position = 1;
                selectedTabPosition = 1;
            }

            // Filter state is created fresh on every onCreate, so applied filters do not survive
            // recreate().
            currentAffairFilterDataList = new ArrayList<>();
            appliedFilterDataMap = new HashMap<>();
            appliedFilterDataKeyMap = new HashMap<>();

            if (!NetworkCommon.IsConnected(this)) {
                UICommon.showSnackBarForNoInternet(this, fmConatiner);
            }

            // Starts the bookmark chain: a code 3 sync whose event then triggers the code 2 data
            // sync.
            if (isFromBookmark) {
                new BookmarkSyncThread(LOAD_BOOKMARKS_FROM_NETWORK).start();
            }

            NotificationManager manager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes the status-bar notification posted under id 20 once this screen opens.
            manager.cancel(20);

            openFragment();
        } catch (Exception ex) {
            DebugHandler.ReportException(this, ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies the search and bookmark icons that onPrepareOptionsMenu then shows or
        // hides.
        getMenuInflater().inflate(R.menu.notification_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Destroys the click singleton and, when favourites are pending, starts a background
        // export of them before destroying that singleton; exceptions are ignored.
        super.onDestroy();
        try {
            ClicksSingleton.destroyInstance();
            if (QueUpdateDataSingleton.getInstance().getFavHashMap() != null
                    && QueUpdateDataSingleton.getInstance().getFavHashMap().size() > 0) {
                new FavouriteExportThread().start();
                QueUpdateDataSingleton.destroyInstance();
            }
        } catch (Exception ex) {
        }
    }

    // Runs on the main thread for events posted to this activity's bus. Code 2 refreshes the
    // adapter on bookmark screens. Code 3 reads the stored bookmark ids under
    // "notification_bookmark" plus the language medium type and, unless the value is empty or
    // "[]", starts a code 2 thread.
    public void onEventMainThread(EventBusContext eventBusContext) {
        if (eventBusContext.getActionCode() == LOAD_BOOKMARK_DATA_FROM_NETWORK) {
            if (adapter != null && isFromBookmark) {
                adapter.notifyDataSetChanged();
            }
        } else if (eventBusContext.getActionCode() == LOAD_BOOKMARKS_FROM_NETWORK) {
            ids = prefs.getString("notification_bookmark" +
                    LanguageManager.getLanguageMediumType(context) + "", "");
            if (!ids.equals("") && !ids.equals("[]")) {
                new BookmarkSyncThread(LOAD_BOOKMARK_DATA_FROM_NETWORK).start();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            switch (id) {
                case R.id.search_filter_icon:
                    new SearchCommon().loadToolBarSearch(this, 1);
                    return true;
                case R.id.fav_icon:
                    if (AccountCommon.IsLoggedIn(this)) {
                        OTPreferenceManager.instance().setBookmarkItemCount(false, 0, this);
                        Intent myQuestionsIntent = new Intent(this, SeparateNotificationActivity.class);
                        myQuestionsIntent.putExtra("is_from_bookmark", true);
                        myQuestionsIntent.putExtra("subTypeKey", dataKey);
                        myQuestionsIntent.putExtra("key", notificationKey);
                        myQuestionsIntent.putExtra("is_from_content", true);
                        // With CLEAR_TOP, an instance of this activity already in the task has the
                        // activities above it cleared instead of a new one being stacked on top.
                        myQuestionsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myQuestionsIntent);
                    } else {
                        UICommon.showSnackBarForLogin(this, fmConatiner);
                    }
                    AnalyticsManager.sendAnalyticsEvent(this, "Content Home Page", "My Bookmark", "My Bookmark");
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        } catch (Exception ex) {
            return super.onOptionsItemSelected(item);
        }
    }

    // The search icon is always hidden; the bookmark icon is hidden on the bookmark screen and
    // otherwise gets its badge and click handler from cartCount.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isFromBookmark) {
            MenuItem filterIcon = menu.findItem(R.id.search_filter_icon);
            filterIcon.setVisible(false);
            MenuItem favIcon = menu.findItem(R.id.fav_icon);
            favIcon.setVisible(false);
        } else {
            MenuItem filterIcon = menu.findItem(R.id.search_filter_icon);
            filterIcon.setVisible(false);
            cartCount(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (isFromBookmark) {
                AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(),
                        "My Bookmark Page");
            } else {
                AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(),
                        categories.get(categories.keySet().toArray()[position]).getTitle()
                                .concat(" ").concat(AnalyticsConstants.ListPage));
            }
        } catch (Exception ex) {
        }
    }


    // Back first clears active filters for the visible fragment's key and stays on the screen;
    // otherwise a deep-link launch goes to the home activity and finishes, a launch from content
    // restarts this activity for the same category without bookmark mode, and anything else takes
    // the default back action. Swipe data and the read-notification list are cleared afterwards.
    @Override
    public void onBackPressed() {
        try {
            String keyLocal = "";
            fragment = getSupportFragmentManager().findFragmentById(R.id.fm_container);
            if (fragment instanceof CAFragment) {
                // The key comes from the fragment's public notificationKey field and stays "" for
                // any other fragment, such as the community fragment, so no filter map matches.
                keyLocal = ((CAFragment) fragment).notificationKey;
            } else if (fragment instanceof NonCAFragment) {
                keyLocal = ((NonCAFragment) fragment).notificationKey;
            } else if (fragment instanceof NonCAFragmentForNews) {
                keyLocal = ((NonCAFragmentForNews) fragment).notificationKey;
            }
            if (appliedFilterDataKeyMap != null && appliedFilterDataKeyMap.get(keyLocal)
                    != null && appliedFilterDataKeyMap.get(keyLocal).size() > 0) {
                appliedFilterDataKeyMap.get(keyLocal).clear();
                setCustomToolBarView(appliedFilterDataKeyMap.get(keyLocal), keyLocal);
                refreshQuestionList(keyLocal);
            } else if (isFromDeepLink) {
                Intent intent = new Intent(this, NewHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (isFromContent) {
                Intent intent = new Intent(this, SeparateNotificationActivity.class);
                intent.putExtra("subTypeKey", dataKey);
                intent.putExtra("key", notificationKey);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                super.onBackPressed();
            }
            NotifSwipeDataContainerSingleton.destroyInstance();
            NotificationsSingleton.getInstance().getReadNotificationList().clear();

        } catch (Exception ex) {
            // If anything above throws, the default back action runs and only the swipe data is
            // cleared.
            super.onBackPressed();
            NotifSwipeDataContainerSingleton.destroyInstance();
        }
    }

    @Override
    public void OnFilterSelectChanged(Context context, int adapterPosition, boolean isChecked,
                                      final AppliedFilterData appliedFilterData, String filterKey) {
        try {

            Map<Integer, AppliedFilterData> appliedDataMap = new HashMap<>();
            Set<String> appliedFilterString = new HashSet<>();
            fragment = getSupportFragmentManager().findFragmentById(R.id.fm_container);
            if (fragment instanceof CAFragment) {
                appliedDataMap = appliedFilterDataKeyMap.get(filterKey);
                appliedFilterString = selectedFilterStringMap.get(filterKey);
            }

            if (isChecked) {
                appliedDataMap.put(appliedFilterData.getFilterId(), appliedFilterData);
                appliedFilterData.getFilterName();
                // The name set is created lazily for a key seen for the first time.
                if (appliedFilterString == null) {
                    appliedFilterString = new HashSet<>();
                }
                appliedFilterString.add(appliedFilterData.getFilterName());

                if (selectedTempItems != null) {
                    selectedTempItems.add(appliedFilterData.getFilterId());
                }

                // The index is looked up first so that remove(int) deletes that entry and does not
                // treat the id as a position; for example, id 5 in [7, 5] is found at index 1,
                // leaving [7].
                if (removedTempItems != null && removedTempItems.contains(appliedFilterData.getFilterId())) {
                    int indexToRemove = removedTempItems.indexOf(appliedFilterData.getFilterId());
                    removedTempItems.remove(indexToRemove);
                }
            } else {
                /* Unselected */
                if (removedTempItems != null) {
                    // Unchecking records the id in the removed list and drops one matching entry
                    // from the selected list, the reverse of the checked branch.
                    removedTempItems.add(appliedFilterData.getFilterId());
                }

                if (selectedTempItems != null && selectedTempItems.contains(appliedFilterData.getFilterId())) {
                    int indexToRemove = selectedTempItems.indexOf(appliedFilterData.getFilterId());
                    selectedTempItems.remove(indexToRemove);
                }
            }

            // The name set is stored under the key in both branches; an unchecked filter's name is
            // not removed here, only by FilterTagRemoveListener.
            selectedFilterStringMap.put(filterKey, appliedFilterString);
        } catch (Exception ex) {

        }
    }

    // Replaces categories with the map that preferences build from the current one, then appends
    // Ask&Answer; the LinkedHashMap keeps insertion order, so that entry is the last tab.
    public void getAllTabsData() {
        categories = OTPreferenceManager.instance().getAllTabsNotification(categories);
        categories.put("Ask&Answer", new IconMenuCardTplItem(getString(R.string.tab_community)));
    }

    // Deep links set the key from the URI: "current-affairs" picks key "1", "my-bookmarks" turns
    // on bookmark-from-home mode, and any other URI takes key and subTypeKey from the extras, with
    // defaults "1" and "2". Template and playable flag then come from that category's cta
    // parameters. Other launches read everything from plain extras. Both paths then turn the key
    // into a tab position.
    public void handleIntent() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            String uri = intent.getStringExtra("deep_link_uri");
            Bundle bun = intent.getExtras();

            if (uri.contains("current-affairs")) {
                notificationKey = "1";
            } else if (uri.contains("my-bookmarks")) {
                isFromBookmark = true;
                isFromHome = true;
            } else if (bun != null) {
                notificationKey = bun.getString("key", "1");
                dataKey = bun.getString("subTypeKey", "2");
            }

            // On the my-bookmarks path notificationKey stays null; LinkedHashMap.get(null) returns
            // null, so the template stays at its default.
            if (categories != null && categories.size() > 0 && categories.get(notificationKey) != null) {
                templateType = categories.get(notificationKey).getCta().getParams().get("bucketType");
                if (templateType == null || templateType.equalsIgnoreCase("")) {
                    templateType = DefaultTemplate;
                }

                // isPlayable is changed only when the parameter exists; otherwise it keeps its
                // earlier value of 0.
                if (categories.get(notificationKey).getCta().getParams().get("isPlayable") != null)
                    isPlayable = Integer.parseInt(categories.get(notificationKey).getCta().getParams().get("isPlayable"));
            }

            isFromDeepLink = true;
        } else {
            notificationKey = intent.getStringExtra("key");
            isFromDeepLink = intent.getBooleanExtra("isDeeplink", false);
            isFromBookmark = intent.getBooleanExtra("is_from_bookmark", false);
            isFromHome = intent.getBooleanExtra("is_from_home", false);
            isFromContent = intent.getBooleanExtra("is_from_content", false);
            intentSource = intent.getIntExtra("intent_source_launch_activity", 0);
            quesPos = intent.getIntExtra("ques_pos", -1);

            templateType = intent.getStringExtra("bucketType");
            // A missing or empty bucketType falls back to the default template.
            if (templateType == null || templateType.equalsIgnoreCase("")) {
                templateType = DefaultTemplate;
            }

            if (intent.getStringExtra("isPlayable") != null)
                isPlayable = Integer.parseInt(intent.getStringExtra("isPlayable"));
        }
        // The position is changed only when the key is a known category; otherwise it stays at 0,
        // the first category.
        if (notificationKey != null) {
            keySet.addAll(notificationData.getCategories().keySet());
            if (keySet.contains(notificationKey)) {
                selectedTabPosition = position = keySet.indexOf(notificationKey);
            }
        }
    }

    // Sets up the bookmark action view: the icon depends on whether a CAFragment is visible, and
    // the badge shows 1 to 9 as the number, anything above 9 as "9+", and hides at 0. Exceptions
    // are swallowed.
    public void cartCount(Menu menu) {
        try {
            MenuItem menuItem = menu.findItem(R.id.fav_icon);
            if (menuItem != null) {
                RelativeLayout r = (RelativeLayout) MenuItemCompat.getActionView(menuItem);
                tvCount = (TextView) r.findViewById(R.id.notif_count);
                bookmarkIcon = (ImageView) r.findViewById(R.id.cart_pd);

                // getVisibleFragment returns null before any fragment is attached, and null
                // selects the generic bookmark icon.
                Fragment fragment = getVisibleFragment();
                if (fragment instanceof CAFragment) {
                    bookmarkIcon.setImageResource(R.drawable.my_questions_night);
                } else {
                    bookmarkIcon.setImageResource(R.drawable.bookmark_toolbar);
                }
                int bookmarkItemCount = OTPreferenceManager.instance().getBookmarkItemCount();
                if (bookmarkItemCount > 0) {
                    tvCount.setVisibility(View.VISIBLE);
                    if (bookmarkItemCount > 9) {
                        tvCount.setText("9+");
                    } else {
                        tvCount.setText("" + bookmarkItemCount);
                    }
                } else {
                    tvCount.setVisibility(View.GONE);
                }
                r.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-in users have the bookmark count reset; from a CAFragment they
                        // open MyQuestionsActivity for result code 12, which makes
                        // onActivityResult recreate this screen, and from other fragments they
                        // open the notification activity in bookmark mode with the current keys.
                        if (AccountCommon.IsLoggedIn(SeparateNotificationActivity.this)) {

                            Fragment fragment = getVisibleFragment();
                            if (fragment instanceof CAFragment) {
                                OTPreferenceManager.instance()
                                        .setBookmarkItemCount(false, 0, context);
                                Intent myQuestionsIntent = new Intent(SeparateNotificationActivity.this,
                                        MyQuestionsActivity.class);
                                myQuestionsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(myQuestionsIntent, 12);
                            } else {
                                OTPreferenceManager.instance()
                                        .setBookmarkItemCount(false, 0, context);
                                Intent myQuestionsIntent = new Intent(SeparateNotificationActivity.this,
                                        NewNotificationActivity.class);
                                myQuestionsIntent.putExtra("is_from_bookmark", true);
                                myQuestionsIntent.putExtra("is_from_content", true);
                                myQuestionsIntent.putExtra("subTypeKey", dataKey);
                                myQuestionsIntent.putExtra("key", notificationKey);
                                myQuestionsIntent.putExtra("is_from_separate_notification", true);

                                myQuestionsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(myQuestionsIntent);
                            }
                        } else {
                            UICommon.showSnackBarForLogin(SeparateNotificationActivity.this, fmConatiner);
                        }
                    }
                });
            }
        } catch (Exception ex) {
        }
    }


    // Page and app-bar offset callbacks are required by the implemented interfaces and do nothing
    // here.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectedTabPosition = tab.getPosition();
        getNotificationKeyFromPosition(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    // Sets notificationKey as a side effect as well as returning it, and throws if position is
    // outside the category count.
    public String getNotificationKeyFromPosition(int position) {
        notificationKey = String.valueOf(categories.keySet().toArray()[position]);
        return notificationKey;
    }

    // Lets a fragment register itself as the current fragment and set the static notification key.
    public void initializeFragmentContext(Fragment fragment, String key) {
        this.fragment = fragment;
        notificationKeyStatic = key;
    }

    @Override
    public void handleSearchClick() {
        // Because && binds tighter than ||, the check reduces to the dialog being null or not
        // showing; search then opens in mode 0.
        if (SearchCommon.toolbarSearchDialog != null && !SearchCommon.toolbarSearchDialog.isShowing()
                || SearchCommon.toolbarSearchDialog == null) {
            new SearchCommon().loadToolBarSearch(this, 0);
        }
    }

    // Returns the first fragment in the manager's list that is visible, or null when none is
    // visible or lookup fails.
    public Fragment getVisibleFragment() {
        try {
            FragmentManager fragmentManager = SeparateNotificationActivity.this.getSupportFragmentManager();
            List<Fragment> fragments = new ArrayList<>();
            fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment.isVisible())
                        return fragment;
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }

    // Callback for passing a selected month value as a string.
    public interface FilterSelect {
        void onMothSelect(String value);
    }

    // Exports favourite questions off the main thread, using the activity as context; any
    // exception is ignored.
    public class FavouriteExportThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                SyncNewApiCommon syncApiCommon = new SyncNewApiCommon(SeparateNotificationActivity.this);
                syncApiCommon.exportFavouriteQuestion();
            } catch (Exception ex) {
            }
        }
    }

    // Runs one bookmark sync step off the main thread and posts its action code to the activity's
    // bus when done.
    public class BookmarkSyncThread extends Thread {

        public int action;

        public BookmarkSyncThread(int action) {
            this.action = action;
        }

        @Override
        public void run() {
            super.run();
            // Data step: the flag stays true while it runs; when connected and the stored ids are
            // neither empty nor "[]", brackets are stripped before the sync, so "[12,34]" is sent
            // as "12,34".
            if (action == LOAD_BOOKMARK_DATA_FROM_NETWORK) {
                {
                    triedGetingData = true;
                    if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                        ids = prefs.getString("notification_bookmark" +
                                LanguageManager.getLanguageMediumType(context) + "", "");
                        if (!ids.equals("") && !ids.equals("[]")) {
                            try {
                                new SendToNewApi(context).syncBookmarksData(SyncApiConstants.NOTIFICATION_BOOKMARKS,
                                        ids.replace("[", "").replace("]", ""));
                            } catch (OTException e) {
                            }
                        }
                    }
                    // The flag is cleared and the event posted even when offline or after an
                    // OTException, so the main thread always gets the code 2 event.
                    triedGetingData = false;
                    EventBusPoster.post(LOAD_BOOKMARK_DATA_FROM_NETWORK, eventBus);
                }
            } else if (action == LOAD_BOOKMARKS_FROM_NETWORK) {
                // The id-list step runs without a connectivity check, ignores OTException and
                // always posts, so the main thread always goes on to check the stored ids.
                try {
                    new SendToNewApi(context).syncNotificationBookmark();
                } catch (OTException e) {
                }
                EventBusPoster.post(LOAD_BOOKMARKS_FROM_NETWORK, eventBus);
            }

        }
    }
}
