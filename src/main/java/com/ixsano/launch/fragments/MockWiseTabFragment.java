/*
 * Builds a tab of dynamic cards for the user's selected exam and keeps it in step with changes
 * made while the tab is open. A ConfigureMyTyariPage worker thread fills dynamicCardsList from
 * local storage, then from the network when online, then from a default set, and posts an event on
 * the fragment's own EventBus. onEventMainThread receives that event on the main thread and calls
 * drawCards, which adds one placeholder per row and hands each row to a DynamicCardPresenter;
 * later events swap placeholders for real views, edit or delete rows, show snackbars, or open a
 * test once its download finishes. Row edits set isAnyChangeInJson, and onPause writes the list
 * back to storage. Loads start from view creation, later resumes, button clicks, onUpdate and a
 * local "test_tab_update" broadcast.
 */
package com.ixsano.launch.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Tab fragment that owns the card list, the placeholder views keyed by row position, and the row
 * counter shared between drawCards and the event handler.
 */
public class MockWiseTabFragment extends BaseFragment implements View.OnClickListener {

    public static boolean shouldChangePerformance = false;
    public LinearLayout dynamicLayout;
    public LinearLayout dynamicLytExamCaraousel;
    public int rowIndex = 0;
    public int selectedExamId;
    public DynamicCardsList dynamicCardsList;
    /**
     * Maps a row's position to the view currently standing in that slot of dynamicLayout, so a
     * later event for the same position can remove exactly that view before inserting its
     * replacement.
     */
    public Map<Integer, View> viewList = new HashMap<>();
    public TextView dynamicTextNoData;
    public Button continue_btn;
    public CustomScrollView scrollView;
    public ImageView listLoading;
    public LinearLayout noDataLayout;
    /**
     * Set when an event edits or removes a row, and read by onPause to decide whether the list
     * must be saved again.
     */
    public boolean isAnyChangeInJson = false;
    public EventBus eventBus;
    public int performanceIndex = 0;
    /**
     * Position of the diagnostic row, or -1 while no row of that subtype has been drawn; aitsIndex
     * follows the same rule for the AITS template row.
     */
    public int diagnosticIndex = -1;
    public int aitsIndex = -1;
    public LinkedHashMap<String, PerformanceProgressItems> progressDataExams;
    public MyExamPageData myExamPageData;
    public DynamicCardsRow dynamicCardsRowPerformance;
    public DynamicCardsRow dynamicCardsRowAITS;
    /**
     * Request codes for ConfigureMyTyariPage: LOAD_DATA reads and draws the cards, and
     * REFRESH_DATA goes through pinToTopUpdate. REFRESH_DATA_PIN_TO_TOP is also an event action
     * code that triggers a reload, and it is passed through to the storage save and the network
     * refresh.
     */
    public static final int REFRESH_DATA = 8;
    public static final int LOAD_DATA = 1;
    public static final int REFRESH_DATA_PIN_TO_TOP = 9;
    public int fragCount;
    public boolean isExamCarouselVisible = false;
    public CardView noDataHomeCard;
    public TextView refreshBtn;
    public TextView settingsBtn;
    // Receives test tab update broadcasts to reload the page
    public BroadcastReceiver broadcastReceiver;
    /**
     * Filled by each load with the ids returned by CommonDataWrapper for the exam id held at that
     * moment.
     */
    public LinkedHashSet<Integer> attemptedIds;
    /**
     * Lets onResume skip the reload that directly follows onCreateView, which has already started
     * one.
     */
    public boolean isFirstLoad = true;
    /**
     * Read once when the fragment is constructed, so a change of language medium afterwards is not
     * seen by saves from this instance.
     */
    public int languageMedium = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
    /**
     * The download dialog opened from a retry snackbar; every download outcome event dismisses it
     * and clears the field, so at most one such dialog is held.
     */
    public Dialog testDownloadDV = null;

    /**
     * Opens the test screen once its download is complete, looking up the user's profile for the
     * test in the language derived from the product id. If that profile lists at least one
     * attempt, the attempted-test screen opens; otherwise the launch screen opens with the test
     * name and finished flag from the row item. Any exception is swallowed, so a failed lookup
     * simply opens nothing.
     */
    private void nextActivityAfterDownload(ProductDownloadInfo msg, TestRowItem mockTestModel) {
        try {
            BenchmarkingCommonDB benchmarkingCommonDB = new BenchmarkingCommonDB(getActivity().getApplicationContext());
            UserProfile userProfile = benchmarkingCommonDB.getUserProfile(msg.mockTestId, ProductCommon.getLangIdByProductId(msg.productId));
            if(userProfile != null && userProfile.getAttempts() != null && userProfile.getAttempts().size() > 0) {
                Intent intent = new Intent(getContext(), TestAttemptedActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, msg.mockTestId);
                intent.putExtra(IntentConstants.TEST_TYPE_ID, msg.testTypeId);
                intent.putExtra(IntentConstants.PRODUCT_ID, msg.productId);
                // CLEAR_TOP removes any copy of the target activity above an existing instance,
                // and NEW_TASK allows the start from the application context path.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), TestLaunchActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, msg.mockTestId);
                intent.putExtra(IntentConstants.TEST_TYPE_ID, msg.testTypeId);
                intent.putExtra("mock_test_name", mockTestModel.getTestName());
                intent.putExtra(IntentConstants.FINISHED, mockTestModel.getFinished());
                intent.putExtra(IntentConstants.PRODUCT_ID, msg.productId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception ignored) {}
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every lookup and the first load below sit in one try, so if any step throws, the
        // inflated view is still returned and the steps after the failure are skipped.
        View view = inflater.inflate(R.layout.my_tyari_fragment, container, false);

        try {
            scrollView = view.findViewById(R.id.scrollView);
            dynamicLayout = view.findViewById(R.id.dynamicLayout);
            dynamicLytExamCaraousel = view.findViewById(R.id.dynamicLytExamCaraousel);
            listLoading = view.findViewById(R.id.list_loading);
            noDataLayout = view.findViewById(R.id.no_data_layout);
            dynamicTextNoData = view.findViewById(R.id.dynamicText2NoData);
            continue_btn = view.findViewById(R.id.continue_btn);
            noDataHomeCard = view.findViewById(R.id.card_view_no_data);
            refreshBtn = view.findViewById(R.id.refreshBtn);
            settingsBtn = view.findViewById(R.id.settings_btn);

            continue_btn.setText(getContext().getString(R.string.try_again));
            continue_btn.setOnClickListener(this);
            refreshBtn.setOnClickListener(this);
            settingsBtn.setOnClickListener(this);
            continue_btn.setVisibility(View.VISIBLE);

            // A private EventBus rather than the shared default bus, so only presenters and
            // threads handed this instance reach onEventMainThread. Registering before the worker
            // thread starts ensures its LOAD_DATA event has a subscriber.
            eventBus = new EventBus();
            eventBus.register(this);

            this.registerReceiver();
            showHideLoading(true);
            // Starts the first load; onResume will not repeat it because isFirstLoad is still
            // true.
            ConfigureMyTyariPage configureMyTyariPage = new ConfigureMyTyariPage(LOAD_DATA);
            configureMyTyariPage.start();

            final Bundle parameters = this.getArguments();
            if (parameters != null) {
                fragCount = parameters.getInt("com.f22labs.instalikefragmenttransaction");
            }
        } catch (Exception ignored) {

        }

        return view;
    }

    /**
     * Spinner and card container are shown as alternatives: true shows the spinner and hides the
     * cards, false does the reverse.
     */
    private void showHideLoading(boolean status) {
        try {
            if (status) {
                listLoading.setVisibility(View.VISIBLE);
                dynamicLayout.setVisibility(View.GONE);
            } else {
                listLoading.setVisibility(View.GONE);
                dynamicLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Draws the rows in two passes so each row keeps a fixed slot even if its presenter fills it
     * later. Worked example: with three rows and rowIndex at 0, the first pass adds placeholders
     * at 0, 1 and 2, the second pass gives presenters indices 0, 1 and 2, and rowIndex ends at 3.
     * The indices line up only when rowIndex is 0 on entry, which the LOAD_DATA branch arranges by
     * resetting it when it clears old views.
     */
    public void drawCards() {
        try {
            // Add all the dynamic views first

            for (int i = 0; i < dynamicCardsList.getDataHash().size(); i++) {
                try {
                    // Inflated with no parent, so the default_view root's layout params come from
                    // dynamicLayout when it is added.
                    View newView = LayoutInflater.from(getContext()).inflate(R.layout.default_view, null);

                    dynamicLayout.addView(newView, i);
                    // Recorded by position so the 200 branch of onEventMainThread can find and
                    // replace this placeholder.
                    viewList.put(i, newView);
                } catch (Exception ignored) {

                }
            }

            // Now we will run the code in sequential order and add the views in the same order
            for (Map.Entry<String, DynamicCardsRow> entry : dynamicCardsList.getDataHash().entrySet()) {
                try {
                    try {
                        if (entry.getValue().getSubType() != null) {
                            if (entry.getValue().getSubType().equalsIgnoreCase("CARD_ACTIVITY_DIAGNOSTIC")) {
                                diagnosticIndex = rowIndex;
                            }
                        }

                        // getType is called without a null check, so a row with no type throws
                        // into the inner catch and is neither drawn nor marks its index; rowIndex
                        // still advances below.
                        if (entry.getValue().getType().equalsIgnoreCase("EVENT_CARD_TEMPLATE_AITS")) {
                            if (entry.getValue().getData() != null && entry.getValue().getData().size() > 0) {
                                // Only a row with data is cached as the AITS row, while aitsIndex
                                // records the position of any AITS row, empty or not.
                                dynamicCardsRowAITS = entry.getValue();
                            }
                            aitsIndex = rowIndex;

                        }

                        // When the diagnostic row's progress is visible for the selected exam, no
                        // presenter is made; an event built with 200 and this row's index goes
                        // through the 200 branch of onEventMainThread, which puts an empty
                        // vertical layout in the slot.
                        if (entry.getValue().getSubType() != null && entry.getValue().getSubType().equalsIgnoreCase("CARD_ACTIVITY_DIAGNOSTIC") && OTPreferenceManager.instance().isProgressVisible(selectedExamId)) {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        } else {
                            DynamicCardPresenter dynamicCardPresenter = new DynamicCardPresenter(getContext(), eventBus, rowIndex);
                            dynamicCardPresenter.drawRows(entry.getValue());
                        }

                    } catch (Exception ignored) {

                    }

                    // Advanced outside the inner try so a row that throws still uses up its index,
                    // keeping later presenters aligned with their placeholders.
                    rowIndex++;
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Switches between the card container and the no-data layout; they are never both shown by
     * this method.
     */
    public void showHideNoDataLayout(boolean status) {
        try {
            if (status) {
                dynamicLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                dynamicLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Shows or hides the separate no-data card; the worker thread calls this through a main-looper
     * Handler after each load.
     */
    public void handleHomeNoDataCardVisibility(boolean status) {
        try {
            if (status) {
                noDataHomeCard.setVisibility(View.VISIBLE);
            } else {
                noDataHomeCard.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Now we work on the individual elements
            int viewId = view.getId();

            switch (viewId) {
                case R.id.continue_btn:
                    showHideLoading(true);
                    ConfigureMyTyariPage configureMyTyariPage = new ConfigureMyTyariPage(LOAD_DATA);
                    configureMyTyariPage.start();
                    break;
                case R.id.settings_btn:
                    // Opens the device settings screen by its platform action string.
                    Intent intent = new Intent("android.settings.SETTINGS");
                    getContext().startActivity(intent);
                    break;
                case R.id.refreshBtn:
                    // Hides the no-data card before reloading; if the list is still empty, the
                    // worker thread shows it again.
                    handleHomeNoDataCardVisibility(false);
                    onUpdate(selectedExamId);
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Stores the given id, but the worker thread then reads the exam id from AccountCommon and
     * overwrites selectedExamId, so the passed value reaches only the attempted-ids lookup that
     * runs before that line.
     */
    public void onUpdate(int categoryId) {
        this.selectedExamId = categoryId;
        showHideLoading(true);
        MockWiseTabFragment.ConfigureMyTyariPage configureMyTyariPage = new MockWiseTabFragment.ConfigureMyTyariPage(LOAD_DATA);
        configureMyTyariPage.start();
    }

    /**
     * The onEventMainThread name makes EventBus deliver events on the main thread, so views can be
     * touched here even when a background thread posted. The action-code checks are separate ifs,
     * so one event runs every branch it matches.
     */
    public synchronized void onEventMainThread(EventBusContext eventBusContext) {
        try {
            // Each event first hides the spinner and the host's progress dialog. The cast requires
            // the host to be NewHomeActivity; any other host throws into the outer catch and no
            // branch below runs.
            showHideLoading(false);
            ((NewHomeActivity) getActivity()).showHideCustomProgressDialog(false);

            if (eventBusContext.getActionCode() == LOAD_DATA) {
                // rowIndex is reset only when old views exist. On an empty layout it keeps its
                // previous value, so drawCards relies on it already being 0 there.
                if (dynamicLayout.getChildCount() > 0) {
                    rowIndex = 0;
                    dynamicLayout.removeAllViews();

                    if (dynamicLytExamCaraousel.getChildCount() > 0) {
                        dynamicLytExamCaraousel.removeAllViews();
                        dynamicLytExamCaraousel.setVisibility(View.GONE);
                    }
                }

                if (dynamicCardsList != null && dynamicCardsList.getDataHash() != null && dynamicCardsList.getDataHash().size() > 0) {
                    showHideNoDataLayout(false);
                    drawCards();

                } else {
                    showHideNoDataLayout(true);
                }
            }

            // Action 500 replaces a stored row with the row carried by the event, but only when a
            // row with the same tid already exists; rows with new tids are ignored. The change
            // flag makes onPause save the edit.
            if (eventBusContext.getActionCode() == 500) {
                if (eventBusContext.getDynamicCardsRow().getType().equalsIgnoreCase("EVENT_CARD_TEMPLATE_AITS")) {
                    if (eventBusContext.getDynamicCardsRow().getData() != null && eventBusContext.getDynamicCardsRow().getData().size() > 0) {
                        dynamicCardsRowAITS = eventBusContext.getDynamicCardsRow();
                    }
                }
                if (dynamicCardsList != null && eventBusContext.getDynamicCardsRow() != null && dynamicCardsList.getDataHash().get(eventBusContext.getDynamicCardsRow().getTid()) != null) {
                    dynamicCardsList.getDataHash().put(eventBusContext.getDynamicCardsRow().getTid(), eventBusContext.getDynamicCardsRow());
                    isAnyChangeInJson = true;
                }
            }
            if (eventBusContext.getActionCode() == 200) {
                View newView = null;
                eventBusContext.getPosition();
                // Replaces the placeholder at the event's position with the supplied view, or with
                // an empty vertical layout when none is given, and records the new view so a later
                // event for that position replaces it in turn.
                if (dynamicLayout != null && viewList.get(eventBusContext.getPosition()) != null) {
                    dynamicLayout.removeView(viewList.get(eventBusContext.getPosition()));
                    newView = eventBusContext.getView();
                    if (eventBusContext.getView() == null) {
                        newView = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_layout_vertical, null);
                    }
                    dynamicLayout.addView(newView, eventBusContext.getPosition());
                    viewList.put(eventBusContext.getPosition(), newView);
                }
                // Deleting a row removes it only from the stored list, not from the screen, and
                // the change flag makes onPause persist the removal. A blank or missing rowId, or
                // an id not in the list, leaves the data alone.
                if (eventBusContext.isNeedToDelete() && eventBusContext.getRowId() != null && !eventBusContext.getRowId().equals("")) {
                    if (dynamicCardsList.getDataHash().get(eventBusContext.getRowId()) != null) {
                        dynamicCardsList.getDataHash().remove(eventBusContext.getRowId());
                        isAnyChangeInJson = true;
                    }
                }
            }
            if (eventBusContext.getActionCode() == 300) {
                try {
                    // Shows the server-supplied alert text when the event carries one, and
                    // otherwise the generic error string.
                    if (eventBusContext.getAlerts() != null && eventBusContext.getAlerts().getAlert() != null) {
                        UICommon.showSnakeBarCustom(dynamicLayout, getContext(), eventBusContext.getAlerts().getAlert());
                    } else {
                        UICommon.showSnakeBarCustom(dynamicLayout, getContext(), getString(R.string.something_went_wrong_));
                    }
                } catch (Exception ignored) {
                }
            }
            if(eventBusContext.getActionCode() == REFRESH_DATA_PIN_TO_TOP) {
                try {
                    pinToTopUpdate();
                } catch (Exception ignored) {

                }
            }
            if(eventBusContext.getActionCode() == 800) {
                try {
                    UICommon.showSnakeBar(dynamicLayout, getContext());
                } catch (Exception ignored) {

                }
            }

            // Hands the event's error code and this fragment's bus to the exam carousel dialog, so
            // events that dialog posts come back to this handler.
            if(eventBusContext.getActionCode() == 700) {
                try {
                    DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(getContext());
                    dynamicCardsUtils.showDialogExamCarousel(eventBusContext.getErrorCode(), eventBus);
                } catch (Exception ignored) {
                }
            }

            // Reads the public type field rather than the action code, and drives the host's
            // progress dialog from the event's pre flag.
            if(eventBusContext.type == 400) {
                ((NewHomeActivity) getActivity()).showHideCustomProgressDialog(eventBusContext.isPre());
            }

            // This if/else-if chain is independent of the action-code checks above. Completion
            // needs both the status flag and the download info; codes 66 and 67 are checked only
            // when that pair is absent.
            if(eventBusContext.downloadStatus && eventBusContext.pdi != null){
                if(testDownloadDV != null){
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }
                // check if download complete then open the test
                Context context = getActivity().getApplicationContext();
                // Looks up the row item and its current download status for the test, using the
                // language derived from the product id.
                TestRowItem mockTestModel = MockTestCommon.getModelTestDetailSingle(context, eventBusContext.pdi.mockTestId, ProductCommon.getLangIdByProductId(eventBusContext.pdi.productId));
                context = getActivity().getApplicationContext();
                mockTestModel.downloadStatus = MockTestSyncCommon.MockTestDownloadStatus(context, eventBusContext.pdi.mockTestId, ProductCommon.getLangIdByProductId(eventBusContext.pdi.productId));
                // Only a status equal to DownloadComplete opens the next screen; any other status
                // is reset to 0 on this local row item and nothing opens.
                if(mockTestModel.downloadStatus == SyncApiConstants.DownloadComplete){
                    nextActivityAfterDownload(eventBusContext.pdi, mockTestModel);
                } else {
                    mockTestModel.downloadStatus = 0;
                }

            } else if(eventBusContext.getActionCode() == 66){
                if(testDownloadDV != null){
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }
                // The event's view is cast to TextView, relabelled as not available and disabled,
                // so the same test cannot be started again from it.
                if(eventBusContext.getView() != null) {
                    ((TextView) eventBusContext.getView()).setText(getString(R.string.not_available));
                    ((TextView) eventBusContext.getView()).setEnabled(false);
                }
                showSnackBarCustom(getString(R.string.test_not_available_please_try_later));
            } else if(eventBusContext.getActionCode() == 67){
                if(testDownloadDV != null){
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }
                // The retry snackbar keeps the download info, so its action can reopen the
                // download dialog for the same test and product.
                showSnackBarRetryButton(getString(R.string.something_not_right_please_retry), eventBusContext.pdi);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removes the receiver added by registerReceiver.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        } catch (Exception ignored){

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves only a non-empty list that an event has changed since the flag was last set. The
        // list is serialized with the card-specific Gson from DynamicCardsUtils and stored under
        // the selected exam and language medium.
        if (dynamicCardsList != null && dynamicCardsList.getDataHash() != null && dynamicCardsList.getDataHash().size() > 0 && isAnyChangeInJson) {
            try {
                String dynamicCardsJson = new DynamicCardsUtils(IxsaNoApp.getCustomAppContext()).getCustomGsonForDynamicCards().toJson(dynamicCardsList);
                MyTyariDataWrapper myTyariDataWrapper = MyTyariDataWrapper.getInstance();
                myTyariDataWrapper.saveDynamicCards(dynamicCardsJson, selectedExamId, REFRESH_DATA_PIN_TO_TOP, languageMedium);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Example: view created (load starts), first resume (flag cleared, no load), pause,
            // second resume (a new load starts, so edits saved in onPause and the external changes
            // are picked up).
            if (!isFirstLoad) {
                showHideLoading(true);
                ConfigureMyTyariPage configureMyTyariPage = new ConfigureMyTyariPage(LOAD_DATA);
                configureMyTyariPage.start();
            } else {
                isFirstLoad = false;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the spinner and starts a new LOAD_DATA thread. Called from the broadcast receiver,
     * from the REFRESH_DATA_PIN_TO_TOP event and from a REFRESH_DATA worker.
     */
    public void pinToTopUpdate() throws Exception {
        showHideLoading(true);
        ConfigureMyTyariPage configureMyTyariPage = new ConfigureMyTyariPage(LOAD_DATA);
        configureMyTyariPage.start();
    }

    public void  registerReceiver(){
        try {
            // Unregisters any earlier receiver before creating a new one, so repeated calls never
            // leave two receivers reloading the page.
            if (broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
            }
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("test_tab_update")) {
                        try{
                            pinToTopUpdate();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            };
            // LocalBroadcastManager delivers only broadcasts sent inside this app process, on the
            // main thread, and the filter passes only the "test_tab_update" action.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, new IntentFilter("test_tab_update"));
        } catch (Exception ignored){

        }
    }
    /**
     * Worker thread that does the blocking storage and network reads off the main thread and posts
     * its result on the fragment's EventBus. It writes the fragment's fields directly, and reaches
     * views only through a main-looper Handler or the bus. The default requestType of 1 equals
     * LOAD_DATA.
     */
    public class ConfigureMyTyariPage extends Thread {
        public int requestType = 1;
        public ConfigureMyTyariPage(int type) {
            super();
            this.requestType = type;
        }
        @Override
        public void run() {
            try {
                super.run();
                if (requestType == LOAD_DATA) {
                    // Runs with the exam id held before the next line reloads it from the account,
                    // so after onUpdate it uses the id that was passed in.
                    attemptedIds = CommonDataWrapper.getInstance().getAttemptedUpcomingExamId(selectedExamId);
                    selectedExamId = AccountCommon.getSelectedExamExamId(getActivity().getApplicationContext());
                    dynamicCardsList = new DynamicCardsList();

                    MyTyariDataWrapper myTyariDataWrapper = MyTyariDataWrapper.getInstance();
                    // Falls back in order: stored cards first, then the network only when the list
                    // is empty and the device is connected, then the default cards further down.
                    dynamicCardsList = myTyariDataWrapper.getDynamicCards(selectedExamId, 12);

                    if (dynamicCardsList == null || dynamicCardsList.getDataHash() == null || dynamicCardsList.getDataHash().size() == 0) {
                        if (NetworkCommon.IsConnected(getActivity().getApplicationContext())) {
                            SendToNewApi sendToNewApi = new SendToNewApi(getActivity().getApplicationContext());
                            dynamicCardsList = sendToNewApi.getDynamicCards(selectedExamId, 12);
                        }
                    }

                    try {
                        if (dynamicCardsList != null && dynamicCardsList.getDataHash() != null && dynamicCardsList.getDataHash().size() > 0) {
                            for (Map.Entry<String, DynamicCardsRow> entry : dynamicCardsList.getDataHash().entrySet()) {
                                entry.getValue().getType();

                            }
                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                    }

                    if (dynamicCardsList == null || dynamicCardsList.getDataHash() == null || dynamicCardsList.getDataHash().size() == 0) {
                        // A Handler on the main looper is used because this thread may not change
                        // views; posting the no-data card before the defaults load means the page
                        // shows both the default cards and that card.
                        Handler handler = new Handler(getContext().getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    handleHomeNoDataCardVisibility(true);
                                } catch (Exception ignored) {

                                }
                            }
                        });
                        // A null or empty list is replaced here, so the post and the expiry check
                        // below always have a list to work on.
                        dynamicCardsList = new DynamicCardsUtils(IxsaNoApp.getCustomAppContext()).getDynamicCardsDefault(12);
                    } else {
                        Handler handler = new Handler(getContext().getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    handleHomeNoDataCardVisibility(false);
                                } catch (Exception ignored) {

                                }
                            }
                        });
                    }
                    // Posted after the list is final, so onEventMainThread draws exactly this
                    // list.
                    eventBus.post(new EventBusContext(requestType));

                    try {
                        DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(getContext());
                        // Runs after the post, so the user sees the loaded cards first. When the
                        // expiry says an update is due and the device is online, a network fetch
                        // runs with REFRESH_DATA_PIN_TO_TOP; its return value is not used here.
                        if (dynamicCardsUtils.isUpdateRequired(dynamicCardsList.getExpiry())) {
                            if (NetworkCommon.IsConnected(getActivity().getApplicationContext())) {
                                SendToNewApi sendToNewApi = new SendToNewApi(getActivity().getApplicationContext());
                                sendToNewApi.getDynamicCards(selectedExamId, REFRESH_DATA_PIN_TO_TOP);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                // A REFRESH_DATA request does no loading itself but starts a fresh LOAD_DATA
                // thread through pinToTopUpdate.
                if (requestType == REFRESH_DATA) {
                    pinToTopUpdate();
                }
            } catch (Exception ignored) {

            }
        }
    }


    /**
     * Shows a long light-red snackbar on the card container with a retry action. With download
     * info, retry dismisses any open dialog and opens a new download dialog on this bus, so its
     * outcome comes back to onEventMainThread; with none, retry just dismisses the snackbar. Any
     * error while building it is swallowed.
     */
    private void showSnackBarRetryButton(String text, ProductDownloadInfo msg){
        try {
            final Snackbar snackbar = Snackbar.make(dynamicLayout, text, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lightred));
            snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.white));
            snackbar.setAction(R.string.retry, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (msg != null) {
                            if (testDownloadDV != null) {
                                testDownloadDV.dismiss();
                                testDownloadDV = null;
                            }
                            testDownloadDV = AITsUtils.downloadDialog(getContext(), msg.mockTestId, eventBus, 0, msg.productId, false);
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
        } catch (Exception ignored){}
    }

    /**
     * Same light-red long snackbar with a close action. It has no try of its own, so an error here
     * goes to the caller's catch in onEventMainThread.
     */
    private void showSnackBarCustom(String text){
        final Snackbar snackbar = Snackbar.make(dynamicLayout, text, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lightred));
        snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.white));
        snackbar.setAction(R.string.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (snackbar.isShown()) {
                    snackbar.dismiss();
                }
            }
        });
        snackbar.show();
    }

}
