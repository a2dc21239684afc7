package com.ixsano.modules.notification;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdInterstitialContainer;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.api.SendToNewApi;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.modules.revamp.notification.NewNotificationCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.NotificationsSingleton;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.adapters.FavArticlesListViewAdapter;
import com.ixsano.view.rowitems.ArticlesListRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Lists bookmarked items for notification_group 1 or 2 from the local db, syncing from the server
 * first when connected. Loads run on MyFavouriteListThread. Each thread posts an EventBusContext
 * with its action code to a private EventBus, so only this activity's loads reach
 * onEventMainThread.
 */
public class MyFavouriteArticleActivity extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener
{
    public LinearLayout noDataLayout;
    private boolean isMyFavourite = true;
    public int notification_group;

    public TextView headerText;
    public TextView dynamicTextNoData;

    public RecyclerView listView;
    public MaterialProgressBar progressBar;
    public RelativeLayout bottomProgress;
    public TextView loading_text;
    public TextView no_results;
    public LinearLayout progressLyt;
    private Resources r;

    // arrayList that is used to add all the articles
    public ArrayList<ArticlesListRowItem> rowItems;
    private SwipeRefreshLayout swipeRefreshLayout;

    // Constants for event bus
    private final int LOAD_MORE = 101;
    /**
     * Each code is both a thread type and an event code, so the three values must stay distinct.
     */
    private final int INITIAL_LOAD = 100;
    private final int DATA_REFERESH = 102;

    // Constants for progress to show
    private final String BAR_PROGRESS = "bar_progress";
    private final String BOTTOM_PROGRESS = "bottom_progress";
    private final String SWIPE_PROGRESS = "swipe_progress";

    // boolean to indicate that thread already running or not
    // set to true when data is being loaded
    // set to false when thread ends
    private boolean isThreadRunning = false;

    public RecyclerView.Adapter adapter;
    /**
     * Each load reads at most 10 rows from the local db, so one scroll step adds at most 10 items.
     */
    private static final int LIST_LIMIT = 10;
    public ProgressDialog progressDialog;

    /**
     * sets the visibility of the progress-bar based on the loading items
     */
    public void hideProgress() {
        // Every loader is hidden first. When rowItems is null or empty, the list is replaced by
        // the no-data text for the group. Groups other than 1 and 2 keep the layout's default
        // text.
        try {
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            loading_text.setVisibility(View.GONE);
            no_results.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            progressLyt.setVisibility(View.GONE);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // if there are no articles to show
            if (rowItems == null || rowItems.size() == 0) {
                no_results.setVisibility(View.GONE);
                if (notification_group == 2) {
                    dynamicTextNoData.setText(getString(R.string.bookmark_your_fav_job_alert));
                } else if (notification_group == 1) {
                    dynamicTextNoData.setText(getString(R.string.bookmark_your_fav_article));
                }
                noDataLayout.setVisibility(View.VISIBLE);
                progressLyt.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            bottomProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            // ignore exception as it doesn't affect normal flow
        }
    }

    private AdInterstitialContainer adContainer = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // The interstitial is requested after super.onBackPressed(), as the activity finishes.
            // adContainer stays null if onCreate failed before creating it, and the catch covers
            // that.
            adContainer.showInterstitialAd(this);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.my_favourite_article_list);
        r = getResources();
        setToolBarTitle(r.getString(R.string.bookmarked_updates));

        // create an event bus object
        eventBus = new EventBus();
        // register the event bus with the current class
        // register it only once
        eventBus.register(this);

        progressDialog = new ProgressDialog(this);

        // Defaults to group 1 when the intent carries no extra.
        notification_group = getIntent().getIntExtra("notification_group", 1);
        try
        {
            listView = (RecyclerView) findViewById(R.id.answer_list_view);
            mLayoutManager = new LinearLayoutManager(this);
            listView.setLayoutManager(mLayoutManager);
            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            bottomProgress = (RelativeLayout) findViewById(R.id.bottomProgressBar);
            loading_text = (TextView) findViewById(R.id.loadingTextHomepage);
            no_results = (TextView) findViewById(R.id.noResultsTextHomepage);
            headerText = (TextView) findViewById(R.id.header_dynamic_cards);
            dynamicTextNoData = (TextView) findViewById(R.id.dynamicTextNoData);
            progressLyt = (LinearLayout)findViewById(R.id.progressLayout);
            noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_articles);
            swipeRefreshLayout.setOnRefreshListener(this);
            headerText.setText(getString(R.string.bookmarked_updates));
            LinearLayout banner_includer = (LinearLayout) findViewById(R.id.ad_include);
            AdShowCommon BC = new AdShowCommon();
            BC.showBannerAd(banner_includer, this, "ca-app-pub-0000000000000000/0000000000", "/000000000/OTAPP_CommunityListing_300x250_Native");
            // show the progress bar
            showProgress(BAR_PROGRESS);
            // The first load syncs and reads the first page. adContainer is created afterwards, so
            // an exception above leaves it null.
            new MyFavouriteListThread(true, eventBus, INITIAL_LOAD).start();
            adContainer = new AdInterstitialContainer();
            adContainer.getmInterstitialAd(this);
        }catch (Exception e) {
            // we simply show a toast to the user so as to inform them that an exception occurred
            // and something went wrong
            UICommon.ShowToast(this, r.getString(R.string.problem_loading_question));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.store_filter_menu, menu);
        menu.findItem(R.id.search_filter_icon).setVisible(false);
        menu.findItem(R.id.reset_store_filter).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Respond to the event posted by the thread that loads the data
     * The data can be posted after loading initial SCREEEN
     * Loading on scroll
     * Loading on Refresh
     *
     * @param  eventBusObj info about the action type, code and data loaded
     */
    public void onEventMainThread(EventBusContext eventBusObj) {
        // EventBus calls this on the main thread. Initial and refresh events build a new adapter
        // over the current rowItems. Load-more events append their page to rowItems in place and
        // notify.
        try {
            // get the code to judge whoch action response is this
            if (eventBusObj.getActionCode() == INITIAL_LOAD || eventBusObj.getActionCode() == DATA_REFERESH) {
                hideProgress();
                // Add the adapter to the list
                adapter = new FavArticlesListViewAdapter(MyFavouriteArticleActivity.this, rowItems, noDataLayout, isMyFavourite,notification_group);
                listView.setAdapter(adapter);
                // The list holds the first page again, so the page count starts over.
                previousTotal = 0;

                // The scroll listener is set once, after the first load; refreshes keep it.
                if(eventBusObj.getActionCode() == INITIAL_LOAD) {

                    // Handle the onscroll for the list
                    listView.setOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            if (isThreadRunning) {
                                return;
                            }

                            // Stops unless the list end is near. For example, with 10 items, first
                            // visible 3 and 6 children, 3 + 6 + 1 = 10 is not below 10, so it goes
                            // on. At first visible 2 it returns.
                            int visibleItemCount = recyclerView.getChildCount();
                            int totalItemCount = mLayoutManager.getItemCount();
                            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                            // if the last visible item is not the last item then return with doing nothing
                            if ((firstVisibleItem + visibleItemCount + 1) < totalItemCount) {
                                return;
                            }

                            // if scrolling down
                            if (dy > 0) {
                                // loading starts true and is set true again after each load-more
                                // event. It is cleared here once the count has not shrunk, and
                                // that count is kept in previousTotal. A load then starts when
                                // total minus visible is at most the first visible position, e.g.
                                // 10 - 6 <= 4.
                                if (loading && (totalItemCount >= previousTotal)) {
                                    loading = false; //set loading to false, so as to indicate that a new thread will be loaded now
                                    previousTotal = totalItemCount;
                                }

                                // if items are not loading and there are further items to be loaded
                                if (!loading && (totalItemCount - visibleItemCount <= firstVisibleItem)) {

                                    // and loading is done with initial loading then start new thread
                                    // to load articles from server

                                    // show the progress at the bottom while loading eventual items
                                    showProgress(BOTTOM_PROGRESS);
                                    new MyFavouriteListThread(true, eventBus, LOAD_MORE).start();
                                }
                            }
                        }
                    });
                }
            } else if (eventBusObj.getActionCode() == LOAD_MORE) {
                // when loading on scroll is completed
                hideProgress();
                // check if adapter alread loaded
                if (adapter != null) {
                    // The page is appended here on the main thread, so the list the adapter holds
                    // never changes between a layout and its change notice.
                    if (eventBusObj.ContextHolder.get("page") != null) {
                        rowItems.addAll((ArrayList<ArticlesListRowItem>) eventBusObj.ContextHolder.get("page"));
                    }
                    adapter.notifyDataSetChanged();
                    // Re-arms the scroll trigger for the next page.
                    loading = true;
                }
            }
        } catch (Exception e) {
            // ignore exception as it doesn't affect normal flow
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // On return, the list reloads only if it was shown before and the singleton holds
        // bookmark-status changes. The first page is read again, so items added by scrolling are
        // dropped.
        if (adapter != null) {

            if (NotificationsSingleton.getInstance().getBookmarkedStatusItemId().size() > 0) {
                new MyFavouriteListThread(true, eventBus, INITIAL_LOAD).start();
            }
        }

        // clear the provides menu so that new menu items
        // added according to the permissions
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Offline, the sync item shows a dialog. onRefresh instead just stops the spinner.
        if (item.getItemId() == R.id.sync_now_test_series) {
            try {
                if (NetworkCommon.IsConnected(MyFavouriteArticleActivity.this))
                {
                    showProgress(SWIPE_PROGRESS);
                    new MyFavouriteListThread(true, eventBus, DATA_REFERESH).start();
                } else {
                    UICommon.ShowDialog(this, getResources().getString(R.string.warning), getResources().getString(R.string.no_internet_connection));
                }
            } catch (Exception e) {
                // ignore exception as it doesn't affect regular flow and we need not to handle it
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page-refreshed flag is cleared whenever the activity leaves the foreground.
        NotificationsSingleton.getInstance().setIsPageRefreshed(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationsSingleton.getInstance().setIsPageRefreshed(false);
    }

    /**
     * Callback of the swipe layout when pull to refresh triggers
     *
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh is ignored while a load runs. Its spinner keeps going until the running
        // load posts its event and hideProgress stops it.
        if (isThreadRunning) {
            return;
        }

        showProgress(SWIPE_PROGRESS);

        //function calls to reset preferences and reload page
        if (NetworkCommon.IsConnected(this)) {
            new MyFavouriteListThread(true, eventBus, DATA_REFERESH).start();
        } else {
            hideProgress();
        }
    }


    /**
     * This method sets the visibility of the progress-bar based on type of progress
     * @param progressType    BAR_PROGRESS, BOTTOM_PROGRESS, SWIPE_PROGRESS
     */
    public void showProgress(String progressType) {
        // Types are matched ignoring case. Any other string changes nothing.
        try {
            // when showing the large loader-bar in center
            if (progressType.equalsIgnoreCase(BAR_PROGRESS)) {
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loading_text.setVisibility(View.VISIBLE);
                no_results.setVisibility(View.GONE);

                progressLyt.setVisibility(View.VISIBLE);
            } else if (progressType.equalsIgnoreCase(SWIPE_PROGRESS)) {
                // when pull to refresh the swipe layout
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            } else if (progressType.equalsIgnoreCase(BOTTOM_PROGRESS)) {
                // when showing progress at bottom on scrolling the list
                bottomProgress.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // ignore exception as it doesn't affect normal flow
        }
    }


    /**
     * Syncs with the server and rebuilds rowItems off the main thread, or reads the next page,
     * which goes with the event for the main thread to append. It posts its threadType after
     * success and after an exception, so the screen always leaves its progress state.
     */
    public class MyFavouriteListThread extends Thread
    {

        // Contains the type of thread
        public int threadType;

        public boolean isSync = false;

        // event bus variable
        public EventBus eventBus;

        public MyFavouriteListThread(boolean isSync, EventBus eventBus, int threadType)
        {

            this.eventBus = eventBus;
            this.isSync = isSync;
            this.threadType = threadType;
        }

        public MyFavouriteListThread() {
        }

        @Override
        public void run() {
            super.run();

            // If another load is already running, this returns without posting. The progress shown
            // by the caller then stays until that other load posts.
            try {
                // if a thread is already running then do nothing
                if (isThreadRunning) {
                    return;
                }

                isThreadRunning = true;
                EventBusContext loaded = new EventBusContext(threadType);

                // Initial load and refresh replace rowItems with a new list object, which is why
                // onEventMainThread builds a new adapter for these codes.
                if (threadType == INITIAL_LOAD || threadType == DATA_REFERESH) {
                    if (isSync) {
                        if (NetworkCommon.IsConnected(MyFavouriteArticleActivity.this)) {
                            // The server sync asks, in ascending order, for bookmarks after the
                            // latest modified time stored locally.
                            String dtime = new NotificationsCommon(MyFavouriteArticleActivity.this).GetLastBookmarkedNotificationDateModified();
                            SendToNewApi notificationApi = new SendToNewApi(MyFavouriteArticleActivity.this);
                            notificationApi.GetFavouriteArticles(notification_group, dtime,"ASC");
                        }
                    }
                    // update the row items with latest value
                    rowItems = NewNotificationCommon.getArticleList(MyFavouriteArticleActivity.this, "", 0, true, LIST_LIMIT, "", false, "");
                } else if (threadType == LOAD_MORE) {
                    // dtime stays "" when the list is empty. With rowItems null or empty, the db
                    // read below throws, and the catch still posts LOAD_MORE.
                    String dtime = "";
                    if (NetworkCommon.IsConnected(MyFavouriteArticleActivity.this)) {
                        if (rowItems != null && rowItems.size() > 0)
                            dtime = DateTimeHelper.getDateTimeFromMilliSeconds(rowItems.get(rowItems.size() - 1).getNotificationDtime());
                        SendToNewApi notificationApi = new SendToNewApi(MyFavouriteArticleActivity.this);
                        notificationApi.GetFavouriteArticles(notification_group, dtime,"DESC"); // Download more articles older than the last loaded one
                    }
                    // Get some more data from the local db to show in the list after the list is scroll_down
                    loaded.ContextHolder.put("page", NewNotificationCommon.getArticleList(MyFavouriteArticleActivity.this, "", rowItems.get(rowItems.size() - 1).getNotificationDtime(), true, LIST_LIMIT, "", false,""));
                }

                // Post a message to the main thread that we're done, using the proper event
                // on a proper instance of the EventBus.
                eventBus.post(loaded);

            } catch (Exception e) {
                // post the action code at the end
                eventBus.post(new EventBusContext(threadType));
            } finally {
                // Cleared in finally, so a failed load does not block later ones.
                isThreadRunning = false;
            }
        }
    }
    // boolean that indicates if yet more activity data set has to
    // be loaded from server according to the current page index
    private boolean loading = true;

    // previous total items when new content/questions are loaded in list view
    private int previousTotal = 0;

    // event bus
    public EventBus eventBus;

    // linear layout manager for recycler view
    public LinearLayoutManager mLayoutManager;
}
