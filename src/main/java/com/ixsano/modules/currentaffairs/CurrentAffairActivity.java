/*
 * Runs the current-affairs screen, reached directly or through the listed deep links and
 * notifications, and hosts a CurrentAffairActivityFragment that loads the questions. Filter
 * choices arrive through the OnFilterSelectChanged callback, which keeps a set of filter names and
 * a map keyed by filter id in step. setCustomToolBarView turns that map into removable chips in
 * the toolbar. Removing a chip updates both collections and hands the remaining map to the
 * fragment to reload. Menu actions send refresh, favourite import and favourite export to the same
 * fragment. The start and stop callbacks pair Google API client connect and disconnect with
 * app-indexing start and end.
 */
package com.ixsano.modules.currentaffairs;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdInterstitialSingleton;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.launch.activities.NewSettingActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.modules.physicalstore.StoreLandingActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.UICommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@DeepLink({"inapp://exam-portal.example/current-affairs",
        "inapp://exam-portal.example/current-affairs/",
        "https://exam-portal.example/current-affairs",
        "https://exam-portal.example/current-affairs/",
        "inapp://exam-portal.example/hindi/current-affairs",
        "inapp://exam-portal.example/hindi/current-affairs/",
        "https://exam-portal.example/hindi/current-affairs",
        "https://exam-portal.example/hindi/current-affairs/",
        "inapp://exam-portal.example/marathi/current-affairs",
        "inapp://exam-portal.example/marathi/current-affairs/",
        "https://exam-portal.example/marathi/current-affairs",
        "https://exam-portal.example/marathi/current-affairs/"})
public class CurrentAffairActivity extends AppCompatActivity implements OnFilterSelectedListener {

    // Replaced by a new ProgressDialog on every import or export tap. That dialog is passed to the
    // fragment, and this class never dismisses it.
    private ProgressDialog dialog;
    // Stay null until onPrepareOptionsMenu first runs. The show and hide methods for the favourite
    // items dereference them, so they must not be called before the menu is prepared.
    private MenuItem importFavQue, exportFavQue;
    // onPrepareOptionsMenu reapplies these flags each time the menu is rebuilt, so they are what
    // keeps the favourite items visible after invalidateOptionsMenu.
    private boolean isExportFavQue = false, isImportFavQue = false;

    Toolbar toolbar;
    LinearLayout linearLayoutToolBar;
    HorizontalScrollView horizontalScrollView;

    // Holds the names of the applied filters. Because it is a set, two filters with the same name
    // share one entry, and removing either one drops the name.
    Set<String> selectedFilterValueList = new HashSet<String>();

    // Maps filter id to applied filter data. This is the map passed to the fragment on refresh,
    // and each id can hold only one entry.
    Map<Integer, AppliedFilterData> appliedFilterDataMap = new HashMap<>();

    List<Integer> queTypeFilterIdList = new ArrayList<>();
    private int sourceId;
    private int sourceNotifType;
    private int sourceNotifId;
    // Static, so a value set by a notification launch stays in place for later instances in the
    // same process until another launch overwrites it.
    public static String sourceValue = "home_page_click";
    GoogleApiClient googleApiClient = null;
    // Set from the intent in onCreate and read in onBackPressed to decide whether Back goes to
    // HomeActivity.
    boolean IsFromNotificationDownload = false;

    InterstitialAd interstitialAd = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every setup step runs inside this try. An exception is logged, and the activity
        // continues with whatever was set up before it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_current_affair);

            toolbar = (Toolbar) findViewById(R.id.toolbarCurrentAffairs);
            linearLayoutToolBar = (LinearLayout) findViewById(R.id.linear_tool_bar);
            horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_tool_bar);
            setSupportActionBar(toolbar);
            // Needs linearLayoutToolBar and horizontalScrollView, so it must run after the
            // findViewById calls above. It resets the toolbar to the plain title state.
            setToolBarTitleView();

            LinearLayout linearLayoutCA = (LinearLayout) findViewById(R.id.ad_include);

            // getSupportActionBar returns the bar installed by setSupportActionBar above, which is
            // why these calls come after it.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            horizontalScrollView.setVisibility(View.GONE);

            dialog = new ProgressDialog(this);

            // -24 is the favourite questions filter
            queTypeFilterIdList.add(-24);
            queTypeFilterIdList.add(-13);
            queTypeFilterIdList.add(-14);
            queTypeFilterIdList.add(-15);


            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(20);


            // For any intent, the fragment is refreshed first and the unread load runs only
            // afterwards, when the extra asks for it. The source fields read next are used later
            // by recordAnalyticsData.
            Intent intent = getIntent();
            if (intent != null) {
                intent.getIntExtra("need_refresh" , 0);
                IsFromNotificationDownload = intent.getBooleanExtra(IntentConstants.OpenFromNotificationDownload,false);

                // we will call fragment refresh here
                CurrentAffairActivityFragment currentAfairFragment = (CurrentAffairActivityFragment)this.getSupportFragmentManager()
                        .findFragmentById(R.id.fragment);
                currentAfairFragment.onRefresh();

                if(intent.getBooleanExtra("is_unread_last_week", false)) {
                    currentAfairFragment.onUnreadQueLoad();
                }

                sourceId = intent.getIntExtra("source_id", 0);
                sourceNotifType = intent.getIntExtra("source_notif_type", 0);
                sourceNotifId = intent.getIntExtra("notificationId", 0);
                // A sourceId that matches neither constant leaves the static sourceValue as it
                // was, either the default or a value from an earlier launch.
                if (sourceId == IntentConstants.LocalNotification) {
                    sourceValue = "localNotification";
                } else if (sourceId == IntentConstants.SourceNotification) {
                    sourceValue = "gcmNotification";
                }
            }


            // Built here but connected only in onStart and disconnected in onStop, which together
            // bracket the app-indexing calls.
            googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

            // The same singleton is used in onBackPressed to show the interstitial.
            AdInterstitialSingleton.getInstance().getmInterstitialAd(this);

            AdShowCommon adShowCommon = new AdShowCommon();
            String bannerID = "ca-app-pub-0000000000000000/0000000000";
            String bannerID1 = "ca-app-pub-0000000000000000/1111111111";
            String fl = "/0000000/AD_UNIT_ID_PLACEHOLDER";
            adShowCommon.showNativeExpressAds(linearLayoutCA, this, bannerID, bannerID1, fl);
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    // Builds a single analytics record from the launch fields. A non-null sourceValue adds
    // "Source" to both the value map and the custom-event map. A non-zero sourceId attaches the
    // push-notification fields and the custom-event map. For example, opening from a local
    // notification gives sourceValue "localNotification", so the custom map carries Source plus
    // priority "3", niT, notificationId, uid and sid. A home-page launch with sourceId 0 sends
    // only the value map.
    public void recordAnalyticsData(){
        try{
            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();

            Map<String, Object> localyticsParamsMap = new HashMap<>();

            if (sourceValue != null) {
                localyticsParamsMap.put("Source", sourceValue);
                analyticsEventsData.setLocalytics(true);

                Map<String, String> valueParamsMap = new HashMap<>();
                valueParamsMap.put("Source", sourceValue);
                valueParamsMap.put("action_name", AnalyticsConstants.CURRENT_AFFAIRS);
                analyticsEventsData.setValueAnalyticsMap(valueParamsMap);
            }

            if (sourceId != 0) {
                analyticsEventsData.setCustomEvents(true);

                // The custom-event map is only attached in this branch, so the "Source" entry
                // added above reaches it only when sourceId is non-zero.
                localyticsParamsMap.put("priority", String.valueOf(3));
                localyticsParamsMap.put("niT", String.valueOf(sourceNotifType));
                localyticsParamsMap.put("notificationId", String.valueOf(sourceNotifId));
                localyticsParamsMap.put("oP", "true");
                localyticsParamsMap.put("action", "PushNotification");
                localyticsParamsMap.put("topic", "summary");
                localyticsParamsMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                localyticsParamsMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
                analyticsEventsData.setValuesCustomEventMap(localyticsParamsMap);
            }

            AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);
        }catch(Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    // Rebuilds the chip row from scratch: it removes all chips, then adds one chip per map entry
    // whose filter name is non-null. A null or empty map only clears the chips and leaves the
    // scroll view's visibility unchanged. Entries with a null name are skipped, so the chip count
    // can be lower than the map size.
    public void setCustomToolBarView(Map<Integer, AppliedFilterData> appliedFilterDataMapParam) {

        try {
            linearLayoutToolBar.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) linearLayoutToolBar.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            if (appliedFilterDataMapParam != null && appliedFilterDataMapParam.size() > 0) {
                horizontalScrollView.setVisibility(View.VISIBLE);
                if (appliedFilterDataMapParam != null && appliedFilterDataMapParam.size() > 0) {
                    for (int i : appliedFilterDataMapParam.keySet()) {
                        String val = appliedFilterDataMapParam.get(i).getFilterName();
                        if (val != null) {
                            View childView = inflater.inflate(R.layout.filter_toolbar_layout, null);
                            TextView filterApplied = (TextView) childView.findViewById(R.id.txt_filter_applied);
                            ImageView imageViewRemoveFilter = (ImageView) childView.findViewById(R.id.img_remove_filter);
                            TableLayout.LayoutParams layoutParam =new TableLayout.LayoutParams
                                    (TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT,1f);
                            layoutParam.setMargins(1,0,1,0);
                            childView.setLayoutParams(layoutParam);
                            filterApplied.setText(appliedFilterDataMapParam.get(i).getFilterName());
                            Typeface robotoTypeFace = Typeface.createFromAsset(getAssets(),
                                    "fonts/roboto_light.ttf");
                            filterApplied.setTypeface(robotoTypeFace);
                            // Each chip's remove button gets its own listener, holding that chip's
                            // view, name and data, so a click removes exactly that chip and that
                            // filter.
                            imageViewRemoveFilter.setOnClickListener(new FilterRemoveClickListener(childView,
                                    appliedFilterDataMapParam.get(i).getFilterName(),
                                    appliedFilterDataMapParam.get(i)));
                            linearLayoutToolBar.addView(childView);
                        }
                    }
                    linearLayoutToolBar.setVisibility(View.VISIBLE);
                } else {
                    setToolBarTitleView();
                }
            }

        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    @Override
    public void OnFilterSelectChanged(Context context, int value, boolean status, AppliedFilterData appliedFilterData, String filter) {
        try {
            if (status) {
                appliedFilterDataMap.put(appliedFilterData.getFilterId(), appliedFilterData);
                DebugHandler.Log("Putting in Map:" + appliedFilterData.getFilterName());
                selectedFilterValueList.add(appliedFilterData.getFilterName());
            } else {
                selectedFilterValueList.remove(appliedFilterData.getFilterName());
                appliedFilterDataMap.remove(appliedFilterData.getFilterId());
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    // Returns the live field, not a copy, so callers see later filter changes and anything they
    // change alters the activity's state.
    public Set<String> changeOnFilterApplied() {
        return selectedFilterValueList;
    }

    public Map<Integer, AppliedFilterData> getAppliedFilterDataMap() {
        return appliedFilterDataMap;
    }

    // Resets the toolbar chips, both filter collections and the title in one step. It does not ask
    // the fragment to reload.
    public void clearAllFilter() {
        try {
            linearLayoutToolBar.removeAllViews();
            selectedFilterValueList.clear();
            appliedFilterDataMap.clear();
            setToolBarTitleView();
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    public void hideToolBarItems() {
        try {
            linearLayoutToolBar.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    public void showToolBarItems() {
        try {
            linearLayoutToolBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    // Hands the live id map to the fragment. The fragment therefore sees the collections as they
    // stand after the caller's removals.
    private void refreshQuestionList(){
        try{
            CurrentAffairActivityFragment currentAfairFragment = (CurrentAffairActivityFragment)this.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment);

            currentAfairFragment.refreshQuestionList(appliedFilterDataMap);
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    // The toolbar's no-filter state: it hides both the chip row and its scroll container and shows
    // the screen title.
    public void setToolBarTitleView() {
        linearLayoutToolBar.removeAllViews();
        horizontalScrollView.setVisibility(View.GONE);
        linearLayoutToolBar.setVisibility(View.GONE);
        setTitle(getString(R.string.current_affairs));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.current_affair_menu_change, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Runs for every selected item before the id checks below, whichever branch then handles
        // the item.
        NavigationCommon.CommonActionBarInitialize(this, item);

        int id = item.getItemId();

        // A user who is not logged in gets the login dialog instead of the store. The analytics
        // event is sent in both cases.
        if (R.id.ot_store == id) {

            if(AccountCommon.IsLoggedIn(CurrentAffairActivity.this)) {
                startActivity(new Intent(CurrentAffairActivity.this, StoreLandingActivity.class));
            }else{
                UICommon.showLoginDialog(CurrentAffairActivity.this, -1, "", 0, LoginConstants.HomeActivityTracking);
            }
            AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER,
                    AnalyticsConstants.HOME_PAGE, null);

            return true;
        }

        if (id == R.id.action_settings) {

            Intent intent = new Intent(this, NewSettingActivity.class);
            intent.putExtra("is_current_affair", true);
            startActivity(intent);

            AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER,
                    AnalyticsConstants.HOME_PAGE, "Menu");
            return true;
        }
        if (id == R.id.home) {
            startActivity(new Intent(this, HomeActivity.class));

            AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NAVIGATION_DRAWER,
                    AnalyticsConstants.HOME_PAGE, "Menu");
            return true;
        }
        if (id == R.id.refresh) {
            CurrentAffairActivityFragment currentAffairsFragment = (CurrentAffairActivityFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment);
            currentAffairsFragment.onRefresh();

            return true;
        }

        // Opens the review centre for the product matching the current-language current-affairs QC
        // id. Any failure is logged, and the item still counts as handled.
        if (id == R.id.review_question_bank) {

            try {
                NavigationCommon.OpenReviewCenter(CurrentAffairActivity.this,
                        AccountCommon.GetCustomerId(CurrentAffairActivity.this),
                        QuestionBankCommon.GetProductIdFromQcId(IxsaNoApp.getCustomAppContext()
                                , LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())),
                        62, false);
                AnalyticsManager.sendAnalyticsEvent(CurrentAffairActivity.this, AnalyticsConstants.CURRENT_AFFAIRS,
                        AnalyticsConstants.MENU_BAR, "Review");
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            return true;
        }
        if (id == R.id.import_fav_que) {
            try{
                // The progress dialog is shown only when a connection exists. Without one, only a
                // toast appears and the fragment is not called.
                if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                    dialog =  new ProgressDialog(this);

                    dialog.setIndeterminate(true);
                    dialog.setCancelable(true);
                    dialog.setMessage(getString(R.string.importing_question));
                    dialog.show();
                    try {
                        CurrentAffairActivityFragment currentAffairsFragment = (CurrentAffairActivityFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.fragment);
                        currentAffairsFragment.importFavouriteQuestion(dialog);
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                }else{
                    Toast.makeText(this, getString(R.string.connect_to_internet),Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){
                DebugHandler.LogException(ex);
            }

            return true;
        }
        if (id == R.id.export_fav_que) {
            try{
                // Mirrors the import branch, with the exporting message and
                // exportFavouriteQuestion.
                if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                    dialog =  new ProgressDialog(this);

                    dialog.setIndeterminate(true);
                    dialog.setCancelable(true);
                    dialog.setMessage(getString(R.string.exporting_question));
                    dialog.show();
                    try {
                        CurrentAffairActivityFragment currentAffairsFragment = (CurrentAffairActivityFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.fragment);
                        currentAffairsFragment.exportFavouriteQuestion(dialog);
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                }else{
                    Toast.makeText(this, getString(R.string.connect_to_internet),Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){
                DebugHandler.LogException(ex);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        importFavQue = menu.findItem(R.id.import_fav_que);
        exportFavQue = menu.findItem(R.id.export_fav_que);

        importFavQue.setVisible(isImportFavQue);
        exportFavQue.setVisible(isExportFavQue);

        return true;
    }

    // Sets both flags before invalidating, so the rebuilt menu keeps the items visible. Calling
    // this before the menu has been prepared throws because the item fields are still null, and
    // the catch-free body lets that reach the caller.
    public void makeVisibleFavouriteMenuItem() {
        isImportFavQue = true;
        isExportFavQue = true;
        importFavQue.setVisible(isImportFavQue);
        exportFavQue.setVisible(isExportFavQue);

        invalidateOptionsMenu();
    }

    // Counterpart of makeVisibleFavouriteMenuItem, with the same rule that the menu must already
    // have been prepared.
    public void hideVisibleFavouriteMenuItem() {
        isExportFavQue = false;
        isImportFavQue = false;
        importFavQue.setVisible(isImportFavQue);
        exportFavQue.setVisible(isExportFavQue);
        invalidateOptionsMenu();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            googleApiClient.connect();
            // The title, web URL and app URI built here must match the action built in onStop, so
            // that end closes the indexing session start opened.
            Action action = Action.newAction(
                    Action.TYPE_VIEW,
                    "Current affairs in " + LanguageManager
                            .getLanguageString(CurrentAffairActivity.this),
                    DeepLinkManager.getWebUrlCurrentAffairs(getBaseContext()),
                    DeepLinkManager.getCurrentAffairsAppUri(getBaseContext()));
            AppIndex.AppIndexApi.start(googleApiClient, action);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public void onStop() {
        try {
            // Ends the indexing action before disconnecting, because AppIndexApi needs the
            // connected client. super.onStop runs last, after both.
            Action action = Action.newAction(
                    Action.TYPE_VIEW,
                    "Current affairs in " + LanguageManager
                            .getLanguageString(CurrentAffairActivity.this),
                    DeepLinkManager.getWebUrlCurrentAffairs(getBaseContext()),
                    DeepLinkManager.getCurrentAffairsAppUri(getBaseContext()));
            AppIndex.AppIndexApi.end(googleApiClient, action);
            googleApiClient.disconnect();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Drops the shared question-update singleton when this screen is destroyed.
            QueUpdateDataSingleton.destroyInstance();
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    @Override
    public void onBackPressed() {
        try {

            // The interstitial is requested on every Back press, before any navigation.
            AdInterstitialSingleton.getInstance().showInterstitialAd(this);


            // After a notification-download launch, Back starts HomeActivity with CLEAR_TOP and
            // finishes this activity. super.onBackPressed still runs afterwards in that case too.
            if(IsFromNotificationDownload)
            {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            super.onBackPressed();
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    // Bound to one chip. It keeps the chip's view, name and filter data so a click can undo that
    // single filter in the toolbar, the name set and the id map.
    class FilterRemoveClickListener implements View.OnClickListener {

        View filterView;
        String filterName;
        AppliedFilterData appliedFilterData;

        public FilterRemoveClickListener(View filterView, String filterName, AppliedFilterData appliedFilterData) {
            this.filterView = filterView;
            this.filterName = filterName;
            this.appliedFilterData = appliedFilterData;
        }

        @Override
        public void onClick(View v) {
            // The title-state checks below run before the map is changed. So they see the chip
            // count after removal, but the map as it was before removal.
            linearLayoutToolBar.removeView(filterView);
            selectedFilterValueList.remove(filterName);
            if (linearLayoutToolBar.getChildCount() == 0) {
                setToolBarTitleView();
            } else if (appliedFilterDataMap != null && appliedFilterDataMap.size() == 0) {
                setToolBarTitleView();
            }

            // When the map holds a single entry it is cleared whatever its key. Otherwise only
            // this chip's id is removed. For example, with a map of {-24: Fav, 5: X}, removing Fav
            // takes the else branch, leaves {5: X}, and then hides the favourite menu items below.
            if(appliedFilterDataMap.size() == 1) {
                appliedFilterDataMap.clear();
            } else {
                appliedFilterDataMap.remove(appliedFilterData.getFilterId());
            }

            if(appliedFilterData.getFilterId() == -24) {
                DebugHandler.Log("Applied filter data map contains favourite id activity");
                hideVisibleFavouriteMenuItem();
            }else {
                DebugHandler.Log("Applied filter data map not contains favourite id activity");
            }

            // The fragment reloads using the map as it stands after this removal.
            refreshQuestionList();

        }
    }
}
