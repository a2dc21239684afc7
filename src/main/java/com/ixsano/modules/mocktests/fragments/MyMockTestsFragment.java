/*
 * Shows the user's subscribed mock tests in a list split into purchased and bookmarked items. The
 * screen also has an All / Purchased / Bookmarked filter bar, pull-to-refresh sync, search, and a
 * recommended-product card. The work runs on SubscriptionLoadThread instances, and the purpose
 * constant each one is given picks loading from the local store, syncing with the server,
 * searching, or fetching the recommendation. Every run ends by posting to a private EventBus, and
 * onEventMainThread then redraws the views on the UI thread from the fields the thread filled.
 * purchasedItems and bookmarkedItems hold the full split, and rowItems is rebuilt from them to
 * match current_position, the selected tab. isThreadRunning is set while a run is in progress and
 * is checked before a new thread starts and again at the top of run().
 */
package com.ixsano.modules.mocktests.fragments;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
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
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.ProductsSingleton;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.ixsano.view.adapters.SubscriptionListViewAdapter;
import com.ixsano.view.rowitems.SubscriptionRowItem;
import com.ixsano.view.rowitems.SyncRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;

/**
 * Expects to be hosted by HostActivity, since filter clicks and OnBackPressedForFilter cast
 * getContext() to it. The ValidFragment lint check is silenced because the class has constructors
 * that take arguments besides the empty one.
 */
@SuppressLint(value = {
        "NewApi", "ValidFragment"
})
public class MyMockTestsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnResetFilter {

    // Purpose codes passed to SubscriptionLoadThread. run() compares threadPurpose against the
    // THREAD_ values to pick a branch. A purpose that matches no branch does no work but still
    // posts the completion event from the finally block.
    private static final int THREAD_SYNC_ITEMS = 2;
    private static final int THREAD_ITEMS_LOAD = 1;
    private static final int EVENT_BUS_ITEMS_LOAD = 5;
    private static final int THREAD_SEARCH_ITEMS = 4;
    private static final int EVENT_BUS_SYNC_LOAD = 3;
    private static final int EVENT_BUS_SYNC_NEW_ITEM = 6;
    private static final int THREAD_RECOMMENDED_LOAD = 7;
    RecyclerView listView;
    // The list shown by the adapter. It is rebuilt from purchasedItems and bookmarkedItems for the
    // selected tab, and the load and search branches of SubscriptionLoadThread replace it
    // outright. With 2 purchased and 1 bookmarked item, All gives [P1, P2, B1], Purchased gives
    // [P1, P2] and Bookmarked gives [B1].
    ArrayList<SubscriptionRowItem> rowItems;
    RecyclerView.Adapter adapter;
    LinearLayout progressLayout;
    ProgressDialog progressDialog;
    TextView sync_now;
    TextView loading_text;
    TextView no_results;
    MaterialProgressBar progressBar;
    TextView no_result_to_show;
    ImageView noDataIcon;
    TextView dynamicText;
    Button syncNow;
    // Index of the selected filter tab, one of FILTER_ALL, FILTER_PURCHASED or FILTER_BOOKMARKED.
    // The worker threads read it to decide which items go into rowItems, and onEventMainThread
    // uses it to pick the empty-state message.
    int current_position = 0;
    LinearLayout noDataLyt;
    LinearLayout noMocktestLyt;
    // Stays -1 unless a constructor supplies another value. Any other value makes the items-load
    // branch sync order history for category 61 before it reads the local store.
    int isPaymentWeb = -1;
    // A private EventBus rather than the shared default, so only this fragment's worker threads
    // post to it. Registering in onCreateView makes onEventMainThread receive each posted
    // EventBusContext on the UI thread.
    EventBus eventBus;
    // Exam category passed to MockTestCommon by the load, sync and search branches. The
    // recommended branch does not use it and reads AccountCommon.getSelectedExamId instead.
    int examCategory = 0;
    // Set only by the second argument constructor.
    boolean isMyAccount = false;
    // Set while a worker run is in progress and cleared in that run's finally block. LoadItems,
    // syncNow and reload check it before starting a thread, and run() checks it again itself.
    boolean isThreadRunning = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    // False until the first fetchProductsOnUpSwipe call, which only flips it; every call after
    // that triggers syncNow. The first call comes from the post in onCreateView, so opening the
    // screen does not start a sync by itself.
    boolean swipeEnabled = false;
    // Both are filled by the sync branch, which reads the last successful sync record for category
    // 4 and passes it to the order-history syncs.
    SyncManagementDatabase smd = null;
    SyncRowItem sri;
    // Given by the argument constructors and overwritten by onAttach with the attaching context.
    // Used for the adapter, inflation, Picasso and starting ProductInfoActivity.
    Context context;
    // Cache of the recommended products read from the local NoSQL store. A null or empty cache
    // forces a refresh on the next recommended load even when the stored update time has not come.
    LinkedHashMap<String, ProductData> recommendedMockTest;
    // Holds at most the first entry of recommendedMockTest, keyed by that product's id as a
    // string. onEventMainThread draws cards from it only when it is non-empty.
    LinkedHashMap<String, ProductData> recommendedProductDataMap;
    private LinearLayout recommendedDataLyt;
    private String prodcutCategory;
    // Used when the system recreates the fragment. The fields the other constructors set are not
    // kept in arguments, so a recreated instance starts with examCategory 0, isPaymentWeb -1 and
    // isMyAccount false.
    public MyMockTestsFragment() {

    }

    // Note the argument order: exam category comes before isPaymentWeb here, while the other
    // constructor takes isPaymentWeb before exam category. Only this constructor stores productId.
    public MyMockTestsFragment(Context context, int examCategory, int isPaymentWeb, int productId) {
        this.isPaymentWeb = isPaymentWeb;
        this.context = context;
        this.examCategory = examCategory;
        this.productId = productId;
    }

    // Also records isMyAccount; productId stays 0 with this constructor.
    public MyMockTestsFragment(Context context, boolean isMyAccount, int isPaymentWeb, int examCategory) {
        this.isPaymentWeb = isPaymentWeb;
        this.context = context;
        this.examCategory = examCategory;
        this.isMyAccount = isMyAccount;
    }

    // Filter
    private static final int FILTER_ALL = 0;
    // Tab indexes for the filter bar. createViewForFilter builds the tabs in this order, so a
    // tab's loop index equals its constant, and current_position holds one of these values.
    private static final int FILTER_PURCHASED = 1;
    private static final int FILTER_BOOKMARKED = 2;

    // Number of filter tabs. It is 0 until createViewForFilter sets it to 3, and the click and
    // back handlers loop over that many children of linearLayoutFilter.
    int blockNumber;
    SearchView searchView;

    // Full split of the subscribed items by order_status: true goes to purchasedItems and false
    // goes to bookmarkedItems. Filter clicks copy from these into rowItems, and the search branch
    // leaves them untouched.
    ArrayList<SubscriptionRowItem> purchasedItems;
    ArrayList<SubscriptionRowItem> bookmarkedItems;

    private LinearLayout linearLayoutFilter;
    // isBookmarkedFilter and isPurchasedFilter decide which tab createViewForFilter highlights.
    // With both false, the All tab is highlighted.
    boolean isBookmarkedFilter = false;
    boolean isPurchasedFilter = false;
    boolean isFilter = false;
    // Readable arguments for showHideLoading: show passes true and hide passes false.
    boolean show = true;
    boolean hide = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.subscription_layout, container, false);
        try {


            noMocktestLyt = (LinearLayout) rootView.findViewById(R.id.no_questions_layout);
            progressLayout = (LinearLayout) rootView.findViewById(R.id.progressLayout);
            linearLayoutFilter = (LinearLayout) rootView.findViewById(R.id.ll_filter);
            listView = (RecyclerView) rootView.findViewById(R.id.list_subscription);
            listView.setHasFixedSize(true);
            progressDialog = new ProgressDialog(getActivity());
            sync_now = (TextView) rootView.findViewById(R.id.btn_sync_mock_test);
            sync_now.setTypeface(OTResourceManager.getRobotoLightFont(getContext()));
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            listView.setLayoutManager(llm);
            recommendedDataLyt = (LinearLayout) rootView.findViewById(R.id.recommend_data_plan_lyt);

            progressBar = (MaterialProgressBar) progressLayout.findViewById(R.id.progressBarHomepage);
            loading_text = (TextView) progressLayout.findViewById(R.id.loadingTextHomepage);
            no_results = (TextView) progressLayout.findViewById(R.id.noResultsTextHomepage);
            dynamicText = (TextView) rootView.findViewById(R.id.no_internet_static_txt);
            noDataLyt = (LinearLayout) rootView.findViewById(R.id.no_internet_layout);
            // Reads the message text from inside noMocktestLyt. The rootView lookup for
            // dynamicText uses the same id and returns the first match in the whole tree, which
            // can be a different view.
            no_result_to_show = (TextView) noMocktestLyt.findViewById(R.id.no_internet_static_txt);
            noDataIcon = (ImageView) rootView.findViewById(R.id.dynamicIcon);
            syncNow = (Button) rootView.findViewById(R.id.try_again_btn);


            // Default empty-state message; onEventMainThread and the filter listeners change it
            // per tab.
            no_result_to_show.setText(getString(R.string.no_PurchasedMockTest));

            // The toolbar-style sync text and its layout below are hidden; syncing goes through
            // the try-again button, the swipe gesture and the menu item.
            sync_now.setVisibility(View.GONE);

            syncNow.setText(getContext().getString(R.string.sync_now));
            dynamicText.setText(Html.fromHtml(getContext().getString(R.string.no_mock_test_sync)));

            Drawable drawable = getContext().getResources().getDrawable(R.drawable.no_mocktest);
            noDataIcon.setImageDrawable(drawable);

            // Shows the spinner at once, before syncNow checks network and login. syncNow turns it
            // off again when either check fails.
            syncNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(true);

                    syncNow();
                }
            });

            eventBus = new EventBus();
            // Registered before LoadItems at the end of this method starts the first thread, so
            // that thread's completion event reaches onEventMainThread.
            eventBus.register(this);

            LinearLayout syncButtonLayout = (LinearLayout) rootView.findViewById(R.id.sync_btn_layout);
            syncButtonLayout.setVisibility(View.GONE);

            swipeRefreshLayout.setOnRefreshListener(this);
            // Runs after the layout pass. Because swipeEnabled starts false, this first call only
            // enables later swipe syncs.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    DebugHandler.Log("sync now run");

                    fetchProductsOnUpSwipe();
                }
            });

            //REMOVE NOTIFICATION
            NotificationManager nMgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears two posted notifications by id whenever this view is created.
            nMgr.cancel(4);
            nMgr.cancel(3);
            // Locks the host activity to portrait while this fragment's view exists.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // The lists must exist before LoadItems, because showHideLoading and the load thread
            // read and clear them.
            rowItems = new ArrayList<SubscriptionRowItem>();
            purchasedItems = new ArrayList<>();
            bookmarkedItems = new ArrayList<>();
            LoadItems();
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the framework to call onCreateOptionsMenu and onOptionsItemSelected on this
        // fragment.
        setHasOptionsMenu(true);
        AnalyticsManager.AddTrackEvent(getActivity(), AnalyticsConstants.MY_MOCK_TESTS);
    }

    // Returns the stored flag as it was before the call and sets it when unset. It therefore
    // returns false on the first call after install or after the preferences are cleared, and true
    // on every call after that. onEventMainThread calls it when the list is empty, so the
    // automatic sync happens only once.
    private boolean isFirstTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean ranBefore = preferences.getBoolean("RanBeforeMockTest", false);
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBeforeMockTest", true);
            // commit writes before returning on the calling thread, which here is the UI thread,
            // because onEventMainThread is the caller.
            editor.commit();
        }
        return ranBefore;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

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
                // Starts the thread without the isThreadRunning check that LoadItems makes; run()
                // still checks the flag itself.
                new SubscriptionLoadThread(THREAD_ITEMS_LOAD).start();
                productsSingleton.setIsMySectionDataChange(false);
            } catch (Exception ex) {
                DebugHandler.LogException(ex);
            }
        }
    }

    @Override
    public void onRefresh() {
        fetchProductsOnUpSwipe();
        AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.MY_EXAM, AnalyticsConstants.SYNC, "Pull");
    }

    // Rebuilds the three filter tabs each time onEventMainThread has a non-empty list, and
    // highlights the one chosen by isPurchasedFilter and isBookmarkedFilter. Tab i gets a
    // FilterTabClickListener with index i, which equals the FILTER_ constant for the same label.
    private void createViewForFilter() {
        LayoutInflater inflater = (LayoutInflater) (linearLayoutFilter.getContext()).getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Drops the tabs from the previous build, so repeated loads do not stack duplicate tabs.
        linearLayoutFilter.removeAllViewsInLayout();

        blockNumber = 3;
        try {
            for (int i = 0; i < blockNumber; i++) {
                View view = inflater.inflate(R.layout.single_textview_tags, null);
                TextView tabText = (TextView) view.findViewById(R.id.dynamicTextView);
                LinearLayout tabLayout = (LinearLayout) view.findViewById(R.id.selectedExamLyt);
                // Weight 1 on each tab spreads the bar's spare width evenly among them.
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                params.setMargins(5, 0, 5, 0);
                view.setLayoutParams(params);

                if (i == FILTER_ALL) {
                    tabText.setText(getString(R.string.all));
                    // All is highlighted only when neither of the other filters is set.
                    if (!isBookmarkedFilter && !isPurchasedFilter) {
                        tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
                    } else {
                        tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                    }
                } else if (i == FILTER_PURCHASED) {
                    tabText.setText(getString(R.string.purchased));
                    if (isPurchasedFilter) {
                        tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
                    } else {
                        tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                        tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    }
                } else if (i == FILTER_BOOKMARKED) {
                    tabText.setText(getString(R.string.bookmarked));
                    if (isBookmarkedFilter) {
                        tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
                    } else {
                        tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                    }
                }

                view.setOnClickListener(new FilterTabClickListener(i, tabText, tabLayout));

                linearLayoutFilter.addView(view);
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    //Sync manually on the basis of swipe ,after first time syncing
    private void fetchProductsOnUpSwipe() {
        // The first call, from the post in onCreateView, is only recorded, so opening the screen
        // loads just local data. Swipes, the menu item and every later call reach syncNow.
        if (!swipeEnabled) {
            DebugHandler.Log("not swipe enabled");
            swipeEnabled = true;
        } else {
            syncNow();
        }
        DebugHandler.Log("Calling Url5");
    }

    // Shows the loading state and starts a local load unless a run is already in progress. In that
    // case nothing is started, and the running thread's completion event refreshes the view.
    private void LoadItems() {
        if (!isThreadRunning) {
            showHideLoading(show);
            new SubscriptionLoadThread(THREAD_ITEMS_LOAD).start();
        }
    }

    // Called from the items-load branch of run(), before that run's finally block clears
    // isThreadRunning. The new thread makes its own isThreadRunning check when it starts.
    private void loadRecommended() {
        new SubscriptionLoadThread(THREAD_RECOMMENDED_LOAD).start();

    }

    // Starts a server sync only when the device is online, the user is logged in and no run is
    // active. When offline it shows a dialog, and when logged out it shows the login dialog, each
    // after stopping the swipe spinner. When a run is already active, the spinner is left as it
    // is.
    public void syncNow() {
        DebugHandler.Log("sync now");
        // Check Network Connectivity
        if (NetworkCommon.IsConnected(getActivity())) {
            DebugHandler.Log("sync now1");

            // check login
            if (AccountCommon.IsLoggedIn(getContext())) {
                if (!isThreadRunning) {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(true);

                    new SubscriptionLoadThread(THREAD_SYNC_ITEMS).start();
                }
            } else {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);

                UICommon.showLoginDialog(getActivity(), -1, "", 0, 3);
            }
        } else {
            DebugHandler.Log("sync now2");
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);

            UICommon.ShowDialog(getContext(), getActivity().getString(R.string.internet_connection), getActivity().getString(R.string.no_internet_connection));
        }
    }

    // Hides the inline loading text and bar and stops the swipe spinner. Unlike
    // showHideLoading(hide), it does not touch the empty-state layout.
    private void hideProgressBars() {
        loading_text.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    // EventBus calls this on the UI thread for every EventBusContext a worker posts, so after a
    // failed run it runs twice: once for the error context and once for the completion one. It
    // hides the loading state, then redraws the recommended card, the filter tabs and the adapter
    // from the fields the thread filled.
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            showHideLoading(hide);

            // An error code of 1 only shows a toast; the list and adapter stay as they were.
            if (eventBusContext.getErrorCode() == 1) {
                UICommon.ShowToast(getActivity(), getString(R.string.error_my_mocktests));
            } else {
                if (recommendedProductDataMap != null && recommendedProductDataMap.size() > 0) {
                    drawRecommendedProductCards();
                } else {
                    recommendedDataLyt.setVisibility(View.GONE);
                }


                // For an empty result, the first time ever this triggers an automatic sync (see
                // isFirstTime). That sync's own completion event redraws the screen again.
                if (rowItems == null || rowItems.size() == 0) {
                    if (!isFirstTime()) {
                        progressBar.setVisibility(View.VISIBLE);
                        syncNow();
                    }

                    // For the All tab, the message text is left unchanged.
                    if (current_position == FILTER_BOOKMARKED) {
                        no_result_to_show.setText(getString(R.string.no_bookmarkedMockTest));
                    } else if (current_position == FILTER_PURCHASED) {
                        no_result_to_show.setText(getString(R.string.no_PurchasedMockTest));
                    }


                    syncNow.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    // This also leaves adapter set for the notifyDataSetChanged calls in the
                    // filter and back handlers, even when there are no rows.
                    adapter = new SubscriptionListViewAdapter(context, rowItems);
                    listView.setAdapter(adapter);
                } else {
                    // Tabs are only built once there are items to filter. The adapter is rebuilt
                    // on the current rowItems object because the load and search branches may have
                    // replaced it.
                    createViewForFilter();
                    syncNow.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter = new SubscriptionListViewAdapter(context, rowItems);
                    listView.setAdapter(adapter);
                }
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    // Replaces the contents of recommendedDataLyt with one card per entry of
    // recommendedProductDataMap, in the map's insertion order, and makes the layout visible. The
    // close, body and subscribe taps of each card are wired here. Exceptions inside are caught and
    // logged rather than passed to the caller.
    public void drawRecommendedProductCards() throws Exception {
        try {
            if (recommendedDataLyt != null) {
                if (recommendedDataLyt.getChildCount() > 0) {
                    recommendedDataLyt.removeAllViews();
                }
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            int j = 0;
            for (final Map.Entry<String, ProductData> product : recommendedProductDataMap.entrySet()) {
                View v = inflater.inflate(R.layout.activity_home_recommend_prod_list_item_with_close, null);
                CardView cardView = (CardView) v.findViewById(R.id.homepageListItemCardView);
                LinearLayout cardItemLl = (LinearLayout) v.findViewById(R.id.card_item_ll);
                TextView cardSubscribeBtn = (TextView) v.findViewById(R.id.subscribe_btn);
                TextView cardProductType = (TextView) v.findViewById(R.id.card_type);
                TextView cardProductName = (TextView) v.findViewById(R.id.card_product_name);
                TextView cardPublisherName = (TextView) v.findViewById(R.id.card_publisher_name);
                ImageView cardProductImage = (ImageView) v.findViewById(R.id.card_product_image);
                ImageView cancelBtn = (ImageView) v.findViewById(R.id.cross_btn);
                // Categories 61, 62 and 63 get the mock-test, question-bank and e-book labels. Any
                // other id leaves the type label with whatever text the inflated layout gives it,
                // and the label is still made visible.
                switch (product.getValue().getCategoryId()) {
                    case 61:
                        cardProductType.setText(Html.fromHtml(context.getString(R.string.recommended) + " " + context.getString(R.string.mock_tests)));
                        prodcutCategory = AnalyticsConstants.MOCK_TEST;
                        break;
                    case 62:
                        cardProductType.setText(Html.fromHtml(context.getString(R.string.recommended) + " " + context.getString(R.string.question_bank)));
                        prodcutCategory = AnalyticsConstants.QUESTION_BANK;
                        break;
                    case 63:
                        cardProductType.setText(Html.fromHtml(context.getString(R.string.recommended) + " " + context.getString(R.string.ebook)));
                        prodcutCategory = AnalyticsConstants.EBOOK;
                        break;
                    default:
                        break;
                }

                cardProductType.setVisibility(View.VISIBLE);
                cardProductName.setText(Html.fromHtml(product.getValue().getName()));
                cardPublisherName.setText(Html.fromHtml("By:" + product.getValue().getManufacturerName()));
                cardItemLl.setId(v.getId());
                cardSubscribeBtn.setId(v.getId());

                // Picasso loads the image asynchronously into the card and shows the placeholder
                // until it arrives.
                Picasso.with(context)
                        .load(new ProductCommon().getProductImagePath(product.getValue().getImage()))
                        .placeholder(R.drawable.product_page_placeholder_with_text)
                        .into(cardProductImage);

                // Closing any card removes every card in the layout, not only this one. If there
                // are then no rows, the empty-state layout is shown with a message chosen by
                // current_position.
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (recommendedDataLyt != null) {
                            if (recommendedDataLyt.getChildCount() > 0) {
                                recommendedDataLyt.removeAllViews();
                            }
                        }

                        if (rowItems == null || (rowItems.size() == 0 && recommendedDataLyt.getChildCount() == 0)) {
                            noMocktestLyt.setVisibility(View.VISIBLE);
                            if (current_position == 0) {
                                no_result_to_show.setText(getString(R.string.no_PurchasedQuestionBank));
                            } else if (current_position == 1) {
                                no_result_to_show.setText(getString(R.string.no_PurchasedQuestionBank));
                            } else {
                                no_result_to_show.setText(getString(R.string.no_bookmarkedMockTest));
                            }
                        }
                    }
                });

                // Final copy of the loop index for the listener. The analytics call reports finalJ
                // + 1, so the first card is position 1.
                final int finalJ = j;
                cardItemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the product page for this card's product with the selected exam.
                        // It then sends an open event and a product-click event whose category
                        // text comes from the same 61/62/63 mapping as the label; any other id
                        // sends an empty category.
                        String productCategory = "";
                        Intent i = new Intent(context, ProductInfoActivity.class);
                        i.putExtra(IntentConstants.PRODUCT_ID, product.getValue().getProductId());
                        i.putExtra("exam_category", AccountCommon.getSelectedExam(context));
                        context.startActivity(i);
                        switch (product.getValue().getCategoryId()) {
                            case 61:
                                productCategory = AnalyticsConstants.MOCK_TEST;
                                break;
                            case 62:
                                productCategory = AnalyticsConstants.QUESTION_BANK;
                                break;
                            case 63:
                                productCategory = AnalyticsConstants.EBOOK;
                                break;
                            default:
                                break;
                        }
                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_EXAM, AnalyticsConstants.RECOMMENDED_PRODUCT_OPEN, product.getValue().getName());
                        AnalyticsManager.sendProductClick(MyMockTestsFragment.this.getContext()
                                , ProductCommon.getExamCategoryName(MyMockTestsFragment.this.getContext(), AccountCommon.getSelectedExamId(context)) + "-Study Material",
                                product.getValue().getProductId(), product.getValue().getName(), product.getValue().getManufacturerName(),
                                productCategory, product.getValue().getMrp(), finalJ + 1, AnalyticsConstants.MY_EXAM);
                    }
                });

                cardSubscribeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the same product page as a tap on the card body, adds a
                        // calling_activity extra, and sends no analytics.
                        Intent i = new Intent(context, ProductInfoActivity.class);
                        i.putExtra("calling_activity", getClass().getName());
                        i.putExtra(IntentConstants.PRODUCT_ID, product.getValue().getProductId());
                        i.putExtra("exam_category", AccountCommon.getSelectedExam(context));

                        context.startActivity(i);
                    }
                });

                recommendedDataLyt.addView(v);
                j++;
            }
            recommendedDataLyt.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }


    // Set only by the first constructor. The sync branch of run() declares its own loop variable
    // with the same name.
    int productId;

    @Override
    public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater) {
        super.onCreateOptionsMenu(paramMenu,paramMenuInflater);
        paramMenuInflater.inflate(R.menu.store_filter_menu, paramMenu);
        paramMenu.findItem(R.id.reset_store_filter).setVisible(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default:
                break;
            case R.id.sync_now_test_series:
                try {

                    fetchProductsOnUpSwipe();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.MY_EXAM, AnalyticsConstants.SYNC, "Button");

                } catch (Exception ex) {
                    DebugHandler.LogException(ex);
                }
                break;
            case R.id.search_filter_icon:
                try {
                    new SearchCommon().loadToolBarSearch(getActivity(), 2);
                    DebugHandler.Log("search filter");
                } catch (Exception ex) {
                    DebugHandler.LogException(ex);
                }
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    // Switches the list to one tab's items. It greys all tabs, sets the filter flags and
    // current_position, rebuilds rowItems in place from purchasedItems and bookmarkedItems, and
    // highlights its own tab. Each instance keeps its tab's index and views from
    // createViewForFilter.
    class FilterTabClickListener implements View.OnClickListener {
        int tabIndex;
        TextView tabLabel;
        LinearLayout tabLayout;

        public FilterTabClickListener(int tabIndex, TextView textView, LinearLayout linearLayout) {
            this.tabIndex = tabIndex;
            tabLabel = textView;
            tabLayout = linearLayout;
        }

        @Override
        public void onClick(View view) {
            // Hidden first, then shown again below only when there are no rows and no recommended
            // card. When there are rows, the list is shown instead.
            noMocktestLyt.setVisibility(View.GONE);
            for (int i = 0; i < blockNumber; i++) {
                TextView tabText = (TextView) linearLayoutFilter.getChildAt(i).findViewById(R.id.dynamicTextView);
                // This local hides the listener's tabLayout field: the loop reaches every tab,
                // while the field is this listener's own tab, highlighted at the end.
                LinearLayout tabLayout = (LinearLayout) linearLayoutFilter.getChildAt(i).findViewById(R.id.selectedExamLyt);

                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
            }
            if (tabIndex == FILTER_ALL) {
                DebugHandler.Log("All clicked");
                isFilter = false;
                isBookmarkedFilter = false;
                isPurchasedFilter = false;
                current_position = 0;
                try {
                    ((HostActivity) getContext()).setFilterValue(false);
                    rowItems.clear();
                    // All lists purchased items first, then bookmarked ones; the
                    // purchased-then-bookmarked order matches the worker threads and
                    // OnBackPressedForFilter.
                    for (int i = 0; i < purchasedItems.size(); i++) {
                        rowItems.add(purchasedItems.get(i));
                    }
                    for (int i = 0; i < bookmarkedItems.size(); i++) {
                        rowItems.add(bookmarkedItems.get(i));
                    }
                    if (rowItems == null || (rowItems.size() == 0 && recommendedDataLyt.getChildCount() == 0)) {
                        noMocktestLyt.setVisibility(View.VISIBLE);
                    }

                    if(rowItems.size()>0) {
                        listView.setVisibility(View.VISIBLE);
                        noMocktestLyt.setVisibility(View.GONE);
                    }
                    // Returns to the top of the list and lets the adapter redraw the rebuilt rows.
                    listView.smoothScrollToPosition(0);
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    DebugHandler.LogException(ex);
                }
                tabLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
            } else if (tabIndex == FILTER_PURCHASED) {
                isPurchasedFilter = true;
                isBookmarkedFilter = false;
                isFilter = true;
                current_position = 1;

                try {
                    rowItems.clear();
                    for (int i = 0; i < purchasedItems.size(); i++) {
                        rowItems.add(purchasedItems.get(i));
                    }

                    if (rowItems == null || (rowItems.size() == 0 && recommendedDataLyt.getChildCount() == 0)) {
                        noMocktestLyt.setVisibility(View.VISIBLE);
                        // The purchased and bookmarked tabs set their own empty message, while All
                        // keeps whatever text was last set.
                        no_result_to_show.setText(getString(R.string.no_PurchasedMockTest));

                    }

                    int size = rowItems.size();

                    if(rowItems.size()>0) {
                        listView.setVisibility(View.VISIBLE);
                        noMocktestLyt.setVisibility(View.GONE);
                    }
                    listView.smoothScrollToPosition(0);
                    adapter.notifyDataSetChanged();

                    ((HostActivity) getContext()).setFilterValue(true);

                } catch (Exception ex) {
                    DebugHandler.LogException(ex);
                }
                tabLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
            } else if (tabIndex == FILTER_BOOKMARKED) {
                isPurchasedFilter = false;
                isBookmarkedFilter = true;
                isFilter = true;
                current_position = 2;
                try {
                    rowItems.clear();
                    for (int i = 0; i < bookmarkedItems.size(); i++) {
                        rowItems.add(bookmarkedItems.get(i));
                    }
                    if (rowItems == null || (rowItems.size() == 0 && recommendedDataLyt.getChildCount() == 0)) {
                        noMocktestLyt.setVisibility(View.VISIBLE);
                        no_result_to_show.setText(getString(R.string.no_bookmarkedMockTest));
                    }
                    if(rowItems.size()>0) {
                        listView.setVisibility(View.VISIBLE);
                        noMocktestLyt.setVisibility(View.GONE);
                    }
                    listView.smoothScrollToPosition(0);
                    adapter.notifyDataSetChanged();

                    ((HostActivity) getContext()).setFilterValue(true);

                } catch (Exception ex) {
                    DebugHandler.LogException(ex);
                }
                tabLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
            }
        }
    }

    // Runs a search over subscribed items for a non-null query and replaces rowItems with the
    // results; a null query only shows a toast. purchasedItems and bookmarkedItems are left alone,
    // so clicking a filter tab afterwards shows the full lists again.
    public void setupSearchView(String item) {
        // isAlwaysExpanded returns false in this class, so this branch runs only in a subclass
        // that overrides it.
        if (isAlwaysExpanded()) {
            searchView.setIconifiedByDefault(false);
        }

        if (item != null) {
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(true);

            showHideLoading(show);
            // Starts without checking isThreadRunning here; the thread's own check at the top of
            // run() decides whether the search runs.
            new SubscriptionLoadThread(THREAD_SEARCH_ITEMS, item).start();
        } else {
            UICommon.ShowToast(getContext(), getActivity().getString(R.string.empty_search_query));
        }
    }

    protected boolean isAlwaysExpanded() {
        return false;
    }

    // Worker whose purpose, set by its constructor, picks the branches of run(). The empty
    // constructor leaves purpose -1, which matches no branch. searchquery is used only by the
    // search branch.
    public class SubscriptionLoadThread extends Thread {
        int threadPurpose = -1;
        String searchquery = "";

        public SubscriptionLoadThread() {
        }

        public SubscriptionLoadThread(int purpose) {
            threadPurpose = purpose;
        }

        public SubscriptionLoadThread(int purpose, String searchquery) {
            threadPurpose = purpose;
            this.searchquery = searchquery;
        }

        @Override
        public void run() {
            super.run();

            try {
                // A thread that returns here still runs the finally block, which clears
                // isThreadRunning and posts the completion event.
                if (isThreadRunning)
                    return;

                isThreadRunning = true;

                // Refreshes the recommended product when its stored update time says so or when
                // the cache is empty. Otherwise recommendedProductDataMap keeps its previous
                // value.
                if (threadPurpose == THREAD_RECOMMENDED_LOAD) {
                    try {
                        // A local examCategory that hides the field: it holds the exam selected in
                        // the account, not the one the fragment was built with.
                        int examCategory;
                        examCategory = AccountCommon.getSelectedExamId(context);

                        boolean isTimeToUpdate = OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(examCategory, PDConstants.RecommendedProductKeyType, 61));

                        if (isTimeToUpdate || (recommendedMockTest == null || recommendedMockTest.size() == 0)) {

                            SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(context);
                            // Syncs the category-61 product list for that exam from the server
                            // before the stored result is read below.
                            syncNewApiCommon.syncPdProductListDisplay(61, examCategory, "DESC", 22, "");

                            recommendedMockTest = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", examCategory, 61));

                            if (recommendedMockTest != null) {
                                if (recommendedMockTest.size() > 0) {
                                    recommendedProductDataMap = new LinkedHashMap<String, ProductData>();
                                    // Only the first entry of the LinkedHashMap, its first
                                    // inserted key, is kept. For example, with entries for
                                    // products 501 and 502 stored, the map gets just 501's product
                                    // under the key "501".
                                    recommendedProductDataMap.put(String.valueOf(recommendedMockTest.get(recommendedMockTest.keySet().toArray()[0]).getProductId()), recommendedMockTest.get(recommendedMockTest.keySet().toArray()[0]));
                                }
                            }

                            // Stamps the update time after the attempt. If the fetch returned
                            // nothing, the empty cache still forces a retry on the next
                            // recommended load.
                            OTPreferenceManager.instance().setLastUpdatedTimePdHome(PDConstants.getHomeKey(examCategory, PDConstants.RecommendedProductKeyType, 61));
                        }
                    } catch (Exception ex) {
                        // Failures here are reported but do not stop the run, so the completion
                        // event is still posted.
                        DebugHandler.ReportException(context, ex);
                    }
                }

                // Syncs order history, then adds newly subscribed mock tests to purchasedItems or
                // bookmarkedItems without clearing them. It then rebuilds rowItems for the
                // selected tab and syncs registrations and results.
                if (threadPurpose == THREAD_SYNC_ITEMS) {
                    SyncApiCommon syncApiCommon = new SyncApiCommon(getContext());
                    SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(getContext());

                    smd = new SyncManagementDatabase(getContext());
                    sri = smd.GetLastSuccessfulSyncInfoForCategory(4);
                    DebugHandler.Log(sri.getLastSuccessfullSyncDateTime());

                    // sync order history
                    syncApiCommon.SyncOrderHistory(sri, 61, false);
                    syncApiCommon.SyncOrderHistory(sri, 64, false);

                    // Product ids already listed, taken from both lists with duplicates dropped,
                    // so a subscribed product that is already listed is not added twice. For
                    // example, purchased ids [10, 11] and bookmarked ids [12] give [10, 11, 12].
                    List<Integer> updatedMockTestIds = null;
                    try {
                        updatedMockTestIds = new ArrayList<>();
                        for (int i = 0; i < purchasedItems.size(); i++) {
                            int mockTestId = purchasedItems.get(i).getProductId();
                            if (!updatedMockTestIds.contains(mockTestId)) {
                                updatedMockTestIds.add(mockTestId);
                            }
                        }

                        for (int i = 0; i < bookmarkedItems.size(); i++) {
                            int mockTestId = bookmarkedItems.get(i).getProductId();
                            DebugHandler.Log("MockTestId is:" + mockTestId);
                            if (!updatedMockTestIds.contains(mockTestId)) {
                                updatedMockTestIds.add(mockTestId);
                            }
                        }
                    } catch (Exception ex) {
                        DebugHandler.LogException(ex);
                    }


                    // Product ids the user is subscribed to, returned by ProductCommon after it
                    // syncs them.
                    List<Integer> subscribedProducts = ProductCommon.SyncSubscribedProducts(getContext());
                    SubscriptionRowItem mockTestItem;

                    for (int productId : subscribedProducts) {
                        try {
                            DebugHandler.Log("Syncing subscribed product: " + productId);
                            // get product info so that we know what is the category so that we can sync the item
                            ProductInfoFilterKey filterKey = new ProductInfoFilterKey();
                            filterKey.setProductId(productId);

                            SendToNewApi api = new SendToNewApi(getActivity());
                            api.syncProductInfoCloudFront(filterKey);

                            int productCategoryId = ProductCommon.getProductType(getContext(), productId);

                            // Only category-61 products become list items; other subscribed
                            // products have their info synced but are not shown.
                            if (productCategoryId == 61) {
                                mockTestItem = MockTestCommon.GetSubscribedDataProduct(getActivity(), examCategory,null,productId);
                                if (mockTestItem != null) {
                                    DebugHandler.Log("Mock test item received from DB after sync: " + productId);
                                    DebugHandler.Log("New item is " + mockTestItem.getTestName());
                                    DebugHandler.Log("New Item product id is:" + mockTestItem.getProductId());
                                    // Example: with ids [10, 11, 12] known and subscriptions [11,
                                    // 13], product 11 is skipped and 13 is added. It goes to
                                    // purchasedItems if its order_status is true and it is not a
                                    // live test, or to bookmarkedItems if order_status is false. A
                                    // purchased live test is added to neither list.
                                    if (!updatedMockTestIds.contains(mockTestItem.getProductId())) {
                                        if (mockTestItem.order_status) {
                                            // show in purchased
                                            if (!purchasedItems.contains(mockTestItem)) {
                                                if(!mockTestItem.isLiveTest)
                                                {purchasedItems.add(mockTestItem);
                                                updatedMockTestIds.add(mockTestItem.getProductId());}
                                            }
                                        } else {
                                            // show in bookmarked
                                            if (!bookmarkedItems.contains(mockTestItem)) {
                                                bookmarkedItems.add(mockTestItem);
                                                updatedMockTestIds.add(mockTestItem.getProductId());
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            DebugHandler.LogException(ex);
                        }
                    }
                    // rowItems is cleared and refilled in place for the tab selected when this
                    // line runs. The screen shows the result when onEventMainThread builds a new
                    // adapter.
                    if (current_position == FILTER_ALL) {
                        rowItems.clear();
                        for (int i = 0; i < purchasedItems.size(); i++) {
                            rowItems.add(purchasedItems.get(i));
                        }
                        for (int i = 0; i < bookmarkedItems.size(); i++) {
                            rowItems.add(bookmarkedItems.get(i));
                        }
                    } else if (current_position == FILTER_PURCHASED) {
                        rowItems.clear();
                        for (int i = 0; i < purchasedItems.size(); i++) {
                            rowItems.add(purchasedItems.get(i));
                        }
                    } else if (current_position == FILTER_BOOKMARKED) {
                        rowItems.clear();
                        for (int i = 0; i < bookmarkedItems.size(); i++) {
                            rowItems.add(bookmarkedItems.get(i));
                        }
                    }

                    // sync mock test registration list
                    syncNewApiCommon.syncRegistraionList(getContext(), false);

                    // sync mock test results
                    syncApiCommon = new SyncApiCommon(getContext());
                    syncApiCommon.SyncTestResults();
                }

                // Rebuilds everything from the local store. It optionally syncs order history
                // first, splits the stored subscribed items into purchasedItems and
                // bookmarkedItems by order_status, refills rowItems for the selected tab, and
                // finally starts the recommended load.
                if (threadPurpose == THREAD_ITEMS_LOAD) {
                    // Any isPaymentWeb other than -1 first pulls order history for category 61,
                    // using the last successful sync record for category 4. A missing record is
                    // logged and the pull is skipped.
                    if (isPaymentWeb != -1) {
                        try {
                            SyncManagementDatabase m_syncManagementDatabase = DatabaseCommon.GetSyncManagementDatabase(getContext());
                            SyncApiCommon syncApiCommon = new SyncApiCommon(getContext(), false);
                            DebugHandler.Log("downloading order history...");
                            SyncRowItem smi = m_syncManagementDatabase.GetLastSuccessfulSyncInfoForCategory(4);
                            if (smi != null) {
                                DebugHandler.Log(smi.getLastSuccessfullSyncDateTime());
                                syncApiCommon.SyncOrderHistory(smi, 61, false);
                            } else {
                                DebugHandler.Log("Unable to get sync manager category");
                            }
                        } catch (Exception ex) {
                            DebugHandler.LogException(ex);
                        }
                    }

                    // Clears the list object the current adapter was built on, then points
                    // rowItems at the fresh list from MockTestCommon. onEventMainThread then
                    // builds a new adapter on the new list.
                    rowItems.clear();
                    rowItems = MockTestCommon.GetSubscribedData(getContext(), examCategory, null, null, 0);

                    purchasedItems.clear();
                    bookmarkedItems.clear();
                    // Example: stored items A (order_status true), B (false) and C (true) give
                    // purchased [A, C] and bookmarked [B]. With the All tab selected, rowItems
                    // becomes [A, C, B].
                    for (int i = 0; i < rowItems.size(); i++) {
                        if (rowItems.get(i).order_status) {
                            int mockTestId = rowItems.get(i).getProductId();
                            purchasedItems.add(rowItems.get(i));
                        } else {
                            int mockTestId = rowItems.get(i).getProductId();
                            bookmarkedItems.add(rowItems.get(i));
                        }
                    }
                    rowItems.clear();
                    if (current_position == FILTER_ALL) {
                        for (int i = 0; i < purchasedItems.size(); i++) {
                            rowItems.add(purchasedItems.get(i));
                        }
                        for (int i = 0; i < bookmarkedItems.size(); i++) {
                            rowItems.add(bookmarkedItems.get(i));
                        }
                    } else if (current_position == FILTER_PURCHASED) {
                        for (int i = 0; i < purchasedItems.size(); i++) {
                            rowItems.add(purchasedItems.get(i));
                        }
                    } else if (current_position == FILTER_BOOKMARKED) {
                        for (int i = 0; i < bookmarkedItems.size(); i++) {
                            rowItems.add(bookmarkedItems.get(i));
                        }
                    }
                    int size_purchased = purchasedItems.size();
                    int size_bookmarked = bookmarkedItems.size();
                    int size_all = rowItems.size();

                    try {
                        DebugHandler.Log("Sync mock test additional meta data call from my mock test fragment");
                    } catch (Exception ex) {
                        DebugHandler.LogException(ex);
                    }
                    // Started from this worker thread; see loadRecommended for how its
                    // isThreadRunning check relates to this run.
                    loadRecommended();
                }

                // Replaces rowItems with the subscribed items matching searchquery, through a
                // FilterContext that carries the query. The split lists are untouched.
                if (threadPurpose == THREAD_SEARCH_ITEMS) {
                    rowItems.clear();
                    FilterContext context = new FilterContext(getContext(), 11);
                    context.setSearchQuery(searchquery);
                    rowItems = MockTestCommon.GetSubscribedData(getContext(), examCategory, context, null, 0);
                }
            } catch (Exception ex) {
                DebugHandler.LogException(ex);
                // Posts an error context before the finally block posts the completion one.
                // onEventMainThread shows the error toast when a context's error code is 1.
                eventBus.post(new EventBusContext(-3, 1));
            } finally {
                isThreadRunning = false;
                // Posted after every run of every purpose, with 5, the value of
                // EVENT_BUS_ITEMS_LOAD. This post is what makes onEventMainThread redraw after
                // each run.
                eventBus.post(new EventBusContext(5));
            }
        }
    }

    // Public entry for a local reload. It works like LoadItems but sets the swipe spinner first,
    // which showHideLoading turns off again when the list is empty.
    public void reload() {
        if (!isThreadRunning) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            showHideLoading(show);
            new SubscriptionLoadThread(THREAD_ITEMS_LOAD).start();
        }
    }

    // When showing, an empty list gets the full-screen loading text and bar, while a non-empty
    // list keeps its rows and uses the swipe spinner instead. When hiding, it stops both and then
    // handles the empty layout: shown when there are no rows and no recommended card, hidden when
    // there are rows, and left as is when there are no rows but a card is shown.
    private void showHideLoading(boolean showLoading) {
        if (showLoading) {
            noMocktestLyt.setVisibility(View.GONE);

            //if first time not synced
            if (rowItems == null || rowItems.size() == 0) {
                loading_text.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            // if already synced , display sync progress
            else {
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
            if (rowItems == null || (rowItems.size() == 0 && recommendedDataLyt.getChildCount() == 0)) {
                noMocktestLyt.setVisibility(View.VISIBLE);
            } else {
                if (rowItems.size() > 0)
                    noMocktestLyt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void OnBackPressedForFilter() {
        noMocktestLyt.setVisibility(View.GONE);
        rowItems.clear();
        isBookmarkedFilter = false;
        isPurchasedFilter = false;
        for (int i = 0; i < purchasedItems.size(); i++) {
            rowItems.add(purchasedItems.get(i));
        }
        for (int i = 0; i < bookmarkedItems.size(); i++) {
            rowItems.add(bookmarkedItems.get(i));
        }

        if(rowItems.size()>0) {
            listView.setVisibility(View.VISIBLE);
            noMocktestLyt.setVisibility(View.GONE);
        }
        // Notifies the adapter that onEventMainThread built on this same list object, which was
        // refilled in place above.
        adapter.notifyDataSetChanged();

        ((HostActivity) getContext()).setFilterValue(false);

        TextView tabText = null;
        LinearLayout tabLayout = null;
        for (int i = 0; i < blockNumber; i++) {
            tabText = (TextView) linearLayoutFilter.getChildAt(i).findViewById(R.id.dynamicTextView);
            tabLayout = (LinearLayout) linearLayoutFilter.getChildAt(i).findViewById(R.id.selectedExamLyt);

            tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
        }
        // Child 0 is the All tab, because createViewForFilter builds it first.
        tabText = (TextView) linearLayoutFilter.getChildAt(0).findViewById(R.id.dynamicTextView);
        tabLayout = (LinearLayout) linearLayoutFilter.getChildAt(0).findViewById(R.id.selectedExamLyt);
        tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
    }
}
