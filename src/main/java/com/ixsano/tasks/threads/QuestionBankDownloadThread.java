/*
 * Downloads, unzips and installs one question bank product on a background thread, resuming from
 * whatever stage the q_bank_product_download_manager table holds for the qc_id, sample flag and
 * current language. run() first reads that row; if the zip URL or name is missing it takes them
 * from a per-language current affairs URL or from the API and stores them. It then checks the
 * files on disk against the stored stage and publishes a ProductDownloadInfo in OTAppCache under a
 * key built from qc_id and isSample. DownloadManager then downloads, unzips and inserts, moving
 * downloadStatus from 0 up to 3, and the result is posted as an EventBusContext.
 */
package com.ixsano.tasks.threads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.api.SendToApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DownloadManager;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.sync.SyncQuestionBankProductZipUrl;
import com.ixsano.sync.common.SyncQuestionBankProductCommon;
import com.ixsano.view.adapters.QuestionBankSubscriptionListViewAdapter;
import com.ixsano.view.rowitems.QuestionBankSubscriptionRowitem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Objects;

public class QuestionBankDownloadThread extends Thread {

    public Context sContext;
    public EventBus eventBus;
    public int qc_id;
    /**
     * Stage of the product: 0 not downloaded, 1 zip downloaded, 2 unzipped, 3 inserted into the
     * database. It starts from the stored value, moves forward one stage per step, and drops back
     * to 0 when the files on disk do not match.
     */
    public int downloadStatus = 0;
    public int isSample = 0;
    public boolean cleanDownload = false;
    public QuestionBankSubscriptionListViewAdapter.ViewHolder subHolder;
    /**
     * When set, run() takes qc_id from it, overriding any constructor value.
     */
    public QuestionBankSubscriptionRowitem qbsri;
    /**
     * Info built in run() and published to the cache; the final catch posts failure with it, so
     * nothing is posted if run fails before it is built.
     */
    public ProductDownloadInfo pdi = null;

    public QuestionBankDownloadThread(Context context, EventBus argEventBus,
            boolean cleanDownload,
            int qc_id,
            int isSample) {
        this.sContext = context;
        this.eventBus = argEventBus;
        this.qc_id = qc_id;
        this.isSample = isSample;
        this.cleanDownload = cleanDownload;
    }

    /**
     * Same as the first constructor, plus a holder that is passed on to the ProductDownloadInfo.
     */
    public QuestionBankDownloadThread(Context context, EventBus argEventBus,
            boolean cleanDownload,
            int qc_id,
            int isSample,
            QuestionBankSubscriptionListViewAdapter.ViewHolder view) {
        this.sContext = context;
        this.eventBus = argEventBus;
        this.qc_id = qc_id;
        this.isSample = isSample;
        this.cleanDownload = cleanDownload;
        this.subHolder = view;
    }

    /**
     * qc_id is taken from the row item when run starts; isSample keeps its default of 0, so this
     * form only handles the non-sample product.
     */
    public QuestionBankDownloadThread(Context sContext, EventBus eventBus,
            QuestionBankSubscriptionListViewAdapter.ViewHolder viewHolder, QuestionBankSubscriptionRowitem qbsri) {
        this.sContext = sContext;
        this.eventBus = eventBus;
        this.subHolder = viewHolder;
        this.qbsri = qbsri;
    }

    @Override
    public void run() {
        super.run();

        try {
            if (qbsri != null) {
                qc_id = qbsri.qc_id;
            }
            SyncManagementDatabase syncDB = DatabaseCommon
                    .GetSyncManagementDatabase(sContext);
            syncDB.getWritableDatabase();
            if (this.cleanDownload == true) {
                this.cleanDownload = false;
            }

            // Without a connection run ends here: no event is posted and no sync time is stored.
            if (!NetworkCommon.IsConnected(sContext)) {
                return;
            }

            boolean requestZipDetails = false;
            // get question bank product
            // get productId Info first
            String zipUrl = "";
            String zipName = "";

            SQLiteDatabase sdatabase = syncDB.getReadableDatabase();
            // qc_id and isSample are ints concatenated into the SQL, so the selection args stay
            // empty. Column 0 is zip_url, 1 zip_name and 2 zip_download_status; only the first row
            // is read.
            String query = "select zip_url,zip_name,zip_download_status,total_questions from q_bank_product_download_manager where is_sample="
                    + isSample + " and qc_id = " + qc_id
                    + " and lang_id="+ LanguageManager.getLanguageMediumType(sContext);
            Cursor cursor = null;
            try {
                cursor = sdatabase.rawQuery(query, new String[] {});

                if ((cursor != null) && (cursor.getCount() > 0)) {

                    cursor.moveToFirst();

                    zipName = cursor.getString(1);
                    zipUrl = cursor.getString(0);
                    this.downloadStatus = cursor.getInt(2);
                } else {
                    requestZipDetails = true;
                }
            } catch (Exception cursorException) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // A query error, a missing row, or an empty URL or name all end here with
            // requestZipDetails true, so the details are fetched again.
            if (zipName == null || zipName.equals("") || zipUrl == null
                    || zipUrl.equals("")) {
                // Request for zip_url and zip_name

                requestZipDetails = true;
            } else {
                // checking if the product is downloaded or not

                // checking if the file is downloaded or not

                // checking if the zip file is unzipped or not

                /** BEGIN - Checking for downloading status */
                if (this.downloadStatus == 1) {
                    // A stage of 1 is kept only if the path under the data storage location
                    // exists; otherwise the path is deleted and the download starts over.
                    String checkFile = FileManager.GetDataStorageLocation(sContext)
                            + LanguageManager
                                    .getQBankProductImageDownloadPath(sContext, qc_id);
                    File downloadedFile = new File(checkFile);
                    if (!downloadedFile.exists()) {
                        FileManager.DeleteFile(sContext, checkFile);
                        this.downloadStatus = 0;
                    }
                }
                if (this.downloadStatus == 2) {
                    File unzippedFolders[] = new File(
                            FileManager.GetDataStorageLocation(sContext)
                                    + LanguageManager
                                            .getQBankProductImageDownloadPath(sContext,
                                                    qc_id))
                            .listFiles();
                    // listFiles() returns null when the path is missing or not a directory. Fewer
                    // than 3 entries counts as an incomplete unzip: 2 entries resets the stage to
                    // 0 and deletes the folder, while 3 keeps the stage at 2.
                    if (unzippedFolders == null) {
                        this.downloadStatus = 0;
                    } else {
                        if (unzippedFolders.length < 3) {
                            this.downloadStatus = 0;
                            FileManager.deleteDirectory(sContext, FileManager
                                    .GetDataStorageLocation(sContext)
                                    + LanguageManager
                                            .getQBankProductImageDownloadPath(sContext,
                                                    qc_id));
                        }
                    }
                }
                /** End - Checking for downloading status */
            }

            /** BEGIN - Checking Needed informations to download *///
            if (requestZipDetails) {
                // Starting from the current values means a failed lookup leaves zipUrl and zipName
                // as they were, often empty.
                String requestZipUrl = zipUrl;
                String requestZipName = zipName;
                try {
                    // The current affairs product uses a fixed URL per language, with English as
                    // the fallback, instead of asking the API.
                    if (qc_id == LanguageManager
                            .getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())) {
                        if (LanguageManager
                                .isHindiLanguage(IxsaNoApp.getCustomAppContext())) {
                            requestZipUrl = AppConstants.getCAHindiDownloadUrl();
                        } else if (LanguageManager
                                .isMarathiLanguage(IxsaNoApp
                                        .getCustomAppContext())) {
                            requestZipUrl = AppConstants.getCAMarathiDownloadUrl();
                        } else {
                            requestZipUrl = AppConstants.getCAEnglishDownloadUrl();

                        }
                        // The name is the text after the last slash: a URL ending in /files/ca.zip
                        // gives ca.zip; with no slash, lastIndexOf returns -1, so the whole URL
                        // becomes the name.
                        requestZipName = requestZipUrl.substring(
                                requestZipUrl.lastIndexOf("/") + 1, requestZipUrl.length());
                        try {
                            if (!requestZipName.equals("") && !requestZipUrl.equals("")) {
                                // Stored with stage 0; the sixth argument carries the same stage
                                // value as downloadStatus in the later calls. Storage errors are
                                // ignored, so the download still goes ahead with the values in
                                // memory.
                                syncDB.InsertQBankProductId(qc_id, 0, 0, requestZipUrl, requestZipName,
                                        0, isSample);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // Only a result of 1 counts as success; anything else keeps the previous
                        // values.
                        SyncQuestionBankProductZipUrl sqbpzu = new SendToApi(sContext)
                                .GetQuestionBankProductZipUrl(qc_id, isSample);
                        if (sqbpzu != null && sqbpzu.result == 1) {
                            requestZipName = sqbpzu.zip_name;
                            requestZipUrl = sqbpzu.zip_url;
                            try {
                                if (!requestZipName.equals("") && !requestZipUrl.equals("")) {
                                    syncDB.InsertQBankProductId(qc_id, 0, 0, requestZipUrl, requestZipName,
                                            0, isSample);
                                }
                            } catch (Exception e) {
                            }

                        }
                    }
                } catch (Exception e) {
                }

                zipUrl = requestZipUrl;
                zipName = requestZipName;
            }
            /** END - Checking Needed informations to download */

            /** Begin downloading if not downloaded */
            String keyforQuestionBank = "download_product_question_bank_"
                    + qc_id + "_" + isSample;
            // The key is the same for every run of this qc_id and sample flag, e.g. qc_id 12 and
            // isSample 1 give download_product_question_bank_12_1. The old entry is read and
            // removed so the new info can replace it while keeping its thread, cancel flag, sample
            // progress bar and status, and current affairs flag.
            ProductDownloadInfo productDownInfo = OTAppCache
                    .getProductDownloadInfo(sContext,
                            keyforQuestionBank);
            OTAppCache.removeProductDownloadInfo(sContext,
                    keyforQuestionBank);
            // The zip goes into images/question_collection under the data storage location, which
            // is created first if missing.
            String toPath = FileManager.GetDataStorageLocation(sContext)
                    + "//images/question_collection/";
            File image = new File(toPath);
            if (!image.exists()) {
                image.mkdirs();
            }
            pdi = new ProductDownloadInfo(
                    62, qc_id, zipName,
                    toPath, zipUrl, isSample, eventBus, subHolder, qbsri);
            if (productDownInfo != null) {
                pdi.questionBankDownloadThread = productDownInfo.questionBankDownloadThread;
                pdi.cancel = productDownInfo.cancel;
                pdi.sampleDownloadProgressbar = productDownInfo.sampleDownloadProgressbar;
                pdi.sampleDownloadStatus = productDownInfo.sampleDownloadStatus;
                pdi.isCurrentAffairs = productDownInfo.isCurrentAffairs;
            }
            OTAppCache.setProductDownloadInfo(sContext, pdi,
                    keyforQuestionBank);

            // Each stage falls through to the next in the same run, so a fresh product can go from
            // 0 to 3 at once, while a stored stage of 1 or 2 skips the download.
            if (this.downloadStatus == 0) {
                if (new DownloadManager(sContext)
                        .Downloader(keyforQuestionBank)) {
                    // The stored stage is advanced after each step, so a run that stops part-way
                    // resumes there next time.
                    syncDB.InsertQBankProductId(qc_id, 0, 0, zipUrl,
                            zipName, 1, isSample);
                    this.downloadStatus = 1;
                } else {
                    // A failed download gets one retry with a fresh URL from the API, and only
                    // while OTAppCache still reports the key's thread active.
                    if (OTAppCache
                            .isThreadActive(keyforQuestionBank)) {
                        // download failed so refresh url
                        // get question bank
                        SyncQuestionBankProductZipUrl sqbpzu = new SendToApi(
                                sContext)
                                        .GetQuestionBankProductZipUrl(qc_id, isSample);
                        if (sqbpzu != null && sqbpzu.result == 1) {
                            zipName = sqbpzu.zip_name;
                            zipUrl = sqbpzu.zip_url;
                            if (!zipName.equals("")
                                    && !zipUrl.equals("")) {
                                syncDB.InsertQBankProductId(qc_id, 0,
                                        0, zipUrl, zipName, 0, isSample);
                            }

                            // The info is rebuilt with the new URL and, unlike the first build,
                            // also keeps the cached event bus.
                            pdi = new ProductDownloadInfo(
                                    62, qc_id,
                                    zipName, toPath, zipUrl, isSample, eventBus,
                                    subHolder, qbsri);
                            if (productDownInfo != null) {
                                pdi.questionBankDownloadThread = productDownInfo.questionBankDownloadThread;
                                pdi.cancel = productDownInfo.cancel;
                                pdi.sampleDownloadProgressbar = productDownInfo.sampleDownloadProgressbar;
                                pdi.sampleDownloadStatus = productDownInfo.sampleDownloadStatus;
                                pdi.isCurrentAffairs = productDownInfo.isCurrentAffairs;
                                pdi.eventBus = productDownInfo.eventBus;
                            }
                            OTAppCache.setProductDownloadInfo(sContext,
                                    pdi, keyforQuestionBank);
                            // retry
                            if (new DownloadManager(sContext)
                                    .Downloader(keyforQuestionBank)) {
                                syncDB.InsertQBankProductId(qc_id, 0, 0,
                                        zipUrl, zipName, 1, isSample);
                                this.downloadStatus = 1;
                            }
                        }

                    }
                }
            }

            /** End downloading if not downloaded */

            /** Begin unzipping if not unzipped */
            if (this.downloadStatus == 1) {
                if (new DownloadManager(sContext).Unzip(keyforQuestionBank,
                        LanguageManager.getLanguageMediumType(IxsaNoApp
                                .getCustomAppContext()))) {
                    syncDB.InsertQBankProductId(qc_id, 0, 0, zipUrl, zipName,
                            2, isSample);
                    this.downloadStatus = 2;
                }
            }
            /** End unzipping if not unzipped */

            // insert into database if not inserted
            if (this.downloadStatus == 2) {
                boolean insertStatus = new DownloadManager(sContext)
                        .InsertIntoDatabase(keyforQuestionBank);
                // Once the content is in the database, the tracking row is deleted, so a later run
                // finds no row and starts by fetching zip details again.
                if (insertStatus) {
                    syncDB.DeleteQBankProductId(qc_id, isSample);

                    // The info is read back from the cache for the notification and the success
                    // event before the entry is removed.
                    pdi = OTAppCache.getProductDownloadInfo(
                            sContext, keyforQuestionBank);
                    // finishing notification bar
                    DownloadManager dm = new DownloadManager(sContext);
                    dm.createNotification(keyforQuestionBank);
                    OTAppCache.removeProductDownloadInfo(sContext,
                            keyforQuestionBank);
                    if (pdi != null) {
                        if (pdi.eventBus != null) {
                            pdi.eventBus.post(new EventBusContext(true, pdi));
                        }
                    }
                    if (qc_id == LanguageManager
                            .getCurrentAffairsQCID(sContext)) {
                        new SyncManagementDatabase(sContext)
                                .UpdateSyncManagerStatus(20, 1, "");
                    }
                    downloadStatus = 3;
                }
            }

            // Any run that did not reach 3 ends here: the cache entry is removed and a failure
            // event is posted. For the current affairs qc_id the same sync manager update as on
            // success runs, so it happens whether or not the install finished.
            if (this.downloadStatus < 3) {
                this.pdi = OTAppCache.getProductDownloadInfo(
                        sContext, keyforQuestionBank);
                Objects.toString(this.pdi);
                OTAppCache.removeProductDownloadInfo(sContext,
                        keyforQuestionBank);
                if (pdi != null) {
                    if (pdi.eventBus != null) {
                        pdi.eventBus.post(new EventBusContext(false, pdi));
                    }
                }
                if (qc_id == LanguageManager
                        .getCurrentAffairsQCID(sContext)) {
                    new SyncManagementDatabase(sContext)
                            .UpdateSyncManagerStatus(20, 1, "");
                }
            }
            // The sync time is stored after both success and failure, but not after the early
            // return or an exception.
            SyncQuestionBankProductCommon
                    .InsertQBankSyncTime(sContext, qc_id);

        } catch (Exception e) {
            // The failure event uses the info held at this point, and the cache entry is not
            // removed here.
            if (pdi != null) {
                if (pdi.eventBus != null) {
                    pdi.eventBus.post(new EventBusContext(false, pdi));
                }
            }
        }

    }
}
