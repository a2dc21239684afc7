/*
 * Shows the user's own community questions in three tabs: asked, liked and answered. A background
 * MyQuestionListThread optionally syncs through SendToCommunityApi, loads questions with
 * AskAnswerCommon.GetQuestions, narrows them (to one exam group first in group mode), and refills
 * three shared lists. The thread then posts an EventBusContext to a private EventBus.
 * onEventMainThread hides the loading view and either builds the pager adapter (DATA_LOAD) or
 * redraws it (SYNC_TASK), and the adapter's CommunityFragment pages read those shared lists.
 * onCreate starts the first DATA_LOAD, so the adapter exists only after that event arrives.
 */
package com.ixsano.modules.askanswer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdInterstitialContainer;
import com.ixsano.analytics.Localytics.LocalyticsModel.CommunityRecorder;
import com.ixsano.api.SendToCommunityApi;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.view.rowitems.AskAnswerQuestionListRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * The activity is its own tab listener, so tab taps update recentlySelectedTab, which
 * initializeAdapter and the SYNC_TASK handler use to restore the last tab.
 */
public class MyCommunityActivity extends CommonBaseActivity implements TabLayout.OnTabSelectedListener {

    public CommunityRecorder recorder = CommunityRecorder.getInstance();
    private int FOLLOW_UNFOLLOW = 1;


    private int RATE_QUESTION =3;


    private int  REPORT_ABUSE = 2;


    /**
     * DATA_LOAD and SYNC_TASK are both the thread type passed to MyQuestionListThread and the
     * action code it posts back, and the worker posts 1 on failure, so neither may be set to 1.
     */
    private static final int DATA_LOAD = 11;
    private static final int SYNC_TASK = 12;


    /**
     * A private bus rather than a shared one, so only the worker threads started here deliver
     * events to onEventMainThread.
     */
    private EventBus eventBus;

    // cached variables
    private ArrayList<AskAnswerQuestionListRowItem> rowItems;

    private TextView no_results, loading_text;
    private LinearLayout noDataLayout;
    private MaterialProgressBar progressBar;
    private LinearLayout progressLyt;
    private LinearLayout dynamicListLyt;
    private SwipeRefreshLayout swipeRefreshLayout;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CommunityFragmentPagerAdapter communityFragmentPagerAdapter;


    /**
     * Set by a running worker so that a second thread started meanwhile returns at once; reset in
     * the worker's finally block.
     */
    private boolean isThreadRunning = false;


    /**
     * These three lists are never replaced, only cleared and refilled by
     * getMyFilteredCommunityQuestions, so the adapter's getItem always reads their latest
     * contents.
     */
    private ArrayList<AskAnswerQuestionListRowItem> rowItemsFilterAsked = new ArrayList<>();
    private ArrayList<AskAnswerQuestionListRowItem> rowItemsFilterAnswered = new ArrayList<>();
    private ArrayList<AskAnswerQuestionListRowItem> rowItemsFilterLiked = new ArrayList<>();
    /**
     * Stays null until the first load finishes; hideLoading treats null the same as an empty list.
     */
    private ArrayList<AskAnswerQuestionListRowItem> myRowItems;


    /**
     * True when the intent sets MY_GROUP_QUESTION; the worker then filters by upcoming_exam_id
     * before taking the user's questions.
     */
    private boolean isGroupMyCommunity = false;
    private int upcoming_exam_id;

    /**
     * Starts at 0, the Asked tab, and outlives syncs so the pager reopens on the tab the user last
     * chose.
     */
    private int recentlySelectedTab = 0;
    /**
     * Stays null until onCreate creates it; onBackPressed wraps its use in a try.
     */
    private AdInterstitialContainer adContainer = null;

    /**
     * Keeps copies of only the rows whose exam id equals upcoming_exam_id. When the intent has no
     * GROUP_ID, that value is -1 and only rows with -1 match.
     */
    private ArrayList<AskAnswerQuestionListRowItem> getCommunityGroupQuestions(ArrayList<AskAnswerQuestionListRowItem> rowItems) {
        ArrayList<AskAnswerQuestionListRowItem> rowItems1 = new ArrayList<>();
        for (int c = 0; c < rowItems.size(); c++) {
            // Example: for rows with exam ids 5, 7 and 5 and upcoming_exam_id 5, the result holds
            // copies of the first and third rows, in input order.
            if (rowItems.get(c).getUpcoming_exam_id() == upcoming_exam_id)
                rowItems1.add(new AskAnswerQuestionListRowItem(rowItems.get(c).getQId(),
                        rowItems.get(c).getQCategoryId(),
                        rowItems.get(c).getQText(),
                        rowItems.get(c).getDate(),
                        rowItems.get(c).getPRating(),
                        rowItems.get(c).getUpcoming_exam_id(),
                        rowItems.get(c).getName(),
                        rowItems.get(c).getImagePath(),
                        rowItems.get(c).getIsFollowing(),
                        rowItems.get(c).getIsAnswered(),
                        rowItems.get(c).getIsAsked(),
                        rowItems.get(c).getAllAnswered(),
                        rowItems.get(c).getisAbused(),
                        rowItems.get(c).getAnswersCount(),
                        rowItems.get(c).getIsLiked(),
                        rowItems.get(c).getCustomerId(),
                        rowItems.get(c).getBookmarked(),
                        rowItems.get(c).getIsUserVerified(),
                        rowItems.get(c).getIsDeleted(),
                        rowItems.get(c).getIsPlusUser()));
        }
        return rowItems1;
    }

    /**
     * Adds each input row at most once, by priority: followed, otherwise asked, otherwise
     * answered, otherwise liked. Each later check repeats the negations of the earlier flags, so
     * the four branches never both fire for one row. A row with none of the four flags is dropped.
     * Example: a row that is asked and liked but not followed is added once, by the asked branch.
     * Output keeps input order, and each entry is a new row object.
     */
    private ArrayList<AskAnswerQuestionListRowItem> getMyCommunityQuestions(ArrayList<AskAnswerQuestionListRowItem> rowItems) {
        ArrayList<AskAnswerQuestionListRowItem> myCommunituRows = new ArrayList<>();
        for (int c = 0; c < rowItems.size(); c++) {

            if (rowItems.get(c).getIsFollowing()) {
                myCommunituRows.add(new AskAnswerQuestionListRowItem(rowItems.get(c).getQId(),
                        rowItems.get(c).getQCategoryId(),
                        rowItems.get(c).getQText(),
                        rowItems.get(c).getDate(),
                        rowItems.get(c).getPRating(),
                        rowItems.get(c).getUpcoming_exam_id(),
                        rowItems.get(c).getName(),
                        rowItems.get(c).getImagePath(),
                        rowItems.get(c).getIsFollowing(),
                        rowItems.get(c).getIsAnswered(),
                        rowItems.get(c).getIsAsked(),
                        rowItems.get(c).getAllAnswered(),
                        rowItems.get(c).getisAbused(),
                        rowItems.get(c).getAnswersCount(),
                        rowItems.get(c).getIsLiked(),
                        rowItems.get(c).getCustomerId(),
                        rowItems.get(c).getBookmarked(),
                        rowItems.get(c).getIsUserVerified(),
                        rowItems.get(c).getIsDeleted(),
                        rowItems.get(c).getIsPlusUser()));
            }
            // The !getIsFollowing check keeps a row that is both followed and asked from being
            // added a second time.
            if (rowItems.get(c).getIsAsked() && !rowItems.get(c).getIsFollowing()) {
                myCommunituRows.add(new AskAnswerQuestionListRowItem(rowItems.get(c).getQId(),
                        rowItems.get(c).getQCategoryId(),
                        rowItems.get(c).getQText(),
                        rowItems.get(c).getDate(),
                        rowItems.get(c).getPRating(),
                        rowItems.get(c).getUpcoming_exam_id(),
                        rowItems.get(c).getName(),
                        rowItems.get(c).getImagePath(),
                        rowItems.get(c).getIsFollowing(),
                        rowItems.get(c).getIsAnswered(),
                        rowItems.get(c).getIsAsked(),
                        rowItems.get(c).getAllAnswered(),
                        rowItems.get(c).getisAbused(),
                        rowItems.get(c).getAnswersCount(),
                        rowItems.get(c).getIsLiked(),
                        rowItems.get(c).getCustomerId(),
                        rowItems.get(c).getBookmarked(),
                        rowItems.get(c).getIsUserVerified(),
                        rowItems.get(c).getIsDeleted(),
                        rowItems.get(c).getIsPlusUser()));
            }
            // Answered rows count only when neither of the two branches above already took them.
            if (rowItems.get(c).getIsAnswered() && !rowItems.get(c).getIsFollowing() && !rowItems.get(c).getIsAsked()) {
                myCommunituRows.add(new AskAnswerQuestionListRowItem(rowItems.get(c).getQId(),
                        rowItems.get(c).getQCategoryId(),
                        rowItems.get(c).getQText(),
                        rowItems.get(c).getDate(),
                        rowItems.get(c).getPRating(),
                        rowItems.get(c).getUpcoming_exam_id(),
                        rowItems.get(c).getName(),
                        rowItems.get(c).getImagePath(),
                        rowItems.get(c).getIsFollowing(),
                        rowItems.get(c).getIsAnswered(),
                        rowItems.get(c).getIsAsked(),
                        rowItems.get(c).getAllAnswered(),
                        rowItems.get(c).getisAbused(),
                        rowItems.get(c).getAnswersCount(),
                        rowItems.get(c).getIsLiked(),
                        rowItems.get(c).getCustomerId(),
                        rowItems.get(c).getBookmarked(),
                        rowItems.get(c).getIsUserVerified(),
                        rowItems.get(c).getIsDeleted(),
                        rowItems.get(c).getIsPlusUser()));
            }
            // Liked is the lowest priority, so it is tested only after all three other flags are
            // false.
            if (rowItems.get(c).getIsLiked() && !rowItems.get(c).getIsAnswered() && !rowItems.get(c).getIsFollowing() && !rowItems.get(c).getIsAsked()) {
                myCommunituRows.add(new AskAnswerQuestionListRowItem(rowItems.get(c).getQId(),
                        rowItems.get(c).getQCategoryId(),
                        rowItems.get(c).getQText(),
                        rowItems.get(c).getDate(),
                        rowItems.get(c).getPRating(),
                        rowItems.get(c).getUpcoming_exam_id(),
                        rowItems.get(c).getName(),
                        rowItems.get(c).getImagePath(),
                        rowItems.get(c).getIsFollowing(),
                        rowItems.get(c).getIsAnswered(),
                        rowItems.get(c).getIsAsked(),
                        rowItems.get(c).getAllAnswered(),
                        rowItems.get(c).getisAbused(),
                        rowItems.get(c).getAnswersCount(),
                        rowItems.get(c).getIsLiked(),
                        rowItems.get(c).getCustomerId(),
                        rowItems.get(c).getBookmarked(),
                        rowItems.get(c).getIsUserVerified(),
                        rowItems.get(c).getIsDeleted(),
                        rowItems.get(c).getIsPlusUser()));
            }
        }
        return myCommunituRows;
    }

    /**
     * Unlike getMyCommunityQuestions, these three checks are independent, so one row can appear in
     * more than one tab. A row that is asked and liked shows under both Asked and Liked. A row
     * that is only followed reaches none of the three lists. The lists are cleared first so
     * repeated syncs do not pile up entries. This runs on the worker thread and writes the same
     * lists the adapter reads.
     */
    private void getMyFilteredCommunityQuestions(ArrayList<AskAnswerQuestionListRowItem> rowItems) {
        rowItemsFilterAsked.clear();
        rowItemsFilterAnswered.clear();
        rowItemsFilterLiked.clear();

        for (int c = 0; c < rowItems.size(); c++) {

            if (rowItems.get(c).getIsAsked()) {
                AskAnswerQuestionListRowItem askAnswerQuestionListRowItem = null;
                askAnswerQuestionListRowItem = new AskAnswerQuestionListRowItem(rowItems.get(c).getQId(),
                        rowItems.get(c).getQCategoryId(),
                        rowItems.get(c).getQText(),
                        rowItems.get(c).getDate(),
                        rowItems.get(c).getPRating(),
                        rowItems.get(c).getUpcoming_exam_id(),
                        rowItems.get(c).getName(),
                        rowItems.get(c).getImagePath(),
                        rowItems.get(c).getIsFollowing(),
                        rowItems.get(c).getIsAnswered(),
                        rowItems.get(c).getIsAsked(),
                        rowItems.get(c).getAllAnswered(),
                        rowItems.get(c).getisAbused(),
                        rowItems.get(c).getAnswersCount(),
                        rowItems.get(c).getIsLiked(),
                        rowItems.get(c).getCustomerId(),
                        rowItems.get(c).getBookmarked(),
                        rowItems.get(c).getIsUserVerified(),
                        rowItems.get(c).getIsDeleted(),
                        rowItems.get(c).getIsPlusUser());
                rowItemsFilterAsked.add(askAnswerQuestionListRowItem);
            }
            if (rowItems.get(c).getIsAnswered()) {

                AskAnswerQuestionListRowItem askAnswerQuestionListRowItem = null;
                askAnswerQuestionListRowItem = new AskAnswerQuestionListRowItem(rowItems.get(c).getQId(),
                        rowItems.get(c).getQCategoryId(),
                        rowItems.get(c).getQText(),
                        rowItems.get(c).getDate(),
                        rowItems.get(c).getPRating(),
                        rowItems.get(c).getUpcoming_exam_id(),
                        rowItems.get(c).getName(),
                        rowItems.get(c).getImagePath(),
                        rowItems.get(c).getIsFollowing(),
                        rowItems.get(c).getIsAnswered(),
                        rowItems.get(c).getIsAsked(),
                        rowItems.get(c).getAllAnswered(),
                        rowItems.get(c).getisAbused(),
                        rowItems.get(c).getAnswersCount(),
                        rowItems.get(c).getIsLiked(),
                        rowItems.get(c).getCustomerId(),
                        rowItems.get(c).getBookmarked(),
                        rowItems.get(c).getIsUserVerified(),
                        rowItems.get(c).getIsDeleted(),
                        rowItems.get(c).getIsPlusUser());
                rowItemsFilterAnswered.add(askAnswerQuestionListRowItem);
            }
            if (rowItems.get(c).getIsLiked()) {


                AskAnswerQuestionListRowItem askAnswerQuestionListRowItem = null;
                askAnswerQuestionListRowItem = new AskAnswerQuestionListRowItem(rowItems.get(c).getQId(),
                        rowItems.get(c).getQCategoryId(),
                        rowItems.get(c).getQText(),
                        rowItems.get(c).getDate(),
                        rowItems.get(c).getPRating(),
                        rowItems.get(c).getUpcoming_exam_id(),
                        rowItems.get(c).getName(),
                        rowItems.get(c).getImagePath(),
                        rowItems.get(c).getIsFollowing(),
                        rowItems.get(c).getIsAnswered(),
                        rowItems.get(c).getIsAsked(),
                        rowItems.get(c).getAllAnswered(),
                        rowItems.get(c).getisAbused(),
                        rowItems.get(c).getAnswersCount(),
                        rowItems.get(c).getIsLiked(),
                        rowItems.get(c).getCustomerId(),
                        rowItems.get(c).getBookmarked(),
                        rowItems.get(c).getIsUserVerified(),
                        rowItems.get(c).getIsDeleted(),
                        rowItems.get(c).getIsPlusUser());
                rowItemsFilterLiked.add(askAnswerQuestionListRowItem);
            }
        }
    }

    /**
     * Reverses showLoading. The empty-state layout depends on myRowItems as a whole, so it stays
     * hidden whenever any qualifying row exists, even if the current tab's list is empty.
     */
    private void hideLoading() {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        try {

            progressBar.setVisibility(View.GONE);
            loading_text.setVisibility(View.GONE);
            progressLyt.setVisibility(View.GONE);
            if (myRowItems == null
                    || myRowItems.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Called for each DATA_LOAD event, and builds a fresh adapter each time.
     */
    private void initializeAdapter() {
        communityFragmentPagerAdapter = new CommunityFragmentPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(communityFragmentPagerAdapter);
        // A limit of 2 keeps all three pages alive while any one of them is shown, so switching
        // tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tabs are created here from getPageTitle, so getTabAt below would return null if it ran
        // before this call.
        tabLayout.setupWithViewPager(viewPager);
        // Restores the stored tab; selecting it also fires onTabSelected, which writes back the
        // same index.
        viewPager.setCurrentItem(recentlySelectedTab);
        tabLayout.getTabAt(recentlySelectedTab).select();
    }

    /**
     * Hides the pager and tabs while a worker runs, so stale pages are not shown or tapped during
     * a reload.
     */
    private void showLoading() {
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        try {

            loading_text.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressLyt.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);

        } catch (Exception e) {

        }

    }

    /**
     * Back navigation runs first, then an interstitial ad is tried; any exception from the ad,
     * including one from an ad container that was never created, is swallowed so it cannot affect
     * leaving the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            adContainer.showInterstitialAd(this);
        }catch (Exception e)
        {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation does not restart the activity in the middle of
        // a load.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.my_community_question_list);
        Resources resources = this.getResources();
        Intent activityIntent = getIntent();
        // Defaults to false, which gives the ungrouped view over all questions.
        isGroupMyCommunity = activityIntent.getBooleanExtra(IntentConstants.MY_GROUP_QUESTION, false);
        // The group id is the group's upcoming exam id (CommunityGroupActivity passes it as
        // GROUP_ID). -1 is the value used when none is passed, and it is what
        // getCommunityGroupQuestions compares against.
        upcoming_exam_id = activityIntent.getIntExtra(IntentConstants.GROUP_ID, -1);
        // In group mode the toolbar title is the standard title plus the group name from the
        // intent, in parentheses.
        if(isGroupMyCommunity){
            String groupName = activityIntent.getStringExtra(IntentConstants.GROUP_NAME);
            setToolBarTitle(resources.getString(R.string.my_community_title)+ " ( "+groupName+" )");
        }
        else
            setToolBarTitle(resources.getString(R.string.my_community_title));
        // Event Bus Registration
        eventBus = new EventBus();
        // Registration comes before the first worker starts, so the DATA_LOAD post cannot arrive
        // before a subscriber exists.
        eventBus.register(this);
        try {
            no_results = (TextView) findViewById(R.id.noResultsTextHomepage);
            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            loading_text = (TextView) findViewById(R.id.loadingTextHomepage);
            noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
            progressLyt = (LinearLayout) findViewById(R.id.progressLayout);
            // Locate the tabs and the viewpager
            tabLayout = (TabLayout) findViewById(R.id.tabLayoutHome);
            viewPager = (ViewPager) findViewById(R.id.pager);
            tabLayout.setOnTabSelectedListener(this);
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            // The swipe spinner is stopped at once because the activity shows its own progress
            // layout; the gesture is routed to onRefresh, which checks connectivity and starts a
            // sync.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeRefreshLayout.setRefreshing(false);
                    MyCommunityActivity.this.onRefresh();
                }
            });

            // The loading view is shown before the thread starts, so the thread's completion event
            // always has a visible loader to hide.
            showLoading();

            // The first load is a DATA_LOAD, so no sync call is made and the adapter is built once
            // the event arrives.
            new MyQuestionListThread(DATA_LOAD).start();
            // The interstitial is requested during the load so it can be ready by the time the
            // user presses back.
            adContainer = new AdInterstitialContainer();
            adContainer.getmInterstitialAd(this);


        } catch (Exception e) {
            // Any failure while wiring views shows a toast; the loading view may stay visible
            // because no worker event follows.
            UICommon.ShowToast(this, resources.getString(R.string.problem_loading_question));
        }
    }

    /**
     * Reuses a shared menu resource and hides its filter and reset items, which this screen does
     * not use.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_filter_menu, menu);
        MenuItem item1 = menu.findItem(R.id.search_filter_icon);
        item1.setVisible(false);
        MenuItem item2 = menu.findItem(R.id.reset_store_filter);
        item2.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * EventBus calls this on the main thread for each post from the worker, so view changes here
     * are made on the UI thread. All exceptions are swallowed.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {

        try {


            // The first load creates the adapter; it must run before any SYNC_TASK handling, which
            // uses the existing adapter.
            if (eventBusContext.getActionCode() == DATA_LOAD) {

                hideLoading();
                initializeAdapter();
            }
            if (eventBusContext.getActionCode() == SYNC_TASK) {

                hideLoading();
                // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the
                // refilled lists. The current item and tab are then set again to keep the user's
                // place.
                communityFragmentPagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(recentlySelectedTab);
                tabLayout.getTabAt(recentlySelectedTab).select();
            }
            // 1 is the failure code posted by the worker's catch block.
            if (eventBusContext.getActionCode() == 1) {
                hideLoading();
                UICommon.ShowToast(this, getResources().getString(R.string.problem_loading_question));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The sync menu item follows the same path as swipe-to-refresh: online it reloads with a
        // sync, offline it only shows a warning dialog.
        if (id == R.id.sync_now_test_series) {
            try {
                if (NetworkCommon.IsConnected(this)) {
                    showLoading();
                    new MyQuestionListThread(SYNC_TASK).start();
                } else {
                    UICommon.ShowDialog(this, getResources().getString(R.string.warning),
                            getResources().getString(R.string.no_internet_connection));
                }
            } catch (Exception e) {

            }
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * With no connection no thread starts and the current pages stay as they are.
     */
    public void onRefresh() {
        if (NetworkCommon.IsConnected(this)) {
            showLoading();
            new MyQuestionListThread(SYNC_TASK).start();
        } else {
            UICommon.ShowDialog(this, getResources().getString(R.string.warning),
                    getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * threadType chooses whether to sync before loading and is also the action code posted when
     * the run succeeds.
     */
    public class MyQuestionListThread extends Thread {
        public int threadType;

        public MyQuestionListThread(int threadType) {
            this.threadType = threadType;
        }

        @Override
        public void run() {
            super.run();
            // A second thread ends here without posting anything. Example: a refresh during the
            // first load calls showLoading again, this thread returns, and the first thread's
            // DATA_LOAD event then hides the loader.
            if (isThreadRunning)
                return;

            try {
                isThreadRunning = true;
                // Only SYNC_TASK calls the sync API; DATA_LOAD goes straight to reading the
                // questions.
                if (threadType == SYNC_TASK) {
                    SendToCommunityApi sendToCommunityApi = new SendToCommunityApi(MyCommunityActivity.this);
                    sendToCommunityApi.SyncMyCommunity(null);
                }
                // rowItems is replaced on each run and serves only as input to the filters below.
                rowItems = AskAnswerCommon.GetQuestions(MyCommunityActivity.this, null, true);
                // In group mode the rows are first limited to the group's exam, then to the user's
                // own questions.
                if(isGroupMyCommunity){
                    ArrayList<AskAnswerQuestionListRowItem> rowItems1 = getCommunityGroupQuestions(rowItems);
                    myRowItems = getMyCommunityQuestions(rowItems1);
                    getMyFilteredCommunityQuestions(myRowItems);
                }
                else {
                    myRowItems = getMyCommunityQuestions(rowItems);
                    getMyFilteredCommunityQuestions(myRowItems);
                }
                // Posted only after all three tab lists are filled, so the main-thread handler
                // never shows a half-built list.
                eventBus.post(new EventBusContext(threadType));
            } catch (Exception e) {
                // Action code 1 makes onEventMainThread hide the loading view and show an error,
                // and the pager is left as it was.
                eventBus.post(new EventBusContext(1));
            } finally {
                // Reset in finally so that a failed run does not block later loads.
                isThreadRunning = false;
            }
        }
    }

    /**
     * Stores the chosen position so a later sync reopens the same tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        recentlySelectedTab = tab.getPosition();
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Each page is a CommunityFragment made from one of the activity's three filtered lists, read
     * at the moment the page is created.
     */
    public class CommunityFragmentPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Title order must match the positions in getItem: 0 Asked, 1 Liked, 2 Answered.
         */
        private String tabTitles[] = new String[]{getString(R.string.asked_text), getString(R.string.liked_text),
                getString(R.string.answered_text)};
        /**
         * Must equal tabTitles.length; a larger count would make getPageTitle index past the
         * array.
         */
        public final int PAGE_COUNT = 3;
        private Context context;

        public CommunityFragmentPagerAdapter(FragmentManager supportFragmentManager, Context context) {

            super(supportFragmentManager);
            this.context = context;
        }

        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return CommunityFragment.newInstance(rowItemsFilterAsked);
                case 1:
                    return CommunityFragment.newInstance(rowItemsFilterLiked);
                case 2:
                    return CommunityFragment.newInstance(rowItemsFilterAnswered);
            }
            // Positions outside 0 to 2 fall back to the Asked list; with PAGE_COUNT 3 the pager
            // does not request them.
            return CommunityFragment.newInstance(rowItemsFilterAsked);
        }

        /** A sync refills the lists, so notifyDataSetChanged makes each page again from them. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
