/*
 * Shows the user's question banks, split into purchased and bookmarked lists, with three filter
 * tabs, pull-to-refresh sync and a card for a recommended product. onCreateView builds the views,
 * registers the fragment on its own EventBus and starts QuestionBankSubscriptionLoadThread. That
 * thread either loads rows from the local database or syncs order history and subscribed products
 * with the server, and in both cases posts an EventBusContext when it finishes. onEventMainThread
 * receives that event on the UI thread and redraws the recommendation card, the filter tabs and
 * the list. rowItems is the list the adapter shows. It is rebuilt from purchasedItems and
 * bookmarkedItems according to current_position (0 all, 1 purchased, 2 bookmarked).
 */
package com.ixsano.modules.questionbank.fragments;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.StoreDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.PDConstants;
import com.ixsano.config.constants.ProductConstants;
import com.ixsano.interfaces.OnResetFilter;
import com.ixsano.launch.activities.HostActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.FilterContext;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.ProductsSingleton;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncManagerCommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.sync.mocktests.ProductData;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.adapters.QuestionBankSubscriptionListViewAdapter;
import com.ixsano.view.rowitems.QuestionBankSubscriptionRowitem;
import com.ixsano.view.rowitems.SyncRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.core.content.ContextCompat;

/**
 * A fragment with constructors that take arguments. The lint suppression is needed because of
 * them. When the system recreates the fragment it uses the no-argument constructor, so
 * isPaymentWeb and examCategory keep their -1 defaults and productId stays 0.
 */
@SuppressLint("ValidFragment")
public class MyQuestionBankFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        OnResetFilter {
    /**
     * Constants
     */
    private static final int FILTER_ALL = 0;
    /**
     * Tab indexes 0, 1 and 2 match the tab order built in createViewForFilter and the values that
     * current_position takes.
     */
    private static final int FILTER_PURCHASED = 1;
    private static final int FILTER_BOOKMARKED = 2;
    private static final int EVENT_BUS_LOAD_ITEMS = 5;
    private static final int THREAD_RECOMMENDED_LOAD = 7;
    private static final int EVENT_BUS_SYNC_NEW_ITEM = 6;
    /**
     * Thread targets passed to QuestionBankSubscriptionLoadThread. THREAD_SYNC_TASK takes the
     * server sync path in run; every other target takes the local-load path.
     */
    private static final int THREAD_SYNC_TASK = 1;
    private static final int THREAD_SEARCH_TASK = 3;
    private static final int EVENT_BUS_SYNC_LOAD = 2;
    private static final int THREAD_LOAD_TASK = 4;
    /**
     * Number of filter tabs. It stays 0 until createViewForFilter sets it to 3, so loops over the
     * tabs do nothing before the tabs exist.
     */
    private int blockNumber;
    Context activity;
    /**
     * Common objects
     */
    RecyclerView listView;
    /**
     * The list the adapter displays. It is rebuilt from purchasedItems and bookmarkedItems
     * whenever the tab or the data changes, and the load thread may replace it with a new list
     * object.
     */
    ArrayList<QuestionBankSubscriptionRowitem> rowItems;
    ImageView noDataIcon;
    TextView loading_text;
    TextView no_results;
    TextView dynamicText;
    TextView sync_now;
    TextView no_result_to_show;
    private String prodcutCategory;
    int qcId;
    Button syncNow;
    EventBus eventBus;
    /**
     * Rows whose order_status is false go here and rows whose order_status is true go to
     * purchasedItems. The split is made in the load thread and extended during sync.
     */
    ArrayList<QuestionBankSubscriptionRowitem> bookmarkedItems;
    ArrayList<QuestionBankSubscriptionRowitem> purchasedItems;
    int productId;
    /**
     * Holds at most the first entry of recommendedQB, keyed by the product id as a string.
     * drawRecommendedProductCards builds one card per entry.
     */
    LinkedHashMap<String, ProductData> recommendedProductDataMap;
    LinkedHashMap<String, ProductData> recommendedQB;
    /**
     * Activity dependent variables
     */
    Context context;
    /**
     * Filter tabs
     */
    SearchView searchView;
    /**
     * Together with current_position, these flags record the selected tab. createViewForFilter
     * reads them so the selected tab stays highlighted when the tabs are rebuilt after a reload.
     */
    boolean isBookmarkedFilter = false;
    boolean isPurchasedFilter = false;
    int current_position = 0;
    /**
     * Any value other than -1 makes the local-load path download order history before it reads the
     * database.
     */
    int isPaymentWeb = -1;
    int examCategory = -1;
    /**
     * Set to false only by the constructor that also takes a productId.
     */
    boolean isMyAccount = true;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String last_sync_date_time;
    private LinearLayout linearLayoutFilter;
    /**
     * Set at the start of the load thread's run and cleared in its finally block. LoadItems,
     * reload and syncNow check it before starting a thread, and run checks it again and returns
     * early if it is already set.
     */
    boolean isThreadRunning = false;
    LinearLayout syncLinearLayout;
    /**
     * Stays false until the first call to fetchProductsOnUpSwipe. That first call only sets the
     * flag and does not sync.
     */
    boolean swipeEnabled = false;
    RecyclerView.Adapter adapter = null;
    LinearLayout progressLayout;
    LinearLayout noQuestionBankLyt;
    LinearLayout noDataLyt;
    /**
     * Tag Layout
     */
    LinearLayout tagLayoutNew;
    TextView tagNameNew;
    /**
     * Progress Bar
     */
    MaterialProgressBar progressBar;
    /**
     * SWIPE REFRESH LAYOUT
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    boolean isSyncRunning = false;
    /**
     * Readable arguments for showHideLoading: show is true and hide is false.
     */
    boolean show = true;
    boolean hide = false;
    private LinearLayout recommendedDataLyt;

    /**
     * Constructor
     */
    public MyQuestionBankFragment() {
    }

    /**
     * Keeps the caller's context and filter values. isMyAccount stays true and productId stays 0,
     * so displayList looks up a qc id for product 0.
     */
    public MyQuestionBankFragment(Context activity, int isPaymentWeb, int examCategory) {
        this.isPaymentWeb = isPaymentWeb;
        this.context = activity;
        this.examCategory = examCategory;
    }

    /**
     * Used when the screen is opened for a specific product. It sets productId, which displayList
     * turns into the qc id it gives to the adapter, and clears isMyAccount.
     */
    public MyQuestionBankFragment(Context activity, int isPaymentWeb, int examCategory, int productId) {
        this.isPaymentWeb = isPaymentWeb;
        this.activity = activity;
        this.context = activity;
        this.examCategory = examCategory;
        this.isMyAccount = false;
        this.productId = productId;
    }

    /**
     * Resets the screen to the All tab. rowItems is rebuilt as purchased rows followed by
     * bookmarked rows, the host is told no filter is active, and the first tab is highlighted. It
     * needs adapter to be set by displayList and the tabs to be built by createViewForFilter
     * first, because it calls adapter and getChildAt(0) directly.
     */
    @Override
    public void OnBackPressedForFilter() {
        noQuestionBankLyt.setVisibility(View.GONE);
        rowItems.clear();
        isBookmarkedFilter = false;
        isPurchasedFilter = false;
        for (int i = 0; i < purchasedItems.size(); i++) {
            rowItems.add(purchasedItems.get(i));
        }
        for (int i = 0; i < bookmarkedItems.size(); i++) {
            rowItems.add(bookmarkedItems.get(i));
        }

        if (rowItems.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noQuestionBankLyt.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        ((HostActivity) getContext()).setFilterValue(false);

        // Every tab is first drawn as unselected. After that, only tab 0 is drawn as selected.
        for (int i = 0; i < blockNumber; i++) {
            TextView tabText = (TextView) linearLayoutFilter.getChildAt(i).findViewById(R.id.dynamicTextView);
            LinearLayout tabLayout = (LinearLayout) linearLayoutFilter.getChildAt(i).findViewById(R.id.selectedExamLyt);
            tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
        }
        TextView tabText = (TextView) linearLayoutFilter.getChildAt(0).findViewById(R.id.dynamicTextView);
        LinearLayout tabLayout = (LinearLayout) linearLayoutFilter.getChildAt(0).findViewById(R.id.selectedExamLyt);
        tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
    }

    /**
     * When fragment initializing
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view first. The loading and empty-state helpers use these fields and can run
        // as soon as LoadItems starts.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.my_qbank_fragment_layout, container, false);

        progressLayout = (LinearLayout)rootView.findViewById(R.id.progressLayout);

        listView = (RecyclerView) rootView.findViewById(R.id.list_subscription);
        listView.setHasFixedSize(true);

        linearLayoutFilter = (LinearLayout) rootView.findViewById(R.id.ll_filter);
        recommendedDataLyt = (LinearLayout) rootView.findViewById(R.id.recommend_data_plan_lyt);
        noQuestionBankLyt = (LinearLayout) rootView.findViewById(R.id.no_questions_layout);
        // The empty-state text lives inside noQuestionBankLyt. Tab clicks and the close button on
        // the recommendation card change it to the purchased or bookmarked message.
        no_result_to_show = (TextView) noQuestionBankLyt.findViewById(R.id.no_internet_static_txt);

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getActivity());

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);


        listView.setLayoutManager(recyclerLayoutManager);

        progressBar = (MaterialProgressBar) progressLayout.findViewById(R.id.progressBarHomepage);
        loading_text = (TextView) progressLayout.findViewById(R.id.loadingTextHomepage);
        no_results = (TextView) progressLayout.findViewById(R.id.noResultsTextHomepage);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());


        //Initializing shared preferences and editor
        editor = preferences.edit();
        sync_now = (TextView) rootView.findViewById(R.id.btn_sync_now_ebook);
        sync_now.setTypeface(OTResourceManager.getRobotoLightFont(getContext()));
        dynamicText = (TextView) rootView.findViewById(R.id.no_internet_static_txt);
        noDataLyt = (LinearLayout) rootView.findViewById(R.id.no_internet_layout);
        noDataIcon = (ImageView) rootView.findViewById(R.id.dynamicIcon);
        syncNow = (Button) rootView.findViewById(R.id.try_again_btn);
        sync_now.setVisibility(View.GONE);

        // The shared no-data layout is reused here with question bank text, an icon and a sync
        // button. The same layout serves both the no-data and the sync prompt.
        syncNow.setText(getContext().getString(R.string.sync_now));

        no_result_to_show.setText(getString(R.string.no_PurchasedQuestionBank));
        dynamicText.setText(Html.fromHtml(getContext().getString(R.string.no_questions_bank_sync)));

        noDataIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.no_questionbank));

        // Turns on the swipe indicator before syncing so the user gets feedback at once. syncNow
        // may turn it off again if there is no network.
        syncNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                syncNow();
            }
        });

        // A private EventBus instance rather than the default bus. Only objects given this
        // instance, such as the adapter built in displayList, can post to this fragment. register
        // makes greenrobot deliver events to onEventMainThread on the UI thread.
        eventBus = new EventBus();
        eventBus.register(this);


        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(4);
        notificationManager.cancel(3);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Sets up the local customer database before LoadItems starts reading question banks from
        // it.
        DatabaseCommon.setupLocalCustomerDatabase(getActivity().getBaseContext());

        // The three lists are created here before LoadItems runs. The load thread and the tab
        // handlers assume none of them is null.
        rowItems = new ArrayList<QuestionBankSubscriptionRowitem>();

        purchasedItems = new ArrayList<>();
        bookmarkedItems = new ArrayList<>();

        swipeRefreshLayout.setOnRefreshListener(this);

        // Runs after the layout pass. It calls fetchProductsOnUpSwipe, and because swipeEnabled is
        // still false this first call only enables later swipes and menu syncs, so opening the
        // screen does not trigger a sync from this path.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                DebugHandler.Log("in on create view ");
                fetchProductsOnUpSwipe();
            }
        });

        syncLinearLayout = (LinearLayout) rootView.findViewById(R.id.sync_btn_layout);
        syncLinearLayout.setVisibility(View.GONE);

        // Loads local rows first. If isFirstTime reports that the preference flag was not yet set
        // (it returns false only on the first call ever), a server sync is also started.
        LoadItems();
        if (!isFirstTime()) {
            progressBar.setVisibility(View.VISIBLE);
            syncNow();
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);


        // Adding analytics
        AnalyticsManager.AddTrackEvent(getActivity(), AnalyticsConstants.MY_QUESTION_BANKS);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Other screens set the ProductsSingleton flag when subscription data changes. On resume a
     * local reload starts, the swipe indicator is cleared, and then the flag is reset so the
     * reload happens once per change.
     */
    @Override
    public void onResume() {
        super.onResume();

        ProductsSingleton productsSingleton = ProductsSingleton.getInstance();

        if (productsSingleton.isMySectionDataChange()) {
            try {
                DebugHandler.Log("loading from resume");
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                new QuestionBankSubscriptionLoadThread(THREAD_LOAD_TASK).start();
                productsSingleton.setIsMySectionDataChange(false);
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }


    /**
     * Swipe to refresh
     */
    @Override
    public void onRefresh() {
        // Runs the same path as the menu sync item and then sends a pull-to-refresh analytics
        // event.
        fetchProductsOnUpSwipe();
        AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.MY_EXAM, AnalyticsConstants.SYNC, "Pull");
    }

    /**
     * true shows loading: with no rows it shows the centre spinner and text and turns off the
     * swipe indicator, and with existing rows it only shows the swipe indicator, so only one
     * indicator is visible. false hides both. The empty layout is then shown only when there are
     * no rows and no recommendation card either.
     */
    private void showHideLoading(boolean toshow) {

        if (toshow) {

            noQuestionBankLyt.setVisibility(View.GONE);
            if (rowItems == null || (rowItems.size() == 0)) {
                loading_text.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);


                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            } else {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        } else {
            loading_text.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (rowItems == null || ((rowItems.size() == 0) && (recommendedDataLyt.getChildCount() == 0))) {
                noQuestionBankLyt.setVisibility(View.VISIBLE);
            } else if (rowItems.size() > 0) {
                noQuestionBankLyt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same choice as the show branch of showHideLoading, but the empty layout is left as it is.
     */
    private void showLoading() {
        if (rowItems == null || (rowItems.size() == 0)) {
            loading_text.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    /**
     * Create fitler view dynamically
     */
    private void createViewForFilter() {
        LayoutInflater inflater = (LayoutInflater) linearLayoutFilter.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clears the old tabs so that repeated calls after each load do not add more tabs.
        linearLayoutFilter.removeAllViewsInLayout();
        blockNumber = 3;
        linearLayoutFilter.setWeightSum(3);
        try {
            for (int i = 0; i < blockNumber; i++) {
                /*******dynamically TextView creation********/
                View filterTagLayout = inflater.inflate(R.layout.single_textview_tags, null);
                final TextView tabText = (TextView) filterTagLayout.findViewById(R.id.dynamicTextView);
                final LinearLayout tabLayout = (LinearLayout) filterTagLayout.findViewById(R.id.selectedExamLyt);
                // Weight 1 for each tab with the weight sum of 3 makes the three tabs share the
                // row equally. The margins are 5 pixels on the left and right.
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                        TableLayout.LayoutParams.WRAP_CONTENT, 1);
                params.setMargins(5, 0, 5, 0);
                filterTagLayout.setLayoutParams(params);

                if (i == 0) {
                    tabText.setText(getString(R.string.all));
                    if (isBookmarkedFilter || isPurchasedFilter) {
                        tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);

                    } else {
                        tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
                    }
                } else if (i == 1) {
                    tabText.setText(getString(R.string.purchased));
                    if (isPurchasedFilter) {
                        tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
                    } else {
                        tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                        tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                    }
                } else if (i == 2) {
                    tabText.setText(getString(R.string.bookmarked));
                    if (isBookmarkedFilter) {
                        tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
                    } else {
                        tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                    }
                }
                filterTagLayout.setOnClickListener(new FilterTabClickListener(i, tabText, tabLayout));
                linearLayoutFilter.addView(filterTagLayout);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }

    /**
     * Handles a click on one filter tab. It stores the tab's index together with its own text and
     * background views, so it can highlight itself after every tab has been reset.
     */
    class FilterTabClickListener implements View.OnClickListener {
        int tabIndex;
        TextView tabText;
        LinearLayout tabLayout;

        public FilterTabClickListener(int tabIndex, TextView tabText, LinearLayout tabLayout) {
            this.tabIndex = tabIndex;
            this.tabText = tabText;
            this.tabLayout = tabLayout;
        }

        @Override
        public void onClick(View v) {
            // Unselects every tab first. The loop declares locals with the same names as the
            // fields; after the loop, tabText and tabLayout again mean this listener's own tab,
            // which is highlighted last.
            noQuestionBankLyt.setVisibility(View.GONE);
            for (int i = 0; i < blockNumber; i++) {
                TextView tabText = (TextView) linearLayoutFilter.getChildAt(i).findViewById(R.id.dynamicTextView);
                LinearLayout tabLayout = (LinearLayout) linearLayoutFilter.getChildAt(i).findViewById(R.id.selectedExamLyt);
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
            }
            if (tabIndex == 0) {
                DebugHandler.Log("All clicked");
                current_position = 0;
                isBookmarkedFilter = false;
                isPurchasedFilter = false;

                try {
                    ((HostActivity) getContext()).setFilterValue(false);
                    // All shows purchased rows followed by bookmarked rows. For example, purchased
                    // [A, B] and bookmarked [C] give [A, B, C].
                    rowItems.clear();
                    for (int i = 0; i < purchasedItems.size(); i++) {
                        rowItems.add(purchasedItems.get(i));
                    }
                    for (int i = 0; i < bookmarkedItems.size(); i++) {
                        rowItems.add(bookmarkedItems.get(i));
                    }

                    // && binds tighter than ||, so the empty layout appears when rowItems is null,
                    // or when it is empty and no recommendation card is shown.
                    if (rowItems == null || (rowItems.size() == 0) && (recommendedDataLyt.getChildCount() == 0)) {
                        noQuestionBankLyt.setVisibility(View.VISIBLE);
                    }
                    if (rowItems.size() > 0) {

                        noQuestionBankLyt.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    // Scrolls back to the top because the list contents were replaced.
                    // adapter.notifyDataSetChanged throws if displayList has not yet created an
                    // adapter, and that exception is caught and logged below.
                    listView.smoothScrollToPosition(0);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
            } else if (tabIndex == 1) {
                // Purchased shows only purchasedItems and tells the host that a filter is active,
                // which OnBackPressedForFilter later resets.
                isPurchasedFilter = true;
                isBookmarkedFilter = false;
                current_position = 1;
                try {
                    rowItems.clear();
                    for (int i = 0; i < purchasedItems.size(); i++) {
                        rowItems.add(purchasedItems.get(i));
                    }
                    if (rowItems == null || (rowItems.size() == 0) && (recommendedDataLyt.getChildCount() == 0)) {
                        noQuestionBankLyt.setVisibility(View.VISIBLE);
                        no_result_to_show.setText(getString(R.string.no_PurchasedQuestionBank));
                    }
                    if (rowItems.size() > 0) {
                        noQuestionBankLyt.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    listView.smoothScrollToPosition(0);
                    adapter.notifyDataSetChanged();

                    ((HostActivity) getContext()).setFilterValue(true);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
            } else if (tabIndex == 2) {
                // Bookmarked shows only bookmarkedItems and uses the bookmarked empty message.
                isPurchasedFilter = false;
                isBookmarkedFilter = true;
                current_position = 2;
                try {
                    rowItems.clear();
                    for (int i = 0; i < bookmarkedItems.size(); i++) {
                        rowItems.add(bookmarkedItems.get(i));
                    }
                    if (rowItems == null || (rowItems.size() == 0) && (recommendedDataLyt.getChildCount() == 0)) {
                        noQuestionBankLyt.setVisibility(View.VISIBLE);
                        no_result_to_show.setText(getString(R.string.no_bookmarkedQuestionBank));
                    }
                    if (rowItems.size() > 0) {
                        noQuestionBankLyt.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    listView.smoothScrollToPosition(0);
                    adapter.notifyDataSetChanged();
                    ((HostActivity) getContext()).setFilterValue(true);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
            }

        }
    }

    /**
     * Returns the stored flag and sets it on the first call. It returns false only on the very
     * first call for this preference key and true after that, so callers testing !isFirstTime()
     * act once.
     */
    private boolean isFirstTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean ranBefore = preferences.getBoolean("RanBeforeQuestionBank", false);
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBeforeQuestionBank", true);
            editor.commit();
        }
        return ranBefore;
    }

    /**
     * The first call only enables swiping, and every later call syncs. The runnable posted in
     * onCreateView makes the first call, so swipes and the menu sync item go straight to syncNow.
     */
    private void fetchProductsOnUpSwipe() {
        if (!swipeEnabled) {
            swipeEnabled = true;
        } else {
            syncNow();
        }
    }

    /**
     * Load the subscribed question banks in the background
     */
    private void LoadItems() {

        // Does nothing while a load or sync thread is running. Otherwise it shows the loading
        // indicator and starts a local load.
        if (!isThreadRunning) {
            showHideLoading(show);
            new QuestionBankSubscriptionLoadThread(THREAD_LOAD_TASK).start();
        }
    }

    /**
     * Started from inside the local-load thread. Its own run takes the recommended branch and then
     * posts the load event that leads to drawRecommendedProductCards.
     */
    private void loadRecommended() {
        new QuestionBankSubscriptionLoadThread(THREAD_RECOMMENDED_LOAD).start();
    }

    /**
     * Receives every EventBusContext posted on this fragment's bus, on the UI thread. It ends the
     * loading state and draws or hides the recommendation card. With no rows it shows the sync
     * prompt, otherwise it rebuilds the tabs. Then it handles the event: an error shows a toast,
     * an event carrying pdi updates one row's buttons, and any other event rebuilds the list
     * through displayList.
     */
    public void onEventMainThread(EventBusContext eventBusCon) {
        try {
            showHideLoading(hide);
            if (recommendedProductDataMap != null && recommendedProductDataMap.size() > 0) {
                drawRecommendedProductCards();
            } else {
                recommendedDataLyt.setVisibility(View.GONE);
            }
            // With no rows, the one-time first-run sync may start. The empty text is chosen from
            // the current tab, and the sync prompt is shown in place of the tabs.
            if (rowItems != null && rowItems.size() == 0) {
                if (!isFirstTime()) {
                    progressBar.setVisibility(View.VISIBLE);
                    syncNow();
                }
                if (current_position == 2) {
                    no_result_to_show.setText(getString(R.string.no_bookmarkedQuestionBank));
                } else if (current_position == 1) {
                    no_result_to_show.setText(getString(R.string.no_PurchasedQuestionBank));
                }
                syncNow.setVisibility(View.VISIBLE);
                syncLinearLayout.setVisibility(View.VISIBLE);

            } else {
                createViewForFilter();
                syncNow.setVisibility(View.GONE);
                syncLinearLayout.setVisibility(View.GONE);
            }

            // Error reported by the loading thread
            if (eventBusCon.getErrorCode() == 1) {
                // Builds the toast text. When the thread supplied an error message, it is appended
                // to a support message; otherwise a stock resource string is used.
                if (eventBusCon.error_message != "") {
                    eventBusCon.error_message = "Problem loading Question Bank. Please report to support@mail.example. Error message:" + eventBusCon.error_message;
                } else {
                    eventBusCon.error_message = getActivity().getString(R.string.problem_loading_qbank_report);
                }
                Toast.makeText(this.context, eventBusCon.error_message, Toast.LENGTH_LONG).show();
            } else if (eventBusCon.pdi != null) {
                if (eventBusCon.downloadStatus) {
                    eventBusCon.pdi.quSubHolder.downloadProgress.setVisibility(View.GONE);
                    eventBusCon.pdi.quSubHolder.qbank_download_status.setVisibility(View.GONE);
                    eventBusCon.pdi.quSubHolder.cancelDownload.setVisibility(View.GONE);

                    eventBusCon.pdi.quSubHolder.qbank_action_open.setVisibility(View.VISIBLE);
                    eventBusCon.pdi.quSubHolder.qbank_action_download.setVisibility(View.GONE);
                } else {
                    eventBusCon.pdi.quSubHolder.downloadProgress.setVisibility(View.GONE);
                    eventBusCon.pdi.quSubHolder.qbank_download_status.setVisibility(View.GONE);
                    eventBusCon.pdi.quSubHolder.cancelDownload.setVisibility(View.GONE);

                    eventBusCon.pdi.quSubHolder.qbank_action_download.setVisibility(View.VISIBLE);
                    eventBusCon.pdi.quSubHolder.qbank_action_open.setVisibility(View.GONE);
                }
            } else {
                // Setup list view
                displayList();
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    /**
     * Hides every loading indicator and does not change the empty-state layout.
     */
    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (loading_text != null) {
            loading_text.setVisibility(View.GONE);
        }
    }


    /**
     * Replaces any context given to a constructor with the attaching context. The thread, adapter
     * and cards use this field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Display the list view once all elements are loaded
     */
    public void displayList() throws Exception {
        DebugHandler.Log("In display list question bank");
        try {
            if (rowItems != null && rowItems.size() == 0) {
                DebugHandler.Log("In display list question bank1");
                syncLinearLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else if (rowItems != null && rowItems.size() > 0) {
                DebugHandler.Log("In display list question bank2");
                syncLinearLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // Fills in the current time as the last sync text if the load thread left it
                // blank.
                if (last_sync_date_time == null || last_sync_date_time == "" || last_sync_date_time.isEmpty()) {
                    last_sync_date_time = DateTimeHelper.getFormattedDateFromTimestamp(System.currentTimeMillis(), "dd-MMM,hh:mm a");
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        qcId = QuestionBankCommon.GetQcIdFromProductId(getActivity(), productId);
        adapter = new QuestionBankSubscriptionListViewAdapter(context, rowItems, eventBus, qcId);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // Reuses the store filter menu and hides its reset item, which has no use here.
        menuInflater.inflate(R.menu.store_filter_menu, menu);
        MenuItem item = menu.findItem(R.id.reset_store_filter);
        item.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The menu sync goes through fetchProductsOnUpSwipe, so it syncs only after the first
            // call there has set swipeEnabled. The break falls through to the superclass handler.
            case R.id.sync_now_test_series: {
                try {
                    fetchProductsOnUpSwipe();

                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.MY_EXAM, AnalyticsConstants.SYNC, "Button");
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                break;
            }

            case R.id.search_filter_icon: {
                try {
                    // Opens the toolbar search and returns true, so the superclass does not handle
                    // this item.
                    new SearchCommon().loadToolBarSearch(getActivity(), 2);

                    DebugHandler.Log("search filter");
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                return true;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    protected boolean isAlwaysExpanded() {
        return false;
    }

    /**
     * Same as LoadItems, but it first turns on the swipe indicator. showHideLoading then turns it
     * off again if there are no rows yet and shows the centre spinner.
     */
    public void reload() {
        DebugHandler.Log("reload called");
        if (!isThreadRunning) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            showHideLoading(show);
            new MyQuestionBankFragment.QuestionBankSubscriptionLoadThread(THREAD_LOAD_TASK).start();
        }
    }

    /**
     * Starts a server sync only when the device is online, no thread is running and the user is
     * logged in. When not logged in, it shows the login dialog. When offline, it stops the swipe
     * indicator and shows a no-internet dialog. When a thread is running, it does nothing.
     */
    public void syncNow() {
        if (NetworkCommon.IsConnected(getActivity())) {

            if (!isThreadRunning) {
                if (AccountCommon.IsLoggedIn(getActivity())) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                    }

                    new MyQuestionBankFragment.QuestionBankSubscriptionLoadThread(THREAD_SYNC_TASK).start();
                } else {
                    UICommon.showLoginDialog(getActivity(), -1, "", 0, 3);
                }
            }
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            UICommon.ShowDialog(getContext(), getActivity().getString(R.string.internet_connection), getActivity().getString(R.string.no_internet_connection));

        }

    }

    /**
     * Threading class for loading / sync
     */
    public class QuestionBankSubscriptionLoadThread extends Thread {
        int threadTarget = -1;
        String searchquery = "";

        public QuestionBankSubscriptionLoadThread(int threadTarget) {
            this.threadTarget = threadTarget;
        }

        public QuestionBankSubscriptionLoadThread(int threadTarget, String searchQuery) {
            this.threadTarget = threadTarget;
            this.searchquery = searchQuery;
        }

        @Override
        public void run() {
            super.run();

            try {
                DebugHandler.Log("Checking condition1");
                // Second guard inside the thread. A thread started while another is marked running
                // returns at once, and its finally block still posts a load event.
                if (isThreadRunning) {
                    DebugHandler.Log("Is thread running is true");
                    return;
                } else {
                    isThreadRunning = true;
                }

                // Refreshes only when the preference manager's check for this exam's home key
                // returns true, or when nothing is cached in recommendedQB. The timestamp for the
                // key is stored again only after a refresh.
                if (threadTarget == THREAD_RECOMMENDED_LOAD) {
                    try {
                        int selectedExamId = AccountCommon.getSelectedExamId(context);
                        if (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.RecommendedProductKeyType, 62)) ||
                                (recommendedQB == null || recommendedQB.size() == 0)) {
                            SyncNewApiCommon syncApiCommon = new SyncNewApiCommon(context);
                            syncApiCommon.syncPdProductListDisplay(62, selectedExamId, "DESC", 22, "");

                            // The stored products for this exam are read back after the server
                            // call. recommendedProductDataMap is replaced only when data came
                            // back; otherwise the earlier map is kept.
                            recommendedQB = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", String.valueOf(selectedExamId), 62));
                            if (recommendedQB != null && recommendedQB.size() > 0) {
                                recommendedProductDataMap = new LinkedHashMap<>();
                                // recommendedQB is a LinkedHashMap, so keySet order is insertion
                                // order and index 0 is the first stored product. Only that one
                                // product becomes a recommendation card.
                                recommendedProductDataMap.put(String.valueOf(recommendedQB.get(recommendedQB.keySet().toArray()[0]).getProductId()), recommendedQB.get(recommendedQB.keySet().toArray()[0]));
                            }
                            OTPreferenceManager.instance().setLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.RecommendedProductKeyType, 62));
                        }
                    } catch (Exception e) {
                        DebugHandler.ReportException(context, e);
                    }
                }

                // Every target except sync is handled in this block and returns before the sync
                // code.
                if (threadTarget != THREAD_SYNC_TASK) {
                    DebugHandler.Log("Checking condition2");
                    //If user has paid from web, get details

                    if (isPaymentWeb != -1) {
                        DebugHandler.Log("Checking condition3");
                        try {
                            SyncManagementDatabase syncManagement = DatabaseCommon
                                    .GetSyncManagementDatabase(context);
                            SyncApiCommon syncApi = new SyncApiCommon(context, false);
                            DebugHandler.Log("downloading order history...");
                            // Downloads order history only when the sync database has a
                            // last-successful-sync record for this category. Otherwise it logs and
                            // goes on to the load.
                            SyncRowItem syncRowItem = syncManagement.GetLastSuccessfulSyncInfoForCategory(4);
                            if (syncRowItem != null) {
                                DebugHandler.Log(syncRowItem.getLastSuccessfullSyncDateTime());
                                syncApi.SyncOrderHistory(syncRowItem, 62, false);
                            } else {
                                DebugHandler.Log("Unable to get sync manager category");
                            }
                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }
                    }

                    if (threadTarget == THREAD_SEARCH_TASK) {
                        DebugHandler.Log("Checking condition5");
                        rowItems.clear();
                        // This local variable hides the fragment's context field, which is why the
                        // field is reached as MyQuestionBankFragment.this.context. Search results
                        // replace rowItems directly and are not split into purchased and
                        // bookmarked lists.
                        FilterContext context = new FilterContext(getContext(), 11);
                        context.setSearchQuery(searchquery);
                        rowItems = QuestionBankCommon.GetSubscribedQuestionBank(MyQuestionBankFragment.this.context, examCategory, context);
                    }

                    if (threadTarget == THREAD_LOAD_TASK) {
                        DebugHandler.Log("Checking condition6:" + examCategory);
                        // The preference key includes the exam category; for example, category 3
                        // gives last_sync_date_time_my_question_bank_3. When no value is stored,
                        // the current time is written so later loads have a value to show.
                        last_sync_date_time = preferences.getString("last_sync_date_time_my_question_bank_" + examCategory, "");
                        if (last_sync_date_time == "") {
                            last_sync_date_time = DateTimeHelper.getFormattedDateFromTimestamp(System.currentTimeMillis(), "dd-MMM,hh:mm a");
                            editor.putString("last_sync_date_time_my_question_bank_" + examCategory, last_sync_date_time);
                            editor.commit();
                        }

                        // Clears the list the current adapter still holds, then points rowItems at
                        // the freshly read list. displayList later builds a new adapter for it.
                        rowItems.clear();
                        rowItems = QuestionBankCommon.GetSubscribedQuestionBank(MyQuestionBankFragment.this.context, examCategory, null);

                        purchasedItems.clear();
                        bookmarkedItems.clear();

                        // Splits the rows by order_status: true goes to purchased and false goes
                        // to bookmarked. Both lists are cleared first, so each load starts from
                        // the database contents.
                        for (int i = 0; i < rowItems.size(); i++) {
                            if (rowItems.get(i).order_status == true) {
                                purchasedItems.add(rowItems.get(i));
                            } else {
                                bookmarkedItems.add(rowItems.get(i));
                            }
                        }
                        // Refills rowItems for the tab that is currently selected, so a reload
                        // keeps the user's filter. For example, with purchased [A, B] and
                        // bookmarked [C], position 0 gives [A, B, C], position 1 gives [A, B] and
                        // position 2 gives [C].
                        rowItems.clear();
                        if (current_position == 0) {
                            for (int i = 0; i < purchasedItems.size(); i++) {
                                rowItems.add(purchasedItems.get(i));
                            }
                            for (int i = 0; i < bookmarkedItems.size(); i++) {
                                rowItems.add(bookmarkedItems.get(i));
                            }
                        } else if (current_position == 1) {
                            for (int i = 0; i < purchasedItems.size(); i++) {
                                rowItems.add(purchasedItems.get(i));
                            }
                        } else if (current_position == 2) {
                            for (int i = 0; i < bookmarkedItems.size(); i++) {
                                rowItems.add(bookmarkedItems.get(i));
                            }
                        }
                        int noOfItems = rowItems.size();

                        // Starts the recommendation refresh in a separate thread after the local
                        // rows are ready.
                        loadRecommended();

                    }

                    // Ends every non-sync target here. The finally block still clears the flags
                    // and posts the load event.
                    return;
                }


                isSyncRunning = true;

                DebugHandler.Log("Sync request 1");
                SyncRowItem syncRowItem;
                SyncManagementDatabase syncManagement = DatabaseCommon
                        .GetSyncManagementDatabase(context);
                new SyncManagerCommon(context);


                SyncApiCommon syncApi = new SyncApiCommon(context);
                new SyncNewApiCommon(context);


                // Download operations
                try {

                    // A missing sync record makes the next line throw. That exception, like any
                    // other in this block, is logged and ends the thread early, and the finally
                    // block still posts the load event.
                    syncRowItem = syncManagement
                            .GetLastSuccessfulSyncInfoForCategory(4);
                    DebugHandler.Log(syncRowItem.getLastSuccessfullSyncDateTime());

                    syncApi.SyncOrderHistory(syncRowItem, 62, false);

                    DebugHandler.Log("Rowitems size previously:" + rowItems.size());

                    DebugHandler.Log("RowItems size after:" + rowItems.size());
                    // Stores the time of this sync under the same per-category key that the load
                    // path reads.
                    last_sync_date_time = DateTimeHelper.getFormattedDateFromTimestamp(System.currentTimeMillis(), "dd-MMM,hh:mm a");
                    editor.putString("last_sync_date_time_my_question_bank_" + examCategory, last_sync_date_time);
                    editor.commit();

                    // Sync Unsynced Products
                    DebugHandler.Log("getting list of unsynced products");
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                    return;
                }


                // Collects each qc id already in the purchased or bookmarked lists, once each.
                // Synced products are added only when their qc id is not yet present. For example,
                // purchased qc 5 and 7 plus bookmarked qc 7 and 9 give [5, 7, 9].
                ArrayList<Integer> ids = null;
                try {
                    ids = new ArrayList<Integer>();
                    //including all products ids purchased or bookmarked
                    for (int i = 0; i < purchasedItems.size(); i++) {
                        int qc_id = purchasedItems.get(i).getQc_id();
                        if (!ids.contains(qc_id)) {
                            ids.add(qc_id);
                        }
                    }
                    for (int i = 0; i < bookmarkedItems.size(); i++) {
                        int qc_id = bookmarkedItems.get(i).getQc_id();
                        if (!ids.contains(qc_id)) {
                            ids.add(qc_id);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // For each subscribed product id that ProductCommon returns, the product info
                    // is fetched through SendToNewApi. Products of type 62 are then read back from
                    // the database as rows. A failure for one product is logged, and the loop goes
                    // on with the next product.
                    for (Integer subscribedProductId : ProductCommon.SyncSubscribedProducts(getActivity())) {
                        int j = subscribedProductId;
                        try {
                            DebugHandler.Log("Syncing subscribed product: " + j);
                            ProductInfoFilterKey filterKey = new ProductInfoFilterKey();
                            filterKey.setProductId(j);


                            SendToNewApi sendToNewApi = new SendToNewApi(context);
                            sendToNewApi.syncProductInfoCloudFront(filterKey);
                            int product_type = ProductCommon.getProductType(getContext(), j);
                            if (product_type == 62) {
                                QuestionBankSubscriptionRowitem questionBankSubscriptionRowitem = QuestionBankCommon.GetSubscribedQuestionBankItem(MyQuestionBankFragment.this.context, examCategory, null, j);
                                if (questionBankSubscriptionRowitem != null) {
                                    DebugHandler.Log("QB item received from DB after sync: " + j);
                                    DebugHandler.Log("New item is " + questionBankSubscriptionRowitem.getQuestionBankName());
                                    if (ids != null) {

                                        // Adds only rows with a new qc id, to the list matching
                                        // their order_status, and records the id. In the example
                                        // above, a row with qc 9 is skipped, and a purchased row
                                        // with qc 12 is appended and ids becomes [5, 7, 9, 12].
                                        // Rows already in the lists are kept as they are.
                                        if (!ids.contains(questionBankSubscriptionRowitem.getQc_id())) {
                                            if (questionBankSubscriptionRowitem.order_status) {
                                                if (!purchasedItems.contains(questionBankSubscriptionRowitem)) {
                                                    purchasedItems.add(questionBankSubscriptionRowitem);
                                                    ids.add(questionBankSubscriptionRowitem.getQc_id());
                                                }

                                            } else {
                                                if (!bookmarkedItems.contains(questionBankSubscriptionRowitem)) {
                                                    bookmarkedItems.add(questionBankSubscriptionRowitem);
                                                    ids.add(questionBankSubscriptionRowitem.getQc_id());
                                                }

                                            }
                                        }

                                    } else {
                                        if (questionBankSubscriptionRowitem.order_status) {
                                            if (!purchasedItems.contains(questionBankSubscriptionRowitem)) {
                                                purchasedItems.add(questionBankSubscriptionRowitem);
                                                ids.add(questionBankSubscriptionRowitem.getQc_id());
                                            }

                                        } else {
                                            if (!bookmarkedItems.contains(questionBankSubscriptionRowitem)) {
                                                bookmarkedItems.add(questionBankSubscriptionRowitem);
                                                ids.add(questionBankSubscriptionRowitem.getQc_id());
                                            }

                                        }
                                    }

                                }


                            }
                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }

                    }

                    // Rebuilds rowItems for the selected tab, in the same way as the local-load
                    // path, so synced items appear under the current filter.
                    if (current_position == 0) {
                        rowItems.clear();
                        for (int i = 0; i < purchasedItems.size(); i++) {
                            rowItems.add(purchasedItems.get(i));
                        }
                        for (int i = 0; i < bookmarkedItems.size(); i++) {
                            rowItems.add(bookmarkedItems.get(i));
                        }
                    } else if (current_position == 1) {
                        rowItems.clear();
                        for (int i = 0; i < purchasedItems.size(); i++) {
                            rowItems.add(purchasedItems.get(i));
                        }
                    } else if (current_position == 2) {
                        rowItems.clear();
                        for (int i = 0; i < bookmarkedItems.size(); i++) {
                            rowItems.add(bookmarkedItems.get(i));
                        }
                    }

                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }


            } catch (Exception e) {
                DebugHandler.LogException(e);
                // Posts an error event first. The finally block then posts the normal load event
                // as well, so the handler runs twice: once to show the toast and once to rebuild
                // the list.
                eventBus.post(new EventBusContext(-3, 1));
            } finally {
                // Runs on every path, including early returns. It clears both flags before
                // posting, so the UI handler can start another load or sync.
                isThreadRunning = false;
                isSyncRunning = false;
                eventBus.post(new EventBusContext(EVENT_BUS_LOAD_ITEMS));
            }
        }
    }

    /**
     * Replaces the recommendation cards with one card per entry in recommendedProductDataMap. Each
     * card has a category label and image, a close button, a tap that opens the product page and
     * sends click analytics, and a subscribe button that opens the same page. The caller must make
     * sure the map is not null, because iterating it here would throw inside the try.
     */
    public void drawRecommendedProductCards() throws Exception {
        try {

            if (recommendedDataLyt != null && recommendedDataLyt.getChildCount() > 0) {
                recommendedDataLyt.removeAllViews();
            }

            LayoutInflater viewInflater = LayoutInflater.from(context);

            Iterator<Map.Entry<String, ProductData>> recommendedProdEntries = recommendedProductDataMap.entrySet().iterator();

            int i = 0;
            while (recommendedProdEntries.hasNext()) {


                final Map.Entry<String, ProductData> mapEntry = recommendedProdEntries.next();
                View v = viewInflater.inflate(R.layout.activity_home_recommend_prod_list_item_with_close, null);


                CardView cardView = (CardView) v.findViewById(R.id.homepageListItemCardView);
                LinearLayout cardItemLl = (LinearLayout) v.findViewById(R.id.card_item_ll);
                TextView subscribeBtn = (TextView) v.findViewById(R.id.subscribe_btn);
                TextView cardType = (TextView) v.findViewById(R.id.card_type);
                TextView productName = (TextView) v.findViewById(R.id.card_product_name);
                TextView publisherName = (TextView) v.findViewById(R.id.card_publisher_name);


                ImageView productImage = (ImageView) v.findViewById(R.id.card_product_image);
                ImageView crossButton = (ImageView) v.findViewById(R.id.cross_btn);

                // Category 61 is labelled as mock tests, 62 as question bank and 63 as ebook. For
                // any other value the label keeps its layout text, and prodcutCategory keeps its
                // previous value.
                switch (mapEntry.getValue().getCategoryId()) {
                    case 61:
                        cardType.setText(Html.fromHtml(context.getString(R.string.recommended) + " " + context.getString(R.string.mock_tests)));
                        prodcutCategory = AnalyticsConstants.MOCK_TEST;
                        break;
                    case 62:
                        cardType.setText(Html.fromHtml(context.getString(R.string.recommended) + " " + context.getString(R.string.question_bank)));
                        prodcutCategory = AnalyticsConstants.QUESTION_BANK;
                        break;
                    case 63:
                        cardType.setText(Html.fromHtml(context.getString(R.string.recommended) + " " + context.getString(R.string.ebook)));
                        prodcutCategory = AnalyticsConstants.EBOOK;
                        break;
                }
                cardType.setVisibility(View.VISIBLE);
                productName.setText(Html.fromHtml(mapEntry.getValue().getName()));
                publisherName.setText(Html.fromHtml("By:" + mapEntry.getValue().getManufacturerName()));

                cardItemLl.setId(v.getId());
                subscribeBtn.setId(v.getId());

                // Picasso shows the placeholder until the product image loads. The image path is
                // built from the product's image field by ProductCommon.
                Picasso.with(context)
                        .load(new ProductCommon().getProductImagePath(mapEntry.getValue().getImage()))
                        .placeholder(R.drawable.product_page_placeholder_with_text)
                        .into(productImage);


                // Closing the card removes every recommendation card. If there are then no rows
                // either, the empty layout is shown: positions 0 and 1 use the purchased message
                // and position 2 uses the bookmarked message.
                crossButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recommendedDataLyt != null && recommendedDataLyt.getChildCount() > 0) {
                            recommendedDataLyt.removeAllViews();
                        }
                        if (rowItems == null || ((rowItems.size() == 0) && (recommendedDataLyt.getChildCount() == 0)) ) {
                            noQuestionBankLyt.setVisibility(View.VISIBLE);
                            if (current_position == 0) {
                                no_result_to_show.setText(getString(R.string.no_PurchasedQuestionBank));
                            } else if (current_position == 1) {
                                no_result_to_show.setText(getString(R.string.no_PurchasedQuestionBank));
                            } else {
                                no_result_to_show.setText(getString(R.string.no_bookmarkedQuestionBank));
                            }
                        }
                    }
                });

                // Captured as a final value so the click handler can report the card's 1-based
                // position to analytics as position + 1.
                final int position = i;
                cardItemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        Intent intent = new Intent(context, ProductInfoActivity.class);
                        intent.putExtra(IntentConstants.PRODUCT_ID, mapEntry.getValue().getProductId());
                        intent.putExtra("exam_category", AccountCommon.getSelectedExam(context));

                        context.startActivity(intent);

                        String prodcutCategory = "";
                        // The category is worked out again inside the handler, because the
                        // prodcutCategory field is overwritten by each card drawn after this one.
                        switch (mapEntry.getValue().getCategoryId()) {
                            case 61:
                                prodcutCategory = AnalyticsConstants.MOCK_TEST;
                                break;
                            case 62:
                                prodcutCategory = AnalyticsConstants.QUESTION_BANK;
                                break;
                            case 63:
                                prodcutCategory = AnalyticsConstants.EBOOK;
                                break;
                        }

                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_EXAM, AnalyticsConstants.RECOMMENDED_PRODUCT_OPEN, mapEntry.getValue().getName());
                        AnalyticsManager.sendProductClick(getContext(), ProductCommon.getExamCategoryName(getContext(), AccountCommon.getSelectedExamId(context)) + "-Study Material", mapEntry.getValue().getProductId(), mapEntry.getValue().getName(),
                                mapEntry.getValue().getManufacturerName(), prodcutCategory, mapEntry.getValue().getMrp(), position + 1, AnalyticsConstants.MY_EXAM);
                    }
                });

                subscribeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, ProductInfoActivity.class);
                        // Inside this anonymous listener, this is the listener itself, so the
                        // extra holds the listener's class name.
                        intent.putExtra("calling_activity", this.getClass().getName());
                        intent.putExtra(IntentConstants.PRODUCT_ID, mapEntry.getValue().getProductId());
                        intent.putExtra("exam_category", AccountCommon.getSelectedExam(context));

                        context.startActivity(intent);

                    }
                });

                recommendedDataLyt.addView(v);
                ++i;
            }
            // Shown after the loop even when the map produced no cards.
            recommendedDataLyt.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
}
