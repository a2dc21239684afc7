/*
 * Runs the app's periodic background sync pass and keeps track of when it last ran. isSyncNeeded
 * and setSyncTime share one timestamp in the default shared preferences: setSyncTime writes it,
 * and isSyncNeeded reports whether four whole hours have passed since. startBackgroundSyncing sets
 * up the local databases, then runs a long series of independent jobs. Each job is gated by
 * SyncAlarmCommon.needSync with an interval and a numeric category, and once it succeeds it
 * records that category through UpdateSyncManagerStatus(category, 1, ""). After the gated jobs, it
 * drains offline data queued in preferences by the private send helpers and clears the
 * application's CacheMap.
 */
package com.ixsano.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.analytics.api.DumpApiCommon;
import com.ixsano.analytics.events.CustomEventCommon;
import com.ixsano.api.SendToCommunityApi;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.model.PausedTestNotificationModel;
import com.ixsano.model.data.CommonResponse;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.profile.CoachingData;
import com.ixsano.model.data.profile.DataToSend;
import com.ixsano.model.data.profile.EducationData;
import com.ixsano.model.data.profile.EmploymentData;
import com.ixsano.model.data.profile.ExamInstanceData;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.askanswer.Bookmarks;
import com.ixsano.modules.cleaner.AppCleaner;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.payment.PaymentModelToSend;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.CloudMessageHandler;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.utils.AppSizeUtils;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.ObjectSerializer;
import com.ixsano.view.rowitems.SyncRowItem;

import app.tasks.TypeCaster;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Declares no fields; every method reaches app-wide state through IxsaNoApp.getCustomAppContext(),
 * so separate instances behave the same and share the same stored timestamp and queues.
 */
public class BackgroundSyncCommon {

    /**
     * Returns true only when the stored last-run time is at least four whole hours in the past.
     * Any exception while reading preferences gives false, so a failed read never starts a sync.
     */
    public boolean isSyncNeeded()
    {
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            // A missing key gives 0, so the difference is the full current epoch time and a first
            // run always counts as needing a sync.
            long lastRunTime = settings.getLong("last_sync_adapter_run_time", 0);
            long differenceBetween = System.currentTimeMillis() - lastRunTime;
            // A stored time equal to now or ahead of now (for example after the device clock was
            // moved back) gives a difference of zero or less and therefore false.
            if (differenceBetween > 0)
            {
                // toHours truncates. For example, 3 h 59 min gives 3, so a sync is needed only
                // after 4 full hours.
                long hoursDiff = TimeUnit.MILLISECONDS.toHours(differenceBetween);
                if (hoursDiff >= 4)
                    return true;
                else
                    return false;
            }
            else
            {
                return false;
            }
        }
        catch(Exception ex)
        {
        }
        // Reached only when the try block threw, because every path inside it returns.
        return false;
    }

    /**
     * Stores the current time as the last run, read back by isSyncNeeded. When there is no network
     * nothing is written, so isSyncNeeded keeps measuring from the last connected run.
     */
    public void setSyncTime()
    {
        try {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
            {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
                SharedPreferences.Editor editor = settings.edit();
                // commit() writes synchronously; its boolean result is ignored, and any exception
                // is swallowed, which leaves the previous timestamp in place.
                editor.putLong("last_sync_adapter_run_time", System.currentTimeMillis()).commit();
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Each job below follows one pattern: ask needSync whether its category is due for its
     * interval, do the work inside its own try, then mark the category done. A job that throws
     * normally skips only its own status update, so the other jobs still run. Jobs whose status is
     * recorded only on a true result or a success code stay due until they succeed. Whatever
     * escapes a job's own handler goes to the enclosing handlers, which report it through
     * DebugHandler and skip the rest of the pass.
     */
    public void startBackgroundSyncing()
    {
        // no language selected yet or no network: only set up the main database
        if (LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) == 0
                || !NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
        {
            // Only the main database is prepared here. No sync job runs, nothing is recorded as
            // done, and the cache is not cleared.
            DatabaseCommon.SetupMainDatabase(IxsaNoApp.getCustomAppContext());
        }
        else
        {
            // These four helpers are created once and reused by several jobs below; other jobs
            // construct their own helper instances.
            SyncApiCommon syncApi = new SyncApiCommon(IxsaNoApp.getCustomAppContext(), true);
            SyncNewApiCommon syncNewApi = new SyncNewApiCommon(IxsaNoApp.getCustomAppContext(), true);
            SendToCommunityApi sendToCommunityApi = new SendToCommunityApi(IxsaNoApp.getCustomAppContext());
            NotificationsCommon notificationsCommon = new NotificationsCommon(IxsaNoApp.getCustomAppContext());

            try
            {
                // set up local databases
                DatabaseCommon.SetupQBDatabase(IxsaNoApp.getCustomAppContext());
                // All database setup happens before the first job, because every needSync check
                // and status update below works against these local databases.
                DatabaseCommon.SetupSyncManagementDatabase(IxsaNoApp.getCustomAppContext());
                DatabaseCommon.SetupLocalCommunityDatabase(IxsaNoApp.getCustomAppContext());
                DatabaseCommon.setupLocalContentDatabase(IxsaNoApp.getCustomAppContext());

                new SyncManagementDatabase(IxsaNoApp.getCustomAppContext());

                // sync-qb
                int qbDownloadStatus = QuestionBankCommon.QBankProductDownloadStatus(
                        IxsaNoApp.getCustomAppContext(),
                        LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()),
                        0);
                if (qbDownloadStatus != SyncApiConstants.DownloadComplete) {
                    try {
                        syncApi.SyncQuestionBank();
                    } catch (Exception ex) {
                    }

                } else if (SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(),
                        SyncApiConstants.HOUR_INTERVEL_TO_SYNC,
                        20)) {
                    // if question bank is present, then check for latest updates
                    try {
                        syncApi.SyncQuestionBank();
                        new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                UpdateSyncManagerStatus(20, 1, "");
                    } catch (Exception ex) {
                    }
                }
                // Refreshes product info for every live test series once per day interval. The
                // category is marked done only after the loop finishes, so an exception on any
                // product leaves it unmarked, even though earlier products were already fetched.
                if(SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(), SyncApiConstants.DAY_INTERVEL_TO_SYNC, SyncApiConstants.AITSProductSyncCategory))
                {
                    try
                    {
                        // Cache the live test series data and the test series products
                        ArrayList<Integer> liveTestSeries = AITSCommon.getAllLiveTestSeries(IxsaNoApp.getCustomAppContext());
                        Iterator<Integer> it = liveTestSeries.iterator();
                        while(it.hasNext())
                        {
                            int aitsProductId = it.next();
                            ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                            productInfoFilterKey.setProductId(aitsProductId);
                            // A fresh SendToNewApi is built for each product; each call carries
                            // only the product id in its filter key.
                            new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncProductInfoCloudFront(productInfoFilterKey);
                        }
                        new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                UpdateSyncManagerStatus(SyncApiConstants.AITSProductSyncCategory, 1, "");
                    }
                    catch (Exception ex)
                    {

                    }

                }
                // The category is marked done even when onboarding is incomplete, so in that case
                // the analytics call is skipped for the whole interval rather than tried again on
                // the next pass.
                if(SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(), SyncApiConstants.DAY_INTERVEL_TO_SYNC, SyncApiConstants.AnalyticsDataCategory))
                {
                    try
                    {
                        // Dump analytics data to firebase only if the onboarding is done
                        if (AccountCommon.isOnboardingComplete())
                        {
                            CustomEventCommon.firebaseAnalyticsServerCall();
                        }
                        new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                UpdateSyncManagerStatus(SyncApiConstants.AnalyticsDataCategory, 1, "");
                    }
                    catch (Exception ex)
                    {

                    }
                }
                // Sync notifications
                if(SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(), SyncApiConstants.HOUR_INTERVEL_TO_SYNC, 8)){
                    try
                    {
                        NotificationsCommon notificationMessageParser =
                                new NotificationsCommon(IxsaNoApp.getCustomAppContext());
                        // A count of zero or less means no notifications are stored locally. This
                        // is passed on as the isEmpty flag, while every other SyncNotifications
                        // argument is empty, zero or false.
                        int recordCount = notificationMessageParser.getNotificationCount();
                        boolean isEmpty = recordCount <= 0;
                        syncApi.SyncNotifications("", 0, isEmpty, "", "", "", "", "", "", false);
                        new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                UpdateSyncManagerStatus(8, 1, "");
                    }
                    catch(Exception ex){

                    }
                }
                if (SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(),
                        SyncApiConstants.MONTH_INTERVEL_TO_SYNC,
                        27)) {
                    try {
                        // Monthly job for category 27; the argument 51 is passed to syncExamList
                        // as given.
                        syncNewApi.syncExamList(51);
                        new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                UpdateSyncManagerStatus(27, 1, "");
                    } catch (Exception ex) {
                    }
                }

                //This is to Sync Community Category List
                if (SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(),
                        SyncApiConstants.MONTH_INTERVEL_TO_SYNC,
                        33)) {
                    try {
                        // Monthly job for category 33; the category is recorded only when
                        // syncCommunityCategoryList returns without throwing.
                        sendToCommunityApi.syncCommunityCategoryList();
                        new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                UpdateSyncManagerStatus(33, 1, "");
                    } catch (Exception ex) {
                    }

                }


                if (SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(),
                        SyncApiConstants.WEEK_INTERVEL_TO_SYNC,
                        36)) {
                    try {
                        // When the customer id is not positive nothing is uploaded and category 36
                        // stays unmarked, so the check is repeated on every later pass until an id
                        // exists.
                        if (AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) > 0)
                        {
                            int selectedLanguageMediumType = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
                            // Sends the user token, the customer id, the upcoming-exam choice
                            // string and the current language medium type as a string.
                            AccountCommon.uploadStudentProfileData(AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()),
                                    AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), AccountCommon.getUpcomingExamChoiceString(IxsaNoApp.getCustomAppContext()),
                                    String.valueOf(selectedLanguageMediumType));
                            new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                    UpdateSyncManagerStatus(36, 1, "");
                        }
                    } catch (Exception ex) {
                    }
                }

                //AITS Notification Sync
                if(SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(), SyncApiConstants.DAY_INTERVEL_TO_SYNC, 31)){
                    try
                    {
                        // For each active subscribed live test series, products with a language id
                        // of zero or less are skipped. For the rest, the test and its result are
                        // checked independently, so one product can start both the test download
                        // and the result download in the same pass.
                        List<Integer> subscribedProducts = AITSCommon.getActiveSubscribedLiveTestSeries(IxsaNoApp.getCustomAppContext());
                        Iterator<Integer> itr = subscribedProducts.iterator();

                        while(itr.hasNext()){
                            int productId = itr.next();
                            StudentAITSData model = StudentAITSData.GetStudentAITSData(IxsaNoApp.getCustomAppContext(), productId);
                            AllIndiaTestInfo allIndiaTestModel = AllIndiaTestInfo.getAitsInfo(IxsaNoApp.getCustomAppContext(), productId);
                            int languageId = ProductCommon.getLangIdByProductId(productId);
                            if(languageId > 0){
                                // Starts a download only if the test is ready and not already on
                                // the device; the result check below follows the same
                                // ready-but-not-downloaded rule.
                                if(model.isTestReadyForDownload())
                                {
                                    if (!model.isTestDownloaded(IxsaNoApp.getCustomAppContext()))
                                    {
                                        AITSCommon.startLiveTestSeriesDownload(IxsaNoApp.getCustomAppContext(), productId);
                                    }
                                }

                                if(allIndiaTestModel.isTestResultReady())
                                {
                                    if(!model.isTestResultDownloaded(IxsaNoApp.getCustomAppContext()))
                                    {
                                        AITSCommon.downloadLiveTestResult(IxsaNoApp.getCustomAppContext(), productId, languageId);
                                    }
                                }
                            }

                        }
                        // Recorded once the whole product loop finishes; an exception from any
                        // product leaves category 31 unmarked.
                        new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                UpdateSyncManagerStatus(31, 1, "");
                    }
                    catch(Exception ex){

                    }

                }

                // Dump user activity data

                if(SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(), SyncApiConstants.DAY_INTERVEL_TO_SYNC, SyncApiConstants.DumpUserActivitySyncCategory)){
                    try
                    {
                        // needDumpUserActivityData adds a second condition inside the daily gate.
                        // The category is marked done whether or not that condition held, so a
                        // skipped dump waits for the next day interval.
                        if(SyncAlarmCommon.needDumpUserActivityData(IxsaNoApp.getCustomAppContext()))
                        {
                            DumpApiCommon dumpApi = new DumpApiCommon(IxsaNoApp.getCustomAppContext());
                            dumpApi.dumpActivityUserData();
                        }
                        new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                UpdateSyncManagerStatus(SyncApiConstants.DumpUserActivitySyncCategory, 1, "");
                    }
                    catch(Exception ex){

                    }

                }

                // Send FCM id to server

                if(SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(), SyncApiConstants.WEEK_INTERVEL_TO_SYNC, 70)){
                    try
                    {
                        // Weekly upload of the messaging token; recorded only if SendFCMIdToServer
                        // returns without throwing.
                        CloudMessageHandler.SendFCMIdToServer(IxsaNoApp.getCustomAppContext());
                        new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                UpdateSyncManagerStatus(70, 1, "");
                    }
                    catch (Exception ex){}
                }

                // Run the app cleaner
                if (SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(),
                        SyncApiConstants.WEEK_INTERVEL_TO_SYNC,
                        SyncApiConstants.AppConfigRunSyncCategory)) {
                    try {
                        // Each cleaning step has its own try, so a failure in one step does not
                        // skip the others. The surrounding catch handles only SQLException; any
                        // other exception from building the cleaner, the status update or the
                        // expiry check goes to the enclosing handler, which reports it and skips
                        // all later jobs in this pass.
                        AppCleaner cleaner = new AppCleaner();
                        //Clearing the Sample Data older than App Cleaner Sample Interval
                        try {
                            // The remote config supplies the age limit in days that
                            // startCleaningSample uses to drop older sample data.
                            int appCleanerSampleInterval = new RemoteConfigCommon().getSampleCleanerDays();
                            cleaner.startCleaningSample(appCleanerSampleInterval);
                        } catch (Exception ex) {
                        }

                        // Clean up community data
                        try {
                            cleaner.startCleanUpCommunity();
                        } catch (Exception ex) {
                        }

                        // Clean up notifications
                        try {
                            cleaner.startCleanUpNotification();
                        } catch (Exception ex) {
                        }

                        // Clean up mock tests
                        try {
                            cleaner.startCleanMockTests();
                        } catch (Exception ex) {
                        }


                        new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                UpdateSyncManagerStatus(SyncApiConstants.AppConfigRunSyncCategory, 1, "");

                        //Check for expiry of notification sheet
                        notificationsCommon.checkAndSetNotificationExpiry(IxsaNoApp.getCustomAppContext());
                    } catch (SQLException ex) {

                    }
                }

                // Sync Favourite Questions
                if (SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(),
                        SyncApiConstants.WEEK_INTERVEL_TO_SYNC,
                        21)) {
                    try {
                        // Runs in this order: local export, remote export, local import, remote
                        // import. An exception at any step skips the remaining steps and leaves
                        // category 21 unmarked.
                        AccountCommon.ExportQuestions(IxsaNoApp.getCustomAppContext());
                        syncNewApi.exportFavouriteQuestion();
                        //Sync-Import
                        AccountCommon.ImportQuestions(IxsaNoApp.getCustomAppContext());
                        syncNewApi.importFavouriteQuestion();
                        new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                UpdateSyncManagerStatus(21, 1, "");
                    } catch (Exception ex) {
                    }
                }

                //Practice Tab Favourite Questions Import
                if (SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(),
                        SyncApiConstants.WEEK_INTERVEL_TO_SYNC,
                        65)) {
                    try {
                        // Import and export for the practice tab are kept under separate
                        // categories, 65 and 66, so each is tracked and retried on its own.
                        PracticeTabCommon.importFavouriteQuestions();
                        new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                UpdateSyncManagerStatus(65, 1, "");
                    } catch (Exception ex) {
                    }

                }

                //Practice Tab Favourite Questions Export
                if (SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(),
                        SyncApiConstants.WEEK_INTERVEL_TO_SYNC,
                        66)) {
                    try {
                        PracticeTabCommon.exportFavouriteQuestion();
                        new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                UpdateSyncManagerStatus(66, 1, "");
                    } catch (Exception ex) {
                    }

                }

                // This inner try wraps all remaining jobs and the queued-data uploads. Anything
                // that escapes one of them, for example from a needSync call, is reported here and
                // the remaining steps, including the cache clear, are skipped.
                try {
                    if (SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(),
                            SyncApiConstants.DAY_INTERVEL_TO_SYNC,
                            69)) {
                        try {
                            // Category 69 is recorded only when the upload reports true; a false
                            // result keeps it due on the next pass.
                            if (syncNewApi.uploadLiveTestResults()) {
                                new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                        UpdateSyncManagerStatus(69, 1, "");
                            }
                        } catch (Exception ex) {
                        }
                    }

                    if (SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(),
                            SyncApiConstants.DAY_INTERVEL_TO_SYNC,
                            4)) {
                        try {
                            // The last successful sync info for category 4 is read once and shared
                            // by all four order-history calls, which differ only in the numbers 61
                            // to 64.
                            SyncRowItem juloApiSyncInfo = DatabaseCommon.GetSyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                    GetLastSuccessfulSyncInfoForCategory(4);

                            syncApi.SyncOrderHistory(juloApiSyncInfo, 61, false);
                            syncApi.SyncOrderHistory(juloApiSyncInfo, 62, false);
                            syncApi.SyncOrderHistory(juloApiSyncInfo, 63, false);
                            syncApi.SyncOrderHistory(juloApiSyncInfo, 64, false);

                            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                                // The registration list is synced only for a logged-in user; the
                                // steps after it run either way.
                                syncNewApi.syncRegistraionList(IxsaNoApp.getCustomAppContext(), false);
                            }

                            // sync test results
                            SyncApiCommon syncApiCommon = new SyncApiCommon(IxsaNoApp.getCustomAppContext());
                            // Uses the single-argument SyncApiCommon constructor rather than the
                            // shared syncApi instance.
                            syncApiCommon.SyncTestResults();

                            // sync live test series results
                            ArrayList<Integer> allLiveSeries = AITSCommon.getAllLiveTestSeries(IxsaNoApp.getCustomAppContext());

                            // Fetches results for a live series only if the student is registered,
                            // the last attempt time is already past and the test was not attempted
                            // on this device. For example, a last attempt at 18:00 checked at
                            // 18:05 gives a finish time below the current time, so the series is
                            // eligible.
                            for (int loopInt = 0; loopInt < allLiveSeries.size(); ++loopInt)
                            {
                                AllIndiaTestInfo aitsInfo = AllIndiaTestInfo.getAitsInfo(IxsaNoApp.getCustomAppContext(), allLiveSeries.get(loopInt));
                                long currentMilliSeconds = DateTimeHelper.getCurrentTimeMilliSeconds();
                                long testFinishTimeMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(aitsInfo.getLastAttemptDateTime());

                                StudentAITSData studentAITSModel = StudentAITSData.GetStudentAITSData(IxsaNoApp.getCustomAppContext(), allLiveSeries.get(loopInt));

                                // A series with no stored student data is skipped instead of being
                                // checked.
                                if (studentAITSModel != null){
                                    if((studentAITSModel.isRegistered()) && (testFinishTimeMilliSeconds < currentMilliSeconds)
                                            && !studentAITSModel.isTestAttempted(IxsaNoApp.getCustomAppContext())) {
                                        SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(IxsaNoApp.getCustomAppContext());
                                        syncNewApiCommon.syncLiveTestResults(aitsInfo.getAitsId(), ProductCommon.getLangIdByProductId(aitsInfo.getProductId()));
                                    }
                                }
                            }

                            new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                    UpdateSyncManagerStatus(4, 1, "");
                        } catch (Exception ex) {
                        }
                    }

                    // Dump custom events
                    if(SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(), SyncApiConstants.HOUR_INTERVEL_TO_SYNC,SyncApiConstants.DumpCustomEvents)){
                        try{
                            CustomEventCommon.dumpCustomEvents();
                        }catch(Exception ex){
                            //continue flow
                        }
                        // The status update sits outside the try, so category DumpCustomEvents is
                        // marked done even when dumpCustomEvents throws. An exception from the
                        // update itself reaches the enclosing handler.
                        new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                UpdateSyncManagerStatus(SyncApiConstants.DumpCustomEvents, 1, "");
                    }

                    if(SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(), SyncApiConstants.WEEK_INTERVEL_TO_SYNC,SyncApiConstants.UPCOMING_EXAM_SYNC)){
                        try
                        {
                            SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                            // The upcoming exam list is synced first, and then the selected
                            // upcoming exam id is resolved from the user's selected exam id so
                            // that its packages can be fetched.
                            sendToNewApi.syncUpcomingExamDataCloudFront();
                            CommonDataWrapper.getInstance().getUpcomingExam();
                            // Get the default selected upcoming exam
                            int selectedUpcomingExamId = CommonDataWrapper.getInstance().getSelectedUpcomingExamId(AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext()));
                            int[] productIds = new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncUpcomingExamPackagesCloudFront(selectedUpcomingExamId);
                            // A null array means no package ids came back. The loop is skipped and
                            // the category is still recorded.
                            if (productIds != null)
                            {
                                for (int productLoopInt = 0; productLoopInt < productIds.length; ++productLoopInt)
                                {
                                    ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                                    productInfoFilterKey.setProductId(productIds[productLoopInt]);
                                    new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncProductInfoCloudFront(productInfoFilterKey);
                                }
                            }
                            new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                    UpdateSyncManagerStatus(SyncApiConstants.UPCOMING_EXAM_SYNC, 1, "");
                        }
                        catch(Exception ex)
                        {

                        }
                    }

                    if(SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(), SyncApiConstants.DAY_INTERVEL_TO_SYNC,62)){
                        try
                        {
                            LocalCustomerDatabase customerDB = new LocalCustomerDatabase(IxsaNoApp.getCustomAppContext());
                            // For each product with a temporary order, the subscribe status is
                            // queried. An order_status of 1 or 2 replaces the temporary id with
                            // the real order id and then deletes the temporary row; any other
                            // status leaves the row for a later pass.
                            ArrayList<Integer> listOfProducts = customerDB.getProductIdsWithTempOrder();
                            if(listOfProducts != null && listOfProducts.size() > 0){
                                for(int i=0; i<listOfProducts.size(); i++){
                                    ResponseData subscribeMethodWSResponse = AccountCommon.GetSubscribeMethodWS(IxsaNoApp.getCustomAppContext(),listOfProducts.get(i));
                                    if(subscribeMethodWSResponse != null){
                                        if(subscribeMethodWSResponse.order_status == 1 || subscribeMethodWSResponse.order_status ==2){
                                            customerDB.replaceTempIdWithOriginalOrderId(IxsaNoApp.getCustomAppContext(), subscribeMethodWSResponse, listOfProducts.get(i));
                                            customerDB.deleteOtTempOrderRow(listOfProducts.get(i));
                                        }
                                    }
                                }
                                // Recorded only when at least one temporary order existed, so an
                                // empty or null list leaves category 62 due.
                                new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                        UpdateSyncManagerStatus(62, 1, "");
                            }
                        }catch (Exception ex){
                            //continue flow
                        }
                    }

                    if(SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(), SyncApiConstants.DAY_INTERVEL_TO_SYNC,63)){
                        try
                        {
                            // Daily purge of locally stored ad parameters older than a month.
                            AdParamsLocal.deleteOlderThanAMonth();
                            new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                    UpdateSyncManagerStatus(63, 1, "");
                        }catch (Exception ex){
                            //continue flow
                        }
                    }

                    // Picks one paused mock test stored for the current language and fires a
                    // reminder notification for it. The stored JSON maps a language id to a map of
                    // paused tests.
                    boolean pausedTestNotificationReminder = SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(),
                            SyncApiConstants.DAY_INTERVEL_TO_SYNC,64);
                    if(pausedTestNotificationReminder){
                        try
                        {

                            int selectedLangId = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());

                            //Here if Not Null then take model object and fire notification
                            String testJsonString = PreferenceManager.
                                    getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext()).
                                    getString("paused_mock_test_details_with_language","");
                            // An empty string means nothing was paused. In that case no
                            // notification fires and category 64 stays unmarked.
                            if(!testJsonString.equalsIgnoreCase("")){
                                // The TypeToken keeps the nested generic types, so Gson builds
                                // Integer keys and PausedTestNotificationModel values instead of
                                // generic maps.
                                Type listType = new TypeToken<HashMap<Integer, HashMap<Integer, PausedTestNotificationModel>>>(){}.getType();
                                HashMap<Integer, HashMap<Integer, PausedTestNotificationModel>> testJson = (HashMap<Integer, HashMap<Integer, PausedTestNotificationModel>>) new Gson().fromJson(testJsonString,listType);
                                HashMap<Integer, PausedTestNotificationModel> testJsonByLanguage = testJson.get(selectedLangId);
                                // A language with no paused tests becomes an empty map, so the
                                // code below sends nothing but still marks the category done.
                                if (testJsonByLanguage == null)
                                    testJsonByLanguage = new HashMap<>();
                                int mapSize = testJsonByLanguage.size();
                                Random r = new Random();
                                // The drawn index covers every entry. mapSize becomes the last
                                // index, so with 1 entry the index is 0; with 4 entries mapSize
                                // becomes 3 and nextInt(4) yields 0, 1, 2 or 3.
                                mapSize--;
                                int loopInt = 0;
                                if(mapSize>=1)
                                    loopInt = r.nextInt(mapSize + 1);

                                PausedTestNotificationModel testModel = null;

                                // The keys are copied into a list so that the random index can
                                // pick one of them.
                                List<Object> keys = Arrays.asList(testJsonByLanguage.keySet().toArray());

                                if(testJsonByLanguage.size()>=1) {
                                    testModel = testJsonByLanguage.get(keys.get(loopInt));
                                    NotificationsCommon.generateNotification(IxsaNoApp.getCustomAppContext(), testModel.testTypeId, testModel.modelTestId, testModel.mockTestRunType,
                                            testModel.isFromNotificationDownload, testModel.testName, true, testModel.productId);
                                }

                                new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                        UpdateSyncManagerStatus(64, 1, "");

                            }
                        }catch (Exception ex){
                            //continue flow
                        }
                    }

                    // Sync latest exam metadata for the practice tab
                    if(SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(), SyncApiConstants.WEEK_INTERVEL_TO_SYNC,71)) {
                        try {
                            // Category 71 is recorded only when the practice-tab metadata sync
                            // returns true.
                            if (syncNewApi.syncLatestExamMetaDataPracticeTab()) {
                                new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                        UpdateSyncManagerStatus(71, 1, "");
                            }
                        }
                        catch(Exception ex){
                            //continue
                        }
                    }
                    if(SyncAlarmCommon.needSync(IxsaNoApp.getCustomAppContext(), SyncApiConstants.WEEK_INTERVEL_TO_SYNC,67)){
                        try
                        {
                            // Reports app size only for a logged-in user; otherwise category 67
                            // stays unmarked and is checked again on later passes.
                            if(AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {

                                CommonResponse userAppSizeObj = null;
                                AppSizeUtils appSizeUtils = new AppSizeUtils();
                                userAppSizeObj = new SendToNewApi(IxsaNoApp.getCustomAppContext()).saveUserAppSizeInfo(IxsaNoApp.getCustomAppContext(), appSizeUtils.getAppSizeInfoModel(IxsaNoApp.getCustomAppContext()));
                                // Success requires a non-null response whose errorCode equals
                                // SyncApiConstants.OT000 (compared ignoring case); any other
                                // answer leaves the category due.
                                if(userAppSizeObj != null && userAppSizeObj.errorCode.equalsIgnoreCase(SyncApiConstants.OT000)){
                                    new SyncManagementDatabase(IxsaNoApp.getCustomAppContext()).
                                            UpdateSyncManagerStatus(67, 1, "");
                                }

                            }
                        }catch(Exception ex){
                            //continue
                        }
                    }
                    // Send pending profile data to server
                    if (OTPreferenceManager.instance().isUpdateNeededForProfileData())
                        sendProfileDataToServer();

                    // Network is checked again here, in addition to the check at the start of the
                    // method, before the payment queue is sent.
                    if (OTPreferenceManager.instance().isUpdateNeededForPaymentData() && NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
                        sendPaymentDataToServer();

                    if(OTPreferenceManager.instance().isUpdateNeededUpcomingExamData())
                        sendStackedUpcomingExamDataToServer();

                    if(OTPreferenceManager.instance().isUpdateNeededPerformanceData())
                        sendStackedPerformanceDataToServer();

                    //clear cache data
                    Context context = IxsaNoApp.getCustomAppContext();
                    IxsaNoApp application = (IxsaNoApp) context.getApplicationContext();
                    application.CacheMap.clear();
                } catch (Exception ex) {
                    // Reports failures from the later jobs and queue uploads; the outer handler
                    // below reports failures from setup and the earlier jobs.
                    DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), ex);
                }
            }
            catch (Exception ex)
            {
                DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), ex);
            }
        }
    }

    /**
     * Uploads each upcoming-exam id queued under stack_upcoming_exam_data in shared_prefs_file,
     * then removes the key and clears the pending flag. Upload results are not checked, so the
     * queue is removed once the loop ends. An exception before the removal keeps both the queue
     * and the flag, so the whole list is sent again next time.
     */
    private void sendStackedUpcomingExamDataToServer()
    {
        try
        {
            ArrayList<Integer> upcomingExamListArray = new ArrayList<>();
            SharedPreferences stackedUpcomingExamPrefs = IxsaNoApp.getCustomAppContext().getSharedPreferences(
                    "shared_prefs_file", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = stackedUpcomingExamPrefs.edit();

            // The default is a serialized empty list, so a missing key deserializes to an empty
            // list and nothing is sent.
            upcomingExamListArray = (ArrayList<Integer>) ObjectSerializer.deserialize(stackedUpcomingExamPrefs.getString("stack_upcoming_exam_data", ObjectSerializer.serialize(new ArrayList<Integer>())));

            for (int loopInt = 0; loopInt < upcomingExamListArray.size(); ++loopInt)
            {
                SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                sendToNewApi.uploadStackedUpcomingExamData(upcomingExamListArray.get(loopInt));
            }

            // The removal is committed before the flag is cleared; if the flag update throws, the
            // flag stays set but the queue is already gone.
            editor.remove("stack_upcoming_exam_data").commit();
            OTPreferenceManager.instance().setUpdateNeededUpcomingExamData(false);
        }
        catch(Exception ex)
        {

        }
    }

    /**
     * Sends every queued performance JSON string, grouped by an integer key, from
     * stack_performance_exam_data, then removes the key and clears the pending flag. Both branches
     * send each string once, so a list of n strings makes n calls. Null or empty lists send
     * nothing.
     */
    private void sendStackedPerformanceDataToServer()
    {
        try{
            Map<Integer, List<String>> hashMapPerformanceData = new HashMap<>();

            SharedPreferences stackedPerformanceExamPrefs = IxsaNoApp.getCustomAppContext().getSharedPreferences(
                    "shared_prefs_file", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = stackedPerformanceExamPrefs.edit();

            // A missing key deserializes the serialized empty default, giving an empty map and no
            // uploads.
            hashMapPerformanceData = (Map<Integer, List<String>>) ObjectSerializer.deserialize(stackedPerformanceExamPrefs.getString("stack_performance_exam_data", ObjectSerializer.serialize(new HashMap<Integer, List<String>>())));
            Set<Integer> listOfKeys = hashMapPerformanceData.keySet();
            Iterator iter = listOfKeys.iterator();
            while(iter.hasNext())
            {
                Integer key = (Integer)iter.next();
                if(hashMapPerformanceData.get(key)!= null && (hashMapPerformanceData.get(key)).size() > 1){
                    for(String JsonString : hashMapPerformanceData.get(key)){
                        SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                        sendToNewApi.dumpStackedPerformanceData(key, JsonString);
                    }
                }
                else if(hashMapPerformanceData.get(key)!= null && (hashMapPerformanceData.get(key)).size() == 1){
                    SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                    sendToNewApi.dumpStackedPerformanceData(key, hashMapPerformanceData.get(key).get(0));
                }
            }
            // The queue is removed whatever the individual dump calls returned; an exception
            // earlier keeps it and the flag for the next pass.
            editor.remove("stack_performance_exam_data").commit();
            OTPreferenceManager.instance().setUpdateNeededPerformanceData(false);
        }catch (Exception ex){}
    }

    /**
     * Sections are sent in a fixed order: education (code 2), employment (3), coaching (1), exam
     * instances (4), customer (6), bookmarks, then feedback. A null result from any
     * uploadOfflineData call throws, which stops the run partway. Sections already sent are sent
     * again on the retry, because the stored JSON is kept whole. Bookmark and feedback calls have
     * their results ignored.
     */
    @SuppressWarnings("unchecked")
    private void sendProfileDataToServer(){
        try {
            // The pending flag is cleared before any upload. The stored JSON is emptied only after
            // every send has run and only if it is still the JSON sent; a profile upload that gets
            // no answer, or any throw, keeps it and sets the flag again, so it is retried later.
            OTPreferenceManager.instance().setUpdateNeededForProfileData(false);
            String dataToSendJson = OTPreferenceManager.instance().getUpdateProfileJson();
            Gson gsonObj = new Gson();
            // An empty stored JSON means nothing is pending, and parsing is skipped.
            if (!dataToSendJson.equalsIgnoreCase("")) {
                // A parse that yields null skips every send, but the stored JSON can still be
                // emptied by the check at the end of the method.
                DataToSend dataToSend = TypeCaster.wrapperOf(DataToSend.class).cast(gsonObj.fromJson(dataToSendJson, (Type) DataToSend.class));
                if (dataToSend != null) {
                    if (dataToSend.getEducationData() != null && dataToSend.getEducationData().size() > 0) {
                        for (Map.Entry<String, EducationData> educationData : dataToSend.getEducationData().entrySet()) {
                            UserData userData = new UserData();
                            userData.setEducation(educationData.getValue());
                            SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                            // Each entry of a section is sent as its own UserData carrying only
                            // that one part.
                            if (sendToNewApi.uploadOfflineData(2, userData) == null)
                                throw new Exception("not sent");
                        }
                    }
                    if (dataToSend.getEmployementData() != null && dataToSend.getEmployementData().size() > 0) {
                        for (Map.Entry<String, EmploymentData> employmentData : dataToSend.getEmployementData().entrySet()) {
                            UserData userData = new UserData();
                            userData.setEmployement(employmentData.getValue());
                            SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                            if (sendToNewApi.uploadOfflineData(3, userData) == null)
                                throw new Exception("not sent");
                        }
                    }
                    if (dataToSend.getCoachingData() != null && dataToSend.getCoachingData().size() > 0) {
                        for (Map.Entry<String, CoachingData> coachingData : dataToSend.getCoachingData().entrySet()) {
                            UserData userData = new UserData();
                            userData.setCoaching(coachingData.getValue());
                            SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                            if (sendToNewApi.uploadOfflineData(1, userData) == null)
                                throw new Exception("not sent");
                        }
                    }
                    if (dataToSend.getExamInstanceData() != null && dataToSend.getExamInstanceData().size() > 0) {
                        for (Map.Entry<String, ExamInstanceData> examData : dataToSend.getExamInstanceData().entrySet()) {
                            UserData userData = new UserData();
                            userData.setExamInstance(examData.getValue());
                            SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                            if (sendToNewApi.uploadOfflineData(4, userData) == null)
                                throw new Exception("not sent");
                        }
                    }
                    // The customer record is a single object rather than a map, so it is sent once
                    // with code 6.
                    if ((dataToSend.getCustomer() != null)) {
                        UserData userData = new UserData();
                        userData.setCustomer(dataToSend.getCustomer());
                        SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                        if (sendToNewApi.uploadOfflineData(6, userData) == null)
                            throw new Exception("not sent");
                    }
                    if (dataToSend.getBookmarks() != null) {
                        for (Map.Entry<Integer, List<Bookmarks>> bookmarkMap : dataToSend.getBookmarks().entrySet()) {
                            for (Bookmarks bookmarkObj : bookmarkMap.getValue()) {
                                // The bookmark map key selects the call. Key 8 rates an answer and
                                // key 6 rates a question through the community API. Any other key
                                // goes to ChangeLikeStatusNotification with the key passed as the
                                // type, together with the bookmark counts.
                                if (bookmarkMap.getKey() == 8) {
                                    SendToCommunityApi sendToCommunityApi = new SendToCommunityApi(IxsaNoApp.getCustomAppContext());
                                    sendToCommunityApi.rateAnswer(bookmarkObj.getItemId(), bookmarkObj.getIsBookmark());
                                }else if (bookmarkMap.getKey() == 6){
                                    SendToCommunityApi sendToCommunityApi = new SendToCommunityApi(IxsaNoApp.getCustomAppContext());
                                    sendToCommunityApi.rateQuestion(bookmarkObj.getItemId(), bookmarkObj.getIsBookmark());
                                } else {
                                    SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                                    sendToNewApi.ChangeLikeStatusNotification(bookmarkObj.getItemId(), bookmarkMap.getKey(), bookmarkObj.getIsBookmark(), bookmarkObj.getBookmarkCounts());
                                }
                            }
                        }
                    }
                    // Send mock test feedback
                    if(dataToSend.getFeedbackList() != null && dataToSend.getFeedbackList().size()>0 ){

                        // Only product ids are queued. The feedback JSON is read from the
                        // benchmarking database at send time for the current language, so a
                        // language change in between sends that language's feedback.
                        for(Integer productIdFeedback : dataToSend.getFeedbackList()){
                            BenchmarkingCommonDB obj = new BenchmarkingCommonDB(IxsaNoApp.getCustomAppContext());
                            int currentLang = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
                            String feedbackJsonToSend = obj.getMockTestFeedback(productIdFeedback,currentLang);
                            SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                            sendToNewApi.saveFeedbackJson(feedbackJsonToSend, productIdFeedback);
                        }
                    }
                }
            }
            // what was queued meanwhile (a send that failed queues itself again) stays
            if (OTPreferenceManager.instance().getUpdateProfileJson().equals(dataToSendJson))
                OTPreferenceManager.instance().setUpdateProfileJson("");
        }
        catch (Exception ex)
        {
            // Any failure, including an upload that returned null, sets the flag again so the next
            // pass retries with the stored JSON.
            OTPreferenceManager.instance().setUpdateNeededForProfileData(true);
        }
    }

    /**
     * Sends every entry stored in the ot_payment_data preferences. Each value's string form is
     * parsed as a PaymentModelToSend and uploaded, and then its key is passed to
     * removeUpdatePaymentJson. The upload result is not checked, so an entry is removed once
     * uploadPaymentData returns. An exception stops the loop and leaves the remaining entries for
     * a later pass.
     */
    private void sendPaymentDataToServer(){
        try {
            SharedPreferences paymentInfoPrefs = IxsaNoApp.getCustomAppContext().getSharedPreferences(
                    "ot_payment_data", Context.MODE_PRIVATE);
            Map<String,?> keys = paymentInfoPrefs.getAll();

            for(Map.Entry<String,?> entry : keys.entrySet()){
                Gson gsonObj = new Gson();
                // Values are read through toString(), so each stored value must be the JSON text
                // of one payment.
                PaymentModelToSend paymentData = gsonObj.fromJson((entry.getValue()).toString(), PaymentModelToSend.class);
                SendToNewApi sendNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                sendNewApi.uploadPaymentData(paymentData);
                OTPreferenceManager.instance().removeUpdatePaymentJson((entry.getKey()).toString());
            }
        }
        catch(Exception ex){}
    }
}
