/*
 * Shows the stored announcements as a list. onCreate builds the views, registers the activity on
 * its own EventBus and starts a background thread. That thread reads every document from
 * AnnouncementsWrapper, sorts them and posts an action code. onEventMainThread receives the code
 * on the UI thread and shows either the empty text or a new adapter over rowItems.
 * Swipe-to-refresh repeats the same load, and rowItems is shared between the loader thread, which
 * replaces it, and the UI thread, which reads it.
 */
package com.ixsano.modules.notification;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.AnnouncementsModel;
import com.ixsano.NoSQLDatabase.AnnouncementsWrapper;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.ixsano.view.adapters.AnnouncementListViewAdapter;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class UserNotificationListActivity extends CommonBaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    // event bus action codes
    private static final int EVENT_BUS_FIRST_TIME_LOAD = 1;
    /**
     * Posted on success; EVENT_BUS_FIRST_TIME_LOAD serves both as the thread's target and as the
     * code posted on failure.
     */
    private static final int AFTER_FIRST_LOAD = 2;
    private static final int START_PROGRESS = 7;

    /**
     * Replaced as a whole by the loader thread, then wrapped by a fresh adapter once the UI thread
     * handles the result.
     */
    ArrayList<AnnouncementsModel> rowItems;
    EventBus eventBus;

    RecyclerView.Adapter adapter = null;

    private LinearLayoutManager layoutManager;

    private AdView mAdView;
    private PublisherAdView publisherAdView;

    // on refresh to swipe refreshlayout
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView listView;

    TextView no_results, loading_text;

    MaterialProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.user_notification_layout);
        try {
            this.setToolBarTitle(getString(R.string.notif_announcement));
            listView = (RecyclerView) findViewById(R.id.list_notif);
            no_results = (TextView) findViewById(R.id.noResultsTextHomepage);

            listView.setHasFixedSize(true);
            getIntent().setAction("Activity created");

            layoutManager = new LinearLayoutManager(this);

            listView.setLayoutManager(layoutManager);

            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_homepage);
            swipeRefreshLayout.setOnRefreshListener(this);

            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            loading_text = (TextView) findViewById(R.id.loadingTextHomepage);

            rowItems = new ArrayList<>();

            // A separate bus instance rather than the default one, so only this activity receives
            // the loader's events; registering before the thread starts ensures the posted code
            // has a subscriber.
            this.eventBus = new EventBus();
            this.eventBus.register(this);

                // Stays hidden until a load finishes with at least one row.
                listView.setVisibility(View.GONE);

//        Ad Show
            LinearLayout wrapperLinearLayout = (LinearLayout) findViewById(R.id.ad_include);
            AdShowCommon adShowCommon = new AdShowCommon();
            adShowCommon.showBannerAd(wrapperLinearLayout, UserNotificationListActivity.this, "ca-app-pub-0000000000000000/0000000000", "/000000000/OTAPP_CommunityListing_300x250_Native");


            AnalyticsManager.AddTrackEvent(this, "Announcement List Page");

        // showProgress reads rowItems.size(), so it must run after rowItems is created above.
        showProgress();
        (new AnnounecementListLoadThread(eventBus, EVENT_BUS_FIRST_TIME_LOAD)).start();
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }

    }

    public void showProgress()
    {

        // With no rows yet, the full-page bar and text show; otherwise only the swipe spinner
        // runs, so existing rows stay visible during a refresh.
        if(rowItems.size()==0)
        {
            progressBar.setVisibility(View.VISIBLE);
            loading_text.setVisibility(View.VISIBLE);
        }
        else
        {
            if(swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(true);
        }

    }



    public void hideProgress()
    {
        // Clears both indicators, whichever one showProgress turned on.
        progressBar.setVisibility(View.GONE);
        loading_text.setVisibility(View.GONE);

        if(swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);


    }

    @Override
    public void onRefresh() {
        showProgress();

        // Uses the first-load target, so a refresh goes through the same success and failure
        // handling.
        AnnounecementListLoadThread rt = new AnnounecementListLoadThread(eventBus, EVENT_BUS_FIRST_TIME_LOAD);
        rt.start();
    }

    public class AnnounecementListLoadThread extends Thread {
        /**
         * With the no-argument constructor the target stays -1, so run matches no branch and posts
         * nothing.
         */
        int threadTarget = -1;
        EventBus eventBus;
        String query = "";

        public AnnounecementListLoadThread() {
        }

        public AnnounecementListLoadThread(EventBus eventBus, int threadTarget) {
            this.threadTarget = threadTarget;
            this.eventBus = eventBus;
        }

        public void run() {
            super.run();

            try {
                if (this.threadTarget == EVENT_BUS_FIRST_TIME_LOAD) {
                    // Writes the activity's field from this background thread; the UI thread reads
                    // it only after the event posted below.
                    rowItems = AnnouncementsWrapper.getInstance().getAllDoc();

                    // Order comes from AnnouncementsModel's own comparison.
                    Collections.sort(rowItems);

                    eventBus.post(new EventBusContext(AFTER_FIRST_LOAD));
                }
            } catch (Exception e) {
                // Any exception, from the read or the sort, is reported with the load code, which
                // the handler treats as failure.
                eventBus.post(new EventBusContext(EVENT_BUS_FIRST_TIME_LOAD));
                DebugHandler.LogException(e);
            }
        }
    }

    /**
     * Under the de.greenrobot EventBus naming convention, a method with this name is called on the
     * main thread for each posted EventBusContext.
     */
    public void onEventMainThread(EventBusContext event) {
        try {
            if (event.getActionCode() == EVENT_BUS_FIRST_TIME_LOAD) {
                hideProgress();
                // List visibility is left as it was, so after a failed refresh the earlier rows
                // stay shown beneath the empty text.
                no_results.setVisibility(View.VISIBLE);
            } else if (event.getActionCode() == AFTER_FIRST_LOAD) {
                hideProgress();
                if (rowItems.size() == 0) {
                    no_results.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    no_results.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Builds a new adapter on each successful non-empty load instead of updating
                    // the old one.
                    displayList();
                }
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    public void displayList() throws IOException {
        try {
            /*********** Display List ***********/
            adapter = new AnnouncementListViewAdapter(this, rowItems);
            listView.setAdapter(adapter);

                adapter.notifyDataSetChanged();
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after a non-empty load; resuming redraws that list from rowItems
        // without reading storage again.
        if (adapter != null) {
            adapter.notifyDataSetChanged();

            if (rowItems.size() == 0) {
                listView.setVisibility(View.GONE);
                no_results.setVisibility(View.VISIBLE);
            }
        }
    }
}
