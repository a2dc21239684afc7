/*
 * Pulls data from remote APIs page by page and stores the results, or records the sync status in
 * the sync management database. GetLastSyncDateTime chooses the date sent with a request. Most
 * sync methods then loop over pages. They stop on a failed response, on nothing left, or, in
 * several loops, on a "left" count that did not change between pages. The methods share four
 * helpers and a context that are built from the application context. Most failures are caught
 * inside the methods, so callers see a null, a false or the partial result instead of an
 * exception.
 */
package com.ixsano.sync.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.api.SendToApi;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.model.data.notifications.SyncNotifications;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.quebankproduct.CurrentAffairNewQuestionResponseData;
import com.ixsano.model.databases.LocalContentDatabase;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.OTNetworkLibrary.API.OTUserAPI;
import com.ixsano.modules.store.coupon.RewardPointsCommon;
import com.ixsano.sync.InviteOfferRefreshData;
import com.ixsano.sync.mocktests.SyncMockTestMetaData;
import com.ixsano.sync.mocktests.SyncOrderHistory;
import com.ixsano.sync.mocktests.SyncTestResultData;
import com.ixsano.tasks.threads.QuestionBankDownloadThread;
import com.ixsano.view.rowitems.SyncRowItem;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SyncApiCommon {
    /**
     * Set once per instance from the application context. Every instance method except
     * SyncCurrentAffairsQue reads this field; SyncCurrentAffairsQue uses its own context argument.
     */
    public Context context = IxsaNoApp.getCustomAppContext();
    public SendToApi sta;
    public SyncManagerCommon smc;
    public SendToNewApi snta;
    public SyncManagementDatabase smd;

    /**
     * Both constructors build the same four helpers from the application context; neither the
     * context argument nor isQuebank is read.
     */
    public SyncApiCommon(Context context, boolean isQuebank){
        this.smc = new SyncManagerCommon(IxsaNoApp.getCustomAppContext());
        this.smd = DatabaseCommon.GetSyncManagementDatabase(IxsaNoApp.getCustomAppContext());
        this.sta = new SendToApi(IxsaNoApp.getCustomAppContext());
        this.snta = new SendToNewApi(IxsaNoApp.getCustomAppContext());
    }

    public SyncApiCommon(Context context){
        this.smc = new SyncManagerCommon(IxsaNoApp.getCustomAppContext());
        this.smd = DatabaseCommon.GetSyncManagementDatabase(IxsaNoApp.getCustomAppContext());
        this.sta = new SendToApi(IxsaNoApp.getCustomAppContext());
        this.snta = new SendToNewApi(IxsaNoApp.getCustomAppContext());
    }

    /**
     *
     * @param lastSyncDateTime
     *      last sync date time of particular table
     * @param syncType
     *      1-test types
     * @param ProductId
     *      test type, exam or category the date is looked up for
     * @return
     *      the older of the given and the stored date
     */
    public String GetLastSyncDateTime(String lastSyncDateTime,int syncType,int ProductId) {
        // Stays null on most paths; the finally block closes whichever cursor was last assigned.
        Cursor cursor = null;
        try {
            // getting last sync date of specific sync type
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SQLiteDatabase db = null;
            // This is the default query. For syncType 15 and 18 it runs against the customer
            // database. For any syncType not matched below, db stays null, so the rawQuery call
            // throws and the catch returns lastSyncDateTime unchanged.
            String query = "select date_modified from ot_offer_info where 1 order by date_modified DESC limit 0,1";
            // Each branch picks a database and a query that returns the newest date_modified.
            // ProductId is a test type id for type 5, an upcoming exam id for types 6, 13 and 16,
            // and a category id for type 4.
            if(syncType == 5){
                db = DatabaseCommon.GetQBDatabase(this.context);
                query = "select date_modified  from test_model_info where test_type_id="+ProductId+" ORDER by date_modified DESC limit 0,1";
            }
            else if(syncType == 1){

                db = DatabaseCommon.GetQBDatabase(this.context);
                query = "select date_modified  from  test_type_info ORDER by date_modified DESC limit 0,1";
            }
            else if(syncType == 6) {
                db = DatabaseCommon.GetMainDatabase(this.context);
                int langID = LanguageManager.getLanguageMediumType(this.context);
                // Products in category 61 linked to the exam, limited to descriptions in the
                // current language medium.
                query = "select op.date_modified from oc_product as op inner join oc_product_to_category as optc on op.product_id = optc.product_id inner join ot_upcoming_exam_product as oep on op.product_id=oep.product_id inner join oc_product_description as opd on op.product_id=opd.product_id where optc.category_id=61 and oep.upcoming_exam_id="+Integer.toString(ProductId)+" and opd.language_id="+langID+" ORDER by op.date_modified DESC limit 0,1";
            }
                else if(syncType == 13) {
                db = DatabaseCommon.GetMainDatabase(this.context);
                // Same join as type 6 but for category 63, with no language filter.
                query = "select op.date_modified from oc_product as op inner join oc_product_to_category as optc on op.product_id = optc.product_id inner join ot_upcoming_exam_product as oep on op.product_id=oep.product_id where optc.category_id=63 and oep.upcoming_exam_id="+Integer.toString(ProductId)+" ORDER by op.date_modified DESC limit 0,1";
            }else if(syncType == 17) {
                //qc_info
                db = DatabaseCommon.GetQBDatabase(this.context);
                query = "select date_modified from qc_info ORDER by date_modified DESC limit 0,1";
            }
            else if(syncType == 16) {
                db = DatabaseCommon.GetMainDatabase(this.context);
                // Category 62, filtered by language like type 6.
                query = "select op.date_modified from oc_product as op inner join oc_product_to_category as optc on op.product_id=optc.product_id inner join ot_upcoming_exam_product as oep on op.product_id=oep.product_id inner join oc_product_description as opd on op.product_id=opd.product_id where optc.category_id=62 and oep.upcoming_exam_id="
                + Integer.toString(ProductId)
                + " and opd.language_id="
                + LanguageManager
                .getLanguageMediumType(this.context)
                + " ORDER by op.date_modified DESC limit 0,1";
            }
            else if(syncType == 14) {
                db = DatabaseCommon.GetLocalCustomerDatabase(this.context).getReadableDatabase();
                // Newest coupon date among the coupons linked to the logged-in customer.
                query = "select date_modified from coupon_info as ci inner join coupon_to_customer ctc on ci.coupon_id=ctc.coupon_id where ctc.customer_id=" + AccountCommon.GetCustomerId(this.context) + " order by ci.date_modified DESC limit 0,1";
            }
            else if(syncType == 15) {
                db = DatabaseCommon.GetLocalCustomerDatabase(this.context).getReadableDatabase();
            }
            else if(syncType == 18) {
                db = DatabaseCommon.GetLocalCustomerDatabase(this.context).getReadableDatabase();
            }
            else if(syncType == 4) {
                db = DatabaseCommon.GetLocalCustomerDatabase(this.context).getReadableDatabase();
                // Type 4 returns from inside this branch and never compares with lastSyncDateTime.
                // It walks the customer's orders from newest to oldest. For each order it asks the
                // main database whether the order's product is in category ProductId. The first
                // order that matches gives the result.
                query = "select date_modified,product_id from ot_order where customer_id=" + AccountCommon.GetCustomerId(this.context) + " order by date_modified DESC";
                cursor = db.rawQuery(query, null);
                if (cursor != null && cursor.getCount() > 0) {
                    String disJoinQuery = "";
                    cursor.moveToFirst();
                    Cursor fetchCrsr;
                    while (!cursor.isAfterLast()) {
                        // For example, with orders A (newest) and B, if only B's product is in the
                        // category, A's check finds no row and B's date_modified is returned.
                        disJoinQuery = "select product_id from oc_product_to_category where product_id=" + cursor.getInt(1) + " and category_id=" + ProductId;
                        // Every per-order cursor is closed before the next iteration or the
                        // return; the outer cursor is left to the finally block.
                        fetchCrsr = DatabaseCommon.GetMainDatabase(this.context).rawQuery(disJoinQuery, null);
                        if (fetchCrsr != null && fetchCrsr.getCount() > 0) {
                            // newest order whose product belongs to the given category
                            String rslt = cursor.getString(0);
                            fetchCrsr.close();
                            if (rslt != null && !rslt.equals("")) {
                                return rslt;
                            } else {
                                // A matching order without a stored date falls back to the epoch,
                                // which requests everything.
                                return "1970-01-01 00:00:00";
                            }

                        }
                        if (fetchCrsr != null) {
                            fetchCrsr.close();
                        }
                        cursor.moveToNext();
                    }
                }
                // No orders, or none in the category, also yields the epoch.
                return "1970-01-01 00:00:00";
            }

            cursor = db.rawQuery(query, new String[]{});
            // Stays empty when the table has no rows.
            String fetchedDateTime = "";
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                fetchedDateTime = cursor.getString(0);
                cursor.close();
            }

            // With no caller date, the stored newest date is returned as is, which may be empty.
            if ("".equals(lastSyncDateTime)) {
                return fetchedDateTime;
            }
            // Returns the older of the two dates. If fetchedDateTime is empty or null while
            // lastSyncDateTime is set, parsing throws and the catch returns lastSyncDateTime. If
            // the stored date is equal or newer, control falls through to the final return.
            if (sdf.parse(fetchedDateTime).compareTo(sdf.parse(lastSyncDateTime)) < 0) {
                // if fetch_date_time is older then, use fetch_date_time
                return fetchedDateTime;
            }
        } catch (Exception ex) {
            return lastSyncDateTime;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastSyncDateTime;
    }

    public boolean SyncCurrentAffairsQue(final Context context, String lastModifiedDate, final int qcId, String lastMetaSyncDate) throws IOException {
        // Paging cursor: each request sends the last_q_id from the previous response, starting at
        // 0.
        int lastQId = 0;
        int totalNewQuestionCount = 0;
        boolean isQuestionExist=false;
        try {
            boolean questionsLeft = true;
            // start sync
            if (lastModifiedDate.equals("0000-00-00 00:00:00")) {
                lastModifiedDate ="1970-01-01 00:00:00";
            }
            // This loop has no unchanged-count check. It ends only on a null or failed response,
            // or when questions_left is 0.
            while (questionsLeft) {
                CurrentAffairNewQuestionResponseData responseData = this.sta.SyncCurrentAffairsQue(lastModifiedDate, lastQId, qcId,lastMetaSyncDate);
                if (responseData != null && responseData.result == 1) {
                    lastQId = responseData.last_q_id;
                    if(responseData.questions_info!=null && responseData.questions_info.size() >0)
                    {
                        isQuestionExist=true;
                        totalNewQuestionCount += responseData.questions_info.size();
                        for (String key : responseData.questions_info.keySet())
                            SyncQuestionBankProductCommon.InsertQBankProductInDatabase(context, responseData.questions_info.get(key),0,true);
                        // The refresh date is updated once for each page that brought questions.
                        new LocalContentDatabase(context).updateRefreshDate(context, LanguageManager.getCurrentAffairsCID(context));
                    }
                    if(responseData.meta_info != null && responseData.meta_info.size() >0) {
                        for (String metaKey : responseData.meta_info.keySet())
                            SyncQuestionBankProductCommon.InsertQBankMetaDataInDatabase(context, responseData.meta_info.get(metaKey));
                    }
                    if(responseData.questions_left == 0) {
                        questionsLeft = false;
                    }
                } else {
                    questionsLeft = false;
                }
            }
            // update questions count in alarm common
            if(totalNewQuestionCount >0 && qcId== LanguageManager.getCurrentAffairsQCID(context))
            {
                SyncAlarmCommon.updateNewProductCount(context, 71,0,totalNewQuestionCount);
                SyncAlarmCommon.notifyNewCurrentAffairs(context);
            }
            if(qcId== LanguageManager.getCurrentAffairsQCID(context)) {
                SyncManagementDatabase sc = new SyncManagementDatabase(context);
                // Sync manager category 20 is marked successful for current affairs, even when no
                // questions arrived.
                sc.UpdateSyncManagerStatus(20, 1, "");
            }
            // The sync time is stored for any qcId, but only if no exception occurred earlier.
            SyncQuestionBankProductCommon.InsertQBankSyncTime(context,qcId);

        } catch(Exception ex) {
            // questions stored before the failure still count
        }

        // True if any page brought questions. Questions stored before an exception still make this
        // true, because the exception is swallowed.
        if(isQuestionExist)
            return true;

        else
        return false;

    }


    public boolean SyncNotifications(String syncDate, long notificationId, boolean syncLatest, String examId, String selectedExams, String subjectPreferenceIds, String readNotifications, String notificationsSeen, String currDateTime, boolean isDownloading) {
        boolean synched = false;
        try {
            boolean response = true;
            new NotificationsCommon(this.context);
            // How the request date is chosen. While downloading, currDateTime is used with DESC
            // order. For a latest sync, null is used. With notificationId 0, the date comes from
            // the "DESC" preference and the order becomes ASC. Otherwise the "ASC" preference is
            // used with DESC order.
            String newSyncDate = syncDate;
            String orderType = "DESC";
            if(isDownloading) {
                newSyncDate = currDateTime;
            } else {
                if (!syncLatest) {
                    if (notificationId == 0) {
                        newSyncDate = OTPreferenceManager.instance().getLastNotificationSyncDate("DESC", syncDate);
                        orderType = "ASC";
                    } else {
                        newSyncDate = OTPreferenceManager.instance().getLastNotificationSyncDate("ASC", syncDate);
                    }
                } else {
                    newSyncDate = null;
                }
            }

            // The request arguments stay the same on every pass. The loop ends when
            // notifications_left reaches 0, which also marks category 8 successful. It also ends
            // when the left count equals the previous one, for example 0 on the first page, or on
            // a failed response.
            int previousLeftCount = 0;
            while (response) {
                SyncNotifications syncNotifications = snta.GetNotifications(newSyncDate, examId, selectedExams, syncDate, "", orderType, subjectPreferenceIds, readNotifications, notificationsSeen, isDownloading);

                if (syncNotifications != null && syncNotifications.result == 1) {

                    if (syncNotifications.notifications_left == 0) {
                        smd.UpdateSyncManagerStatus(8, 1, "");
                        response = false;
                    }
                    if (previousLeftCount == syncNotifications.notifications_left) {
                        response = false;
                    }
                    previousLeftCount = syncNotifications.notifications_left;

                    // Only reports whether any page carried notification_info; any exception
                    // returns what was seen so far.
                    if (syncNotifications.notification_info != null) {
                        synched=true;
                    }
                } else {
                    response = false;
                }
            }
        } catch (Exception ex) {

        }

        return synched;
    }

    // sync success ful order history
    public void SyncOrderHistory(SyncRowItem syncManagerInfo, int syncType,boolean isDownloaded) {
        // Does nothing for a guest user.
        if (AccountCommon.IsLoggedIn(this.context)) {
            boolean response = true;
            int previousOrderLeftCount = 0;
            int orderedHistoryLastId = 0;
            int totalNewOrdersFetched = 0;

            while (response) {
                try {
                    // The date is recomputed on every pass from the local orders in category
                    // syncType, through GetLastSyncDateTime type 4.
                    String lastSyncTime = GetLastSyncDateTime(syncManagerInfo.getLastSuccessfullSyncDateTime(),4,syncType);

                    SyncOrderHistory syncOrderHistory = this.snta.UpdateOrderHistory(lastSyncTime, orderedHistoryLastId, syncType,isDownloaded);
                    // There are three outcomes. A positive left count advances the order cursor
                    // and stops only if the count repeats. Zero records success with the total. A
                    // negative count records a failure.
                    if (syncOrderHistory != null && syncOrderHistory.result == 1) {
                        if( syncOrderHistory.total_orders_left>0)
                        {
                            orderedHistoryLastId = syncOrderHistory.last_order_id;
                            totalNewOrdersFetched += syncOrderHistory.total_count;
                            // stop when the count of orders left does not change
                            if (previousOrderLeftCount == syncOrderHistory.total_orders_left) {
                                response = false;
                            }
                            previousOrderLeftCount = syncOrderHistory.total_orders_left;
                        }
                        else if(syncOrderHistory.total_orders_left == 0) {
                            response = false;
                            totalNewOrdersFetched = totalNewOrdersFetched + syncOrderHistory.total_count;
                            // The total includes the final page. For example, pages of 10 and then
                            // 4 with 0 left give "total 14 new purchases made by you".
                            this.smd.UpdateSyncManagerStatus(4, 1, "total " + totalNewOrdersFetched + " new purchases made by you");
                            } else {
                            this.smd.UpdateSyncManagerStatus(4, 0, "syncing failed");
                            response = false;
                        }

                    } else {
                        response = false;
                    }
                }
                catch(Exception ex) {
                     // An exception ends the loop without updating the sync status.
                     return;
                }
            }
        }
    }

    /**
     * Downloads the mock test meta data of one test type in pages of 100, starting from the newest
     * local test of that type, until no tests are left or the count left stops changing.
     */
    public void SyncMockTestMetaData(SyncRowItem syncManagerInfo, int testTypeId) {
        boolean response = true;
        int start = 0;
        int previousLeftCount = 0;
        while (response) {
            try {
                // A null row gives an empty caller date, so the newest stored test date of that
                // type is used.
                String lastSyncTime = GetLastSyncDateTime(syncManagerInfo == null ? "" : syncManagerInfo.getLastSuccessfullSyncDateTime(), 5, testTypeId);
                SyncMockTestMetaData metaData = this.sta.MockTestMetaData(lastSyncTime, start, 100, testTypeId, AccountCommon.getSelectedExamExamId(this.context));
                // For example, if the first page reports 250 left, start moves to the page's
                // total_count. The loop stops once the left count is 0 or repeats.
                if (metaData == null || metaData.result != 1 || metaData.total_mock_tests_left <= 0
                        || previousLeftCount == metaData.total_mock_tests_left) {
                    response = false;
                } else {
                    previousLeftCount = metaData.total_mock_tests_left;
                    start += metaData.total_count;
                }
            } catch (Exception ex) {
                return;
            }
        }
    }

    /**
     * Refreshes the share-and-earn invite offers of the customer and stores them.
     */
    public InviteOfferRefreshData RefreshInviteOffers() {
        try {
            // The customer id and token are read at call time. The retrofit response body is cast
            // directly to InviteOfferRefreshData.
            retrofit2.Response response = OTUserAPI.refreshInviteOffers(AccountCommon.GetCustomerId(this.context), AccountCommon.GetUserToken(this.context), "refreshInviteOffers", SyncApiConstants.ApiVersion, "", 0);
            InviteOfferRefreshData data = response == null ? null : (InviteOfferRefreshData) response.body();
            if (data != null) {
                // Stored only when a body arrived; any exception, including a failed cast, returns
                // null.
                RewardPointsCommon.InsertInviteResfreshData(this.context, data);
            }
            return data;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The old three-argument form: a full or latest sync of the notifications from notificationId.
     */
    public boolean SyncNotifications(int notificationGroup, long notificationId, boolean syncLatest) {
        // notificationGroup is not passed on. Empty strings and isDownloading false send the call
        // through the syncLatest and notificationId date choice.
        return SyncNotifications("", notificationId, syncLatest, "", "", "", "", "", "", false);
    }

    /**
     * True once the recommended products were downloaded after the exams were chosen.
     */
    public static boolean isRecommendedProductsSynced(Context context) {
        // Reads a private preferences file; false when the flag was never written.
        SharedPreferences preferences = context.getSharedPreferences("recommendedProductsSync", Context.MODE_PRIVATE);
        return preferences.getBoolean("recommended_products_synced", false);
    }

    /**
     * Records that the sync adapter alarm chain was started after onboarding.
     */
    public static void setSyncAdapterApiAlarm(Context context) {
        SyncAlarmCommon.setSyncAdapterApiAlarm(context);
    }

    public void SyncQuestionBank() {
        try {
            // Works only on the current-affairs question bank, with quiz id 0.
            int qcId = LanguageManager.getCurrentAffairsQCID(this.context);
            int quizId = 0;

            // A completed download gets an incremental sync from the stored last-modified dates.
            // Otherwise a full download thread is started.
            if (QuestionBankCommon.QBankProductDownloadStatus(this.context, qcId, quizId) == SyncApiConstants.DownloadComplete) {
                String lastModifiedDate = QuestionBankCommon.GetLastModifiedDate(this.context, qcId);
                String lastModifiedQcMeta = QuestionBankCommon.GetLastModifiedDateQcMeta(this.context,qcId);
                SyncCurrentAffairsQue(this.context, lastModifiedDate,qcId,lastModifiedQcMeta);
            } else {
                // The same cache key is used below. A live thread under that key means a download
                // is already running, so the method returns.
                ProductDownloadInfo download = OTAppCache.getProductDownloadInfo(this.context, "download_product_question_bank_" + qcId + "_0");
                if (download != null) {
                    if (download.questionBankDownloadThread != null) {
                        if (download.questionBankDownloadThread.isAlive()) {
                            return;
                        }
                    }
                }

                download = new ProductDownloadInfo(62, qcId, "", "", "", quizId, null);
                download.questionBankDownloadThread = new QuestionBankDownloadThread(this.context, null, false, qcId, quizId);
                download.isCurrentAffairs = 1;

                // No screen is attached, so the progress and view fields are left null.
                download.cancel = null;
                download.sampleDownloadProgressbar = null;
                download.quSubHolder = null;
                download.sampleDownloadStatus = null;
                String productDownloadInfoKey = "download_product_question_bank_" + qcId + "_0";
                // The entry is cached before the thread starts, so a later call finds the running
                // thread and returns early.
                OTAppCache.setProductDownloadInfo(this.context, download, productDownloadInfoKey);
                download.questionBankDownloadThread.start();
            }
        } catch (Exception ex) {

        }
    }

    public SyncTestResultData SyncTestResults() {

        SyncTestResultData syncTestResultsData = null;

        try {

            // A single timestamp in the Asia/Calcutta time zone is formed once and sent with every
            // page.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            String currentDateTime = sdf.format(new Date());

            boolean getTestResults = true;
            int lastModelTestId = 0;
            int previousDataLeftCount = 0;
            int previousTotalTestResultsToBeSave = 0;
            int totalTestResultCount = 0;
            int totalTestResultStoredCount = 0;

            while (getTestResults) {
                // Serialises the local results waiting to be uploaded. A null result returns the
                // current value: null on the first pass, otherwise the last response.
                String testResults = SyncAccountCommon.TestResults(this.context);
                if (testResults == null) {
                    return syncTestResultsData;
                }

                // The last successful sync of category 3 is read again on every pass.
                SyncRowItem syncManagerInfo = this.smd.GetLastSuccessfulSyncInfoForCategory(3);
                syncTestResultsData = this.sta.SaveTestResults(testResults, syncManagerInfo.getLastSuccessfullSyncDateTime(), currentDateTime, lastModelTestId);
                if (syncTestResultsData != null && syncTestResultsData.result == 1) {
                    totalTestResultCount = totalTestResultCount + syncTestResultsData.ot_test_result_count;
                    totalTestResultStoredCount = totalTestResultStoredCount + syncTestResultsData.response_data_count;
                    lastModelTestId = syncTestResultsData.last_model_test_id;
                    // Success needs both conditions: nothing left on the server and nothing left
                    // to save locally.
                    if (syncTestResultsData.total_test_results_left == 0 && this.smd.GetTotalTestResultsToBeSave() == 0) {
                        this.smd.UpdateSyncManagerStatus(3, 1, "total " + totalTestResultCount + " test results fetched from website and " + totalTestResultStoredCount + " test results saved on website");
                        getTestResults = false;
                    }

                    // The loop stops when both the server's left count and the local pending count
                    // are the same as on the previous pass.
                    if (previousDataLeftCount == syncTestResultsData.total_test_results_left && (previousTotalTestResultsToBeSave == this.smd.GetTotalTestResultsToBeSave())) {
                        getTestResults = false;
                    } else {
                        previousDataLeftCount = syncTestResultsData.total_test_results_left;
                        previousTotalTestResultsToBeSave = this.smd.GetTotalTestResultsToBeSave();
                    }

                    // Each page's two server messages are added to the sync log.
                    this.smc.UpdateSyncLog(syncTestResultsData.ot_test_result_message);
                    this.smc.UpdateSyncLog(syncTestResultsData.response_data_message);
                } else {
                    getTestResults = false;
                }
            }

            // After the loop, if results remain on the server or locally, category 3 is marked
            // failed with the counts so far. For example, "total 30 test results fetched from
            // website(5 left) and 2 test results saved on website".
            if (((syncTestResultsData != null && syncTestResultsData.total_test_results_left != 0) || this.smd.GetTotalTestResultsToBeSave() != 0) && syncTestResultsData.result == 1) {
                this.smd.UpdateSyncManagerStatus(3, 0, "total " + totalTestResultCount + " test results fetched from website(" + syncTestResultsData.total_test_results_left + " left) and " + totalTestResultStoredCount + " test results saved on website");
            }

        } catch (Exception ex) {

        }

        return syncTestResultsData;
    }

}
