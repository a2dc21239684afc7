/*
 * Shows a screen of dynamic cards for the selected exam, loaded on a background thread and drawn
 * on the main thread. The thread reads the card list from the local store, asks the server when
 * nothing is cached and the device is online, falls back to a default list, and then posts a
 * LOAD_DATA event to a private EventBus. Drawing fills the vertical layout with one placeholder
 * per row, and each row's presenter swaps its placeholder through a code 200 event. Later events
 * may replace or delete rows, which marks the list as changed so onPause writes it back as JSON.
 * The same bus carries test-download results, which either open the next test screen or show a
 * snackbar.
 */
package com.ixsano.modules.currentaffairs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsList;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.common.ClicksSingleton;
import com.ixsano.modules.dynamiccards.common.DynamicCardPresenter;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.youtubeVideos.activities.OtYoutubeVidPlayerActivity;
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
import com.ixsano.utils.PreferenceHelper;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * DeepLinkDispatch registers four URIs for this screen: the same path under the inapp and https
 * schemes, each with and without a trailing slash.
 */
@DeepLink({"inapp://studyapp.example/current-affairs", "inapp://studyapp.example/current-affairs/", "https://studyapp.example/current-affairs", "https://studyapp.example/current-affairs/"})
public class CAHomePageActivity extends AppCompatActivity implements View.OnClickListener {

    // Root layout that anchors the snackbars this activity shows.
    private RelativeLayout rlParent;

    // Holds one child view per card row, in row order; it is cleared and refilled each time a
    // LOAD_DATA event arrives.
    private LinearLayout llDynamicLayout;
    private LinearLayout llNoDataLayout;
    private ImageView ivListLoading;
    private Context context;
    // Written by the loader thread and read on the main thread after the LOAD_DATA event. Rows in
    // its data hash may be replaced or removed by later events, and onPause persists it.
    private DynamicCardsList dynamicCardsList;
    private EventBus eventBus;
    // Position handed to each row presenter in drawCards; it counts up once per row and is set
    // back to zero in onEventMainThread before old rows are cleared.
    private int rowIndex = 0;
    // Maps a row position to the view now shown there, so a code 200 event can find and remove the
    // view it replaces.
    private Map<Integer, View> viewList = new HashMap<>();
    // Set when an event deletes or replaces a row; onPause saves the list only while this is true
    // and the list is non-empty.
    private boolean isAnyChangeInJson = false;
    private BottomSheetDialog mBottomSheetDialog;
    public CardView noDataHomeCard;
    // Set by the loader thread from the account. It keys the read, fetch and save of the card list
    // and the progress-visibility check in drawCards.
    private int selectedExamId;
    // Read once, when the activity object is built, from the app-wide context; onPause passes it
    // to the save call.
    private int languageMedium = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());

    // Serves both as the loader thread's request type and as the action code of the event that
    // thread posts when loading ends.
    private static final int LOAD_DATA = 1;
    // Download dialog opened from the retry snackbar; the result handlers and onDestroy dismiss it
    // and set it back to null.
    private Dialog testDownloadDV = null;

    // Binds the views, wires the three no-data buttons to onClick, sets up the toolbar and starts
    // the first load with the spinner showing.
    private void initViews(){
        context = this;


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        llDynamicLayout = (LinearLayout) findViewById(R.id.dynamicLayout);
        ivListLoading = (ImageView) findViewById(R.id.list_loading);

        llNoDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        Button btnTryAgain  = (Button) findViewById(R.id.continue_btn);
        TextView tvRefreshBtn = (TextView) findViewById(R.id.refreshBtn);
        TextView tvSettingsBtn = (TextView) findViewById(R.id.settings_btn);
        noDataHomeCard = (CardView) findViewById(R.id.card_view_no_data);
        rlParent = (RelativeLayout) findViewById(R.id.rl_parent);

        btnTryAgain.setText(context.getString(R.string.try_again));
        btnTryAgain.setVisibility(View.VISIBLE);
        btnTryAgain.setOnClickListener(this);

        tvSettingsBtn.setOnClickListener(this);
        tvRefreshBtn.setOnClickListener(this);

        // The bus must be registered before the loader thread starts, because that thread posts
        // LOAD_DATA to it when done.
        eventBus = new EventBus();
        eventBus.register(this);

        toolbar.setTitle(getString(R.string.current_affairs));
        setSupportActionBar(toolbar);

        // getSupportActionBar may return null; the exception is swallowed so the screen still
        // opens, just without the up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch(Exception e) {
        }


        toolbar.setBackgroundResource(R.color.toolbarPrimary);
        // The toolbar's up arrow goes through onBackPressed, so it also relaunches the home
        // screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showHideLoading(true);

        new ConfigureCurrentAffairsHomePAge(LOAD_DATA).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ca_home_screen);
        // Clears the flag that onResume checks, so a leftover flag does not start a second load
        // right after the one initViews starts.
        PreferenceHelper.saveIsNewMockTestAttempt(false);
        initViews();
    }

    // Chooses the screen for a downloaded test. If the benchmarking store holds a profile with at
    // least one attempt for this test in the product's language, it opens the attempted-test
    // screen. Otherwise it opens the launch screen with the row's test name and finished state. A
    // null profile or null attempts list counts as no attempts. Both intents carry the test,
    // test-type and product ids with NEW_TASK and CLEAR_TOP.
    private void nextActivityAfterDownload(ProductDownloadInfo pdi, TestRowItem tri) {
        try {
            BenchmarkingCommonDB db = new BenchmarkingCommonDB(context);
            UserProfile userProfile = db.getUserProfile(pdi.mockTestId,ProductCommon.getLangIdByProductId(pdi.productId));
            Intent intent;
            if (userProfile != null && userProfile.getAttempts() != null && userProfile.getAttempts().size() > 0) {
                intent = new Intent(context, TestAttemptedActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, pdi.mockTestId);
                intent.putExtra(IntentConstants.TEST_TYPE_ID, pdi.testTypeId);
                intent.putExtra(IntentConstants.PRODUCT_ID, pdi.productId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                intent = new Intent(context, TestLaunchActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, pdi.mockTestId);
                intent.putExtra(IntentConstants.TEST_TYPE_ID, pdi.testTypeId);
                intent.putExtra("mock_test_name", tri.getTestName());
                intent.putExtra(IntentConstants.FINISHED, tri.getFinished());
                intent.putExtra(IntentConstants.PRODUCT_ID, pdi.productId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        } catch (Exception e) {
        }
    }
    // Switches between the loading image and the card list; this method never shows both at once.
    private void showHideLoading(boolean show) {
        try {
            if (show) {
                ivListLoading.setVisibility(View.VISIBLE);
                llDynamicLayout.setVisibility(View.GONE);
            } else {
                ivListLoading.setVisibility(View.GONE);
                llDynamicLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    // Long red snackbar whose Close action only dismisses it; used when a test is reported
    // unavailable.
    private void showSnackBarCustom(String message) {
        final Snackbar snackbar = Snackbar.make(rlParent,message, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(context,R.color.lightred));

        snackbar.setActionTextColor(ContextCompat.getColor(context,R.color.white));
        snackbar.setAction(R.string.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(snackbar.isShown()) {
                    snackbar.dismiss();
                }
            }
        });

        snackbar.show();
    }

    // Red snackbar whose Retry action reopens the download dialog for the given product and hands
    // it this activity's bus. When pdi is null, the action just closes the snackbar.
    private void showSnackBarRetryButton(String message, final ProductDownloadInfo pdi) {
        try {
            final Snackbar snackbar = Snackbar.make(rlParent, message, Snackbar.LENGTH_LONG);

            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.lightred));

            snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.white));
            snackbar.setAction(R.string.retry, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (pdi != null) {
                            // Drop any dialog still held so only the newly opened one is tracked.
                            if (testDownloadDV != null) {
                                testDownloadDV.dismiss();
                                testDownloadDV = null;
                            }
                            testDownloadDV = AITsUtils.downloadDialog(context, pdi.mockTestId, eventBus, 0, pdi.productId, false);
                        } else {
                            if (snackbar.isShown()) {
                                snackbar.dismiss();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });

            snackbar.show();
        } catch (Exception e) {
        }
    }


    // Runs on the main thread after LOAD_DATA, with an emptied layout. Rows are drawn in the data
    // hash's iteration order. Each presenter's position matches the placeholder at that index when
    // rowIndex starts from zero and both loops walk the same map.
    public void drawCards() {
        try {
            // Add a placeholder view for every row first, then let each row replace its own placeholder
            for(int i = 0; i < dynamicCardsList.getDataHash().size(); i++) {
                try{
                    // Inflated with a null parent so it can be added at an explicit index; it
                    // stays on screen until its row's real view arrives.
                    View view = LayoutInflater.from(context).inflate(R.layout.default_view, null);
                    llDynamicLayout.addView(view, i);
                    // Remember the placeholder so the code 200 handler can remove exactly this
                    // view later.
                    viewList.put(i, view);
                } catch(Exception e) {
                }
            }

            for (Map.Entry<String, DynamicCardsRow> dynamicCardsRowEntry : dynamicCardsList.getDataHash().entrySet()) {
                try {
                    // When progress is visible for this exam, a diagnostic row is not drawn.
                    // Posting code 200 with a null view makes the handler put an empty vertical
                    // layout in that row's slot.
                    if(dynamicCardsRowEntry.getValue().getSubType() != null && dynamicCardsRowEntry.getValue().getSubType().equalsIgnoreCase("CARD_ACTIVITY_DIAGNOSTIC") && OTPreferenceManager.instance().isProgressVisible(selectedExamId)) {
                        eventBus.post(new EventBusContext(200, rowIndex, null));
                    } else {
                        // The presenter gets the bus and this position, and the code 200 handler
                        // uses that position to find the placeholder.
                        new DynamicCardPresenter(context, eventBus, rowIndex).drawRows(dynamicCardsRowEntry.getValue());
                    }

                }catch(Exception e) {
                }
                // Incremented even when drawing the row threw, so later rows still line up with
                // their own placeholders.
                rowIndex ++;
            }
        }  catch(Exception e) {
        }

    }


    // Shows or hides the no-data card. The loader thread calls it through a main-looper Handler
    // because it touches views.
    public void handleHomeNoDataCardVisibility(boolean isVisible) {
        try {
            if(isVisible) {
                noDataHomeCard.setVisibility(View.VISIBLE);
            } else {
                noDataHomeCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }



    // Starts the home screen with NEW_TASK and CLEAR_TOP before the default back handling finishes
    // this activity.
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(this, NewHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch(Exception e) {
        }
        super.onBackPressed();
    }

    // Handles the no-data layout's buttons. Settings opens the system settings. Refresh and try
    // again both show the spinner and start a new load, and refresh also hides the no-data card
    // first.
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.settings_btn:
                    Intent intent1 = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    context.startActivity(intent1);
                    break;

                case R.id.refreshBtn:
                    handleHomeNoDataCardVisibility(false);
                    showHideLoading(true);
                    new ConfigureCurrentAffairsHomePAge(LOAD_DATA).start();
                    break;

                case R.id.continue_btn:
                    showHideLoading(true);
                    new ConfigureCurrentAffairsHomePAge(LOAD_DATA).start();
                    break;
            }
        } catch( Exception e) {
        }
    }

    // Loads the card list off the main thread. Only the LOAD_DATA request type does any work; any
    // other value makes run do nothing.
    public class ConfigureCurrentAffairsHomePAge extends Thread {
        public int requestType;
        public ConfigureCurrentAffairsHomePAge(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void run() {
            super.run();
            try {
                if (requestType == LOAD_DATA) {
                    selectedExamId = AccountCommon.getSelectedExamExamId(context);
                    // The empty list built here is replaced at once by whatever the local store
                    // returns, which may be null.
                    dynamicCardsList = new DynamicCardsList();
                    dynamicCardsList = MyTyariDataWrapper.getInstance().getDynamicCards(selectedExamId, 11);
                    try {
                        // Nothing cached locally: fetch the cards from the server
                        if ((dynamicCardsList == null || dynamicCardsList.getDataHash() == null || dynamicCardsList.getDataHash().size() == 0) && NetworkCommon.IsConnected(context)) {
                            // The server result replaces the local one; if the call throws, the
                            // catch keeps the earlier value so the checks below still run.
                            dynamicCardsList = new SendToNewApi(context).getDynamicCards(selectedExamId, 11);
                        }
                    } catch (Exception e) {
                    }

                    // Still nothing: show the no-data card on the main thread and switch to the
                    // default card list for the drawing step.
                    if (dynamicCardsList == null || dynamicCardsList.getDataHash() == null || dynamicCardsList.getDataHash().size() == 0) {
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    handleHomeNoDataCardVisibility(true);
                                } catch (Exception e) {
                                }
                            }
                        });
                        dynamicCardsList = new DynamicCardsUtils(IxsaNoApp.getCustomAppContext()).getDynamicCardsDefault(11);
                    } else {
                        // Data was found, so hide any no-data card left from an earlier failed
                        // load.
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    handleHomeNoDataCardVisibility(false);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                    // EventBus delivers this to onEventMainThread on the main thread, where the
                    // layout is rebuilt from dynamicCardsList.
                    eventBus.post(new EventBusContext(requestType));

                    // Once drawing has been requested, an expired list triggers a server request
                    // when online. The return value is not used here, so the screen keeps the list
                    // it just drew.
                    boolean isUpdateRequired = new DynamicCardsUtils(context).isUpdateRequired(dynamicCardsList.getExpiry());

                    if ((isUpdateRequired) && (NetworkCommon.IsConnected(context))) {
                        SendToNewApi sendToNewApi = new SendToNewApi(context);
                        sendToNewApi.getDynamicCards(selectedExamId, 11);
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    // Clears the click singleton, dismisses any open download dialog and unregisters from the bus
    // so no further events reach this activity. Separate try blocks make sure a failure clearing
    // the singleton does not skip the rest.
    @Override
    public void onDestroy() {
        try {
            ClicksSingleton.destroyInstance();
        } catch (Exception e) {
        }
        try {
            if (testDownloadDV != null) {
                testDownloadDV.dismiss();
                testDownloadDV = null;
            }
            eventBus.unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    // The single handler for every event on the private bus, synchronized on the activity and
    // branching on the action code. The download-result chain at the end is checked for every
    // event, whatever its code.
    public synchronized void onEventMainThread(EventBusContext eventBusContext) {
        if (eventBusContext.getActionCode() == LOAD_DATA) {
            showHideLoading(false);

            // Clear old rows and restart positions before redrawing, so a reload does not append a
            // second set of cards.
            if (llDynamicLayout.getChildCount() > 0) {
                rowIndex = 0;
                llDynamicLayout.removeAllViews();
            }

            // An empty list at this point shows the no-data layout instead of cards.
            if (dynamicCardsList == null || dynamicCardsList.getDataHash() == null || dynamicCardsList.getDataHash().size() <= 0) {
                showHideNoDataLayout(true);
            } else {
                showHideNoDataLayout(false);
                drawCards();
            }
        }

        // 200: replace the placeholder at the given position with the row's view
        if(eventBusContext.getActionCode() == 200) {
            int pos = eventBusContext.getPosition();
            // Only a position that still has a tracked view is replaced; an event for an unknown
            // position is ignored.
            if(llDynamicLayout != null && viewList.get(eventBusContext.getPosition()) != null){
                llDynamicLayout.removeView(viewList.get(eventBusContext.getPosition()));
                View view = eventBusContext.getView();
                if (eventBusContext.getView() == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_vertical, null);
                }
                // Inserting at the placeholder's index keeps row order. Tracking the new view lets
                // a later event for this position replace it again.
                llDynamicLayout.addView(view, eventBusContext.getPosition());
                viewList.put(eventBusContext.getPosition(), view);
            }

            // A delete request removes the row by id from the data hash, when present, and flags
            // the list for saving in onPause. The view already placed stays on screen.
            if(eventBusContext.isNeedToDelete() && eventBusContext.getRowId() != null && !eventBusContext.getRowId().equals("") && dynamicCardsList.getDataHash().get(eventBusContext.getRowId()) != null) {
                dynamicCardsList.getDataHash().remove(eventBusContext.getRowId());
                isAnyChangeInJson = true;
            }
        }

        // 500: update an existing row with new data
        if(eventBusContext.getActionCode() == 500 && dynamicCardsList != null) {
            // Only replaces a row already stored under the same tid; an update for an unknown tid
            // is dropped rather than added.
            if (eventBusContext.getDynamicCardsRow() != null && dynamicCardsList.getDataHash().get(eventBusContext.getDynamicCardsRow().getTid()) != null) {
                dynamicCardsList.getDataHash().put(eventBusContext.getDynamicCardsRow().getTid(), eventBusContext.getDynamicCardsRow());
                isAnyChangeInJson = true;
            }
        }

        // Code 300 shows the alert text carried by the event, or a generic error when there is
        // none.
        if(eventBusContext.getActionCode() == 300) {
            try {
                if (eventBusContext.getAlerts() != null && eventBusContext.getAlerts().getAlert() != null) {
                    UICommon.showSnakeBarCustom(llDynamicLayout, context, eventBusContext.getAlerts().getAlert());
                } else {
                    UICommon.showSnakeBarCustom(llDynamicLayout, context, getString(R.string.something_went_wrong_));
                }
            } catch (Exception e) {
            }
        }

        // Code 800 reports no internet with a short toast.
        if (eventBusContext.getActionCode() == 800) {
            try {
                Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }

        // For a download event that carries product info: close the dialog, then re-read the test
        // row and its download status from storage. The next screen opens only when the status
        // equals DownloadComplete; otherwise the row item's status is set to 0 and nothing opens.
        if(eventBusContext.downloadStatus && eventBusContext.pdi != null) {
            try {
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }
                TestRowItem testRowItem = MockTestCommon.getModelTestDetailSingle(context, eventBusContext.pdi.mockTestId, ProductCommon.getLangIdByProductId(eventBusContext.pdi.productId));
                int download = MockTestSyncCommon.MockTestDownloadStatus(context, eventBusContext.pdi.mockTestId, ProductCommon.getLangIdByProductId(eventBusContext.pdi.productId));
                testRowItem.downloadStatus = download;
                if (testRowItem.downloadStatus == SyncApiConstants.DownloadComplete) {
                    nextActivityAfterDownload(eventBusContext.pdi, testRowItem);
                } else {
                    testRowItem.downloadStatus = 0;
                }
            } catch (Exception e) {
            }
        } else if(eventBusContext.getActionCode() == 66) {
            // Code 66: the test is not available, so the dialog is closed and the user is told to
            // try later.
            try {
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }

                // The event's view is cast to TextView. A view of another type throws, and the
                // catch then skips the snackbar too.
                if(eventBusContext.getView() != null) {
                    ((TextView) eventBusContext.getView()).setText(getString(R.string.not_available));
                    ((TextView) eventBusContext.getView()).setEnabled(false);
                }
                showSnackBarCustom(getString(R.string.test_not_available_please_try_later));
            } catch (Exception e) {
            }
        } else if(eventBusContext.getActionCode() == 67) {
            // Code 67: close the dialog and offer a retry snackbar that reopens the download for
            // the same product.
            try {
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }
                showSnackBarRetryButton(getString(R.string.something_not_right_please_retry), eventBusContext.pdi);
            } catch (Exception e) {
            }
        }
    }

    // Saves the in-memory list as JSON through the dynamic-cards Gson only after an event has
    // changed it. The save uses the exam id and 11 argument the loader used, plus the language
    // medium captured at construction.
    @Override
    public void onPause() {
        super.onPause();

        if (dynamicCardsList != null && dynamicCardsList.getDataHash() != null && dynamicCardsList.getDataHash().size() > 0 && isAnyChangeInJson) {
            try {
                DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(IxsaNoApp.getCustomAppContext());
                String dynamicPackagesJson = dynamicCardsUtils.getCustomGsonForDynamicCards().toJson(dynamicCardsList);
                MyTyariDataWrapper.getInstance().saveDynamicCards(dynamicPackagesJson, selectedExamId, 11, languageMedium);
            } catch (Exception e) {
            }
        }
    }

    // Each time the activity becomes visible, it logs an analytics event and sets the next-page
    // launch expiry under the same page name.
    @Override
    public void onStart() {
        super.onStart();
        try {
            AnalyticsManager.AddTrackEvent(this, "Current Affairs Home Page");
            CommonDataWrapper.getInstance().setNextPageLaunchExpiry("Current Affairs Home Page");
        } catch (Exception e) {
        }
    }

    // Reloads when the new-attempt flag is set, then clears it so the next resume does not reload
    // again.
    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceHelper.getIsNewMockTestAttempt()) {
            new ConfigureCurrentAffairsHomePAge(LOAD_DATA).start();
            PreferenceHelper.saveIsNewMockTestAttempt(false);
        }
    }

    // Switches between the card list and the no-data layout; the two are never visible together
    // after this call.
    public void showHideNoDataLayout(boolean show) {
        try {
            if(show) {
                llDynamicLayout.setVisibility(View.GONE);
                llNoDataLayout.setVisibility(View.VISIBLE);
            } else {
                llDynamicLayout.setVisibility(View.VISIBLE);
                llNoDataLayout.setVisibility(View.GONE);
            }
        } catch(Exception e){
        }
    }

    // Builds a bottom sheet with close, Facebook, Google and register options. Each sign-up option
    // dismisses the sheet and starts the login screen with an extra naming the chosen option.
    // Facebook and Google check the network first and leave the sheet open when offline; register
    // does not check.
    public void showRegisterPopup() {
        try {
            mBottomSheetDialog = new BottomSheetDialog(CAHomePageActivity.this);
            final View sheetView = getLayoutInflater().inflate(R.layout.signup_popup_layout, null);

            LinearLayout llFbLogin = (LinearLayout) sheetView.findViewById(R.id.ll_fb_login);
            LinearLayout llGplusLogin = (LinearLayout) sheetView.findViewById(R.id.ll_gplus_login);
            LinearLayout llRegister = (LinearLayout) sheetView.findViewById(R.id.ll_register);
            ImageView ivClose = (ImageView) sheetView.findViewById(R.id.iv_close);
            mBottomSheetDialog.setContentView(sheetView);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }
                    } catch(Exception e) {
                    }
                }
            });
            llFbLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        boolean isInternetConnected = NetworkCommon.IsConnected(context);
                        if (!isInternetConnected) {
                            UICommon.ShowDialog(context,getString(R.string.internet_connection),getString(R.string.no_internet_connection));
                            return;
                        }
                        if(mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(CAHomePageActivity.this, NewLoginActivity.class);
                        intent.putExtra("is_from_youtube_activity", true);
                        intent.putExtra("youtube_clicked_option", "facebook");
                        startActivity(intent);
                    } catch(Exception e) {
                    }
                }
            });
            llGplusLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        boolean isInternetConnected = NetworkCommon.IsConnected(context);
                        if (!isInternetConnected) {
                            UICommon.ShowDialog(context,getString(R.string.internet_connection),getString(R.string.no_internet_connection));
                            return;
                        }
                        if(mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(CAHomePageActivity.this, NewLoginActivity.class);
                        intent.putExtra("is_from_youtube_activity", true);
                        intent.putExtra("youtube_clicked_option", "gplus");
                        startActivity(intent);
                    } catch(Exception e) {
                    }
                }
            });
            llRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(CAHomePageActivity.this, NewLoginActivity.class);
                        intent.putExtra("is_from_youtube_activity", true);
                        intent.putExtra("youtube_clicked_option", "register");
                        startActivity(intent);
                    } catch(Exception e) {
                    }
                }
            });
            mBottomSheetDialog.show();
        } catch (Exception e) {
        }
    }

    public void startVideo(String videoId){
        try {
            boolean isInternetConnected = NetworkCommon.IsConnected(context);
            if (!isInternetConnected) {
                UICommon.ShowDialog(context,getString(R.string.internet_connection),getString(R.string.no_internet_connection));
                return;
            }
            RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();

            if (remoteConfigCommon.isNativeYoutubePlayer()) {
                Intent intent = new Intent(this,OtYoutubeVidPlayerActivity.class);
                intent.putExtra("video_id", videoId);
                startActivity(intent);
            } else {
                String url = "https://www.youtube.com/watch?v=" + videoId;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
}
