/*
 * Downloads one mock test on a background thread and then opens the screen that fits its state.
 * run() starts a UserProfileThread for non-sample tests, hands the download to
 * DynamicCardsUtils.downloadingProduct and dismisses any progress dialog. On success it opens the
 * test player for a row marked finished 2, the benchmarking screen when a stored user profile has
 * attempts, or the test launch screen otherwise. Live tests are downloaded but open no screen from
 * here.
 */
package com.ixsano.tasks.threads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.Threads.UserProfileThread;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.view.adapters.FreeTestListViewAdapter;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

public class TestDownloadThread extends Thread {

    public Context sContext;
    public EventBus eventBus;
    public int mockTestId;
    public int downloadStatus = 0;
    public boolean cleanDownload = false;
    public static final int MOCK_TEST_DOWNLOAD_THREAD = 1;
    /**
     * When true, run downloads but opens no screen, and StartTest does nothing.
     */
    public boolean isLiveTest;
    public String zipUrl;
    /**
     * Stays 0 unless the row-holder constructor reads it from the row item; it goes into
     * downloadingProduct and every intent.
     */
    public int test_type_id;
    /**
     * 1 marks a sample: no UserProfileThread starts, run never picks the benchmarking screen, and
     * the intents carry sample true.
     */
    public int isSample;
    /**
     * Its finished value picks the screen; the product-screen constructor passes a new row item to
     * downloadingProduct.
     */
    public TestRowItem tri;
    public int productId;
    /**
     * Set by callers, not by any constructor; when null, nothing is dismissed.
     */
    public Dialog progressDialog;
    public FreeTestListViewAdapter.ViewHolder holder;

    /**
     * The full form; isSample and test_type_id keep their default of 0.
     */
    public TestDownloadThread(Context sContext, EventBus eventBus,
            boolean cleanDownload,
            int mockTestId, boolean isLiveTest, TestRowItem mockTestRowItem, int productId) {
        this.sContext = sContext;
        this.cleanDownload = cleanDownload;
        this.eventBus = eventBus;
        this.mockTestId = mockTestId;
        this.isLiveTest = isLiveTest;
        this.tri = mockTestRowItem;
        this.productId = productId;
    }

    /**
     * A sample or paid test of the product screens: not a live test, with a fresh row item that
     * the download fills. isSample is 1 for a sample test.
     */
    public TestDownloadThread(Context sContext, EventBus eventBus,
            boolean cleanDownload, int mockTestId, int isSample) {
        // isLiveTest stays false and productId stays 0.
        this.sContext = sContext;
        this.cleanDownload = cleanDownload;
        this.eventBus = eventBus;
        this.mockTestId = mockTestId;
        this.isSample = isSample;
        this.tri = new TestRowItem();
    }

    /**
     * A test of a live test series, without a product id.
     */
    public TestDownloadThread(Context sContext, EventBus eventBus,
            boolean cleanDownload, int mockTestId, boolean isLiveTest, TestRowItem mockTestRowItem) {
        // productId comes from the row item, or 0 when none is given; isSample stays 0.
        this(sContext, eventBus, cleanDownload, mockTestId, isLiveTest, mockTestRowItem, mockTestRowItem == null ? 0 : mockTestRowItem.getProductId());
    }

    /**
     * A test of a test list row, with the row's product and test type; the row holder shows the download's progress.
     */
    public TestDownloadThread(Context sContext, EventBus eventBus,
            boolean cleanDownload, int mockTestId, int isSample, TestRowItem mockTestRowItem, FreeTestListViewAdapter.ViewHolder holder) {
        // Never a live test, so a successful download always leads to a screen.
        this(sContext, eventBus, cleanDownload, mockTestId, false, mockTestRowItem, mockTestRowItem == null ? 0 : mockTestRowItem.getProductId());
        this.isSample = isSample;
        this.holder = holder;
        this.test_type_id = mockTestRowItem == null ? 0 : mockTestRowItem.getTestTypeId();
    }

    /**
     * Opens the screen for the row's finished value: 2 the player with the used time, 1 the
     * benchmarking screen, anything else the launch screen. run calls it only when finished is 2,
     * so from run only the player branch is taken.
     */
    private void StartTest() {
        // if already downloaded then
        Intent testIntent = null;
        if (!isLiveTest) {
                if (this.tri.getFinished() == 2) {
                    testIntent = new Intent(sContext,MockTestPlayerActivity.class);
                    testIntent.putExtra(IntentConstants.MODEL_TEST_ID,
                            this.mockTestId);
                    testIntent.putExtra(IntentConstants.FINISHED,
                            this.tri.getFinished());
                    testIntent.putExtra(IntentConstants.PRODUCT_ID,
                            this.productId);
                    if(isSample == 1){
                        testIntent.putExtra("sample", true);
                    }
                    testIntent.putExtra(IntentConstants.TEST_TYPE_ID,
                            test_type_id);
                    testIntent.putExtra(IntentConstants.TOTAL_USED_TIME,
                            this.tri.getTotalUsedTimeId());
                    sContext.startActivity(testIntent);
                } else if (this.tri.getFinished() == 1) {
                    testIntent = new Intent(
                            sContext,
                            com.ixsano.benchmarking.BenchmarkingActivity.class);
                    testIntent.putExtra(IntentConstants.MODEL_TEST_ID,
                            this.mockTestId);
                    testIntent.putExtra(IntentConstants.TEST_TYPE_ID,
                            test_type_id);
                    testIntent.putExtra("mock_test_name", tri.getTestName());
                    testIntent.putExtra(IntentConstants.PRODUCT_ID,
                            this.productId);
                    testIntent.putExtra(IntentConstants.FINISHED,
                            this.tri.getFinished());
                    // FLAG_ACTIVITY_CLEAR_TOP is set for the benchmarking and launch screens but
                    // not for the player.
                    testIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sContext.startActivity(testIntent);
                } else {

                    testIntent = new Intent(
                            sContext,TestLaunchActivity.class);
                    testIntent.putExtra(IntentConstants.MODEL_TEST_ID,
                            this.mockTestId);
                    testIntent.putExtra(IntentConstants.TEST_TYPE_ID,
                            test_type_id);
                    testIntent.putExtra(IntentConstants.PRODUCT_ID,
                            this.productId);
                    if(isSample == 1){
                        testIntent.putExtra("sample", true);
                    }
                    testIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sContext.startActivity(testIntent);
                }

        }
    }

    @Override
    public void run() {
        super.run();

        try {
            // The profile fetch runs alongside the download, and any error from starting it is
            // dropped.
            if (isSample == 0) {
                UserProfileThread userProfileThread = new UserProfileThread(mockTestId, sContext, productId);
                userProfileThread.start();
            }
        } catch (Exception e) {

        }

        try {
            DynamicCardsUtils dynamicUtils = new DynamicCardsUtils(sContext);
            // The row item's finished value is read only after this call returns.
            boolean status = dynamicUtils.downloadingProduct(cleanDownload, mockTestId, test_type_id,
                    eventBus, tri, this.isSample, this.productId);
            // The dialog is dismissed whether or not the download succeeded, and again in the
            // catch when the call throws.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            if (status) {
                if(!isLiveTest){
                    // if already downloaded then
                    Intent testIntent = null;
                    if(this.tri.getFinished() == 2){
                        StartTest();
                    }else{
                        // The profile is looked up by test id and the language of the product. The
                        // UserProfileThread started above is not joined, so this read sees
                        // whatever the database holds at this moment.
                        int lang_id = ProductCommon.getLangIdByProductId(productId);
                        UserProfile userProfile = new BenchmarkingCommonDB(sContext).getUserProfile(mockTestId, lang_id);

                        // Benchmarking is chosen only for a non-sample test with at least one
                        // stored attempt, e.g. a profile with 2 attempts and isSample 0. A sample,
                        // or a profile that is null or has no attempts, goes to the launch screen.
                        if (userProfile != null && userProfile.getAttempts() != null && userProfile.getAttempts().size() > 0 && this.isSample == 0) {
                            testIntent = new Intent(
                                    sContext,
                                    com.ixsano.benchmarking.BenchmarkingActivity.class);
                            testIntent.putExtra(IntentConstants.MODEL_TEST_ID,
                                    this.mockTestId);
                            testIntent.putExtra(IntentConstants.TEST_TYPE_ID,
                                    test_type_id);
                            testIntent.putExtra(IntentConstants.PRODUCT_ID, this.productId);
                            testIntent.putExtra("mock_test_name", tri.getTestName());
                            testIntent.putExtra(IntentConstants.FINISHED,
                                    this.tri.getFinished());
                            testIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            sContext.startActivity(testIntent);
                        }else {
                            testIntent = new Intent(sContext,
                                    TestLaunchActivity.class);
                            testIntent.putExtra(IntentConstants.MODEL_TEST_ID,
                                    this.mockTestId);
                            testIntent.putExtra(IntentConstants.TEST_TYPE_ID,
                                    test_type_id);
                            testIntent.putExtra(IntentConstants.PRODUCT_ID,
                                    this.productId);
                            if(isSample == 1){
                                testIntent.putExtra("sample", true);
                            }
                            testIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            sContext.startActivity(testIntent);
                        }
                    }
                }

            }
        }catch (Exception e) {
            // Errors are logged only; no event is posted and no screen opens.
            DebugHandler.LogException(e);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }
}
