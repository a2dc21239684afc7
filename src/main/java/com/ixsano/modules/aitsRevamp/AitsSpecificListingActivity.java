/*
 * Shows one list of live test series rows, either the attempted or the missed kind, chosen by the
 * "ait_list_type" intent extra. Loading runs on AitsLoaderThread instances, which read rows from
 * the local database through AITSCommon and, when that yields nothing, fetch products from the
 * server, turn them into rows in aitsStateCalculation and save the response locally. Threads
 * report back by posting EventBusContext codes on the activity's own EventBus, and
 * onEventMainThread applies them to the RecyclerView on the main thread. The row list and
 * requestType are shared fields: a DATA_LOAD must fill both before LOAD_MORE can run, since paging
 * uses the last row's ltId as its cursor.
 */
package com.ixsano.modules.aitsRevamp;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.databases.LocalContentDatabase;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aitsRevamp.adapter.AitsListingViewAdapter;
import com.ixsano.modules.aitsRevamp.model.AitsListRowItemModel;
import com.ixsano.modules.askanswer.EndlessRecyclerViewScrollListener;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncProductCommon;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.sync.mocktests.SyncProductListData;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AitsSpecificListingActivity extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * DATA_LOAD and LOAD_MORE serve both as loader-thread actions and as EventBusContext action
     * codes; ATTEMPTED_NUMBER asks for a row's count and ATTEMPTED_NUMBER_FOUND carries the answer
     * back.
     */
    private static final int DATA_LOAD = 1;
    private static final int LOAD_MORE = 2;
    private static final int ATTEMPTED_NUMBER = 9;
    private static final int ATTEMPTED_NUMBER_FOUND = 10;
    /**
     * Rows shown by the adapter. Each DATA_LOAD replaces the whole list and LOAD_MORE grows it in
     * place, so a new adapter has to be built after every DATA_LOAD.
     */
    private LinkedList<AitsListRowItemModel> aitsListRowItemsList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AitsListingViewAdapter mAdapter;
    private LinearLayout progressLayout;
    private MaterialProgressBar materialProgressBar;
    private TextView txtLoadingTextHomepage;
    private TextView txtNoResultsTextHomepage;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Server list type for syncAitsListByType, set on each DATA_LOAD run: 44 when listType is 4,
     * otherwise 43.
     */
    private int requestType;
    /**
     * A private bus instance rather than the shared default, so only this activity and the adapter
     * it is handed exchange these events.
     */
    private EventBus eventBus;
    /**
     * Value of the "ait_list_type" extra, 4 when absent; 3 selects the attempted title and
     * analytics name, any other value the missed ones.
     */
    private int listType;

    /**
     * Appends one row per server product to aitsListLocal, choosing its state from pageType and
     * from the product's start, end and result-registration times compared with the current clock.
     * Products whose id is already in the list are skipped; the id list is taken once up front and
     * does not grow during the call. Products missing a start or end date are skipped, and any
     * exception ends the whole pass, keeping the rows added so far.
     */
    private void aitsStateCalculation(LinkedList<AitsListRowItemModel> aitsListLocal, SyncProductListData syncProductListObj, int pageType) {
        LinkedList<Integer> productIdList = new LinkedList<>();

        try {
            Iterator<AitsListRowItemModel> aitsRowItemObjIterator = aitsListLocal.iterator();

            while (aitsRowItemObjIterator.hasNext()) {
                AitsListRowItemModel tmpAitsListRowItemObj = aitsRowItemObjIterator.next();
                productIdList.add(tmpAitsListRowItemObj.getProductId());
            }
        }
        catch (Exception e) {

        }

        if (syncProductListObj == null) {
            return;
        }

        try {
            if (syncProductListObj.productList == null || syncProductListObj.productList.size() <= 0) {
                return;
            }

            // The formatter is local to this call because SimpleDateFormat is not thread-safe, and
            // this method runs on loader threads (for LOAD_MORE, on the main thread). Times are
            // read in the device's default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            LocalContentDatabase localContentDb = new LocalContentDatabase(this);

            Iterator entries = syncProductListObj.productList.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry thisEntry = (Map.Entry) entries.next();

                ProductData tmpProductDataRow = (ProductData) thisEntry.getValue();

                if (tmpProductDataRow.getLiveTestSeries().ltStartDate == null || tmpProductDataRow.getLiveTestSeries().ltEndDate == null) {
                    continue;
                }

                Date dateObjEnd = formatter.parse(tmpProductDataRow.getLiveTestSeries().ltEndDate);
                Date dateObjStart = formatter.parse(tmpProductDataRow.getLiveTestSeries().ltStartDate);
                Date dateObjRegResult = formatter.parse(tmpProductDataRow.getLiveTestSeries().ltRegResult);
                
                // Upcoming branch for pageType 0 or 1, where the start is still ahead. Example: a
                // start one hour from now gives dateObjStart.getTime() greater than the current
                // time, so the row is added with the single trailing value 1.
                if ((pageType == 0 || pageType == 1) && (dateObjStart.getTime() > System.currentTimeMillis()) && !productIdList.contains(tmpProductDataRow.productId)) {
                    AitsListRowItemModel newLiveTestSeriesObj = new AitsListRowItemModel(dateObjStart.getTime(), dateObjEnd.getTime(), tmpProductDataRow.getLiveTestSeries().ltName, tmpProductDataRow.getManufacturerName(), tmpProductDataRow.getLiveTestSeries().ltId, tmpProductDataRow.getProductId(), 1);
                    aitsListLocal.add(newLiveTestSeriesObj);
                } else if (pageType == 2 && (dateObjStart.getTime() <= System.currentTimeMillis() && dateObjEnd.getTime() >= System.currentTimeMillis()) && !productIdList.contains(tmpProductDataRow.productId)) {
                    // Live branch, reached only for pageType 2 when now falls within the start and
                    // end. With attempt data the row gets true, 2, 3 and the attempt is also
                    // stored locally; without it the row gets false, 2, 2.
                    if (tmpProductDataRow.getUserAttemptData() != null) {
                        AitsListRowItemModel newLiveTestSeriesObj = new AitsListRowItemModel(dateObjStart.getTime(), dateObjEnd.getTime(), tmpProductDataRow.getLiveTestSeries().ltName, tmpProductDataRow.getManufacturerName(), tmpProductDataRow.getLiveTestSeries().ltId, tmpProductDataRow.getProductId(), true, 2, 3);
                        aitsListLocal.add(newLiveTestSeriesObj);

                        localContentDb.insertOtAisResultData(tmpProductDataRow.getUserAttemptData());
                    } else {
                        AitsListRowItemModel newLiveTestSeriesObj = new AitsListRowItemModel(dateObjStart.getTime(), dateObjEnd.getTime(), tmpProductDataRow.getLiveTestSeries().ltName, tmpProductDataRow.getManufacturerName(), tmpProductDataRow.getLiveTestSeries().ltId, tmpProductDataRow.getProductId(), false, 2, 2);
                        aitsListLocal.add(newLiveTestSeriesObj);
                    }
                } else if ((pageType == 0 || pageType == 3 || pageType == 4) && (!productIdList.contains(tmpProductDataRow.productId))) {
                    // pageType 4 never takes the attempted path, even when attempt data exists, so
                    // all of its rows get the single value 4.
                    if (tmpProductDataRow.getUserAttemptData() != null && pageType != 4) {
                        // Attempted rows split on the result-registration time. Example: a
                        // registration time one day ahead is at least now, giving 3, 6; a time
                        // already passed gives 3, 5.
                        if (dateObjRegResult.getTime() >= System.currentTimeMillis()) {
                            AitsListRowItemModel newLiveTestSeriesObj = new AitsListRowItemModel(dateObjStart.getTime(), dateObjEnd.getTime(), tmpProductDataRow.getLiveTestSeries().ltName, tmpProductDataRow.getManufacturerName(), tmpProductDataRow.getLiveTestSeries().ltId, tmpProductDataRow.getProductId(), 3, 6);
                            aitsListLocal.add(newLiveTestSeriesObj);
                        } else {
                            AitsListRowItemModel newLiveTestSeriesObj = new AitsListRowItemModel(dateObjStart.getTime(), dateObjEnd.getTime(), tmpProductDataRow.getLiveTestSeries().ltName, tmpProductDataRow.getManufacturerName(), tmpProductDataRow.getLiveTestSeries().ltId, tmpProductDataRow.getProductId(), 3, 5);
                            aitsListLocal.add(newLiveTestSeriesObj);
                        }

                        // The attempt data of each attempted row is written to the local database
                        // as the row is added.
                        localContentDb.insertOtAisResultData(tmpProductDataRow.getUserAttemptData());
                    } else {
                        AitsListRowItemModel newLiveTestSeriesObj = new AitsListRowItemModel(dateObjStart.getTime(), dateObjEnd.getTime(), tmpProductDataRow.getLiveTestSeries().ltName, tmpProductDataRow.getManufacturerName(), tmpProductDataRow.getLiveTestSeries().ltId, tmpProductDataRow.getProductId(), 4);
                        aitsListLocal.add(newLiveTestSeriesObj);
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * true shows the container, spinner and loading text and hides the no-results text. false
     * hides the first three but leaves the no-results text as it was.
     */
    private void showHideProgressBar(boolean status) {
        try {
            if (status) {
                progressLayout.setVisibility(View.VISIBLE);
                materialProgressBar.setVisibility(View.VISIBLE);
                txtLoadingTextHomepage.setVisibility(View.VISIBLE);
                txtNoResultsTextHomepage.setVisibility(View.GONE);
            } else {
                progressLayout.setVisibility(View.GONE);
                materialProgressBar.setVisibility(View.GONE);
                txtLoadingTextHomepage.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sorts rows in place by ltId, largest first; ltIds 5, 9, 7 become 9, 7, 5. LOAD_MORE depends
     * on this order, because the last row then holds the smallest ltId, which it sends as the
     * paging cursor.
     */
    private void sortAitsByLtId(LinkedList<AitsListRowItemModel> aitsListLocal) {
        try {
            Collections.sort(aitsListLocal, new Comparator() {
                public int compare(Object o1, Object o2) {
                    AitsListRowItemModel p1 = (AitsListRowItemModel) o1;
                    AitsListRowItemModel p2 = (AitsListRowItemModel) o2;
                    return p1.ltId < p2.ltId ? 1 : -1;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Requests full details for each product in the response, one syncProductInfoCloudFront call
     * per product on the calling thread. Nothing is sent when the device is offline or the list is
     * empty.
     */
    private void syncFullProductInfo(SyncProductListData syncProductListObj) {
        try {
            if (!NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                return;
            }

            if (syncProductListObj == null || syncProductListObj.productList == null || syncProductListObj.productList.size() <= 0) {
                return;
            }

            Iterator entries = syncProductListObj.productList.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry thisEntry = (Map.Entry) entries.next();

                ProductData tmpProductDataRow = (ProductData) thisEntry.getValue();

                ProductInfoFilterKey tmpProductRequestData = new ProductInfoFilterKey();

                tmpProductRequestData.setProductId(tmpProductDataRow.productId);

                SendToNewApi sendToNewApiObj = new SendToNewApi(IxsaNoApp.getCustomAppContext());

                sendToNewApiObj.syncProductInfoCloudFront(tmpProductRequestData);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fallback used when the local database has no rows. It fetches the first server page (cursor
     * -1, descending, requestType), builds the rows and shows them, then saves the response and
     * requests product details.
     */
    private void syncList(int pageType) {
        try {
            SendToNewApi sendToNewApiObj = new SendToNewApi(this);
            SyncProductListData syncProductListObj = sendToNewApiObj.syncAitsListByType(-1, "DESC", requestType);

            if (syncProductListObj == null || syncProductListObj.productList == null || syncProductListObj.productList.size() <= 0) {
                // Posting DATA_LOAD on an empty response still lets the main thread replace the
                // spinner with the no-results text.
                eventBus.post(new EventBusContext(DATA_LOAD));
                return;
            }

            aitsStateCalculation(aitsListRowItemsList, syncProductListObj, pageType);

            sortAitsByLtId(aitsListRowItemsList);

            // The list is shown before the local insert and the per-product detail requests run,
            // so display does not wait on them.
            eventBus.post(new EventBusContext(DATA_LOAD));

            SyncProductCommon.InsertProductSyncData(this, syncProductListObj, 0, 64);

            syncFullProductInfo(syncProductListObj);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aits_specific_listing);

        // The activity is its own refresh listener, so a pull runs onRefresh.
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        mLayoutManager = new LinearLayoutManager(AitsSpecificListingActivity.this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        materialProgressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
        txtLoadingTextHomepage = (TextView) findViewById(R.id.loadingTextHomepage);
        txtNoResultsTextHomepage = (TextView) findViewById(R.id.noResultsTextHomepage);

        // Each time the listener reports that the end of the list is near, a new LOAD_MORE thread
        // is started.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                new AitsLoaderThread(LOAD_MORE).start();
            }
        });

        // The bus is registered before the loader starts, so the first DATA_LOAD post has a
        // subscriber.
        eventBus = new EventBus();
        eventBus.register(this);

        listType = this.getIntent().getIntExtra("ait_list_type", 4);
        setToolBarTitle(getString(listType == 3?R.string.attempted_aits:R.string.missed_aits));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The progress view is shown after the thread starts. It still comes before the DATA_LOAD
        // handling, because the event posted from the thread reaches the main thread only after
        // onCreate returns.
        new AitsLoaderThread(DATA_LOAD).start();
        showHideProgressBar(true);

    }

    /**
     * EventBus calls this method on the main thread for events posted to eventBus; the method name
     * selects main-thread delivery.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            if (eventBusContext.getActionCode() == DATA_LOAD) {
                // A null or empty list keeps the progress container visible but shows only the
                // no-results text inside it.
                if (this.aitsListRowItemsList != null && this.aitsListRowItemsList.size() > 0) {
                    // The adapter is given the same bus as this activity.
                    mAdapter = new AitsListingViewAdapter(this, this.aitsListRowItemsList,eventBus);
                    mRecyclerView.setAdapter(mAdapter);

                    showHideProgressBar(false);

                    mSwipeRefreshLayout.setRefreshing(false);

                } else {
                    progressLayout.setVisibility(View.VISIBLE);
                    materialProgressBar.setVisibility(View.GONE);
                    txtLoadingTextHomepage.setVisibility(View.GONE);
                    txtNoResultsTextHomepage.setVisibility(View.VISIBLE);

                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }else if(eventBusContext.getActionCode() == LOAD_MORE){
                // LOAD_MORE before any adapter exists is ignored. Otherwise the rows already
                // appended on the main thread are announced through postAndNotifyAdapter.
                if (mAdapter != null) {
                    final Handler handler = new Handler();
                    postAndNotifyAdapter(handler, mRecyclerView, mAdapter);
                }

            }else if(eventBusContext.getActionCode() == ATTEMPTED_NUMBER){
                // The event's id and position go to a background thread, which looks up the count
                // for that id.
                new AitsLoaderThread(ATTEMPTED_NUMBER,eventBusContext.getId(),eventBusContext.getPosition()).start();
            }else if(eventBusContext.getActionCode() == ATTEMPTED_NUMBER_FOUND){
                // The count arrives in the event's id field and is stored in numOfRgstrn of the
                // row at the event's position. A position outside the list throws, and the catch
                // below ignores it.
                if(this.aitsListRowItemsList.get(eventBusContext.getPosition()) != null){
                    this.aitsListRowItemsList.get(eventBusContext.getPosition()).numOfRgstrn = eventBusContext.getId();
                    mRecyclerView.getAdapter().notifyItemChanged(eventBusContext.getPosition());
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Pull-to-refresh. When offline it shows a snackbar and stops. Otherwise it resets the list
     * and starts a new DATA_LOAD, then gives the RecyclerView a new layout manager and a scroll
     * listener built around that manager.
     */
    @Override
    public void onRefresh() {
        try {
            if (!NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                UICommon.showSnackBarForNoInternet(this, mSwipeRefreshLayout);
                return;
            }

            mSwipeRefreshLayout.setRefreshing(true);

            // The field holds an empty list until the loader thread replaces it with the result of
            // the local query.
            aitsListRowItemsList = new LinkedList<>();

            new AitsLoaderThread(DATA_LOAD).start();

            mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

            mLayoutManager = new LinearLayoutManager(AitsSpecificListingActivity.this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setHasFixedSize(true);

            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    new AitsLoaderThread(LOAD_MORE).start();
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Logs a page-view analytics event each time the activity starts, named by listType in the
     * same way as the title; failures are ignored.
     */
    @Override
    public void onStart() {
        super.onStart();

        try {
            if(listType == 3) {
                AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Aits Attempted Listing Page");
            } else {
                AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Aits Missed Listing Page");
            }
        } catch (Exception e) {


        }
    }

    // Retries on the handler until the RecyclerView is no longer computing its layout.
    public void postAndNotifyAdapter(final Handler handler, final RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        // RecyclerView throws IllegalStateException when notifyDataSetChanged is called during a
        // layout pass. The call therefore waits for a turn where isComputingLayout is false,
        // reposting itself to the same handler's queue in the meantime.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!recyclerView.isComputingLayout()) {
                    adapter.notifyDataSetChanged();
                } else {
                    postAndNotifyAdapter(handler, recyclerView, adapter);
                }
            }
        });
    }

    /**
     * Background loader. id and position are used only by ATTEMPTED_NUMBER. The activity's list
     * and requestType are written from this thread; LOAD_MORE changes the list on the main thread.
     */
    public class AitsLoaderThread extends Thread {

        /**
         * Selects the branch of run; DATA_LOAD, LOAD_MORE and ATTEMPTED_NUMBER are handled, and
         * any other code does nothing.
         */
        public int actionCode;
        /**
         * For ATTEMPTED_NUMBER only: the id passed to getNumberOfAttempted and the list position
         * echoed back in the result event.
         */
        public int id;
        public int position;

        public AitsLoaderThread(int actionCode, int id, int position) {
            super();

            this.actionCode = actionCode;
            this.id = id;
            this.position = position;
        }

        /**
         * Used for DATA_LOAD and LOAD_MORE; id and position stay 0.
         */
        public AitsLoaderThread(int actionCode) {
            super();

            this.actionCode = actionCode;
        }

        public void run() {
            super.run();

            try {
                if (this.actionCode == DATA_LOAD) {
                    // Example: listType 4 gives requestType 44, and listType 3 gives 43.
                    requestType = listType == 4?44:43;
                    // Local rows come first, starting from cursor -1 and filtered by listType.
                    // syncList goes to the server only when none are found.
                    aitsListRowItemsList = AITSCommon.getAllLiveTestSeriesSpecific(AitsSpecificListingActivity.this, -1,listType);

                    if (aitsListRowItemsList != null && aitsListRowItemsList.size() > 0) {
                        sortAitsByLtId(aitsListRowItemsList);

                        eventBus.post(new EventBusContext(DATA_LOAD));

                    } else {
                        // listType is passed as syncList's pageType, so for the values 3 and 4
                        // only the last branch of aitsStateCalculation applies.
                        syncList(listType);
                    }
                } else if (actionCode == LOAD_MORE){
                    // The last row's ltId is the paging cursor and its aitsSubCategory the type
                    // filter. Because the list is sorted by descending ltId, that is the smallest
                    // ltId loaded so far. An empty list makes getLast throw, which ends this run
                    // in the catch below.
                    LinkedList<AitsListRowItemModel> tmpaitsListRowItemsList = AITSCommon.getAllLiveTestSeriesSpecific(AitsSpecificListingActivity.this, aitsListRowItemsList.getLast().ltId,aitsListRowItemsList.getLast().aitsSubCategory);

                    if (tmpaitsListRowItemsList != null && tmpaitsListRowItemsList.size() > 0) {
                        // The adapter reads this list on the main thread, so the rows are added
                        // there, before the LOAD_MORE post below reaches it.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                for(AitsListRowItemModel aitsListRowItemModel : tmpaitsListRowItemsList){
                                    // Rows the list already contains, judged by the model's
                                    // equals, are skipped.
                                    if(!aitsListRowItemsList.contains(aitsListRowItemModel)){
                                        aitsListRowItemsList.add(aitsListRowItemModel);
                                    }
                                }
                            }
                        });
                        eventBus.post(new EventBusContext(LOAD_MORE));
                    } else {
                        SendToNewApi sendToNewApiObj = new SendToNewApi(AitsSpecificListingActivity.this);
                        // The server fallback pages from the same cursor, using requestType from
                        // the last DATA_LOAD.
                        SyncProductListData syncProductListObj = sendToNewApiObj.syncAitsListByType(aitsListRowItemsList.getLast().ltId, "DESC", requestType);

                        if (syncProductListObj == null || syncProductListObj.productList == null || syncProductListObj.productList.size() <= 0) {
                            // An empty server page ends the run without posting, so the adapter is
                            // left unchanged.
                            return;
                        }

                        runOnUiThread(new Runnable() {
                            public void run() {
                                // pageType 0 is used here whatever listType is, so both the
                                // upcoming branch and the date-based split of the last branch
                                // apply to these products.
                                aitsStateCalculation(aitsListRowItemsList, syncProductListObj, 0);

                                sortAitsByLtId(aitsListRowItemsList);
                            }
                        });

                        eventBus.post(new EventBusContext(LOAD_MORE));
                        // Saving locally and requesting details run after the post and stay off
                        // the main thread.
                        SyncProductCommon.InsertProductSyncData(AitsSpecificListingActivity.this, syncProductListObj, 0, 64);

                        syncFullProductInfo(syncProductListObj);

                    }
                }else if(this.actionCode == ATTEMPTED_NUMBER){
                    SendToNewApi sendToNewApiObj = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                    // getNumberOfAttempted runs on this thread. A result of 0 posts nothing, so
                    // the row keeps its current numOfRgstrn.
                    int number = sendToNewApiObj.getNumberOfAttempted(id);

                    if(number != 0) {
                        // The count travels in the event's id slot, together with the original
                        // position, to the ATTEMPTED_NUMBER_FOUND handler.
                        eventBus.post(new EventBusContext(ATTEMPTED_NUMBER_FOUND,number,this.position));
                    }
                }
            } catch (Exception e) {

            }

        }
    }

}
