/*
 * Shows the user's bookmarked community questions, loading them from local storage first and
 * syncing with the server only when needed. Each load runs on a BookmarkLoadTask thread that
 * stores its result in a field and posts its action code on the fragment's own EventBus.
 * onEventMainThread reads that code on the UI thread and either shows the list or starts the next
 * step. A local load that finds nothing triggers a bookmark sync, a sync that returns more items
 * than are stored triggers a local reload plus a fetch of bookmark data, and that fetch ends with
 * another local reload.
 */
package com.ixsano.modules.askanswer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import events.EventBusPoster;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.askanswer.SyncAskedQuestionsResponse;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.view.rowitems.AskAnswerQuestionListRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CommunityBookmarkFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These three action codes choose what a BookmarkLoadTask does and also tag the event it
     * posts, so the same constant routes both the work and the UI response.
     */
    private static final int LOAD_BOOKMARK_DATA_FROM_NETWORK = 2;
    private static final int LOAD_BOOKMARK_FROM_DB = 3;
    private static final int LOAD_BOOKMARK_FROM_NETWORK = 1;
    /**
     * Static, so the automatic sync on an empty local list happens only once for all instances,
     * until something sets this back to true.
     */
    public static boolean firsTime = true;
    private static int fromBookmark = 0;
    private MyCommunityRecyclerBookmarkAdapter communityAdapter;
    private Context context;
    private TextView dynamicTextNoDataFirst;
    private TextView dynamicTextNoDataSecond;
    private String ids;
    private int mPage;
    private ImageView noDataImage;
    private LinearLayout noDataLayout;
    private TextView no_results;
    private LinearLayout progressLayout;
    private MaterialProgressBar progressBar;
    private TextView loading_text;
    private RecyclerView recyclerView;
    /**
     * Holds the bookmarks read from local storage; a DB task thread writes it and
     * onEventMainThread reads it afterwards.
     */
    private ArrayList<AskAnswerQuestionListRowItem> rowItemsFilterAsked;
    private ArrayList<SyncAskedQuestionsResponse> syncAskedQuestionsResponseArrayList;
    /**
     * Holds the server's bookmark list from the last sync; it keeps its old value when that call
     * throws.
     */
    private ArrayList<AskAnswerQuestionListRowItem> tempValues;
    /**
     * Set before the connectivity check, so the bookmark data fetch is attempted at most once per
     * fragment instance, even if the device was offline.
     */
    private boolean triedGetingData = false;
    private EventBus eventBus;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    public SharedPreferences prefs;
    public CommunityBookmarkFragment() {
    }

    /**
     * Writes the static fromBookmark, so the latest call sets it for every instance; the argument
     * bundle stays empty.
     */
    public static synchronized CommunityBookmarkFragment newInstance(Context context, boolean forBookmark) {
        Bundle bundle = new Bundle();
        CommunityBookmarkFragment fragment = new CommunityBookmarkFragment();
        fragment.setArguments(bundle);
        if (forBookmark)
            fromBookmark = 1;
        else {
            fromBookmark = 0;
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_community_list, container, false);
        // Each fragment has its own bus, so the events posted by its tasks reach only this
        // fragment.
        eventBus = new EventBus();
        eventBus.register(this);
        context = getActivity();
        progressLayout = (LinearLayout) view.findViewById(R.id.progressLayout);
        no_results = (TextView) view.findViewById(R.id.noResultsTextHomepage);
        progressBar = (MaterialProgressBar) view.findViewById(R.id.progressBarHomepage);
        loading_text = (TextView) view.findViewById(R.id.loadingTextHomepage);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        dynamicTextNoDataFirst = (TextView) view.findViewById(R.id.dynamicTextNoData);
        noDataImage = (ImageView) view.findViewById(R.id.noDataIcon);
        dynamicTextNoDataSecond = (TextView) view.findViewById(R.id.dynamicText2NoData);
        dynamicTextNoDataFirst.setText(getResources().getString(R.string.no_bookmarks));
        dynamicTextNoDataSecond.setText(getResources().getString(R.string.did_you_know));
        noDataImage.setImageResource(R.drawable.no_data_bookmark);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        mSwipeRefreshLayout = (SwipeRefreshLayout)
                view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        progressLayout.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_community);
        // The first load reads only local storage; any network work starts from the event this
        // load posts.
        BookmarkLoadTask loadBookmarks = new BookmarkLoadTask(LOAD_BOOKMARK_FROM_DB);
        loadBookmarks.start();
        return view;
    }

    /**
     * The action code tells which task finished, and its result is already in the matching field.
     */
    public void onEventMainThread(EventBusContext eventBusObj) {

        progressLayout.setVisibility(View.GONE);
        // An empty local list shows the no-data layout, and on the first run it also starts a
        // server sync.
        if (eventBusObj.getActionCode() == LOAD_BOOKMARK_FROM_DB) {
            if (rowItemsFilterAsked.isEmpty()) {
                noDataLayout.setVisibility(View.VISIBLE);
                if (firsTime) {
                    BookmarkLoadTask loadBookmarks = new BookmarkLoadTask(LOAD_BOOKMARK_FROM_NETWORK);
                    loadBookmarks.start();
                    firsTime = false;
                }
            } else {
                noDataLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                communityAdapter = new MyCommunityRecyclerBookmarkAdapter(context, rowItemsFilterAsked);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(communityAdapter);
                communityAdapter.notifyDataSetChanged();
            }
        } else if (eventBusObj.getActionCode() == LOAD_BOOKMARK_FROM_NETWORK) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (tempValues != null && tempValues.size() > 0 && tempValues.size() > rowItemsFilterAsked.size()) {
                noDataLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);

                BookmarkLoadTask loadBookmarks = new BookmarkLoadTask(LOAD_BOOKMARK_FROM_DB);
                loadBookmarks.start();

                // The stored bookmark ids are kept per language medium; the fetch is skipped when
                // the value is empty or "[]".
                ids = prefs.getString("ask_answer_bookmark" + LanguageManager.getLanguageMediumType(context) + "", "");
                if (!ids.equals("") && !ids.equals("[]") && !triedGetingData) {
                    BookmarkLoadTask loadBookmarksNetwork = new BookmarkLoadTask(LOAD_BOOKMARK_DATA_FROM_NETWORK);
                    loadBookmarksNetwork.start();
                }
            }
        } else if (eventBusObj.getActionCode() == LOAD_BOOKMARK_DATA_FROM_NETWORK) {
            BookmarkLoadTask loadBookmarks = new BookmarkLoadTask(LOAD_BOOKMARK_FROM_DB);
            loadBookmarks.start();
        }
    }

    @Override
    public void onRefresh() {
        // When offline the spinner is stopped here, because the network task posts no event
        // without a connection.
        if (!NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        BookmarkLoadTask loadBookmarks = new BookmarkLoadTask(LOAD_BOOKMARK_FROM_NETWORK);
        loadBookmarks.start();
    }

    /**
     * Only redraws the current adapter; it does not reload bookmarks.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (communityAdapter != null)
            communityAdapter.notifyDataSetChanged();
    }

    /**
     * Runs one load step off the UI thread; a new instance is started for each step.
     */
    public class BookmarkLoadTask extends Thread {
        public int action;

        public BookmarkLoadTask(int action) {
            this.action = action;
        }

        @Override
        public void run() {
            super.run();

            if (this.action == LOAD_BOOKMARK_FROM_DB) {
                rowItemsFilterAsked = AskAnswerCommon.getFilteredBookmarkedQuestions(context);
                EventBusPoster.post(LOAD_BOOKMARK_FROM_DB, eventBus);
            } else if (this.action == LOAD_BOOKMARK_FROM_NETWORK) {
                // Nothing is posted when offline, so onEventMainThread gets no event for this
                // step.
                if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                    try {
                        SendToNewApi apiObj = new SendToNewApi(context);
                        tempValues = apiObj.syncAskAnswerBookmarks();

                    } catch (OTException e) {
                    }
                    // Posted even if the sync threw, so the UI still clears the refresh spinner.
                    EventBusPoster.post(LOAD_BOOKMARK_FROM_NETWORK, eventBus);
                }
            } else if (this.action == LOAD_BOOKMARK_DATA_FROM_NETWORK) {
                triedGetingData = true;
                if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                    if (!ids.equals("") && !ids.equals("[]")) {
                        try {
                            SendToNewApi apiObj = new SendToNewApi(context);
                            // The brackets are stripped from the stored list, so "[12,34]" is sent
                            // as "12,34".
                            apiObj.syncBookmarksData(9, ids.replace("[", "").replace("]", ""));
                        } catch (OTException e) {
                        }
                    }
                    EventBusPoster.post(LOAD_BOOKMARK_DATA_FROM_NETWORK, eventBus);
                }
            }
        }
    }
}
