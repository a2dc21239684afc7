/*
 * Shows one news list for a single tag. onCreate reads the tag id from the launching intent,
 * cancels the notification with id 20, and then calls openFragment, which places a
 * NonCAFragmentForNews into the fm_container frame with that id. The toolbar menu shows a bookmark
 * badge from the stored count and opens a search dialog. OnFilterSelectChanged records checked and
 * unchecked filter ids in static lists and keeps filter names per key. Bookmark syncing runs on
 * BookmarkSyncThread instances that report back through a private EventBus to onEventMainThread,
 * which can start a second sync, and onDestroy exports pending favourites on a background thread.
 */
package com.ixsano.modules.revamp.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.material.appbar.AppBarLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.notifications.NotifSwipeDataContainerSingleton;
import com.ixsano.modules.currentaffairs.AppliedFilterData;
import com.ixsano.modules.currentaffairs.CurrentAffairFilterData;
import com.ixsano.modules.currentaffairs.OnFilterSelectedListener;
import com.ixsano.modules.currentaffairs.QueUpdateDataSingleton;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routes four deep-link URI forms to this activity: an in-app scheme and https, each with and
 * without a trailing slash.
 */
@DeepLink({"inapp://app.example/notification-list-details", "inapp://app.example/notification-list-details/",
        "https://app.example/notification-list-details", "https://app.example/notification-list-details/"})
public class SeparateNotificationActivityForTags extends CommonBaseActivity implements ViewPager.OnPageChangeListener,
        AppBarLayout.OnOffsetChangedListener, OnFilterSelectedListener{

    // Serves both as a BookmarkSyncThread action code and as the event code posted when that
    // action finishes, so onEventMainThread can tell which sync completed.
    private static final int LOAD_BOOKMARK_DATA_FROM_NETWORK = 2;
    private static final int LOAD_BOOKMARKS_FROM_NETWORK = 3;
    public static final String DefaultTemplate = "default";
    public static final int DisplayTypeDnd = 1;
    public static final String TemplateV2 = "template_v2";

    // These lists are static, so they are shared by every instance of this activity and outlive
    // it. They hold filter ids as boxed Integers.
    public static List<Integer> selectedTempItems = new ArrayList<>();
    public static List<Integer> removedTempItems = new ArrayList<>();
    public static boolean isFilterDialogOpen = false;
    private int position = 0;
    private LinearLayout linearLayoutToolBar;
    private Toolbar toolbar;
    private TextView tvCount;
    private ImageView bookmarkIcon;
    // Maps a current-affair key to the set of filter names chosen under it. changeOnFilterApplied
    // returns this same map object, not a copy.
    public Map<String, Set<String>> selectedFilterStringMap = new HashMap<>();
    public String notifKey;
    private ArrayList<AskAnswerQuestionListRowItem> rowItemsFilterAsked;
    private String upcomingExams = "";
    private int selectedTabPosition = 0;
    private Context context;
    private EventBus eventBus;
    private boolean isFromDeepLink = false;
    private boolean isFromBookmark = false;
    private boolean isFromHome = false;
    private boolean isFromContent = false;
    // Stays true only while a LOAD_BOOKMARK_DATA_FROM_NETWORK thread is running. isThreadRunning
    // reports it.
    private boolean triedGetingData = false;
    private FrameLayout fmConatiner;
    private String ids;
    private int intentSource = 0;
    private String tagId;
    private SharedPreferences prefs;
    private int quesPos = 0;
    private Fragment fragment;
    private Map<Integer, AppliedFilterData> appliedFilterDataMap;
    private Map<String, Map<Integer, AppliedFilterData>> appliedFilterDataKeyMap;
    public List<CurrentAffairFilterData> currentAffairFilterDataList;
    private Map<Integer, AppliedFilterData> appliedFilterKeyMap;
    private String templateType = DefaultTemplate;
    private int isPlayable = 0;
    private TextView tvTitle;
    private HorizontalScrollView horizontalScrollView;

    // Uses tagId and toolbar, so it must run after onCreate has assigned both. The fragment always
    // gets bucket type template_v2 and isPlayable 1, and it is tagged "NonCAFragment". replace
    // discards whatever fragment the container held before.
    private void openFragment() {
        try {

            Bundle args = new Bundle();
            args.putString(IntentConstants.TAG_ID, tagId);
            args.putString("bucketType", TemplateV2);
            args.putInt("isPlayable", 1);
            Fragment newsFragment = new NonCAFragmentForNews();
            newsFragment.setArguments(args);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.fm_container, newsFragment, "NonCAFragment");
            transaction.commit();
            toolbar.setTitle(tagId);
        } catch (Exception e) {
        }
    }

    public interface FilterSelect {
        public void onMothSelect(String monthName);
    }

    // Which maps change depends on the fragment currently in fm_container. For a CAFragment, temp
    // and tempString are the live entries for currentAffairKey, so changes land in the shared
    // maps. For any other fragment, temp is a throwaway map. Any exception, including a missing
    // key map, is swallowed.
    @Override
    public void OnFilterSelectChanged(Context context, int filterTypeId, boolean checkValue,
                                      AppliedFilterData appliedFilterData, String currentAffairKey) {

        try {
            Map<Integer, AppliedFilterData> temp = new HashMap<>();
            Set<String> tempString = new HashSet<>();

            fragment = getSupportFragmentManager().findFragmentById(R.id.fm_container);
            if (fragment instanceof CAFragment) {
                temp = appliedFilterDataKeyMap.get(currentAffairKey);
                tempString = selectedFilterStringMap.get(currentAffairKey);
            }

            // Example: checking filter id 5 appends 5 to selectedTempItems and removes its first
            // occurrence from removedTempItems. Unchecking does the reverse but leaves the filter
            // name in tempString.
            if (checkValue) {
                temp.put(appliedFilterData.getFilterId(), appliedFilterData);
                if (tempString == null) {
                    tempString = new HashSet<>();
                }
                tempString.add(appliedFilterData.getFilterName());

                if (selectedTempItems != null) {
                    selectedTempItems.add(appliedFilterData.getFilterId());
                }

                if (removedTempItems != null && removedTempItems.contains(appliedFilterData.getFilterId())) {
                    int pos = removedTempItems.indexOf(appliedFilterData.getFilterId());
                    // pos is an int, so remove(int) deletes by index. Passing the id itself as an
                    // Integer would call remove(Object) instead.
                    removedTempItems.remove(pos);
                }
            } else {
                if (removedTempItems != null) {
                    removedTempItems.add(appliedFilterData.getFilterId());
                }

                if (selectedTempItems != null && selectedTempItems.contains(appliedFilterData.getFilterId())) {
                    int pos = selectedTempItems.indexOf(appliedFilterData.getFilterId());
                    selectedTempItems.remove(pos);
                }

            }

            // Written back even when unchanged. For a CAFragment key with no prior set this can
            // store null after an uncheck.
            selectedFilterStringMap.put(currentAffairKey, tempString);

        } catch (Exception ex) {

        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleHelper.onAttach before the framework binds it, so
        // resource lookups use the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    // These ViewPager callbacks, and onOffsetChanged below, are required by the implemented
    // listener interfaces and do nothing here.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // Fills the custom action view of the fav_icon menu item. The icon depends on whether the
    // visible fragment is a CAFragment, and the badge shows OTPreferenceManager's bookmark count.
    public void cartCount(Menu paramMenu) {

        try {
            MenuItem localMenuItem = paramMenu.findItem(R.id.fav_icon);
            if (localMenuItem != null) {
                RelativeLayout relativeLayout = (RelativeLayout) MenuItemCompat
                        .getActionView(localMenuItem);
                this.tvCount = ((TextView) relativeLayout.findViewById(R.id.notif_count));
                this.bookmarkIcon = ((ImageView) relativeLayout.findViewById(R.id.cart_pd));
                Fragment currentFragment = getVisibleFragment();
                if (currentFragment instanceof CAFragment) {
                    this.bookmarkIcon.setImageResource(R.drawable.my_questions_night);
                } else {
                    this.bookmarkIcon.setImageResource(R.drawable.bookmark_toolbar);
                }
                int cartCount = OTPreferenceManager.instance().getBookmarkItemCount();
                if (cartCount > 0) {
                    // Here 0 is View.VISIBLE and 8 is View.GONE. A count of 12 shows "9+", 3 shows
                    // "3", and 0 hides the badge.
                    this.tvCount.setVisibility(0);
                    if (cartCount > 9) {
                        this.tvCount.setText("9+");
                    } else {
                        this.tvCount.setText(cartCount + "");
                    }
                } else {
                    this.tvCount.setVisibility(8);
                }
            }
        } catch (Exception e) {

        }
    }

    public Map<String, Set<String>> changeOnFilterApplied() {
        return selectedFilterStringMap;
    }

    public int getPosition() {
        return this.position;
    }

    // Returns the first fragment in the manager's list that is visible, or null if none is visible
    // or the lookup throws. When several are visible, list order decides which one is returned.
    public Fragment getVisibleFragment() {

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = new ArrayList<>();
            fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    public void handleSearchClick() {
        // A new search dialog is built only when none exists or the existing one is not showing,
        // which avoids stacking dialogs. This path passes mode 0; the menu item passes 1.
        if (SearchCommon.toolbarSearchDialog != null && !SearchCommon.toolbarSearchDialog.isShowing() ||
                SearchCommon.toolbarSearchDialog == null) {
            SearchCommon searchCommon = new SearchCommon();
            searchCommon.loadToolBarSearch(SeparateNotificationActivityForTags.this, 0);
        }
    }

    // Holds a reference to the activity and is started from onDestroy, so the export runs after
    // the activity is gone.
    public class ExportFavouritesThread extends Thread {
        public void run() {
            super.run();
            try {
                SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(SeparateNotificationActivityForTags.this);
                syncNewApiCommon.exportFavouriteQuestion();
            } catch (Exception ex) {

            }
        }
    }

    public boolean isThreadRunning() {
        return triedGetingData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Any result for request code 12 rebuilds the activity, whatever the result code or data.
        if (requestCode == 12) {
            recreate();

        }
    }

    @Override
    public void onBackPressed() {
        // If the first super call throws, it is called again and the
        // NotifSwipeDataContainerSingleton instance is dropped. A normal back press leaves the
        // singleton alone.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            super.onBackPressed();
            NotifSwipeDataContainerSingleton.destroyInstance();
        }

    }

    // actionCode picks one of the two sync paths. Any other value makes run do nothing.
    public class BookmarkSyncThread extends Thread {
        public int actionCode = 0;

        public BookmarkSyncThread(int actionCode) {
            super();
            this.actionCode = actionCode;
        }

        public void run() {
            super.run();

            if (actionCode == LOAD_BOOKMARK_DATA_FROM_NETWORK) {
                triedGetingData = true;
                if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                    // The key combines "notification_bookmark" with the language medium type, so
                    // each medium keeps its own id list. The empty string and "[]" both mean
                    // nothing to sync.
                    ids = prefs.getString("notification_bookmark" + LanguageManager.getLanguageMediumType(context) + "", "");
                    if (!ids.equals("") && !ids.equals("[]")) {
                        try {
                            SendToNewApi sendToNewApi = new SendToNewApi(context);
                            // Strips the brackets from the stored list, turning "[4,7]" into "4,7"
                            // before sending.
                            sendToNewApi.syncBookmarksData(SyncApiConstants.NOTIFICATION_BOOKMARKS,
                                    ids.replace("[", "").replace("]", ""));
                        } catch (OTException ex) {

                        }
                    }
                }

                // The flag is reset and the event posted even when offline or when the sync
                // throws, so listeners always hear back.
                triedGetingData = false;
                EventBusPoster.post(LOAD_BOOKMARK_DATA_FROM_NETWORK, eventBus);
            } else if (actionCode == LOAD_BOOKMARKS_FROM_NETWORK) {
                try {
                    SendToNewApi sendToNewApi = new SendToNewApi(context);
                    // Failures are ignored, and the completion event below is still posted.
                    sendToNewApi.syncNotificationBookmark();
                } catch (OTException ex) {

                }

                EventBusPoster.post(LOAD_BOOKMARKS_FROM_NETWORK, eventBus);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_separate_notification);
            setToolBarTitle(getString(R.string.content));


            fmConatiner = findViewById(R.id.fm_container);


            AppBarLayout appbarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            linearLayoutToolBar = findViewById(R.id.linear_tool_bar);
            horizontalScrollView = findViewById(R.id.horizontal_tool_bar);

            context = this;
            // A private bus, not the default one. Only posts made through this instance, as
            // BookmarkSyncThread does, reach onEventMainThread. It is registered before any thread
            // is started so no event is missed.
            eventBus = new EventBus();
            eventBus.register(context);
            appbarLayout.addOnOffsetChangedListener(this);
            // Joins the user's upcoming exam choices with commas.
            upcomingExams = Utils.getListSeparatedByLiteral(AccountCommon.getUpcomingExamChoice(this), ",");

            Intent intent = getIntent();
            tagId = intent.getStringExtra(IntentConstants.TAG_ID);
            currentAffairFilterDataList = new ArrayList<>();

            appliedFilterDataMap = new HashMap<>();
            appliedFilterDataKeyMap = new HashMap<>();



            // Only shows a notice when offline; setup and the fragment still proceed.
            if (!NetworkCommon.IsConnected(this)) {
                UICommon.showSnackBarForNoInternet(this, fmConatiner);
            }

            if (isFromBookmark) {
                BookmarkSyncThread thread = new BookmarkSyncThread(LOAD_BOOKMARKS_FROM_NETWORK);
                thread.start();
            }

            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the posted notification with id 20 when this screen opens.
            notificationManager.cancel(20);
            // Runs last because it reads tagId and toolbar, both set above.
            openFragment();
        } catch (Exception ex) {
            DebugHandler.ReportException(this, ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.notification_menu_for_tags, paramMenu);
        return super.onCreateOptionsMenu(paramMenu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The export thread is started before the singleton is destroyed. It is started only
            // when the favourites map is non-empty.
            if (QueUpdateDataSingleton.getInstance().getFavHashMap() != null && QueUpdateDataSingleton.getInstance().getFavHashMap().size() > 0) {
                ExportFavouritesThread thread = new ExportFavouritesThread();
                thread.start();
                QueUpdateDataSingleton.destroyInstance();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

    }

    // Runs on the main thread for events posted to this activity's bus. A finished
    // LOAD_BOOKMARKS_FROM_NETWORK sync reads the stored ids and, if there are any, starts the
    // LOAD_BOOKMARK_DATA_FROM_NETWORK sync, chaining the two threads.
    public void onEventMainThread(EventBusContext eventBusContext) {
        if (eventBusContext.getActionCode() == LOAD_BOOKMARK_DATA_FROM_NETWORK && adapter != null && isFromBookmark) {
            adapter.notifyDataSetChanged();
        } else if (eventBusContext.getActionCode() == LOAD_BOOKMARKS_FROM_NETWORK) {
            ids = prefs.getString("notification_bookmark" + LanguageManager.getLanguageMediumType(context) + "", "");
            if (!ids.equals("") && !ids.equals("[]")) {
                BookmarkSyncThread thread = new BookmarkSyncThread(LOAD_BOOKMARK_DATA_FROM_NETWORK);
                thread.start();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {

        try {
            switch (paramMenuItem.getItemId()) {
                // The bookmark item only logs an analytics event here; it navigates nowhere.
                case R.id.fav_icon:

                    AnalyticsManager.sendAnalyticsEvent(SeparateNotificationActivityForTags.this, "Content Home Page",
                            "My Bookmark", "My Bookmark");

                    break;
                case R.id.search_filter_icon:

                    SearchCommon searchCommon = new SearchCommon();
                    searchCommon.loadToolBarSearch(SeparateNotificationActivityForTags.this, 1);

                    break;
                default:
                    return super.onOptionsItemSelected(paramMenuItem);
            }

        } catch (Exception ex) {
            return super.onOptionsItemSelected(paramMenuItem);
        }
        // True marks the item as handled. Unknown ids and exceptions fall back to the superclass.
        return true;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu paramMenu) {
        // The search item is hidden in both branches. The bookmark item is hidden only when
        // isFromBookmark is set; otherwise cartCount refreshes its badge each time the menu is
        // prepared.
        if (isFromBookmark) {
            MenuItem menuItem = paramMenu.findItem(R.id.search_filter_icon);
            menuItem.setVisible(false);

            MenuItem menuBookmarkItem = paramMenu.findItem(R.id.fav_icon);
            menuBookmarkItem.setVisible(false);
        } else {
            MenuItem menuItem = paramMenu.findItem(R.id.search_filter_icon);
            menuItem.setVisible(false);
            cartCount(paramMenu);
        }

        return super.onPrepareOptionsMenu(paramMenu);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
