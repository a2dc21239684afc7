/*
 * Downloads product archives over HTTP, resuming from a partial file, expands them, loads the
 * extracted JSON into the app's stores (decrypting most of it), and posts a completion
 * notification. Methods that take a cache key read a ProductDownloadInfo from OTAppCache, which
 * carries the URL, file name, storage path, product type, flags and the views to update, so that
 * entry is the state the stages share. The download methods write the archive the unzip methods
 * expand, and the insert methods list the product folders the unzip methods create. Progress goes
 * through ProgressBarUpdater to handler on the main looper in two stages: the download fills 0 to
 * 500, and file reading reports from 500 upward by each file's share. Most boolean methods swallow
 * exceptions and return false.
 */
package com.ixsano.presenter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.AnnouncementsModel;
import com.ixsano.NoSQLDatabase.AnnouncementsWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualCommon;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualSubModel;
import com.ixsano.modules.mocktestplayer.data.MultiLangTestRunInfoModel;
import com.ixsano.modules.mocktestplayer.data.QuestionAndTemplateDataModel;
import com.ixsano.modules.mocktestplayer.data.TestTypeInfoModel;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.mocktests.model.MockTestTemplateData;
import com.ixsano.modules.mocktests.model.MockTestTemplateInfo;
import com.ixsano.modules.notificationcenter.NotificationCenterCommon;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.modules.practiceV2.m.model.PracticeDatabaseCommon;
import com.ixsano.modules.practiceV2.m.model.PracticeV2MetadataResponseData;
import com.ixsano.modules.practiceV2.m.model.QuestionJsonResponseModel;
import com.ixsano.modules.practiceV2.m.ui.PracticeTabDetailActivity;
import com.ixsano.modules.questionbank.QBProductQueListActivity;
import com.ixsano.modules.questionbank.QBankTagGroupNameListActivity;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.sync.common.SyncImageDownload;
import com.ixsano.sync.common.SyncQuestionBankProductCommon;
import com.ixsano.sync.mocktests.SyncMockTestData;
import com.ixsano.sync.question.SyncQuestionBankData;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.OfflineZipDecompress;
import com.ixsano.utils.Utils;
import com.ixsano.view.adapters.QuestionBankSubscriptionListViewAdapter;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only a Context and a main-looper handler. Methods that take a cache key look up their work
 * in OTAppCache on each call instead of keeping per-download fields, so one instance can serve
 * several keys.
 */
public class DownloadManager
{
    /**
     * Used for storage locations, string resources, OTAppCache lookups and the notification
     * service, and read by the handler on the main thread.
     */
    public Context context;
    /**
     * HTTP 416 Range Not Satisfiable, the reply when the Range start lies at or past the end of
     * the resource, for example when a local partial file is already as long as the whole archive.
     */
    private static final int HTTP_REQUEST_RANGE_NOT_SATISFIABLE = 416;

    public DownloadManager(Context iContext)
    {
        this.context = iContext;
    }

    /**
     * Fetches the archive for cacheKey into downloadStoragePath and returns true only when bytes
     * arrived and the file reached the reported total. A non-empty bilingualZipDwnldUrl takes
     * precedence, and its last path segment becomes the file name, so ".../a/b.zip" gives "b.zip".
     * Otherwise downloadUrl and downloadFileName are used. Any exception, including one from a
     * null cache entry, ends in false.
     */
    public boolean Downloader(String cacheKey) {
        try {
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(context, cacheKey);

            final long startTime = System.currentTimeMillis();
            String sUrl = null, sFileName = null;
            if (productDownloadInfo.bilingualZipDwnldUrl != null && !productDownloadInfo.bilingualZipDwnldUrl.equalsIgnoreCase("")) {
                sUrl = productDownloadInfo.bilingualZipDwnldUrl;
                sFileName = productDownloadInfo.bilingualZipDwnldUrl.substring(productDownloadInfo.bilingualZipDwnldUrl.lastIndexOf("/") + 1);
            } else {
                sUrl = productDownloadInfo.downloadUrl;
                sFileName = productDownloadInfo.downloadFileName;
            }

            String sStoragePath = productDownloadInfo.downloadStoragePath;
            URL url = new URL(sUrl);
            HttpURLConnection urlConn;
            InputStream inputStream;
            long startByte = 0, totalSize = 0, downloadedSize = 0;
            byte[] buffer;
            int bufferLength = 0;
            RandomAccessFile randomAccessFile;
            File f = new File(sStoragePath, sFileName);
            // The connection is wrapped by Firebase Performance's instrument call before use. Both
            // timeouts are 20 seconds, so a stalled connect or read throws and the method returns
            // false.
            URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConn = (HttpURLConnection) urlConnection;

            urlConn.setRequestMethod("GET");
            // A leftover file from an earlier stopped attempt makes the request ask only for the
            // remaining bytes. For example, a 4 MiB partial file sends Range: bytes=4194304-.
            if (f.exists()) {
                //Set incomplete downloaded file size as the starting point
                startByte = f.length();
                urlConn.setRequestProperty("Range", "bytes=" + startByte + "-");
            }
            urlConn.connect();

            urlConn.getHeaderFields();
            int statusCode = urlConn.getResponseCode();
            String responseMessage = urlConn.getResponseMessage();
            try {
                // On 416 the partial file cannot be resumed, so it is deleted and the whole method
                // runs again with no Range header, starting at byte 0. If the delete fails, the
                // 416 response goes on to fail the 200/206 test below, and the method returns
                // false.
                if (urlConn.getResponseCode() == HTTP_REQUEST_RANGE_NOT_SATISFIABLE) {
                    if (f.exists()) {
                        if (f.delete()) { //delete existing file
                            return Downloader(cacheKey);
                        }
                    }

                }
            } catch (Exception ignored) {
            }
            // Follow 302/307 redirects manually.
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP ||
                    urlConn.getResponseCode() == 307) {
                // Only one redirect hop is followed, and the new request carries no Range header.
                // If its reply has no Content-Range, the branch below deletes the partial file and
                // starts over. A missing Location header makes new URL throw, ending in false.
                String redirect = urlConn.getHeaderField("Location");
                url = new URL(redirect);
                URLConnection redirectConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                redirectConnection.setConnectTimeout(20000);
                redirectConnection.setReadTimeout(20000);
                urlConn = (HttpURLConnection) redirectConnection;
                urlConn.setRequestMethod("GET");
                urlConn.connect();
                urlConn.getHeaderFields();
                String msg = urlConn.getResponseMessage();
            }
            // 200 is a full body and 206 Partial Content a resumed one. Any other status, such as
            // a second redirect, skips the transfer and returns false.
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK ||
                    urlConn.getResponseCode() == 206) {//Partial Content
                String responseLength = urlConn.getHeaderField("content-range");
                // The resume offset is taken from the server's Content-Range, not from the local
                // length. substring(6) drops "bytes " and the text before '-' is the first byte,
                // so "bytes 4194304-10485759/10485760" gives 4194304. Without the header the whole
                // file is being sent, so the old partial file is deleted.
                if (responseLength != null) {
                    //Content-Range: bytes 0-20578803/20578804
                    startByte = Long.valueOf(responseLength.substring(6).split("-")[0]);
                } else {
                    //Download from beginning.
                    startByte = 0;
                    if (f.exists()) {
                        f.delete();
                    }
                }
                // getContentLength counts only this response's body, so adding the offset gives
                // the full size, e.g. 4194304 + 6291456 = 10485760. It returns -1 when the length
                // is unknown; on a fresh start the sum is then -1, which is reset to 0 and routes
                // progress through the fallback branch in the loop.
                totalSize = startByte + urlConn.getContentLength();
                if (totalSize == -1) totalSize = 0;
                /*MB*/
                long downloadedInMbs = totalSize / (1024 * 1024);
                /*KB*/
                long downloadedInKbs = (totalSize - (downloadedInMbs * 1024 * 1024)) / (10 * 1024);
                // The two values above split the total for display into whole MiB and a remainder
                // in 10 KiB units. For 5,500,000 bytes that is 5 MiB (5,242,880 bytes), and the
                // remaining 257,120 / 10,240 gives 25.
                inputStream = urlConn.getInputStream();


                    randomAccessFile = null;
                    try {
                    // Mode "rw" creates the file if it is absent and keeps existing bytes, and the
                    // seek places writing at the server's resume offset.
                    randomAccessFile = new RandomAccessFile(f, "rw");
                    randomAccessFile.seek(startByte);
                    // Each read takes up to 1 MiB, and one progress message is sent per read.
                    buffer = new byte[1024 * 1024];
                // The key is marked before the loop because the loop continues only while
                // OTAppCache.isThreadActive reports it.
                OTAppCache.markThreadActive(cacheKey);

                    // read runs before the active check, so when the key stops being active the
                    // chunk just read is dropped unwritten. The file then holds exactly the bytes
                    // written, startByte stays below totalSize, the method returns false, and a
                    // later call resumes from the file's length.
                    while ((bufferLength = inputStream.read(buffer)) != -1 && OTAppCache.isThreadActive(cacheKey)) {
                        randomAccessFile.write(buffer, 0, bufferLength);

                        downloadedSize += bufferLength;
                        /*Mb*/
                        long mbs = downloadedSize / (1024 * 1024);
                        /*KB*/
                        long kbs = (downloadedSize - (mbs * 1024 * 1024)) / (10 * 1024);
                        // startByte tracks the absolute file position, while downloadedSize counts
                        // only this session. The mbs and kbs above split the session count into
                        // MiB and 10 KiB units, like the totals.
                        startByte += bufferLength;
                        long progress = 0;
                        // With a known total, progress is the percent of the whole file, including
                        // bytes from earlier sessions, so 6 MiB of 10 MiB gives 60. Without a
                        // total, the integer division bufferLength / downloadedSize is 1 on the
                        // first chunk (where the two are equal) and 0 after that.
                        if (totalSize > 0) progress = (startByte * 100) / (totalSize + 0);
                        else if (downloadedSize > 0)
                            progress = (bufferLength / (downloadedSize + 0));
                        // Stage 1 is the download stage. Multiplying by 5 maps 0..100 onto 0..500
                        // and leaves the values above 500 to file reading. The handler's text
                        // shows progress / 10, so 60 % downloaded shows as 30 %.
                        ProgressBarUpdater(cacheKey, progress * 5, 1,
                                downloadedInMbs, mbs,
                                downloadedInKbs, kbs);
                    }

                    } finally {
                        // Closing here runs even when a read or write throws, so the file handle
                        // and connection are released before the outer catch turns the exception
                        // into false.
                        if (randomAccessFile != null) randomAccessFile.close();
                        inputStream.close();
                        urlConn.disconnect();
                    }

                    // startByte has been advanced by every chunk, so it is the length of the file
                    // now. A non-empty transfer counts as complete once that reaches the total. For
                    // example, with a 10 MB total resumed at 4 MB and 6 MB fetched, startByte ends
                    // at 10 MB.
                    if (downloadedSize > 0 && startByte >= totalSize) {
                        final long completionTime = System.currentTimeMillis() - startTime;

                        return true;
                    }
                }
        } catch (Exception ignored) {
        }
        // Reached on any status other than 200/206, on an incomplete or stopped transfer, or after
        // any exception.
        return false;
    }

    /**
     * Loads the extracted question-bank JSON for product type 62 into the question-bank store one
     * file at a time, deleting each file that inserts. It returns the outcome of the last file
     * that parsed to non-null data, and false for any other product type or when the folder cannot
     * be listed.
     */
    public boolean InsertIntoDatabase(String cacheKey)
    {
        try {
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(context, cacheKey);

            if (productDownloadInfo.productType != 62) {
                return false;
            }
            // Practice-tab downloads take the bank id from the file-name prefix before the first
            // underscore, so "123_x.zip" gives 123, and it is stored in questionBankId for the
            // folder lookup below. A name with no underscore makes substring throw, and the method
            // returns false.
            if (productDownloadInfo.isPracticeTab){
                String filename = productDownloadInfo.downloadFileName;
                int startIndex = 0;
                int endIndex = filename.indexOf("_");
                String qBankId = filename.substring(startIndex, endIndex);
                productDownloadInfo.questionBankId = Integer.parseInt(qBankId);
            }

            // listFiles returns null when the folder is missing; the loop below then throws,
            // giving false.
            File[] items = new File(FileManager.GetDataStorageLocation(context) + LanguageManager.getQBankProductImageDownloadPath(context, productDownloadInfo.questionBankId)).listFiles();
            String response;
            SyncQuestionBankData sData;
            int n = 0;
            boolean result = false;

            // n counts entries whose absolute path, not just the name, contains "json". It is the
            // denominator for each file's progress share.
            for (int i = 0; i < items.length; i++) {
                if (items[i].getAbsolutePath().contains("json")) {
                    n++;
                }
            }

            int batch = 0;
            for (int i = 0; i < items.length; i++) {
                try{
                    File f = items[i];
                    String absolutePath = f.getAbsolutePath();

                    if(absolutePath.contains("json")){
                        batch++;

                        // Each file gets an even slice of the file stage. With n = 4, the third
                        // file passes tProgress 375 and oldProgress 250 to responseProgress, which
                        // adds 500 to the base before reporting.
                        double progress = (double) batch / n;
                        double Oldprogress = (batch - 1.0) / n;
                        long tProgress = (long)(progress * 500.0);
                        long oldProgress = (long)(Oldprogress * 500.0);
                        // responseProgress returns the decrypted text, or null for a missing or
                        // unreadable file. Gson returns null for null input, so such a file is
                        // skipped.
                        response = responseProgress(f, cacheKey, tProgress, oldProgress);

                        Gson gson = new Gson();

                        sData = gson.fromJson(response, SyncQuestionBankData.class);

                        if(sData != null){
                            // This call throws when questions_info is null, and the per-file catch
                            // turns that into a skip. Such a file is neither inserted nor deleted.
                            sData.questions_info.size();
                            // The sample flag, bank id, practice-tab flag and tag group come from
                            // the cached info. result is overwritten per file, so a later failure
                            // after an earlier success returns false. Only inserted files are
                            // deleted; the others stay on disk.
                            result = SyncQuestionBankProductCommon.InsertQBankQuestionData(context, sData, productDownloadInfo.isSample, false,productDownloadInfo.questionBankId,
                                    productDownloadInfo.isPracticeTab, productDownloadInfo.tagGroupId);

                            if (result) {
                                f.delete();
                            }
                        }
                    }

                }catch (Exception e){
                    // A failure in one file moves on to the next instead of abandoning the batch.
                    continue;
                }
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds one single-language mock test from the folder given by the cached mockTestId and the
     * langId argument. Template files supply MockTestTemplateData, json files supply question
     * info, and the result is serialized and passed to insertJsonFromOldTable. Only product type
     * 61 is accepted. Every processed file is deleted whether or not it parsed, so a rerun finds
     * nothing to read.
     */
    public boolean InsertIntoMockTestDatabase(String cacheKey, int mockTestId, int langId) {
        try {
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(context, cacheKey);
            if (productDownloadInfo.productType != 61) {
                return false;
            }

            File pathToGetMockTestMetaData = new File(FileManager.GetDataStorageLocation(context) + LanguageManager.getMockTestImageDownloadPathByLangId(context, productDownloadInfo.mockTestId, langId));

            File[] items = pathToGetMockTestMetaData.listFiles();

            String response;
            MockTestTemplateData templateModel = null;
            SyncMockTestData sMockTestData = new SyncMockTestData();

            QuestionAndTemplateDataModel questionAndTemplateDataModel = new QuestionAndTemplateDataModel();
            int n = 0;

            // n counts template and json entries, so each gets an equal share of the file stage.
            for (int i = 0; i < items.length; i++) {
                String pathStr = items[i].getAbsolutePath();
                if (pathStr.contains("template") || pathStr.contains("json")) {
                    n++;
                }
            }
            int batch = 0;
            for (int i = 0; i < items.length; i++) {
                File f = items[i];
                String absolutePath = f.getAbsolutePath();
                // Entries whose path contains "equations" are neither parsed nor deleted.
                if (absolutePath.contains("equations")) {
                    continue;
                }

                // "template" is tested before "json", so a name containing both is read as a
                // template. A later template file replaces the templateModel read from an earlier
                // one.
                if (absolutePath.contains("template")) {
                    batch++;

                    double progress = (double) batch / n;
                    double Oldprogress = (batch - 1.0) / n;
                    long tProgress = (long) (progress * 500.0);
                    long oldProgress = (long) (Oldprogress * 500.0);
                    response = responseProgress(f, cacheKey, tProgress, oldProgress);
                    Gson gson = new Gson();
                    if (response != null) {
                        templateModel = gson.fromJson(response, MockTestTemplateData.class);
                    }

                    f.delete();
                } else if (absolutePath.contains("json")) {
                    batch++;

                    double thisProgress = (double) batch / n;
                    double Oldprogress = (batch - 1.0) / n;
                    long tProgress = (long) (thisProgress * 500.0);
                    long oldProgress = (long) (Oldprogress * 500.0);
                    response = responseProgress(f, cacheKey, tProgress, oldProgress);
                    if (response != null) {
                        Gson g = new Gson();
                        SyncMockTestData json = g.fromJson(response, SyncMockTestData.class);
                        if (json != null) {
                            // Only non-empty question lists reach setQuestionInfo; an empty or
                            // unparsable file leaves sMockTestData untouched.
                            if(json.questions_info != null && json.questions_info.size() > 0){
                                sMockTestData.setQuestionInfo(json.questions_info);
                            }
                        }
                    }

                    f.delete();

                }
            }

            MultiLangTestRunInfoModel testRunInfo = null;

            // The language key is chosen from the folder name, tested in the order hi, en, mr. A
            // name matching none of them adds nothing to questionAndTemplateDataModel.
            if (pathToGetMockTestMetaData.getName().contains("hi")) {

                questionAndTemplateDataModel.addModels(HindiLangConstants.LANG_ID, templateModel, sMockTestData);
            } else if (pathToGetMockTestMetaData.getName().contains("en")) {

                questionAndTemplateDataModel.addModels(EnglishLangConstants.LANG_ID, templateModel, sMockTestData);
            } else if (pathToGetMockTestMetaData.getName().contains("mr")) {

                questionAndTemplateDataModel.addModels(MarathiLangConstants.LANG_ID, templateModel, sMockTestData);
            }
            // deleteOnExit only registers the folder for removal when the VM ends normally, and a
            // directory is removed then only if it is empty.
            pathToGetMockTestMetaData.deleteOnExit();

            testRunInfo = new MultiLangTestRunInfoModel();
            HashMap<Integer, Integer> subModelMap = new HashMap<Integer, Integer>();
            subModelMap.put(mockTestId, langId);
            testRunInfo.setLangMockTestIdMap(subModelMap);
            TestTypeInfoModel typeInfoModel = new TestTypeInfoModel();
            testRunInfo.setTestTypeInfo(typeInfoModel);

            // get(0) needs at least one parsed template file. With none, templateModel is null,
            // this line throws, and the method returns false.
            MockTestTemplateInfo mockTestTemplateInfo = templateModel.getTemplateInfo().get(0);

            if(mockTestTemplateInfo != null){

                // setting other details in new model. time_duration, totalmarks, markright, markwrong
                testRunInfo.getTestTypeInfo().time_duration = String.valueOf((mockTestTemplateInfo.getT_time_duration()));
                testRunInfo.getTestTypeInfo().num_questions = String.valueOf((mockTestTemplateInfo.getTotal_question()));
                testRunInfo.getTestTypeInfo().mark_right = String.valueOf((mockTestTemplateInfo.getMarks_right()));
                testRunInfo.getTestTypeInfo().mark_wrong = String.valueOf((mockTestTemplateInfo.getMarks_wrong()));
                // totalMarks is the question count times the marks for a right answer, as a double
                // string: 100 questions at 2.0 each gives "200.0".
                testRunInfo.getTestTypeInfo().totalMarks = String.valueOf(((double)mockTestTemplateInfo.getTotal_question()) *  (mockTestTemplateInfo.getMarks_right()));
            }

            // The map is keyed by langId with the cached mockTestId as its value, replacing the
            // map set above; the run is flagged single-language.
            HashMap<Integer, Integer> langIdMockTestIdMap = new HashMap<>();
            langIdMockTestIdMap.put(langId, productDownloadInfo.mockTestId);
            testRunInfo.setLangMockTestIdMap(langIdMockTestIdMap);
            testRunInfo.setMultilingual(false);
            MockTestMultilingualSubModel subModel = new MockTestMultilingualSubModel();
            subModel.setMultiLangTestRunInfoModel(testRunInfo);
            subModel.setMockTestTemplateData(templateModel);
            subModel.setSyncMockTestData(sMockTestData);
            // The template, questions and run info are stored as three JSON strings, so these
            // models must stay Gson-serializable.
            Gson gson = new Gson();
            String templateDataString = gson.toJson(templateModel);
            String sSyncMockDataString = gson.toJson(sMockTestData);
            String sRunInfo = gson.toJson(testRunInfo);

            if(testRunInfo.getLangMockTestIdMap() == null || testRunInfo.getLangMockTestIdMap().size() <= 0){
                return false;
            }else {
                MockTestMultilingualCommon mockTestMultilingualCommon = new MockTestMultilingualCommon();
                mockTestMultilingualCommon.insertJsonFromOldTable(templateDataString, sSyncMockDataString, sRunInfo);
                return true;
            }

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Packs one progress update into a Bundle and posts it to handler from a fresh thread, so
     * callers on worker threads never touch views. mSide is the stage: 1 while downloading and 2
     * while reading files. Each call starts its own thread, so two quick calls can reach the queue
     * in either order.
     */
    public void ProgressBarUpdater(String thread_id, long mProgress, int mSide, long mTotalSizeinMB, long mDownloadedSizeinMB, long mTotalSizeinKB, long mDownloadedSizeinKB) {
        final String mID = thread_id;
        final long progress = mProgress;
        final int side = mSide;
        long totalInMB = mTotalSizeinMB;
        long downloadedInMB = mDownloadedSizeinMB;
        long totalKb = mTotalSizeinKB;
        long downloadedKb = mDownloadedSizeinKB;
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("cache_key", mID);
        bundle.putLong("progress", progress);
        bundle.putInt("download_stage", side);
        bundle.putLong("total_size_in_mbs", totalInMB);
        bundle.putLong("downloaded_in_mbs", downloadedInMB);
        bundle.putLong("total_size_kbs", totalKb);
        bundle.putLong("downloaded_size_kbs", downloadedKb);
        msg.setData(bundle);
        Thread handler_thread;
        // The thread only enqueues the message; handleMessage itself runs on the main looper.
        handler_thread = new Thread(new Runnable() {
            public void run() {
                handler.sendMessage(msg);
            }
        });
        handler_thread.start();
    }

    /**
     * Runs on the main thread and applies each Bundle to the views stored on the
     * ProductDownloadInfo for its cache key; an update for a missing entry is dropped. The product
     * type and flags decide which ProgressBar and TextViews change, and then the chosen bar is
     * given the raw value for stage 1 or 2.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String qbId = bundle.getString("cache_key");
            long progress = bundle.getLong("progress");
            int side = bundle.getInt("download_stage");
            long totalInMB = bundle.getLong("total_size_in_mbs");
            long downloadedInMB = bundle.getLong("downloaded_in_mbs");
            long totalKb = bundle.getLong("total_size_kbs");
            long downloadedKb = bundle.getLong("downloaded_size_kbs");

            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(context, qbId);
            if (productDownloadInfo != null) {
                ProgressBar progressBar = null;
                // Type 69 with a status view uses the practice views. The chain below replaces
                // progressBar only when isSample or isLiveTestSeries is set.
                if (productDownloadInfo.productType == 69 && productDownloadInfo.practDwnldStatusTxtView != null) {
                    progressBar = productDownloadInfo.practPrgBar;
                    progressBar.setIndeterminate(false);

                    // Stage 1 shows the percent as progress / 10, so 300 shows "30 %". Any other
                    // stage shows a preparing message instead of a number.
                    if (side == 1) {
                        productDownloadInfo.practDwnldStatusTxtView.setText(context.getString(R.string.getting_questions));
                        if (productDownloadInfo.practDwnldPercentTxtView != null) {
                            productDownloadInfo.practDwnldPercentTxtView.setVisibility(View.VISIBLE);
                            productDownloadInfo.practDwnldPercentTxtView.setText(new StringBuilder("").append(progress / 10).append(" %").toString());
                        }
                    } else {
                        productDownloadInfo.practDwnldStatusTxtView.setText(context.getString(R.string.brace_yourself));
                        if (productDownloadInfo.practDwnldPercentTxtView != null) {
                            productDownloadInfo.practDwnldPercentTxtView.setVisibility(View.VISIBLE);
                            productDownloadInfo.practDwnldPercentTxtView.setText(context.getString(R.string.preparing_your_questions));
                        }
                    }
                }

                // Sample and live-series entries are matched before the product type, so they
                // never reach the 61 and 62 branches.
                if (productDownloadInfo.isSample == 1 || productDownloadInfo.isLiveTestSeries) {
                    progressBar = productDownloadInfo.sampleDownloadProgressbar;
                    if (progressBar != null) progressBar.setIndeterminate(false); // none when a live test's alarm downloads it with no screen open
                    // The live branch writes the percent into the cancel view and uses
                    // sampleDownloadProgressbar without a null check, so both must be set whenever
                    // sampleDownloadStatus is.
                    if (productDownloadInfo.isLiveTestSeries) {
                        TextView dwnldStatus = productDownloadInfo.sampleDownloadStatus;
                        if (dwnldStatus != null) {
                            dwnldStatus.setVisibility(View.VISIBLE);
                            productDownloadInfo.cancel.setVisibility(View.VISIBLE);
                            productDownloadInfo.cancel.setText(new StringBuilder("").append(progress / 10).append(" %").toString());
                            productDownloadInfo.sampleDownloadProgressbar.setIndeterminate(false);
                            if (side == 1) {
                                productDownloadInfo.sampleDownloadStatus.setText(IxsaNoApp.getCustomAppContext().getString(R.string.preparing_for_your_test));
                            } else if (side == 2) {
                                productDownloadInfo.sampleDownloadStatus.setText(IxsaNoApp.getCustomAppContext().getString(R.string.getting_ready));
                            }
                        }
                    } else {
                        // Non-live samples show only a downloading or configuring word, with no
                        // percent.
                        TextView mockTestStatusTxtView = productDownloadInfo.sampleDownloadStatus;
                        if (mockTestStatusTxtView != null) {
                            if (side == 1) {
                                mockTestStatusTxtView.setText(IxsaNoApp.getCustomAppContext().getString(R.string.downloading));
                            } else {
                                mockTestStatusTxtView.setText(IxsaNoApp.getCustomAppContext().getString(R.string.configuring));
                            }
                        }
                    }

                } else if (productDownloadInfo.productType == 61) {
                    // Type 61 writes the percent into the cancel view. When its bar exists,
                    // sampleDownloadStatus is used unchecked, so the two must be set together.
                    if (productDownloadInfo.cancel != null) {
                        productDownloadInfo.cancel.setText(new StringBuilder("").append(progress / 10).append(" %").toString());
                    }
                    if (productDownloadInfo.sampleDownloadProgressbar != null) {
                        productDownloadInfo.sampleDownloadStatus.setVisibility(View.VISIBLE);
                        productDownloadInfo.sampleDownloadProgressbar.setIndeterminate(false);
                        if (side == 1) {
                            productDownloadInfo.sampleDownloadStatus.setText(IxsaNoApp.getCustomAppContext().getString(R.string.preparing_for_your_test));
                        } else if (side == 2) {
                            productDownloadInfo.sampleDownloadStatus.setText(IxsaNoApp.getCustomAppContext().getString(R.string.getting_ready));
                        }
                        progressBar = productDownloadInfo.sampleDownloadProgressbar;
                    }
                } else if (productDownloadInfo.productType == 62) {
                    // For type 62, current-affairs and practice-tab entries start from the sample
                    // bar, and only practice-tab entries with a status view get text.
                    if (productDownloadInfo.isCurrentAffairs == 1 || productDownloadInfo.isPracticeTab) {
                        progressBar = productDownloadInfo.sampleDownloadProgressbar;

                        if(productDownloadInfo.isPracticeTab && productDownloadInfo.sampleDownloadStatus !=null){
                            // progressBar here is sampleDownloadProgressbar and is used without a
                            // null check, so a practice tab with a status view needs that bar.
                            progressBar.setIndeterminate(false);
                            if (side == 1) {
                                productDownloadInfo.sampleDownloadStatus.setText(context.getString(R.string.getting_questions));
                                if(productDownloadInfo.cancel != null){
                                    productDownloadInfo.cancel.setVisibility(View.VISIBLE);
                                    productDownloadInfo.cancel.setText(new StringBuilder("").append(progress / 10).append(" %").toString());
                                }
                            } else {
                                productDownloadInfo.sampleDownloadStatus.setText(context.getString(R.string.brace_yourself));
                                if(productDownloadInfo.cancel != null){
                                    productDownloadInfo.cancel.setVisibility(View.VISIBLE);
                                    productDownloadInfo.cancel.setText(context.getString(R.string.preparing_your_questions));
                                }
                            }
                        }
                    }else {
                        progressBar = null;
                    }
                    QuestionBankSubscriptionListViewAdapter.ViewHolder viewHolder = productDownloadInfo.quSubHolder;
                    // The list row's bar wins whenever isCurrentAffairs is anything but -1, or
                    // when no bar was chosen. For example, isCurrentAffairs 1 with a row holder
                    // switches from the sample bar to the row's bar. With no holder, the earlier
                    // choice stays.
                    if (productDownloadInfo.isCurrentAffairs != -1 || progressBar == null) {
                        if (viewHolder != null) {
                            progressBar = viewHolder.downloadProgress;
                        }
                    }
                }
                // Both stages write the same raw value, and other stage numbers leave the bar
                // unchanged. The long is cast to int without scaling.
                if(progressBar != null) {
                    if (side == 1) {
                        progressBar.setProgress((int) progress);
                    } else if (side == 2) {
                        progressBar.setProgress((int) progress);
                    }
                }
            }
        }
    };

    /**
     * Expands downloadFileName from downloadStoragePath and reports success when the product's
     * folder exists and the zip file is gone. The product type picks the bar passed to the
     * decompressor and the folder p: the language mock-test path for 61, the question-bank path
     * for 62 and the practice path for 69.
     */
    public boolean Unzip(String cacheKey, int langId)
    {
        try
        {
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(context, cacheKey);
            String literal = productDownloadInfo.downloadFileName;    //Name of zipped File
            String path = productDownloadInfo.downloadStoragePath;
            File f = new File(path, literal);
            String p = "";
            ProgressBar PrgBar = null;

            // The download folder is created first so the decompressor has somewhere to write.
            if (!new File(path).exists())
            {
                new File(path).mkdirs();
            }

            //Check ProductType
            if (productDownloadInfo.productType == 61) {
                if (productDownloadInfo.isSample == 1) {
                    PrgBar = productDownloadInfo.sampleDownloadProgressbar;
                }
                p = FileManager.GetDataStorageLocation(context) + LanguageManager.getMockTestImageDownloadPathByLangId(context, productDownloadInfo.mockTestId, langId);
            }else if (productDownloadInfo.productType == 62) {
                if (productDownloadInfo.isSample == 1 || productDownloadInfo.isPracticeTab) {
                    PrgBar = productDownloadInfo.sampleDownloadProgressbar;
                } else {
                    // Full banks (not sample, not practice tab) use the list row's bar unless
                    // isCurrentAffairs is 1. quSubHolder must then be set, or the null access ends
                    // in false. A current-affairs entry without a sample bar falls back to the
                    // row's bar if there is one.
                    if(productDownloadInfo.isCurrentAffairs == 1){
                        PrgBar = productDownloadInfo.sampleDownloadProgressbar;
                    } else{
                        PrgBar = productDownloadInfo.quSubHolder.downloadProgress;
                    }
                    if (PrgBar == null && productDownloadInfo.isCurrentAffairs == 1) {
                        if (productDownloadInfo.quSubHolder != null) {
                            PrgBar = productDownloadInfo.quSubHolder.downloadProgress;
                        }
                    }
                }
                // Practice-tab names give the bank id from the prefix before the first underscore,
                // as in InsertIntoDatabase, so both methods build the same folder.
                if(productDownloadInfo.isPracticeTab){
                    String filename = productDownloadInfo.downloadFileName;
                    int startIndex = 0;
                    int endIndex = filename.indexOf("_");
                    String qBankId = filename.substring(startIndex, endIndex);
                    p = FileManager.GetDataStorageLocation(context) + LanguageManager.getQBankProductImageDownloadPath(context, Integer.parseInt(qBankId));
                }else{
                    p = FileManager.GetDataStorageLocation(context) + LanguageManager.getQBankProductImageDownloadPath(context, productDownloadInfo.questionBankId);
                }
            }else if(productDownloadInfo.productType == 69){
                PrgBar = productDownloadInfo.practPrgBar;
                p = FileManager.GetDataStorageLocation(context) + LanguageManager.getPracticeQuestionDownloadPath(context,langId);
            }

            // For type 61, an existing folder is passed to SyncImageDownload.DeleteMockTestImages
            // before extraction.
            if(new File(p).exists() && productDownloadInfo.productType == 61)
            {
                SyncImageDownload syncImageDownload = new SyncImageDownload(context);
                syncImageDownload.DeleteMockTestImages(new File(p));
            }

            // p and its equations subfolder are created before extraction, so they exist even when
            // the archive holds nothing for them.
            if (!new File(p).exists())
            {
                new File(p).mkdirs();
            }

            //Check whether equations folder exist or not
            String imgFilePath = p + "equations/";

            //Check directory exists or not; if not exists, create it
            if (!new File(imgFilePath).exists())
            {
                new File(imgFilePath).mkdirs();
            }

            // The archive size is narrowed to int, so it is exact only below 2 GiB. The source is
            // path + literal joined by plain concatenation, so downloadStoragePath must end with a
            // separator to name the same file as f. The archive expands into path, not p.
            long size = f.length();
            OfflineZipDecompress decomp = new OfflineZipDecompress(context, path + literal, (int) size, path, PrgBar);
            decomp.unzip(true);
            // Success is judged by p existing and the zip file being gone; an archive still on
            // disk after unzip gives false.
            if (new File(p).exists() && !f.exists()) {
                return true;
            }
        }
        catch (Exception e)
        {
            return false;
        }
        return false;
    }

    /**
     * Posts the download-complete notification for the cached product and records a matching
     * announcement through AnnouncementsWrapper; type 61 also adds a notification-center entry.
     * The intent opened on tap depends on the product type and flags. Only types 61 and 62 build
     * an intent: for any other type, intent stays null, the extras call throws, and nothing is
     * posted. All errors are swallowed.
     */
    public void createNotification(String cacheKey) {
        try {
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(context, cacheKey);
            if (productDownloadInfo != null) {
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                // "ChannelOne" is the channel id, and auto-cancel removes the notification when it
                // is tapped.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "ChannelOne");
                Notification notification = new Notification();
                notificationBuilder.setAutoCancel(true);
                String title = "";
                String content = "";
                AnnouncementsModel announceModel = new AnnouncementsModel();
                Intent intent = null;
                int notifId = 0;
                // notifId serves as both the notification id and the PendingIntent request code. A
                // second download of the same test therefore replaces the earlier notification,
                // and FLAG_UPDATE_CURRENT refreshes its extras.
                if (productDownloadInfo.productType == 61) {
                    notifId = productDownloadInfo.mockTestId;
                    MockTestData testNameData = MockTestData.GetMockTestDataFromCache(context, productDownloadInfo.mockTestId);

                    // A cached test name gives "<name> downloaded"; otherwise a generic test title
                    // is used.
                    if(testNameData != null && testNameData.ModelTestName != null){
                        title = testNameData.ModelTestName + " " + context.getString(R.string.downloaded);
                    }else {
                        title = context.getString(R.string.test) + " " + context.getString(R.string.downloaded);
                    }
                    announceModel.setIsSample(productDownloadInfo.isSample);
                    int langId = ProductCommon.getLangIdByProductId(productDownloadInfo.productId);

                    // Samples open the launch screen with run type 1. Full tests open benchmarking
                    // when getFinishStatus returns 1 and the launch screen otherwise, with run
                    // type 2 for live series.
                    if (productDownloadInfo.isSample == 1) {
                        content = context.getString(R.string.sample_test_ready);
                        intent = new Intent(context, TestLaunchActivity.class);
                        intent.putExtra(IntentConstants.PRODUCT_ID, productDownloadInfo.productId);
                        announceModel.setMock_test_run_type(1);
                        intent.putExtra("mock_test_run_type", 1);
                    } else {
                        content = context.getString(R.string.test_ready_attempt);
                        int finished = MockTestCommon.getFinishStatus(context,productDownloadInfo.mockTestId,langId);
                        if (finished == 1) {
                            intent = new Intent(context, BenchmarkingActivity.class);
                            intent.putExtra(IntentConstants.PRODUCT_ID, productDownloadInfo.productId);
                        } else {
                            intent = new Intent(context, TestLaunchActivity.class);
                            intent.putExtra(IntentConstants.PRODUCT_ID, productDownloadInfo.productId);
                            announceModel.setIsLiveTestSeries(productDownloadInfo.isLiveTestSeries);
                            if (productDownloadInfo.isLiveTestSeries) {
                                announceModel.setMock_test_run_type(2);
                                intent.putExtra("mock_test_run_type", 2);
                            }
                        }
                    }
                    // The id from cached test data is preferred over the download's own id. It
                    // feeds the intent, the announcement and the notification-center link.
                    int mockTestID = testNameData != null ? testNameData.getMockTestId() : productDownloadInfo.mockTestId;
                    int testTypeId = MockTestCommon.getTestTypeIdFromMockTestId(context, mockTestID, langId);
                    intent.putExtra(IntentConstants.MODEL_TEST_ID, mockTestID);
                    intent.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);
                    intent.putExtra(IntentConstants.FINISHED, 1);
                    announceModel.setMock_test_id(mockTestID);
                    announceModel.setMock_test_finished_status(MockTestCommon.getFinishStatus(context,productDownloadInfo.mockTestId,langId));
                    announceModel.setTest_type_id(productDownloadInfo.testTypeId);
                    announceModel.setTitle(title);
                    announceModel.setTimeStamp(System.currentTimeMillis());
                    announceModel.setProductType("mock_test");
                    announceModel.setContentText(content);
                    announceModel.setProductId(productDownloadInfo.productId);
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(announceModel, new TypeToken<AnnouncementsModel>() {}.getType());
                    SyncAlarmCommon.updateNewAnnouncementCount(context);
                    AnnouncementsWrapper.getInstance().createDocument("mock_test", jsonString, productDownloadInfo.productId, langId);
                    // A failure in the notification center is ignored, so the announcement already
                    // recorded and the notification below still go ahead.
                    try {
                        new NotificationCenterCommon(context).handleNotificationsForCenter(title, 3,
                                DateTimeHelper.getCurrentDateTime(), content, 0, 1, "", "",
                                new NotificationCenterCommon(context).getExpiry(DateTimeHelper.getCurrentDateTime()),
                                context.getString(R.string.attempt),
                                "https://exam-store.example/store/-i" + productDownloadInfo.productId
                                        + ".html?mock_test_id=" + mockTestID, langId);
                    } catch (Exception ignored) {
                    }
                } else if (productDownloadInfo.productType == 62) {
                    // For type 62, notifId starts as the bank id and becomes tagGroupId for
                    // practice tabs. The announcement uses the product id looked up from the bank
                    // id.
                    notifId = productDownloadInfo.questionBankId;
                    int productId = QuestionBankCommon.GetProductIdFromQcId(context, productDownloadInfo.questionBankId);
                    ProductInfo productInfo = ProductInfo.getProductInfo(context, productId);
                    if(productDownloadInfo.isPracticeTab){
                        String tagGroupName = QuestionBankCommon.getTagGroupNameByTagGroupId(productDownloadInfo.tagGroupId);
                        // An empty or blank tag-group name gives the plain practice title.
                        if(tagGroupName != null && !tagGroupName.trim().isEmpty() && !tagGroupName.equalsIgnoreCase("")){
                            title = context.getString(R.string.practice).concat(" ").concat(tagGroupName);
                        }else{
                            title = context.getString(R.string.practice);
                        }
                        content = context.getString(R.string.your_question_are_ready_for_practice);
                    }else if(productInfo == null || productInfo.getProductName() == null){
                        title = "Question bank " + context.getString(R.string.downloaded);
                    }else{
                        title = productInfo.getProductName() + " " + context.getString(R.string.downloaded);
                    }
                    if(productDownloadInfo.isPracticeTab){
                        intent = new Intent(context, PracticeTabDetailActivity.class);
                        intent.putExtra(IntentConstants.TAG_GROUP_ID, productDownloadInfo.tagGroupId);
                        notifId = productDownloadInfo.tagGroupId;
                    }else{
                        content = context.getString(R.string.question_bank_ready);

                        // The current-affairs bank opens SeparateNotificationActivity once
                        // onboarding is complete and OnboardingActivity otherwise, with the parent
                        // chain declared for NewHomeActivity added to the back stack.
                        if (productDownloadInfo.questionBankId == LanguageManager.getCurrentAffairsQCID(context)) {
                            title = "Current Affair " + context.getString(R.string.downloaded);
                            if(AccountCommon.isOnboardingComplete()) {
                                intent = new Intent(context, SeparateNotificationActivity.class);
                            }else{
                                intent = new Intent(context, OnboardingActivity.class);
                            }
                            intent.putExtra("key", "1");
                            intent.putExtra(IntentConstants.QC_ID, LanguageManager.getCurrentAffairsQCID(context));
                            intent.putExtra(IntentConstants.QC_NAME, IntentConstants.CURRENTAFFAIRS);
                            intent.putExtra("isDeeplink", true);
                            announceModel.setQcId(productDownloadInfo.questionBankId);
                            stackBuilder.addParentStack(NewHomeActivity.class);
                            SyncAlarmCommon.resetNewProductCount(context, 71, 0);
                        } else {
                            // Any other bank opens as it does elsewhere in the app: a sample at its
                            // sample questions, a whole bank at its subjects.
                            intent = new Intent(context, productDownloadInfo.isSample == 1 ? QBProductQueListActivity.class : QBankTagGroupNameListActivity.class);
                            intent.putExtra(IntentConstants.QC_ID, productDownloadInfo.questionBankId);
                            intent.putExtra(IntentConstants.IS_SAMPLE, productDownloadInfo.isSample);
                        }
                    }
                    announceModel.setTitle(title);
                    announceModel.setTimeStamp(System.currentTimeMillis());
                    announceModel.setContentText(content);
                    announceModel.setProductType("question_bank");
                    announceModel.setProductId(productId);
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(announceModel, AnnouncementsModel.class);
                    SyncAlarmCommon.updateNewAnnouncementCount(context);
                    // Question-bank announcements are keyed by the current app language, not by a
                    // product language.
                    int currentlanguageCode = LanguageManager.getLanguageMediumType(context);
                    AnnouncementsWrapper.getInstance().createDocument("question_bank", jsonString, productId, currentlanguageCode);
                }
                // These extras go onto whichever intent was chosen above.
                intent.putExtra("source_id", IntentConstants.LocalNotification);
                intent.putExtra(IntentConstants.OpenFromNotificationDownload, true);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(content);
                notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
                notificationBuilder.setTicker(context.getString(R.string.download_complete));
                notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
                stackBuilder.addNextIntent(intent);
                // The request code is notifId, so a later notification for the same id reuses this
                // PendingIntent with updated extras.
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notifId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.setContentIntent(resultPendingIntent);
                NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notificationmanager.notify(notifId, notificationBuilder.build());
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Fetches url into the storage location's json folder under the URL's last segment. It uses
     * Downloader's resume, 416-restart, single-redirect and Content-Range rules, but sends no
     * progress messages and has no stop check. Returns true once bytes arrived and the file
     * reached the reported total.
     */
    public boolean downLoadByUrl(String url)
    {
        try{
            String filename = url.substring(url.lastIndexOf("/") + 1);
            // The doubled slash names the same folder as the "/json/" path used by
            // insertIntoPracticeJson, because java.io.File collapses repeated separators.
            String path = FileManager.GetDataStorageLocation(IxsaNoApp.getCustomAppContext()) + "//json/";

            String sUrl = url;
            String sFileName = filename;
            String sStoragePath = path;
            URL urlRequest = new URL(sUrl);

            HttpURLConnection urlConn;
            InputStream inputStream = null;
            long startByte = 0, totalSize = 0, downloadedSize = 0;
            byte[] buffer;
            int bufferLength = 0;

            RandomAccessFile randomAccessFile = null;
            File f = new File(sStoragePath, sFileName);
            File folder = new File(sStoragePath);
            // The folder is created first because RandomAccessFile does not create missing parent
            // folders.
            if (!folder.exists()) {
                folder.mkdirs();
            }

            URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(urlRequest.openConnection());
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConn = (HttpURLConnection) urlConnection;

            urlConn.setRequestMethod("GET");

            if (f.exists())
            {
                startByte = f.length();
                urlConn.setRequestProperty("Range", "bytes=" + startByte + "-");
            }

            urlConn.connect();


            try {
                if (urlConn.getResponseCode() == HTTP_REQUEST_RANGE_NOT_SATISFIABLE) {
                    if (f.exists()) {
                        if (f.delete()) { //delete existing file
                            return downLoadByUrl(url);
                        }
                    }

                }
            } catch (Exception e) {
            }

            URL redirectUrl = null;
            // Follow 302/307 redirects manually.
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || urlConn.getResponseCode() == 307) {
                String redirect = urlConn.getHeaderField("Location");
                redirectUrl = new URL(redirect);

                URLConnection redirectConnection = (URLConnection) FirebasePerfUrlConnection.instrument(redirectUrl.openConnection());
                redirectConnection.setConnectTimeout(20000);
                redirectConnection.setReadTimeout(20000);
                urlConn = (HttpURLConnection) redirectConnection;

                urlConn.setRequestMethod("GET");
                urlConn.connect();
                urlConn.getHeaderFields();
                urlConn.getResponseMessage();
            }

            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK || urlConn.getResponseCode() == 206) {
                String resposneLength = urlConn.getHeaderField("content-range");
                if(resposneLength != null){
                    String s[] = resposneLength.substring(6).split("-");
                    startByte = Long.valueOf(s[0]);
                } else {
                    startByte = 0;
                    if(f.exists()) {
                        f.delete();
                    }
                }

                totalSize = startByte + urlConn.getContentLength();
                if(totalSize == -1) totalSize = 0;

                // start the streaming
                try {
                    // initLength starts at the resume offset and grows with each chunk. The
                    // completion check below compares it with the total.
                    long initLength = startByte;
                    inputStream = urlConn.getInputStream();
                    if (inputStream != null) {
                        randomAccessFile = new RandomAccessFile(f, "rw");

                        randomAccessFile.seek(startByte);

                        buffer = new byte[1024 * 1024];

                        // The loop runs until the stream ends or a read fails. A failure is
                        // swallowed by the empty catch below, and the method returns false at the
                        // end.
                        while ((bufferLength = inputStream.read(buffer)) != -1) {
                            randomAccessFile.write(buffer, 0, bufferLength);

                            downloadedSize += bufferLength;
                            initLength += bufferLength;
                            long progress = 0;

                            if(totalSize > 0 ){
                                progress = (initLength * (long)100) / (totalSize);
                            }else if(downloadedSize > 0){
                                progress = (bufferLength / downloadedSize);
                            }
                        }

                        // A response with no body leaves downloadedSize at 0 and gives false even
                        // when the total is 0.
                        if (downloadedSize > 0 && initLength >= totalSize) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                } catch (final Exception ex) {
                } finally {
                    if (randomAccessFile != null) randomAccessFile.close();
                    if (inputStream != null) inputStream.close();
                    urlConn.disconnect();
                }
            }
        }
        catch(Exception e){
        }

        return false;
    }

    /**
     * Loads a multi-language mock test from downloadStoragePath. Top-level json files give a map
     * from product id to run info, each language subfolder gives a template and question info, and
     * both are passed to insertJsonInBilingualTable. Returns true when the run info for productId
     * has test type info, even if nothing was inserted because the model map was null. Without a
     * top-level json file, sData stays null and the method ends in false.
     */
    public boolean insertIntoBilingualDb(String cacheKey, int productId){
        try {
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(context, cacheKey);
            File[] items = new File( productDownloadInfo.downloadStoragePath ).listFiles();
            String response;
            SyncMockTestData sMockTestData = null;

            Map<String, MultiLangTestRunInfoModel> sData = null;

            QuestionAndTemplateDataModel questionAndTemplateDataModel = new QuestionAndTemplateDataModel();
            MockTestTemplateData mockTestTemplateData = null;

            int n = 0;
            Type fooType = new TypeToken<HashMap<String, MultiLangTestRunInfoModel>>() {}.getType();
            // n counts top-level json files plus template and json files inside non-equations
            // subfolders, going one level deep only.
            for (int i = 0; i < items.length; i++) {
                if(items[i].getAbsolutePath().contains("json")){
                    n++;
                }else if(items[i].isDirectory() && !items[i].getName().contains("equations")){
                    File [] innerItems = items[i].listFiles();
                    for (int j = 0; j < innerItems.length; j++){
                        File f = innerItems[j];
                        if((!f.getAbsolutePath().contains("equations") && f.getAbsolutePath().contains("template"))
                                || f.getAbsolutePath().contains("json")){
                            n++;
                        }
                    }

                }
            }

            OTAppCache.removeProductDownloadInfo(context, cacheKey);
            OTAppCache.setProductDownloadInfo(context, productDownloadInfo, cacheKey);

            int batch = 0;
            for (int i = 0; i < items.length; i++) {
                File f = items[i];
                // A new SyncMockTestData is made for each top-level item, so each language
                // folder's questions start empty and are not mixed with another language's.
                sMockTestData = new SyncMockTestData();

                if (f.getAbsolutePath().contains("json")) {
                    batch++;
                    // Each file's slice is 1/n of 500, starting after the earlier files' share.
                    // With n = 5, the third file gets tProgress 100 and oldProgress 200, so
                    // responseProgress reports from 700 upward.
                    long tProgress = (long) (1.0F / n * 500.0F);
                    long oldProgress = (long) ((batch - 1.0F) / n * 500.0F);
                    try {
                        response = responseProgress(f, cacheKey, tProgress, oldProgress);
                        Gson gson = new Gson();
                        if(response != null){
                            // A later top-level json file replaces the map read from an earlier
                            // one.
                            sData = gson.fromJson(response, fooType);
                        }
                        try {
                            ProductDownloadInfo temp_productDownloadInfo = OTAppCache.getProductDownloadInfo(context, cacheKey);
                            OTAppCache.removeProductDownloadInfo(context, cacheKey);
                            OTAppCache.setProductDownloadInfo(context, temp_productDownloadInfo, cacheKey);
                        } catch (Exception ignored) {
                        }
                    } catch (Exception ignored) {
                    }

                } else if (f.isDirectory() && !f.getName().contains("equations")) {

                    File[] innerItems = f.listFiles();
                    for (int j = 0; j < innerItems.length; j++) {
                        File innerFile = innerItems[j];
                        if (innerFile.getAbsolutePath().contains("equations")) {
                            continue;
                        }
                        if (innerFile.getAbsolutePath().contains("template")) {
                            batch++;

                            long tProgress = (long) (1.0F / n * 500.0F);
                            long oldProgress = (long) ((batch - 1.0F) / n * 500.0F);
                            response = responseProgress(innerFile, cacheKey, tProgress, oldProgress);
                            Gson gson = new Gson();
                            if(response != null){
                                mockTestTemplateData = gson.fromJson(response, MockTestTemplateData.class);
                            }

                            // Template and json files inside a language folder are deleted after
                            // reading, whether or not they parsed.
                            innerFile.delete();

                        } else if (innerFile.getAbsolutePath().contains("json")) {
                            batch++;

                            long tProgress = (long) (1.0F / n * 500.0F);
                            long oldProgress = (long) ((batch - 1.0F) / n * 500.0F);
                            response = responseProgress(innerFile, cacheKey, tProgress, oldProgress);
                            if(response != null) {
                                Gson g = new Gson();
                                SyncMockTestData json = g.fromJson(response, SyncMockTestData.class);

                                if (json != null) {
                                    if(json.questions_info != null && json.questions_info.size() > 0) {
                                        sMockTestData.setQuestionInfo(json.questions_info);
                                    }
                                }
                            }
                            ProductDownloadInfo temp_productDownloadInfo = OTAppCache.getProductDownloadInfo(context, cacheKey);
                            OTAppCache.removeProductDownloadInfo(context, cacheKey);
                            OTAppCache.setProductDownloadInfo(context, temp_productDownloadInfo, cacheKey);

                            innerFile.delete();
                        }
                    }

                    // As in InsertIntoMockTestDatabase, the language comes from the folder name,
                    // tested in the order hi, en, mr.
                    if (f.getName().contains("hi")) {

                        questionAndTemplateDataModel.addModels(HindiLangConstants.LANG_ID, mockTestTemplateData, sMockTestData);
                    }
                    else if (f.getName().contains("en")) {

                        questionAndTemplateDataModel.addModels(EnglishLangConstants.LANG_ID, mockTestTemplateData, sMockTestData);
                    }
                    else if (f.getName().contains("mr")) {

                        questionAndTemplateDataModel.addModels(MarathiLangConstants.LANG_ID, mockTestTemplateData, sMockTestData);
                    }
                }
                // Each top-level item is registered for removal when the VM exits normally; a
                // directory is removed then only if it is empty.
                f.deleteOnExit();
            }

            // Run info is looked up with the product id as a string key, so productId 42 reads the
            // key "42".
            MultiLangTestRunInfoModel testRunInfo = (sData.get(String.valueOf(productId)));

            if (testRunInfo != null && testRunInfo.getTestTypeInfo() != null) {
                if (questionAndTemplateDataModel.getModelSubClassMap() != null) {
                    // added model object into database.
                    MockTestMultilingualCommon testMultilingualCommon  = new MockTestMultilingualCommon();
                    testMultilingualCommon.insertJsonInBilingualTable(testRunInfo, questionAndTemplateDataModel);
                }
                return true;
            }
            return false;

        }catch (Exception e){
            return false;
        }
    }

    /**
     * Reads the whole file as text, decrypts it with SecurityHandler.DecryptData and returns the
     * plain text, or null when the file is missing or reading or decrypting throws. Every fifth
     * 1024-char read sends a stage-2 update of loop_iterations / 2 + 100, so 20 reads give 110.
     * The reader is closed on every path.
     */
    public String response(File file, String thread_id) throws IOException {
        BufferedReader reader = null;
        try {
            StringBuffer stringBuffer = new StringBuffer(1000);

            try {
                // A missing file leaves reader null, which skips straight to the final return null
                // instead of throwing.
                reader = new BufferedReader(new FileReader(file));
            } catch (FileNotFoundException e) {

            }
            if (reader != null) {
                char[] buff = new char[1024];
                int chars_cnt = 0;
                int loop_iterations = 0;
                while ((chars_cnt = reader.read(buff)) != -1) {
                    stringBuffer.append(String.valueOf(buff, 0, chars_cnt));
                    loop_iterations++;
                    buff = new char[1024];
                    if (loop_iterations % 5 == 0) {
                        int progress_bar_value = ((loop_iterations * 500) / 1000) + 100;
                        ProgressBarUpdater(thread_id, progress_bar_value, 2, 0, 0, 0, 0);
                    }
                }

                String response = SecurityHandler.DecryptData(stringBuffer.toString());

                return response;
            }
        } catch (Exception e) {
        return null;
        } finally {
            if (reader != null) reader.close();
        }
        return null;
    }

    /**
     * Reads a file like response, but returns the raw text without decrypting it and without
     * progress updates. Returns null when the file is missing or reading fails.
     */
    public String responsePractice(File file) throws IOException {
        BufferedReader reader = null;
        try {
            StringBuffer stringBuffer = new StringBuffer(1000);

            try {
                reader = new BufferedReader(new FileReader(file));
            } catch (FileNotFoundException e) {

            }
            if (reader != null) {
                char[] buff = new char[1024];
                int chars_cnt = 0;
                int loop_iterations = 0;
                while ((chars_cnt = reader.read(buff)) != -1) {
                    stringBuffer.append(String.valueOf(buff, 0, chars_cnt));
                    loop_iterations++;
                    buff = new char[1024];
                }

                return stringBuffer.toString();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) reader.close();
        }
        return null;
    }

    /**
     * Reads and decrypts like response, but every third read reports mProgress + (reads / 1024) ×
     * progress + 500 on stage 2, so each file's updates start above the download range at that
     * file's own base. With progress 125, mProgress 250 and 300 reads, 300 / 1024 × 125 ≈ 36.6,
     * which gives 786.
     */
    public String responseProgress(File file, String thread_id, long progress, long mProgress) throws IOException
    {
        BufferedReader reader = null;
        try {
            StringBuffer stringBuffer = new StringBuffer(1000);

            try {
                reader = new BufferedReader(new FileReader(file));
            } catch (FileNotFoundException e) {

            }
            if (reader != null) {
                char[] buff = new char[1024];
                int chars_cnt = 0;
                int loop_iterations = 0;
                Float progress_bar_value;

                while ((chars_cnt = reader.read(buff)) != -1) {
                    stringBuffer.append(String.valueOf(buff, 0, chars_cnt));
                    loop_iterations++;
                    buff = new char[1024];
                    if (loop_iterations % 3 == 0) {
                        // The division is done in float, so counts below 1024 give a fraction
                        // instead of 0.
                        progress_bar_value = (float) loop_iterations / 1024;
                        progress_bar_value = progress_bar_value * progress;
                        progress_bar_value = (float)mProgress + progress_bar_value + 500;
                        ProgressBarUpdater(thread_id, progress_bar_value.longValue(), 2, 0, 0, 0, 0);
                    }
                }

                String response = SecurityHandler.DecryptData(stringBuffer.toString());

                return response;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) reader.close();
        }
        return null;
    }

    /**
     * Parses every json file in the storage json folder as practice metadata, inserting each file
     * whose map is non-empty and deleting it afterwards. Returns true if at least one file was
     * inserted, and false if none was or the folder cannot be listed. An Error thrown during the
     * scan returns whatever had been achieved so far.
     */
    public boolean insertIntoPracticeJson() {
        File[] files;
        String response;
        PracticeV2MetadataResponseData sData;
        boolean result = false;

        try {
            // The listing has its own try, so a Throwable from the storage lookup returns false
            // before any file is touched.
            final String directory = FileManager.GetDataStorageLocation(context) + "/json/";
            final File folder = new File(directory);
            files = folder.listFiles();
        } catch (Throwable e) {
            return false;
        }

        try{
            for (int i = 0; i < files.length; i++){
                File f = files[i];
                if (f.getAbsolutePath().contains("json")){
                    // This text is parsed as it is, without the decryption used for question and
                    // mock-test files.
                    response = responsePractice(f);
                    Gson g = new Gson();
                    sData = g.fromJson(response, PracticeV2MetadataResponseData.class);
                    if(sData!= null) {
                        sData.toString();
                        sData.getMapData().toString();
                    }
                    if(sData != null && sData.getMapData() != null && sData.getMapData().size() > 0){
                        PracticeDatabaseCommon practiceDatabaseCommon = new PracticeDatabaseCommon(context);
                        practiceDatabaseCommon.insertMetaDataInTable(sData);
                        f.delete();
                        result = true;
                    }
                }
            }
            return result;
        }catch (Exception e){
            return false;
        }catch (Throwable t){
            return result;
        }
    }

    /**
     * Loads the extracted practice question files for product type 69 from the practice folder for
     * practiceId, inserting each through PracticeDatabaseCommon with the given bank, topic,
     * subtopic and tag group. Returns true if any file was inserted. Inserted files are deleted
     * and the rest are kept. Progress uses the same per-file slices as InsertIntoDatabase.
     */
    public boolean insertIntoPracticeRoomDatabase(String cacheKey, int practiceId, int qBankId, String topic, String subtopic, int tagGroupId){
        try{
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(context, cacheKey);

            if (productDownloadInfo.productType != 69) {
                return false;
            }

            File[] items = new File(FileManager.GetDataStorageLocation(context) + LanguageManager.getPracticeQuestionDownloadPath(context, practiceId)).listFiles();
            String response;
            QuestionJsonResponseModel sData = null;
            int n = 0;
            boolean result = false;
            PracticeDatabaseCommon practiceDatabaseCommon = null;

            for (int i = 0; i < items.length; i++) {
                if (items[i].getAbsolutePath().contains("json")) {
                    n++;
                }
            }

            int batch = 0;
            for (int i = 0; i < items.length; i++) {
                try{
                    File f = items[i];
                    String absolutePath = f.getAbsolutePath();

                    if(absolutePath.contains("json")){
                        batch++;
                        double progress = (double) batch / n;
                        double Oldprogress = (batch - 1.0) / n;
                        long tProgress = (long)(progress * 500.0);
                        long oldProgress = (long)(Oldprogress * 500.0);
                        response = responseProgress(f, cacheKey, tProgress, oldProgress);

                        Gson gson = new Gson();
                        sData = gson.fromJson(response, QuestionJsonResponseModel.class);
                        if (sData != null){
                            practiceDatabaseCommon = new PracticeDatabaseCommon(context);
                            // A new PracticeDatabaseCommon is created per file. Only a true insert
                            // deletes the file and sets result, which is never reset to false.
                            if (practiceDatabaseCommon.insertPracticeQuestions(sData, practiceId, qBankId, topic, subtopic, tagGroupId)) {
                                f.delete();
                                result = true;
                            }
                        }
                    }

                }catch (Exception e){
                    continue;
                }
            }
            return result;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Downloads downloadUrl with Downloader's resume, 416-restart, single-redirect and stop rules,
     * but never uses the bilingual URL. A failure while streaming returns false directly.
     */
    public boolean practiceDownloader(String cacheKey)
    {
        try {
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(context, cacheKey);
            final long startTime = System.currentTimeMillis();
            String sUrl = productDownloadInfo.downloadUrl;
            String sFileName = productDownloadInfo.downloadFileName;
            String sStoragePath = productDownloadInfo.downloadStoragePath;

            URL url = new URL(sUrl);

            HttpURLConnection urlConn;
            InputStream inputStream;
            long startByte = 0, totalSize = 0, downloadedSize = 0;
            byte[] buffer;
            int bufferLength;
            URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConn = (HttpURLConnection) urlConnection;

            urlConn.setRequestMethod("GET");
            RandomAccessFile randomAccessFile;
            File f = new File(sStoragePath, sFileName);
            if (f.exists())
            {
                //Set incomplete downloaded file size as the starting point
                startByte = f.length();
                urlConn.setRequestProperty("Range", "bytes=" + startByte + "-");
            }
            urlConn.connect();



            try {
                if (urlConn.getResponseCode() == HTTP_REQUEST_RANGE_NOT_SATISFIABLE) {
                    if (f.exists()) {
                        if (f.delete()) { //delete existing file
                            // The retry starts from byte 0 because the partial file is gone.
                            return practiceDownloader(cacheKey);
                        }
                    }

                }
            } catch (Exception e) {
            }

            // Follow 302/307 redirects manually.
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || urlConn.getResponseCode() == 307) {

                String redirect = urlConn.getHeaderField("Location");
                url = new URL(redirect);

                URLConnection redirectConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                redirectConnection.setConnectTimeout(20000);
                redirectConnection.setReadTimeout(20000);

                urlConn = (HttpURLConnection) redirectConnection;

                urlConn.setRequestMethod("GET");
                urlConn.connect();
            }

            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK || urlConn.getResponseCode() == 206) {
                String resposneLength = urlConn.getHeaderField("content-range");
                if (resposneLength != null) {
                    //Content-Range: bytes 0-20578803/20578804
                    String s[] = resposneLength.substring(6).split("-");
                    startByte = Long.valueOf(s[0]);
                } else {
                    startByte = 0;
                    if (f.exists()) {
                        f.delete();
                    }
                }
                totalSize = startByte + urlConn.getContentLength();
                if (totalSize == -1) totalSize = 0;
                /*MB*/
                long downloadedInMbs = totalSize / (1024 * 1024);
                /*KB*/
                long downloadedInKbs = (totalSize - (downloadedInMbs * 1024 * 1024)) / (10 * 1024);
                long progress = 0;

                randomAccessFile = null;
                inputStream = null;
                try {
                    inputStream = urlConn.getInputStream();

                    randomAccessFile = new RandomAccessFile(f, "rw");

                    randomAccessFile.seek(startByte);

                    buffer = new byte[1024 * 1024];
                    OTAppCache.markThreadActive(cacheKey);
                    while ((bufferLength = inputStream.read(buffer)) != -1 && OTAppCache.isThreadActive(cacheKey)) {
                        randomAccessFile.write(buffer, 0, bufferLength);

                        downloadedSize += bufferLength;
                        /**MB*/
                        long mbs = downloadedSize / (1024 * 1024);
                        /**KB*/
                        long kbs = (downloadedSize - (mbs * 1024 * 1024)) / (10 * 1024);

                        startByte += bufferLength;
                        // With a known total this is the whole-file percent, so 6 of 10 MiB gives
                        // 60, which is sent as 300 after the ×5 below.
                        if (totalSize > 0) progress = (startByte * 100) / (totalSize + 0);
                        else if (downloadedSize > 0) progress = (int) (bufferLength / downloadedSize);

                        progress = progress * 5;
                        ProgressBarUpdater(cacheKey, (int)progress, 1, downloadedInMbs, mbs, downloadedInKbs, kbs);/*Update Progressbar with calculated values*/
                    }

                    // True only when this session wrote bytes and the file reached the total.
                    // Otherwise the method returns false, including when the key stopped being
                    // active.
                    if (downloadedSize > 0 && startByte >= totalSize) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                } finally {
                    if (randomAccessFile != null) randomAccessFile.close();
                    if (inputStream != null) inputStream.close();
                    urlConn.disconnect();
                }
            }
            return false;
        } catch (Exception e) { return false;}
    }

    /**
     * Expands the parent bilingual archive, then each language archive inside it. The language ids
     * come from the parent file name, and each inner zip gets a DownloadEntry with its language
     * folder and is expanded into the shared bilingual base folder. The cached info, now pointing
     * at that base folder, is stored under download_product_mock_test_<mockTestId>_<langId>.
     * Returns false if the parent extraction fails or any step throws.
     */
    public boolean unZipBilingual(String cacheKey, int mockTestId, int langId){
        if (unZipBilingualParentZip(cacheKey)){
            try{
                ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(context, cacheKey);
                // The inner files sit in a folder named after the archive without ".zip", under
                // downloadStoragePath, which must end with a separator for this concatenation to
                // form a path.
                String filename = productDownloadInfo.bilingualZipDwnldUrl.substring(productDownloadInfo.bilingualZipDwnldUrl.lastIndexOf("/") + 1);
                int index = filename.indexOf(".zip");
                String filenameWithoutZip = filename.substring(0, index);
                String absolutePath = productDownloadInfo.downloadStoragePath.concat(filenameWithoutZip).concat("/");
                File file = new File(absolutePath);
                List<File> fileItems = new ArrayList<File>();
                File [] items = file.listFiles();
                fileItems.addAll(Arrays.asList(items));

                String tempFilename = filename;
                ProgressBar PrgBar = null;

                if(productDownloadInfo.isSample == 1){
                    PrgBar = productDownloadInfo.sampleDownloadProgressbar;
                }

                int startIndex = 0;
                int endIndex = 0;
                String enStr = "0", hiStr = "0", mrStr = "0";

                // Ids are cut from the parent name: "x_en_101_hi_202.zip" gives en 101 and hi 202,
                // the en/mr pair is parsed the same way, and absent languages stay "0". A name
                // containing both languages but lacking the en_ or _hi markers makes substring
                // throw, ending in false.
                if(tempFilename.contains("en") && tempFilename.contains("hi")){
                    startIndex = tempFilename.indexOf("en_");
                    endIndex = tempFilename.indexOf("_hi");

                    startIndex = startIndex + 3;
                    enStr = tempFilename.substring(startIndex, endIndex);
                    startIndex = tempFilename.indexOf("hi_");
                    endIndex = tempFilename.indexOf(".zip");
                    startIndex = startIndex + 3;
                    hiStr = tempFilename.substring(startIndex, endIndex);
                } else if(tempFilename.contains("en") && tempFilename.contains("mr")){
                    startIndex = tempFilename.indexOf("en_");
                    endIndex = tempFilename.indexOf("_mr");

                    startIndex = startIndex + 3;
                    enStr = tempFilename.substring(startIndex, endIndex);
                    startIndex = tempFilename.indexOf("mr_");
                    endIndex = tempFilename.indexOf(".zip");
                    startIndex = startIndex + 3;
                    mrStr = tempFilename.substring(startIndex, endIndex);
                };

                // zipFiles holds at most two inner archives; a third zip entry overflows the
                // array, and the method returns false.
                File[] zipFiles = new File[2];

                List<DownloadEntry> downloads = new ArrayList<DownloadEntry>();
                int zipCounter = 0;

                String basePathForDb = "";

                for (int f = 0; f < items.length; f++){
                    if(items[f].getName().contains("zip")){
                        DownloadEntry downloadEntry = new DownloadEntry();
                        zipFiles[zipCounter] = items[f];
                        String pathForDownload = "";
                        // basePathForDb is the same for every entry and is built from all three
                        // language ids.
                        basePathForDb = FileManager.GetDataStorageLocation(context) + LanguageManager.getBilingualMockTestImageDownloadPath(context, Integer.parseInt(enStr), Integer.parseInt(hiStr), Integer.valueOf(mrStr));
                        pathForDownload = items[f].getName();
                        int endIndexForDownload = pathForDownload.lastIndexOf("/");
                        pathForDownload = pathForDownload.substring(endIndexForDownload + 1, pathForDownload.length());

                        // The inner zip's language is taken from its name, testing en, then hi,
                        // then mr. An entry matching none keeps a null targetPath, which makes the
                        // File constructor below throw, ending in false.
                        if(!pathForDownload.equalsIgnoreCase("") && pathForDownload.contains("en")){
                            downloadEntry.targetPath = basePathForDb.concat(LanguageManager.getMockTestImageDownloadPathForEnglish(context, Integer.valueOf(enStr)));
                        }else if (!pathForDownload.equalsIgnoreCase("") && pathForDownload.contains("hi")){
                            downloadEntry.targetPath = basePathForDb.concat(LanguageManager.getMockTestImageDownloadPathForHindi(context, Integer.valueOf(hiStr)));
                        }else if (!pathForDownload.equalsIgnoreCase("") && pathForDownload.contains("mr")) {
                            downloadEntry.targetPath = basePathForDb.concat(LanguageManager.getMockTestImageDownloadPathForMarathi(context, Integer.valueOf(mrStr)));
                        }

                        downloadEntry.basePath = basePathForDb;
                        downloadEntry.fileName = pathForDownload;
                        downloads.add(downloadEntry);
                        zipCounter++;
                    }
                }

                for (DownloadEntry downloadEntry: downloads){


                    if(!new File(downloadEntry.targetPath).exists()){
                        new File(downloadEntry.targetPath).mkdirs();
                    }
                    File zip = null;
                    long size1 = 0;
                        File a = zipFiles[0];
                        File b = zipFiles[1];
                        // With no "mr" in the parent name the pair is en/hi, otherwise en/mr. The
                        // entry's name selects whichever of the two archives carries the same
                        // language, testing the first archive before the second.
                        if(!tempFilename.contains("mr")) {
                            if (a.getName().contains("en") && downloadEntry.fileName.contains("en")
                                    || a.getName().contains("hi") && downloadEntry.fileName.contains("hi")) {
                                zip = a;
                                size1 = zip.length();
                            } else if (b.getName() != null && ((b.getName().contains("hi") && downloadEntry.fileName.contains("hi")) || (b.getName().contains("en") && downloadEntry.fileName.contains("en")))) {
                                zip = b;
                                size1 = zip.length();
                            }

                        } else{
                            if (a.getName().contains("en") && downloadEntry.fileName.contains("en")
                                    || a.getName().contains("mr") && downloadEntry.fileName.contains("mr")) {
                                zip = a;
                                size1 = zip.length();
                            } else if (b.getName() != null && ((b.getName().contains("mr") && downloadEntry.fileName.contains("mr")) || (b.getName().contains("en") && downloadEntry.fileName.contains("en")))) {
                                zip = b;
                                size1 = zip.length();
                            }
                        }

                        if (!new File(downloadEntry.targetPath).exists()) {
                            new File(downloadEntry.targetPath).mkdirs();
                        }

                        //Check whether equations folder exist or not
                        String imgFilePath = downloadEntry.targetPath + "equations/";

                        //Check directory exists or not; if not exists, create it
                        if (!new File(imgFilePath).exists()) {
                            new File(imgFilePath).mkdirs();
                        }

                        // Each inner archive expands into the shared basePath, with its size
                        // narrowed to int as in Unzip; targetPath and its equations folder are
                        // only created beforehand.
                        OfflineZipDecompress decomp = new OfflineZipDecompress(context,zip.getAbsolutePath(),(int)size1,downloadEntry.basePath, PrgBar);

                        decomp.unzip(true);

                    }
                // basePathForDb stays empty when no inner zip was found; in that case nothing is
                // re-cached, but the method still returns true.
                if(!basePathForDb.equalsIgnoreCase("")){
                    productDownloadInfo.downloadStoragePath = basePathForDb;
                    String cacheKey1 = "download_product_mock_test_" + mockTestId + "_" + langId;
                    OTAppCache.setProductDownloadInfo(context, productDownloadInfo, cacheKey1);
                }

                return true;
            } catch(Exception e){
                return false;
            }
        }
        return false;
    }

    /**
     * Expands the downloaded bilingual archive, named by the last segment of bilingualZipDwnldUrl,
     * in place in downloadStoragePath, after creating the bilingual mock-test folder from the
     * language ids in that name. Returns true when that folder exists and the archive file is
     * gone; any exception gives false.
     */
    public boolean unZipBilingualParentZip(String cacheKey)
    {
        try
        {
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(context, cacheKey);
            String filename = productDownloadInfo.bilingualZipDwnldUrl.substring(productDownloadInfo.bilingualZipDwnldUrl.lastIndexOf("/") + 1);
            String pathToDownload = productDownloadInfo.downloadStoragePath;
            String tempFilename = filename;

            String pathForDownload= "";

            File f = new File(pathToDownload, filename);
            ProgressBar PrgBar = null;
            if (!new File(pathToDownload).exists())
            {
                new File(pathToDownload).mkdirs();
            }

            if(productDownloadInfo.isSample == 1){
                PrgBar = productDownloadInfo.sampleDownloadProgressbar;
            }

            if(filename != null){
                int startIndex = 0;
                int endIndex = 0;
                String enStr = "0", hiStr = "0", mrStr = "0";

                // Same id parsing as unZipBilingual: "x_en_101_mr_303.zip" gives en 101 and mr
                // 303, with hi left at "0".
                if(tempFilename.contains("en") && tempFilename.contains("hi")){
                    startIndex = tempFilename.indexOf("en_");
                    endIndex = tempFilename.indexOf("_hi");

                    startIndex = startIndex + 3;
                    enStr = tempFilename.substring(startIndex, endIndex);
                    startIndex = tempFilename.indexOf("hi_");
                    endIndex = tempFilename.indexOf(".zip");
                    startIndex = startIndex + 3;
                    hiStr = tempFilename.substring(startIndex, endIndex);
                } else if(tempFilename.contains("en") && tempFilename.contains("mr")){
                    startIndex = tempFilename.indexOf("en_");
                    endIndex = tempFilename.indexOf("_mr");

                    startIndex = startIndex + 3;
                    enStr = tempFilename.substring(startIndex, endIndex);
                    startIndex = tempFilename.indexOf("mr_");
                    endIndex = tempFilename.indexOf(".zip");
                    startIndex = startIndex + 3;
                    mrStr = tempFilename.substring(startIndex, endIndex);
                };
                pathForDownload = FileManager.GetDataStorageLocation(context) + LanguageManager.getBilingualMockTestImageDownloadPath(context, Integer.valueOf(enStr), Integer.valueOf(hiStr), Integer.valueOf(mrStr));
                if(!new File(pathForDownload).exists()){
                    new File(pathForDownload).mkdirs();
                }

                long size = f.length();

                // The source path is joined by concatenation and the size narrowed to int, as in
                // Unzip.
                OfflineZipDecompress decomp = new OfflineZipDecompress(context,pathToDownload + filename,(int)size,pathToDownload, PrgBar);

                decomp.unzip(true);

                if (new File(pathForDownload).exists() && !f.exists()) {
                    return true;
                }
            }
        }
        catch (final Exception e)
        {
        }
        return false;
    }

    /**
     * Expands the practice metadata archive named by url's last segment in place in the json
     * folder, where insertIntoPracticeJson lists files. No progress bar is passed. Returns true
     * when the folder exists and the archive is gone.
     */
    public boolean unzipPracticeJson(String url){
        try{
            String filename = url.substring(url.lastIndexOf("/") + 1);
            String path = FileManager.GetDataStorageLocation(IxsaNoApp.getCustomAppContext()) + "//json/";

            File f = new File(path, filename);

            if (!new File(path).exists()) {
                new File(path).mkdirs();
            }

            // Both path strings name the same folder once repeated separators collapse, so this
            // mkdirs finds the folder already created above.
            String practiceJsonPath = FileManager.GetDataStorageLocation(context) + "/json/";
            if(!new File(practiceJsonPath).exists()){
                new File(practiceJsonPath).mkdirs();
            }

            long size = f.length();

            OfflineZipDecompress decomp = new OfflineZipDecompress(context,path + filename,(int)size,path, null);

            decomp.unzip(true);

            if (new File(practiceJsonPath).exists() && !f.exists()) {
                return true;
            }
        } catch (Exception e){
            return false;
        }
        return false;
    }

    /**
     * Expands a practice archive from downloadStoragePath after creating the tag group's practice
     * folder and its images subfolder. Only product type 69 sets the progress bar and the target
     * folder. Returns true when the target folder exists and the archive is gone.
     */
    public boolean unzipPracticeZip(String cacheKey, int tagGroupId)
    {
        try
        {
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(context, cacheKey);
            String filename = productDownloadInfo.downloadFileName;    //Name of zipped File
            String path = productDownloadInfo.downloadStoragePath;

            String pathForDownload= "";

            File f = new File(path, filename);
            ProgressBar PrgBar = null;
            if (!new File(path).exists())
            {
                new File(path).mkdirs();
            }

            if(productDownloadInfo.productType == 69){
                PrgBar = productDownloadInfo.practPrgBar;
                pathForDownload = FileManager.GetDataStorageLocation(context) + LanguageManager.getPracticeQuestionDownloadPath(context,tagGroupId);
            }

            if (!new File(pathForDownload).exists())
            {
                new File(pathForDownload).mkdirs();
            }

            //Check whether images folder exist or not
            String imgFilePath = pathForDownload + "images/";

            //Check directory exists or not; if not exists, create it
            if (!new File(imgFilePath).exists())
            {
                new File(imgFilePath).mkdirs();
            }

            long size = f.length();
            OfflineZipDecompress decomp = new OfflineZipDecompress(context, path + filename, (int) size, path, PrgBar);
            decomp.unzip(true);

            if (new File(pathForDownload).exists() && !f.exists()) {
                return true;
            }
        }
        catch (Exception e)
        {
            return false;
        }
        return false;
    }

    /**
     * One inner archive for unZipBilingual to expand. targetPath is the language folder created
     * beforehand, basePath is the folder the archive expands into, and fileName is the inner zip's
     * name, used to pick the matching file from zipFiles.
     */
    private class DownloadEntry {

        public String targetPath;
        public String basePath;
        public String fileName;


    }



}
