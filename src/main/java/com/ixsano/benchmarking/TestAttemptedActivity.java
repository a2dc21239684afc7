/*
 * Shows the screen reached after a mock test attempt, then loads the user's benchmarking profile
 * and a next-test card on a worker thread. onCreate reads the test identifiers from the launching
 * Intent, shows the progress layout and starts CalculateBenchMarkingThread. The thread fills
 * userProfile, nextActivityCard and sometimes testTypeId and productId, then posts an
 * EventBusContext to this activity's own EventBus. onEventMainThread receives that event on the UI
 * thread and swaps in the card, the no-data layout or download results. onClick either restarts
 * the loader or forwards the identifiers to the result or relaunch screen and finishes.
 */
package com.ixsano.benchmarking;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import events.EventBusPoster;

import com.google.android.material.snackbar.Snackbar;
import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.mocktestplayer.MockTestPlayerSolutionActivity;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

public class TestAttemptedActivity extends CommonBaseActivity
{

    /**
     * Action codes carried by EventBusContext. LOAD_DATA is both the worker's request type and its
     * success event, and ERROR makes the event handler show the no-data layout.
     */
    private static final int LOAD_DATA = 100;
    private static final int ERROR = 104;

    private CardView nextActivityCardView;
    private Button seeResultBtn;
    private Button attemptAgainBtn;
    private int mockTestId;
    private int testTypeId;
    private int liveTestId;
    private int productId;
    private LinearLayout progressLayout;
    private LinearLayout noDataLayout;
    private Button noDataRefreshBtn;
    private ImageView tickImage;
    /**
     * Written by the worker thread; nextActivityAfterDownload takes the attempt key from it, so it
     * must be loaded before a download event can open the solution player.
     */
    private UserProfile userProfile;
    /**
     * Public and set from the "mock_test_name" extra, so it is null when that extra is absent; it
     * is passed to analytics as it stands.
     */
    public String mockTestName = "";
    /**
     * Stays null when no next test was found or its lookup threw, and then the card view stays
     * hidden.
     */
    private TestRowItem nextActivityCard;
    /**
     * A private bus created in onCreate rather than a shared one. Only the worker thread,
     * EventBusPoster and the download dialog, which is handed this bus, post events that reach
     * this activity.
     */
    private EventBus eventBus;
    /**
     * Only one download dialog is kept at a time; each download-related event dismisses and clears
     * it before acting.
     */
    private Dialog testDownloadDV = null;
    private ProgressBar progressBarStartTest;
    private Dialog startTestProgressDialog;
    private boolean isFromFCM;


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Opens the solution player for a downloaded test. The attempt key is the first key of the
     * profile's attempts map, which for a LinkedHashMap is the first one inserted; if userProfile
     * is null or the map is empty, the exception is swallowed and nothing opens.
     */
    private void nextActivityAfterDownload(ProductDownloadInfo pdi, TestRowItem mockTestRowItem) {

        try{
            if (pdi != null) {
                String attempt_key = String.valueOf(userProfile.getAttempts().keySet().toArray()[0]);
                Intent intent = new Intent(TestAttemptedActivity.this, MockTestPlayerSolutionActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, pdi.mockTestId);
                intent.putExtra("mock_test_name", mockTestRowItem.getTestName());
                intent.putExtra(IntentConstants.ATTEMPT_KEY, attempt_key);
                intent.putExtra(IntentConstants.PRODUCT_ID, pdi.productId);

                // Reads this activity's "is_from_fcm" extra and forwards it to the player under
                // the name "is_from_ca".
                boolean is_from_ca = getIntent().getBooleanExtra("is_from_fcm", false);
                intent.putExtra("is_from_ca", is_from_ca);
                // CLEAR_TOP removes any activities above an existing player instance in the task
                // before it is shown.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Toast.makeText(TestAttemptedActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) { }
    }

    /**
     * Shows a long red snackbar on the coordinator view whose Close action dismisses it.
     */
    private void showSnackBarCustom(String message){
        Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinator), message, Snackbar.LENGTH_LONG);
        // The click listener needs a final reference to dismiss the same snackbar.
        final Snackbar finalSnackbar = snackbar;
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(TestAttemptedActivity.this, R.color.lightred));
        snackbar.setActionTextColor(ContextCompat.getColor(TestAttemptedActivity.this, R.color.white));
        snackbar.setAction(R.string.close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalSnackbar != null && finalSnackbar.isShown()) {
                    finalSnackbar.dismiss();
                }
            }
        });

        snackbar.show();
    }

    /**
     * The Retry action reopens the download dialog for the same mock test and passes eventBus, so
     * its result events come back to onEventMainThread. Without pdi the action only dismisses the
     * snackbar.
     */
    private void showSnackBarRetryButton(String message, final ProductDownloadInfo pdi) {
        Snackbar snackBar = Snackbar.make(findViewById(R.id.coordinator), message, Snackbar.LENGTH_LONG);
        final Snackbar finalSnackBar = snackBar;
        snackBar.getView().setBackgroundColor(ContextCompat.getColor(TestAttemptedActivity.this, R.color.lightred));
        snackBar.setActionTextColor(ContextCompat.getColor(TestAttemptedActivity.this, R.color.white));
        snackBar.setAction(R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (pdi != null) {
                        // Dismisses any earlier dialog so that two are never open at once.
                        if (testDownloadDV != null) {
                            testDownloadDV.dismiss();
                            testDownloadDV = null;
                        }
                        testDownloadDV = AITsUtils.downloadDialog(TestAttemptedActivity.this, pdi.mockTestId, eventBus, 0, productId, false);
                    } else {
                        if (finalSnackBar.isShown()) {
                            finalSnackBar.dismiss();
                        }
                    }

                } catch (Exception ex) {
                }
            }
        });
        snackBar.show();
    }

    /**
     * Fills the next-test card from nextActivityCard and must run only after it has been set. For
     * example, 25 questions, 30 minutes and totalMarks 0 give "25 <questions string> | 30 Mins",
     * with the marks part left off.
     */
    public void drawNextActivityCard()
    {
        try {
            TextView header_dynamic_cards = (TextView) findViewById(R.id.header_dynamic_cards);
            TextView activity_info = (TextView) findViewById(R.id.activity_info);
            TextView startTestBtn = (TextView) findViewById(R.id.startTest);

            String activity_info_text;

            header_dynamic_cards.setTextColor(getResources().getColor(R.color.white));
            header_dynamic_cards.setText(nextActivityCard.getTestName());

            activity_info_text = nextActivityCard.getNum_questions() + " " + getString(R.string.questions) + " | " + nextActivityCard.getTime_duration() + " Mins";
            if (nextActivityCard.getTotalMarks() > 0) {
                activity_info_text += " | " + Utils.displayRound(nextActivityCard.getTotalMarks()) + " Marks";
            }

            activity_info.setText(activity_info_text);

            // The button does not start the next test itself. It opens the test list for productId
            // and finishes this screen, and then sends the analytics event.
            startTestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent viewTestList = new Intent(TestAttemptedActivity.this, NewTestListActivity.class);
                    viewTestList.putExtra(IntentConstants.PRODUCT_ID, productId);
                    startActivity(viewTestList);
                    finish();
                    // send event
                    try {
                        AnalyticsManager.sendAnalyticsEvent(TestAttemptedActivity.this, "Mock Test Intermediate Results Page", "Start Next Test", mockTestName);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Loads the profile and the next-test card off the UI thread. Only a LOAD_DATA request with a
     * known mockTestId does any work; otherwise run returns without posting, and the screen stays
     * in its loading state.
     */
    public class CalculateBenchMarkingThread extends Thread
    {
        private int requestType;

        public CalculateBenchMarkingThread(int requestType)
        {
            super();
            this.requestType = requestType;
        }

        @Override
        public void run()
        {
            super.run();

            try {
                if (requestType == LOAD_DATA && TestAttemptedActivity.this.mockTestId != -1) {
                    // The language id comes from productId, which is -1 when the Intent carried no
                    // product id.
                    int langId = ProductCommon.getLangIdByProductId(TestAttemptedActivity.this.productId);

                    BenchmarkingCommonDB _obj = new BenchmarkingCommonDB(TestAttemptedActivity.this);

                    TestAttemptedActivity.this.userProfile = _obj.getUserProfile(TestAttemptedActivity.this.mockTestId, langId);

                    // Without a profile the worker posts ERROR and stops, so no next card is
                    // looked up.
                    if (TestAttemptedActivity.this.userProfile == null) {

                        EventBusContext eventBusContext = new EventBusContext(ERROR);
                        TestAttemptedActivity.this.eventBus.post(eventBusContext);

                        return;
                    }

                    // The next card is chosen by which id is known: testTypeId > 0 first, then
                    // productId > 0, else both are derived from mockTestId. For example, an Intent
                    // with only MODEL_TEST_ID 12 leaves testTypeId and productId at -1, so the
                    // third branch fills both fields, and onClick later forwards them.
                    try {
                        if (TestAttemptedActivity.this.testTypeId > 0) {


                            TestAttemptedActivity.this.nextActivityCard = MockTestCommon.getNextMockTestData(TestAttemptedActivity.this, TestAttemptedActivity.this.testTypeId, TestAttemptedActivity.this.mockTestId, langId);
                        } else if (TestAttemptedActivity.this.productId > 0) {
                            TestAttemptedActivity.this.nextActivityCard = MockTestCommon.getNextActivityTest(TestAttemptedActivity.this, TestAttemptedActivity.this.productId);
                        } else if (TestAttemptedActivity.this.mockTestId > 0) {
                            TestAttemptedActivity.this.testTypeId = MockTestCommon.getTestTypeIdFromMockTestId(TestAttemptedActivity.this, TestAttemptedActivity.this.mockTestId, langId);
                            TestAttemptedActivity.this.productId = MockTestCommon.getProductIDFromTestTypeId(TestAttemptedActivity.this, TestAttemptedActivity.this.testTypeId, langId);
                            TestAttemptedActivity.this.nextActivityCard = MockTestCommon.getNextMockTestData(TestAttemptedActivity.this, TestAttemptedActivity.this.testTypeId, TestAttemptedActivity.this.mockTestId, langId);
                        }
                    } catch (Exception e) {

                    }

                    // Post it to the Main thread
                    EventBusContext eventBusContext = new EventBusContext(requestType);
                    // LOAD_DATA is posted even if the card lookup threw, so the screen appears
                    // without a card instead of showing the error layout.
                    TestAttemptedActivity.this.eventBus.post(eventBusContext);
                }
            } catch (Exception e)
            {
                // Any other failure in the worker is reported as ERROR through the same bus.
                EventBusPoster.post(ERROR, TestAttemptedActivity.this.eventBus);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // When the "is_from_ca" flag is set, back also opens NewHomeActivity with tag_id 6 on a
        // cleared task, after the default back handling.
        Boolean is_from_ca = getIntent().getBooleanExtra("is_from_ca", false);
        if(is_from_ca)
        {
            Intent n = new Intent(this, NewHomeActivity.class);
            n.putExtra("is_from_ca", getIntent().getBooleanExtra("is_from_ca", false));
            n.putExtra("tag_id", 6);
            n.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(n);
        }

        try {
            AnalyticsManager.sendAnalyticsEvent(TestAttemptedActivity.this, "Mock Test Intermediate Results Page", AnalyticsConstants.EXIT_METHOD_BACK, AnalyticsConstants.EXIT_METHOD_BACK);
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        try {
            // Records a screen view on every start, including return from the background.
            AnalyticsManager.AddTrackEvent(TestAttemptedActivity.this, "Mock Test Intermediate Results Page");
        } catch (Exception e) {

        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_attempted);

        try
        {
            progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
            noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
            noDataRefreshBtn = (Button) findViewById(R.id.continue_btn);

            seeResultBtn = (Button) findViewById(R.id.seeResultBtn);
            attemptAgainBtn = (Button) findViewById(R.id.attempAgainBtn);
            nextActivityCardView = (CardView) findViewById(R.id.card_view_dc);

            // The card stays hidden until a LOAD_DATA event finds a next test.
            nextActivityCardView.setVisibility(View.GONE);
            // All three buttons share this activity's onClick and are told apart by view id.
            seeResultBtn.setOnClickListener(this);
            attemptAgainBtn.setOnClickListener(this);
            noDataRefreshBtn.setText(getString(R.string.try_again));
            noDataRefreshBtn.setOnClickListener(this);

            // The bus is registered before the worker starts so that its first event always has a
            // subscriber.
            eventBus = new EventBus();
            eventBus.register(this);

            Intent intent = getIntent();

            // -1 marks a missing mock test, test type or product id, and the live test id defaults
            // to 0. A mockTestId of -1 makes the worker do nothing.
            mockTestId = intent.getIntExtra(IntentConstants.MODEL_TEST_ID, -1);
            liveTestId = intent.getIntExtra(IntentConstants.LIVE_TEST_ID, 0);
            testTypeId = intent.getIntExtra(IntentConstants.TEST_TYPE_ID, -1);
            productId = intent.getIntExtra(IntentConstants.PRODUCT_ID, -1);
            isFromFCM = intent.getBooleanExtra("is_from_fcm", false);
            mockTestName = intent.getStringExtra("mock_test_name");

            if (mockTestName != null) {
                setToolBarTitle(mockTestName);
            } else {
                setToolBarTitle(getString(R.string.test_analysis));
            }
            // The progress layout is hidden again by the first event that arrives.
            showHideLoading(true);

            CalculateBenchMarkingThread calculateBenchMarkingThread = new CalculateBenchMarkingThread(LOAD_DATA);
            calculateBenchMarkingThread.start();

        }
        catch(Exception e)
        {
            // Any setup failure only shows a toast, and the worker may not have started.
            Toast.makeText(TestAttemptedActivity.this,getString(R.string.error_in_load),Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Exceptions are swallowed, for example when the view is not yet bound.
     */
    public void showHideLoading(boolean showProgressBar)
    {
        try
        {
            if(showProgressBar)
            {
                progressLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                progressLayout.setVisibility(View.GONE);
            }
        }
        catch(Exception e)
        {
        }
    }

    public void showHideNoDataLayout(boolean showLayout)
    {
        try
        {
            if(showLayout)
            {
                noDataLayout.setVisibility(View.VISIBLE);
                // The refresh button is made visible each time the layout is shown, but hiding the
                // layout leaves its visibility unchanged.
                noDataRefreshBtn.setVisibility(View.VISIBLE);
            }
            else
            {
                noDataLayout.setVisibility(View.GONE);
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Receives every event on this bus on the main thread. Both layouts are hidden first, so any
     * event ends the loading state; ERROR is checked first, then LOAD_DATA, then a completed
     * download with pdi, then codes 66 and 67.
     */
    public void onEventMainThread(EventBusContext eventBusContext)
    {
        try
        {
            showHideLoading(false);
            showHideNoDataLayout(false);

            if(eventBusContext.getActionCode() == ERROR)
            {
                showHideNoDataLayout(true);
                return;
            }

            if(eventBusContext.getActionCode() == LOAD_DATA)
            {
                if (nextActivityCard != null) {
                    nextActivityCardView.setVisibility(View.VISIBLE);
                    drawNextActivityCard();
                } else {
                    nextActivityCardView.setVisibility(View.GONE);
                }

                // Starts the tick drawable's animation one second after the data appears, casting
                // it to Animatable.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tickImage = (ImageView)findViewById(R.id.imageView);
                        ((Animatable) tickImage.getDrawable()).start();
                    }
                }, 1000);



            } else if (eventBusContext.downloadStatus && eventBusContext.pdi != null) {
                // After a download event the status is read again from storage. Only
                // DownloadComplete opens the player; otherwise the row item's status is reset to
                // 0.
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }
                TestRowItem mockTestRowItem = MockTestCommon.getModelTestDetailSingle(TestAttemptedActivity.this, eventBusContext.pdi.mockTestId, ProductCommon.getLangIdByProductId(productId));
                mockTestRowItem.downloadStatus = MockTestSyncCommon.MockTestDownloadStatus(TestAttemptedActivity.this, eventBusContext.pdi.mockTestId, ProductCommon.getLangIdByProductId(productId));
                if (mockTestRowItem.downloadStatus == SyncApiConstants.DownloadComplete) {
                    nextActivityAfterDownload(eventBusContext.pdi, mockTestRowItem);
                } else {
                    mockTestRowItem.downloadStatus = 0;
                }

            } else if (eventBusContext.getActionCode() == 66) {

                // Code 66 closes the dialog, marks the event's view as not available and disables
                // it, then shows a snackbar with no retry.
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }
                if(eventBusContext.getView()!=null){
                    // Mark it not available
                    ((TextView) eventBusContext.getView()).setText(getString(R.string.not_available));
                    ((TextView) eventBusContext.getView()).setEnabled(false);
                }
                showSnackBarCustom(getString(R.string.test_not_available_please_try_later));

            } else if (eventBusContext.getActionCode() == 67) {

                // Code 67 closes the dialog and offers a Retry snackbar for the same pdi.
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }
                showSnackBarRetryButton(getString(R.string.something_not_right_please_retry), eventBusContext.pdi);
            }
        }
        catch(Exception e)
        {
        }
    }




    @Override
    public void onClick(View v)
    {
        // The no-data refresh button also comes here and reloads the data in place.
        super.onClick(v);
        // Stays null for continue_btn, so only the attempt-again and see-result buttons leave this
        // screen.
        Intent intent = null;

        try
        {
            switch(v.getId())
            {
                case R.id.attempAgainBtn:
                    intent = new Intent(this, TestLaunchActivity.class);
                    try {
                        AnalyticsManager.sendAnalyticsEvent(TestAttemptedActivity.this, "Mock Test Intermediate Results Page", AnalyticsConstants.REATTEMPT, mockTestName);
                    } catch (Exception e) {

                    }
                    break;
                case R.id.continue_btn:
                    showHideNoDataLayout(false);
                    showHideLoading(true);
                    new CalculateBenchMarkingThread(LOAD_DATA).start();
                    break;
                case R.id.seeResultBtn:
                     intent = new Intent(this, BenchmarkingActivity.class);
                    try
                    {
                        AnalyticsManager.sendAnalyticsEvent(TestAttemptedActivity.this, "Mock Test Intermediate Results Page", "See Result", mockTestName);
                    }
                    catch(Exception e)
                    {

                    }
                    break;
            }

            // Forwards the current ids, including any the worker derived from mockTestId, on a
            // cleared top, then finishes this screen.
            if(intent != null)
            {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(IntentConstants.MODEL_TEST_ID,mockTestId);
                intent.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);
                intent.putExtra(IntentConstants.LIVE_TEST_ID, liveTestId);
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                intent.putExtra("is_from_fcm", isFromFCM);
                startActivity(intent);
                finish();
            }

        }
        catch(Exception e)
        {

        }
    }
}
