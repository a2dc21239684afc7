/*
 * Builds a tab of dynamic cards for the selected exam. A background thread loads the card list
 * from local storage, falls back to the network and then to a built-in default list, and hands the
 * result to the main thread, which posts a LOAD_DATA event on a fragment-owned EventBus.
 * onEventMainThread dispatches on the event's action code to redraw the card container, replace
 * single card slots, record edited or deleted rows, show snackbars and dialogs, and open a
 * downloaded test. Edits to the list set isAnyChangeInJson, and onPause then serializes the list
 * back to storage. Reloads come from the buttons, from onResume after the first time, from a local
 * "test_tab_update" broadcast, and from onUpdate with a new exam id.
 */
package com.ixsano.launch.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.MyTyariDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.TestAttemptedActivity;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.BaseFragment;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.model.data.MyExamPageData;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsList;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.common.DynamicCardPresenter;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.performance.data.PerformanceProgressItems;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.ui.charts.CustomScrollView;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Fragment hosting the card container; it is both the click listener for its own buttons and the
 * subscriber on its private event bus.
 */
public class TopicWiseTabFragment extends BaseFragment implements View.OnClickListener {

    public LinearLayout dynamicLayout, dynamicLytExamCaraousel;
    public ImageView listLoading;
    public LinearLayout noDataLayout;
    /**
     * Running slot index that drawCards hands to each row; it is reset to 0 in the LOAD_DATA
     * handler only when the container already had children.
     */
    public int rowIndex = 0;
    public TextView dynamicTextNoData;
    public Button continue_btn;
    /**
     * Maps a slot index to the view currently occupying that position in dynamicLayout, so an
     * action-200 event can find and swap exactly that view.
     */
    public Map<Integer, View> viewList = new HashMap<>();
    public EventBus eventBus;
    /**
     * Used both as the loader thread's request type and as the action code of the event the loader
     * posts when data is ready.
     */
    public static final int LOAD_DATA = 1;
    /**
     * A loader built with this request type starts another LOAD_DATA reload from its run method.
     */
    public static final int REFRESH_DATA = 8;
    /**
     * Set when an action-500 event replaces an existing row or an action-200 event deletes one;
     * onPause saves the list only while this is true.
     */
    public boolean isAnyChangeInJson = false;
    public LinkedHashMap<String, PerformanceProgressItems> progressDataExams;
    public CustomScrollView scrollView;
    public LinkedHashSet<Integer> attemptedIds;
    /**
     * drawCards overwrites diagnosticIndex and aitsIndex with the slot of the last matching row,
     * so with two diagnostic rows at slots 1 and 4 the value ends at 4; -1 means no such row was
     * drawn.
     */
    public int performanceIndex = 0, diagnosticIndex = -1, aitsIndex = -1 ;
    public BroadcastReceiver broadcastReceiver;
    /**
     * An event with this action code makes the handler start a fresh load.
     */
    public static final int REFRESH_DATA_PIN_TO_TOP = 9;
    public boolean isExamCarouselVisible = false;
    /**
     * Filled from the fragment arguments in onCreateView.
     */
    public int fragCount;
    public int selectedExamId;
    public DynamicCardsList dynamicCardsList;
    public CardView noDataHomeCard;
    public TextView refreshBtn, settingsBtn;
    public static boolean shouldChangePerformance = false;
    public MyExamPageData myExamPageData;
    public DynamicCardsRow dynamicCardsRowPerformance, dynamicCardsRowAITS;
    /**
     * onCreateView already starts the first load, so onResume uses this flag to skip its reload
     * once.
     */
    public boolean isFirstLoad = true;
    /**
     * Read once when the fragment is constructed and used as part of the storage key when onPause
     * saves the cards.
     */
    public int languageMedium = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
    /**
     * Holds at most one open download dialog; every path that creates or finishes a download
     * dismisses and clears it first.
     */
    public Dialog testDownloadDV = null;

    /**
     * Chooses the screen to open after a test finishes downloading: the attempted-test screen when
     * the stored profile for this test and language has attempts, otherwise the launch screen with
     * the test name and finished flag. The language id is derived from the product id. Any
     * exception, for example a detached activity, is swallowed and nothing opens.
     */
    private void nextActivityAfterDownload(ProductDownloadInfo pdi, TestRowItem modelTestDetail){
        try {
            BenchmarkingCommonDB db = new BenchmarkingCommonDB(getActivity().getApplicationContext());
            UserProfile up = db.getUserProfile(pdi.mockTestId, ProductCommon.getLangIdByProductId(pdi.productId));
            boolean attempted = false;
            // A missing profile, a null attempt list or an empty one all count as not attempted
            // and lead to the launch screen.
            if (up != null && up.getAttempts() != null && up.getAttempts().size() > 0) {
                attempted = true;
            }
            if(attempted) {
                Intent testAttemptIntent = new Intent(getContext(), TestAttemptedActivity.class);
                testAttemptIntent.putExtra(IntentConstants.MODEL_TEST_ID, pdi.mockTestId);
                testAttemptIntent.putExtra(IntentConstants.TEST_TYPE_ID, pdi.testTypeId);
                testAttemptIntent.putExtra(IntentConstants.PRODUCT_ID, pdi.productId);
                testAttemptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(testAttemptIntent);
            } else{
                Intent startTestLaunchScreenIntent = new Intent(getContext(), TestLaunchActivity.class);
                startTestLaunchScreenIntent.putExtra(IntentConstants.MODEL_TEST_ID, pdi.mockTestId);
                startTestLaunchScreenIntent.putExtra(IntentConstants.TEST_TYPE_ID, pdi.testTypeId);
                startTestLaunchScreenIntent.putExtra("mock_test_name", modelTestDetail.getTestName());
                startTestLaunchScreenIntent.putExtra(IntentConstants.FINISHED, modelTestDetail.getFinished());
                startTestLaunchScreenIntent.putExtra(IntentConstants.PRODUCT_ID, pdi.productId);
                startTestLaunchScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startTestLaunchScreenIntent);
            }
        }catch (Exception ignored){
        }
    }

    /**
     * Spinner and card container are kept mutually exclusive. Each load sets the spinner on, and
     * every incoming event turns it off at the top of onEventMainThread.
     */
    private void showHideLoading(boolean isLoading) {
        try {
            if (isLoading) {
                listLoading.setVisibility(View.VISIBLE);
                dynamicLayout.setVisibility(View.GONE);
            } else {
                listLoading.setVisibility(View.GONE);
                dynamicLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Long red snackbar anchored on the card container whose Close action dismisses it.
     */
    private void showSnackBarCustom(String message) {
        final Snackbar snackbar;
        snackbar = Snackbar
                .make(dynamicLayout, message, Snackbar.LENGTH_LONG);

        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lightred));

        snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.white));

        snackbar.setAction(R.string.close , new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (snackbar.isShown()) {

                    snackbar.dismiss();
                }
            }
        });

        snackbar.show();
    }

    /**
     * Retry snackbar for a failed download. Its action reopens the download dialog for the same
     * test and product with this fragment's event bus, so the new result arrives again in
     * onEventMainThread.
     */
    private void showSnackBarRetryButton(String message, final ProductDownloadInfo info) {
        try {
            final Snackbar snackbar;
            snackbar = Snackbar
                    .make(dynamicLayout, message, Snackbar.LENGTH_LONG);

            snackbar.getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lightred));

            snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.white));

            snackbar.setAction(R.string.retry, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (info != null) {
                            // The old dialog is dismissed before the new one is stored, keeping a
                            // single tracked dialog.
                            if (testDownloadDV != null) {
                                testDownloadDV.dismiss();
                                testDownloadDV = null;
                            }
                            testDownloadDV = AITsUtils.downloadDialog(getContext(), info.mockTestId, eventBus, 0, info.productId, false);
                        } else {
                            if (snackbar.isShown()) {
                                snackbar.dismiss();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            snackbar.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Draws in two passes so every row owns a fixed slot. The first pass adds one default
     * placeholder per row at index i and records it in viewList. The second pass walks the rows in
     * map order and gives each one the current rowIndex. For three rows starting from rowIndex 0,
     * placeholders sit at 0, 1 and 2, and rows are drawn for slots 0, 1 and 2.
     */
    public void drawCards() {

        try {

            for (int i = 0; i < dynamicCardsList.getDataHash().size(); i++) {
                try {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.default_view, null);
                    // Inserting at index i keeps placeholder positions equal to the keys stored in
                    // viewList.
                    dynamicLayout.addView(view, i);
                    viewList.put(i, view);
                } catch (Exception e) {

                }
            }

            Map.Entry<String, DynamicCardsRow> itemMap;
            for (Iterator<Map.Entry<String, DynamicCardsRow>> it = dynamicCardsList.getDataHash().entrySet().iterator(); it.hasNext(); ) {

                itemMap = it.next();
                try {
                    // Only a non-null subtype is compared, so rows without a subtype are never
                    // treated as diagnostic.
                    if (itemMap.getValue().getSubType() != null && itemMap.getValue().getSubType().equalsIgnoreCase("CARD_ACTIVITY_DIAGNOSTIC")) {
                        diagnosticIndex = rowIndex;
                    }

                    // getType is not null-checked. A row whose type is null ends in the inner
                    // catch and keeps its placeholder.
                    if (itemMap.getValue().getType().equalsIgnoreCase("EVENT_CARD_TEMPLATE_AITS")) {
                        if (itemMap.getValue().getData() != null && itemMap.getValue().getData().size() > 0) {
                            // The AITS row is cached only when it carries data, but aitsIndex
                            // records its slot either way.
                            dynamicCardsRowAITS = itemMap.getValue();
                        }
                        aitsIndex = rowIndex;
                    }

                    // A diagnostic row is not drawn when progress is visible for the selected
                    // exam. Instead an action-200 event for its slot with no view is posted, and
                    // the handler replaces the placeholder with an inflated vertical layout.
                    if (itemMap.getValue().getSubType() != null && itemMap.getValue().getSubType().equalsIgnoreCase("CARD_ACTIVITY_DIAGNOSTIC") && OTPreferenceManager.instance().isProgressVisible(selectedExamId)) {
                        EventBusContext e = new EventBusContext(200, rowIndex, null);
                        eventBus.post(e);
                    } else {
                            // The presenter receives the bus and the slot index, so whatever it
                            // produces is tied to this row's position.
                            DynamicCardPresenter dcp = new DynamicCardPresenter(getContext(), eventBus, rowIndex);
                            dcp.drawRows(itemMap.getValue());
                    }
                } catch ( Exception e1) {
                    }
                // Incremented outside the inner try, so a row that fails still consumes its slot
                // and later rows stay aligned with their placeholders.
                rowIndex++;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Toggled by the loader through the main looper: shown when neither storage nor network
     * returned rows, hidden otherwise. The refresh button also hides it.
     */
    public void handleHomeNoDataCardVisibility(boolean show) {
        try {
            if(show) {
                noDataHomeCard.setVisibility(View.VISIBLE);
            } else {
                noDataHomeCard.setVisibility(View.GONE);
            }
        } catch (Exception e){}
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.continue_btn:
                    showHideLoading(true);
                    Thread thread = new ConfigureMyTyariPage(LOAD_DATA);
                    thread.start();
                    break;
                case R.id.refreshBtn:
                    handleHomeNoDataCardVisibility(false);
                    onUpdate(selectedExamId);
                    break;
                case R.id.settings_btn:
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    getContext().startActivity(intent);
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_tyari_fragment, container, false);
        try {
            scrollView = (CustomScrollView) v.findViewById(R.id.scrollView);
            dynamicLayout = (LinearLayout) v.findViewById(R.id.dynamicLayout);
            dynamicLytExamCaraousel = (LinearLayout) v.findViewById(R.id.dynamicLytExamCaraousel);
            listLoading = (ImageView) v.findViewById(R.id.list_loading);
            noDataLayout = (LinearLayout) v.findViewById(R.id.no_data_layout);
            dynamicTextNoData = (TextView) v.findViewById(R.id.dynamicText2NoData);
            continue_btn = (Button) v.findViewById(R.id.continue_btn);
            noDataHomeCard = (CardView) v.findViewById(R.id.card_view_no_data);
            refreshBtn = (TextView) v.findViewById(R.id.refreshBtn);
            settingsBtn = (TextView) v.findViewById(R.id.settings_btn);

            continue_btn.setText(getContext().getString(R.string.try_again));

            continue_btn.setOnClickListener(this);
            refreshBtn.setOnClickListener(this);
            settingsBtn.setOnClickListener(this);

            continue_btn.setVisibility(View.VISIBLE);
            // The bus is owned by this fragment. Presenters, dialogs and the loader receive this
            // instance, so their events reach only this fragment's handler.
            eventBus = new EventBus();
            eventBus.register(this);
            registerReceiver();

            showHideLoading(true);
            Thread thread = new ConfigureMyTyariPage(LOAD_DATA);
            thread.start();

            Bundle arguments = getArguments();
            if ( arguments != null ) {
                // Read after the loader has started; the loader does not use it.
                fragCount = arguments.getInt("com.f22labs.instalikefragmenttransaction");
            }

        } catch (Exception e) {
        }
        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * This function is used to handle thread events
     *
     * @param contextValues EventBusContext
     */
    public synchronized void onEventMainThread(EventBusContext contextValues) {

        try {
            showHideLoading(false);

            ((NewHomeActivity)getActivity()).showHideCustomProgressDialog(false);

            if ( contextValues.getActionCode() == LOAD_DATA ) {
                // Old cards and the exam carousel are removed only when something is already
                // drawn, and rowIndex restarts at 0 so new slots begin at the top.
                if (dynamicLayout.getChildCount() > 0) {
                    rowIndex = 0;
                    dynamicLayout.removeAllViews();

                    if ( dynamicLytExamCaraousel.getChildCount() > 0 ) {
                        dynamicLytExamCaraousel.removeAllViews();
                        dynamicLytExamCaraousel.setVisibility(View.GONE);
                    }

                }

                // A null or empty list shows the no-data layout instead of drawing.
                if ( dynamicCardsList != null && dynamicCardsList.getDataHash() != null && dynamicCardsList.getDataHash().size() > 0) {
                    showHideNoDataLayout(false);
                    drawCards();
                } else {
                    showHideNoDataLayout(true);
                }
            }

            // Action 500 carries an updated row. It is cached as the AITS row when it has data,
            // and it replaces the list entry only if a row with the same tid already exists, so
            // unknown rows are never added.
            if ( contextValues.getActionCode() == 500 ) {

                if ( contextValues.getDynamicCardsRow().getType().equalsIgnoreCase("EVENT_CARD_TEMPLATE_AITS") ) {
                    if (contextValues.getDynamicCardsRow().getData() != null && contextValues.getDynamicCardsRow().getData().size() > 0) {

                        dynamicCardsRowAITS = contextValues.getDynamicCardsRow();
                    }
                }

                if (dynamicCardsList != null && contextValues.getDynamicCardsRow() != null
                        && dynamicCardsList.getDataHash().get(contextValues.getDynamicCardsRow().getTid()) != null) {

                    dynamicCardsList.getDataHash().put(contextValues.getDynamicCardsRow().getTid(), contextValues.getDynamicCardsRow());
                    isAnyChangeInJson = true;
                }
            }

            if (contextValues.getActionCode() == 200) {

                int pos = contextValues.getPosition();

                // The swap happens only for a slot recorded by drawCards. The old view is removed
                // and the new one is inserted at the same index, so a replacement at position 2
                // keeps its siblings' order.
                if ( dynamicLayout != null && viewList.get(pos) != null) {

                    dynamicLayout.removeView(viewList.get(pos));

                    View view;
                    if (contextValues.getView() != null) {
                        view = contextValues.getView();
                    } else {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_layout_vertical, null);
                    }
                    dynamicLayout.addView(view, contextValues.getPosition());
                    viewList.put(contextValues.getPosition(), view);
                }

                // Deletion only removes the row from the list and marks it dirty. The drawn views
                // change on the next redraw.
                if (contextValues.isNeedToDelete() && contextValues.getRowId() != null && !contextValues.getRowId().equals("")) {
                    if (dynamicCardsList.getDataHash().get(contextValues.getRowId()) != null) {
                        dynamicCardsList.getDataHash().remove(contextValues.getRowId());
                        isAnyChangeInJson = true;
                    }
                }
            }

            // Action 300 shows the event's alert text when present, otherwise a generic error
            // message.
            if (contextValues.getActionCode() == 300) {
                try {
                    if (contextValues.getAlerts() != null && contextValues.getAlerts().getAlert() != null) {
                        UICommon.showSnakeBarCustom(dynamicLayout, getContext(), contextValues.getAlerts().getAlert());
                    } else {
                        UICommon.showSnakeBarCustom(dynamicLayout, getContext(), getString(R.string.something_went_wrong_));
                    }
                } catch (Exception ignored) {

                }
            }

            //refresh the data
            if ( contextValues.getActionCode() == REFRESH_DATA_PIN_TO_TOP ) {

                try {
                    pinToTopUpdate();
                } catch (Exception ignored) {
                }
            }

            //show snack bar
            if ( contextValues.getActionCode() == 800 ) {
                try {
                    UICommon.showSnakeBar(dynamicLayout, getContext());
                } catch (Exception ignored) {
                }
            }

            //open exam carousel dialog
            if ( contextValues.getActionCode() == 700 ) {
                try {
                    new DynamicCardsUtils(getContext()).showDialogExamCarousel(contextValues.getErrorCode(), eventBus);
                } catch (Exception ignored) {
                }
            }

            //show or hide progress dialog
            if ( contextValues.type == 400 ) {
                ((NewHomeActivity)getActivity()).showHideCustomProgressDialog(contextValues.isPre());
            }

            // On a download result, the dialog is closed and the test detail and download status
            // are re-read for that test and language. Navigation happens only when the status
            // equals DownloadComplete; otherwise the status on the local copy is set to 0.
            if (contextValues.downloadStatus && contextValues.pdi != null) {
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }
                try {
                    TestRowItem modelTestDetail = MockTestCommon.getModelTestDetailSingle(getActivity().getApplicationContext(), contextValues.pdi.mockTestId, ProductCommon.getLangIdByProductId(contextValues.pdi.productId));
                    modelTestDetail.downloadStatus = MockTestSyncCommon.MockTestDownloadStatus(getActivity().getApplicationContext(), contextValues.pdi.mockTestId, ProductCommon.getLangIdByProductId(contextValues.pdi.productId));
                    if (modelTestDetail.downloadStatus == SyncApiConstants.DownloadComplete) {
                        nextActivityAfterDownload(contextValues.pdi, modelTestDetail);
                    } else {
                        modelTestDetail.downloadStatus = 0;
                    }
                } catch (Exception ignored) {
                }
            } else if (contextValues.getActionCode() == 66) {
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }
                if (contextValues.getView() != null) {
                    ((TextView) contextValues.getView()).setText(getString(R.string.not_available));
                    ((TextView) contextValues.getView()).setEnabled(false);
                }
                showSnackBarCustom(getString(R.string.test_not_available_please_try_later));
            } else if (contextValues.getActionCode() == 67) {
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }
                showSnackBarRetryButton(getString(R.string.something_not_right_please_retry), contextValues.pdi);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dynamicCardsList != null && dynamicCardsList.getDataHash() != null && dynamicCardsList.getDataHash().size() > 0 && isAnyChangeInJson) {
            try {
                Gson gson = new DynamicCardsUtils(IxsaNoApp.getCustomAppContext()).getCustomGsonForDynamicCards();
                String json = gson.toJson(dynamicCardsList);
                MyTyariDataWrapper.getInstance().saveDynamicCards(json, selectedExamId, 10, languageMedium);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The loader first uses this id for the attempted-exam lookup and then replaces selectedExamId
     * with the account's selected exam.
     */
    public void onUpdate(int selectedExamId) {
        this.selectedExamId = selectedExamId;
        showHideLoading(true);
        Thread thread = new ConfigureMyTyariPage(LOAD_DATA);
        thread.start();
    }

    /**
     * Starts the same LOAD_DATA reload as the other triggers, with the spinner shown first.
     */
    public void pinToTopUpdate() throws Exception {
        showHideLoading(true);
        Thread thread = new ConfigureMyTyariPage(LOAD_DATA);
        thread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!isFirstLoad) {
                showHideLoading(true);
                Thread thread = new ConfigureMyTyariPage(LOAD_DATA);
                thread.start();
            } else {
                isFirstLoad = false;
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Any earlier receiver is unregistered before the new one is registered, so repeated calls
     * leave a single registration. The filter matches the action string exactly, while the
     * receiver's own check ignores case.
     */
    public void registerReceiver() {
        try {
            if (broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
            }
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && intent.getAction() != null
                            && intent.getAction().equalsIgnoreCase("test_tab_update")) {
                        try {
                            pinToTopUpdate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, new IntentFilter("test_tab_update"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Card container and no-data layout are kept mutually exclusive.
     */
    public void showHideNoDataLayout(boolean show) {
        try {
            if (show) {
                dynamicLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                dynamicLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Class to load data from db
     */
    public class ConfigureMyTyariPage extends Thread {

        public int requestType;

        public ConfigureMyTyariPage(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void run() {
            super.run();
            try {

                if ( requestType == LOAD_DATA ) {

                    attemptedIds = CommonDataWrapper.getInstance().getAttemptedUpcomingExamId(selectedExamId);

                    // Overwrites the field shared with the UI, so the exam id used for loading and
                    // saving is the account's current selection.
                    selectedExamId = AccountCommon.getSelectedExamExamId(getActivity().getApplicationContext());

                    DynamicCardsList loadedList = new DynamicCardsList();

                    // Get json data from db
                    loadedList = MyTyariDataWrapper.getInstance().getDynamicCards(selectedExamId, 13);

                    // Fallback chain: an empty or missing stored list tries the network. If that
                    // also yields nothing, the default list is used, so a drawable list is
                    // normally posted.
                    if (loadedList == null || loadedList.getDataHash() == null || loadedList.getDataHash().size() == 0) {
                        if (NetworkCommon.IsConnected(getActivity().getApplicationContext())) {
                            SendToNewApi api = new SendToNewApi(getActivity().getApplicationContext());
                            loadedList = api.getDynamicCards(selectedExamId, 13);
                        }
                    }
                    if (loadedList != null && loadedList.getDataHash() != null && loadedList.getDataHash().size() != 0) {
                        // Posts to the same main looper run in order, so the no-data card is set
                        // before the list is assigned and the event is posted.
                        new Handler(getContext().getMainLooper()).post(new Runnable() {
                            public void run() {
                                try {
                                    handleHomeNoDataCardVisibility(false);
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        new Handler(getContext().getMainLooper()).post(new Runnable() {
                            public void run() {
                                try {
                                    handleHomeNoDataCardVisibility(true);
                                } catch (Exception e) {
                                }
                            }
                        });
                        loadedList = new DynamicCardsUtils(IxsaNoApp.getCustomAppContext()).getDynamicCardsDefault(13);
                    }

                    final EventBusContext contextValues = new EventBusContext(requestType);
                    // A final copy lets the main-thread Runnable read the list that was loaded.
                    final DynamicCardsList resultList = loadedList;
                    new Handler(getContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            try {
                                // The list is assigned on the main thread right before posting, so
                                // the LOAD_DATA handler draws exactly this list.
                                dynamicCardsList = resultList;
                                eventBus.post(contextValues);
                            } catch (Exception e) {
                            }
                        }
                    });

                    try {
                        // Get Json data if expired
                        DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(getActivity().getApplicationContext());
                        // The expiry check runs after the result is posted, so the tab shows
                        // cached cards at once. The refresh request it starts has its return value
                        // discarded here.
                        if (dynamicCardsUtils.isUpdateRequired(loadedList.getExpiry())) {
                            // Go for refresh with current expiry
                            if (NetworkCommon.IsConnected(getActivity().getApplicationContext())) {
                                SendToNewApi api = new SendToNewApi(getActivity().getApplicationContext());
                                api.getDynamicCards(selectedExamId, 10);
                            }
                        }
                    } catch (Exception ignored) {

                    }
                }

                // This request type makes the worker start a further LOAD_DATA thread through
                // pinToTopUpdate.
                if ( requestType == REFRESH_DATA ) {
                    pinToTopUpdate();
                }
            } catch (Exception e) {
            }
        }
    } // End of Class to load data from db
}
