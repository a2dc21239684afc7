/*
 * Downloads a zip for one CurrentAffairSixMonthData item on a background thread, resuming a
 * partial file with an HTTP Range request, then unzips it and decrypts, parses and inserts the
 * question files from a storage folder into the database. DownLoadFileThread.run drives these
 * three stages in order. A stage also counts as done when a SharedPreferences flag from an earlier
 * run says so, which lets an interrupted job continue. Progress reaches the UI as Bundles sent to
 * the main-looper handler, and outcomes go out as negative codes on the item's event bus.
 */
package com.ixsano.utils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.CurrentAffairSixMonthData;
import com.ixsano.modules.revamp.notification.CAFragment;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.sync.common.SyncQuestionBankProductCommon;
import com.ixsano.sync.question.SyncQuestionBankData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {

    /**
     * Set only by startDownLoad, which must run before any other method. They are shared by the
     * worker thread and the unzip and insert helpers. Each stage flag is saved with commit, so it
     * is on disk before a later stage reads it back through preferences.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * Result of the most recent downLoadFileFromServer call, assigned in run.
     */
    private boolean isDownload = false;

    /**
     * Codes posted in an EventBusContext on the item's event bus: -3 when the first response is a
     * 302 or 307 redirect, -2 when the download fails with no stored completion flag, and -1 once
     * every stage has finished.
     */
    private static final int CONNECTION_CREATED = -3;
    private static final int ERROR_WHILE_DOWNLOADING = -2;
    private static final int IS_SIX_MONTH_ZIP_DOWNLOAD = -1;

    /**
     * Runs on the main looper so it can touch the item's views. It reads the keys
     * ProgressBarUpdater writes, so key names must match on both sides. Both stages send progress
     * on a 0 to 1000 scale.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            Bundle bundle = message.getData();
            CurrentAffairSixMonthData currentAffairSixMonthData = (CurrentAffairSixMonthData) bundle.getSerializable("current_affair_six_month_data");
            long progress = bundle.getLong("progress");
            int downloadStage = bundle.getInt("download_stage");
            long total_size_in_mbs = bundle.getLong("total_size_in_mbs");
            long downloaded_mbs = bundle.getLong("downloaded_in_mbs");
            long total_size_kbs = bundle.getLong("total_size_kbs");
            long downloaded_size_kbs = bundle.getLong("downloaded_size_kbs");
            if (currentAffairSixMonthData != null) {
                ProgressBar progressBar = currentAffairSixMonthData.getDownloadProgressbar();
                TextView cancel = currentAffairSixMonthData.getCancel();
                TextView status = currentAffairSixMonthData.getDownloadStatus();
                if (progressBar != null) {
                    if (downloadStage == 1) {
                        progressBar.setProgress((int) progress);
                    } else if (downloadStage == 2) {
                        progressBar.setProgress((int) progress);
                    }

                }

                if (status != null) {
                    // A static flag on CAFragment decides whether the status text, bar and cancel
                    // button are shown at all, and it is checked again on every message.
                    if (CAFragment.showUpdateOfDownloading) {
                        status.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        cancel.setVisibility(View.VISIBLE);
                    } else {
                        status.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        cancel.setVisibility(View.GONE);
                    }
                    // Stage 1 progress is in tenths of a percent, so integer division turns 735
                    // into "Downloading: 73 %". Stage 2 replaces the text with the configuring
                    // string.
                    if (downloadStage == 1) {
                        if (downloaded_size_kbs < 10) {
                            status.setText(String.valueOf("Downloading: " + progress / 10 + " %"));
                        } else {
                            status.setText(String.valueOf("Downloading: " + progress / 10 + " %"));
                        }
                    } else if (downloadStage == 2) {
                        status.setText(R.string.configuring);
                    }
                }
                if (cancel != null) {
                    if (downloadStage == 2) {
                        //Second phase we should not show the cancel button.
                        cancel.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Second stage: hands the zip and its folder to OfflineZipDecompress. It returns true only
     * when the image folder exists and the zip file is gone afterwards, and records that with the
     * is_six_month_zip_unzipped flag. Any exception makes it return false.
     */
    private boolean unzipFile(CurrentAffairSixMonthData data) {
        try {
            ProgressBarUpdater(data, 0, 2, 0, 0, 0, 0);
            String ZipFileName = data.getDownloadFileName();
            String ZipFileUrl = data.getDownloadPath();
            File ZipFileObj = new File(ZipFileUrl, ZipFileName);
            String zipLocation = ZipFileUrl;
            // Plain concatenation, unlike the File built above, so the download path must end with
            // a separator for both to name the same file.
            ZipFileUrl = ZipFileUrl + ZipFileName;

            String zipFile = ZipFileUrl;

            if (!(new File(zipLocation).exists())) {
                (new File(zipLocation)).mkdirs();
            }

            ProgressBar progressBar = data.getDownloadProgressbar();

            // The target folder is the app storage root plus the language-specific image path for
            // the current-affairs category. It and its equations subfolder are created before
            // unzipping.
            int cid = LanguageManager.getCurrentAffairsCID(IxsaNoApp.getCustomAppContext());
            String path = FileManager.GetDataStorageLocation(IxsaNoApp.getCustomAppContext()) + LanguageManager.getQBankProductImageDownloadPath(IxsaNoApp.getCustomAppContext(), cid);
            if (!(new File(path).exists())) {
                (new File(path)).mkdirs();
            }
            String equationPath = path + "equations/";
            if (!(new File(equationPath).exists())) {
                (new File(equationPath)).mkdirs();
            }
            long SizeOfFiles = ZipFileObj.length();
            new OfflineZipDecompress(IxsaNoApp.getCustomAppContext(), zipFile, (int) SizeOfFiles, zipLocation, progressBar).unzip(true);
            File checkFile = new File(path);
            // If the zip is still present once unzip returns, the method returns false and leaves
            // the flag unset.
            if (checkFile.exists() && !ZipFileObj.exists()) {

                editor.putBoolean("is_six_month_zip_unzipped", true);
                editor.commit();
                return true;
            }

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Packs one update into a Bundle and sends it to the main-looper handler from a short-lived
     * thread, so the download thread never touches views itself. Stage 1 is the download, stage 2
     * the unzip and database work. The handler's text depends only on progress and stage.
     */
    public void ProgressBarUpdater(CurrentAffairSixMonthData currentAffairSixMonthData, long progress, int download_stage, long total_size_in_mbs, long downloaded_mbs, long total_size_kbs, long downloaded_size_kbs) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("current_affair_six_month_data", currentAffairSixMonthData);
        bundle.putLong("progress", progress);
        bundle.putInt("download_stage", download_stage);
        bundle.putLong("total_size_in_mbs", total_size_in_mbs);
        bundle.putLong("downloaded_in_mbs", downloaded_mbs);

        bundle.putLong("total_size_kbs", total_size_kbs);
        bundle.putLong("downloaded_size_kbs", downloaded_size_kbs);
        message.setData(bundle);

        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(message);
            }
        });

        t1.start();
    }

    /**
     * Third stage: decrypts every file in the question folder, parses it as SyncQuestionBankData
     * JSON and inserts it. Each file whose insert succeeds is deleted, so a later run retries only
     * the rest. An empty folder gives false, and a missing folder makes listFiles return null,
     * which the outer catch turns into false.
     */
    public boolean insertIntoDatabase(CurrentAffairSixMonthData data) {
        try {
            ProgressBarUpdater(data, 50, 2, 0, 0, 0, 0);
            // Holds the outcome of the latest insert call only. Files that fail to parse or throw
            // leave it unchanged.
            boolean flag = false;
            int cid = LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());
            String path = FileManager.GetDataStorageLocation(IxsaNoApp.getCustomAppContext()) + LanguageManager.getQBankProductImageDownloadPath(IxsaNoApp.getCustomAppContext(), cid);
            File folder = new File(path);
            File[] listOfFiles = folder.listFiles();

            // An exception inside one file is caught per iteration, so the loop moves on and that
            // file stays on disk.
            for (int i = 0; i < listOfFiles.length; i++) {
                try {
                    File file = listOfFiles[i];
                    String fileUrl = file.getAbsolutePath();
                    StringBuffer fileData = new StringBuffer(1000);
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    char[] buf = new char[1024];
                    int numRead = 0;

                    while ((numRead = reader.read(buf)) != -1) {
                        String readData = String.valueOf(buf, 0, numRead);
                        fileData.append(readData);
                        buf = new char[1024];
                    }
                    reader.close();

                    String readStringData = fileData.toString();
                    String decrypted_data = SecurityHandler.DecryptData(readStringData);

                    // Maps file i of n onto 50..1000. With 4 files, i = 2 gives 50 + 0.5 * 950 =
                    // 525.
                    ProgressBarUpdater(data, (long) (50 + ((double) i / listOfFiles.length) * 950), 2, 0, 0, 0, 0);
                    Gson gson = new Gson();
                    SyncQuestionBankData syncQuestionBankData = gson.fromJson(decrypted_data, SyncQuestionBankData.class);
                    if (syncQuestionBankData != null) {
                        int questionListSize = syncQuestionBankData.questions_info.size();
                        flag = SyncQuestionBankProductCommon.InsertQBankQuestionData(IxsaNoApp.getCustomAppContext(), syncQuestionBankData, 0, false, LanguageManager.getCurrentAffairsCID(IxsaNoApp.getCustomAppContext()), false, 0);
                        // if question is inserted then delete the file
                        if (flag) {
                            file.delete();
                        }
                    }

                } catch (Exception e) {
                }
            }

            if (flag) {
                editor.putBoolean("is_six_month_zip_inserted", true);
                editor.commit();
            }
            return flag;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Entry point: loads the default SharedPreferences and its editor, starts the worker thread
     * and returns it to the caller.
     */
    public DownLoadFileThread startDownLoad(CurrentAffairSixMonthData data) {
        preferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
        editor = preferences.edit();

        DownLoadFileThread downLoadFileThread = new DownLoadFileThread(data);
        downLoadFileThread.start();
        return downLoadFileThread;
    }


    public class DownLoadFileThread extends Thread {

        public CurrentAffairSixMonthData currentAffairSixMonthData = null;

        public DownLoadFileThread(CurrentAffairSixMonthData data) {
            this.currentAffairSixMonthData = data;
        }

        /**
         * First stage: fetches the zip into the item's download path, resuming from the current
         * file length. It returns true only when this session read bytes and the file reached the
         * full size, and at that point it stores is_six_month_zip_download_complete. Any exception
         * yields false.
         */
        public boolean downLoadFileFromServer() {
            try {
                String downLoadUrl = currentAffairSixMonthData.getDownloadUrl();
                String fileLocation = currentAffairSixMonthData.getDownloadPath();
                String fileName = currentAffairSixMonthData.getDownloadFileName();

                URL url = new URL(downLoadUrl);
                url.toString();

                File zipFile = new File(fileLocation, fileName);

                URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                urlConnection.toString();
                //set timeout for connection
                urlConnection.setConnectTimeout(20000);
                //set timeout for reading input stream
                urlConnection.setReadTimeout(20000);

                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                httpURLConnection.setRequestMethod("GET");

                // Offset to write from. The existing file length is sent as an open-ended Range
                // such as bytes=1000-, so the server can return only the missing tail.
                long startByte = 0;
                //if file exists then set resume download
                if (zipFile.exists()) {
                    startByte = zipFile.length();
                    httpURLConnection.setRequestProperty("Range", "bytes=" + startByte + "-");
                }

                httpURLConnection.connect();
                httpURLConnection.getHeaderFields().toString();
                httpURLConnection.getResponseCode();
                httpURLConnection.getResponseMessage();
                //If you get a 302 or 307 then you should get the Location Header and open a new connection to
                // that URL.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || httpURLConnection.getResponseCode() == 307) {
                    //Once Connection has been established we'll inform the Main thread(UI thread) about it.
                    EventBusContext eventBusContext = new EventBusContext(CONNECTION_CREATED);
                    currentAffairSixMonthData.getEventBus().post(eventBusContext);
                    // The redirect target from the Location header is opened with the same
                    // timeouts and Range header, and every check below reads this second response.
                    String redirectUrl = httpURLConnection.getHeaderField("Location");
                    URL secondURL = new URL(redirectUrl);
                    secondURL.toString();
                    urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(secondURL.openConnection());

                    //set timeout for connection
                    urlConnection.setConnectTimeout(20000);
                    //set timeout for reading input stream
                    urlConnection.setReadTimeout(20000);

                    httpURLConnection = (HttpURLConnection) urlConnection;
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoOutput(false);
                    if (zipFile.exists()) {
                        httpURLConnection.setRequestProperty("Range", "bytes=" + startByte + "-");
                    }
                    httpURLConnection.connect();
                    httpURLConnection.getHeaderFields().toString();
                    httpURLConnection.getResponseMessage();

                }

                //if the response is neither OK nor partial content then return false
                if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK && httpURLConnection.getResponseCode() != 206) {
                    return false;
                }

                // gets the size of file
                String rangeOfFile = httpURLConnection.getHeaderField("content-range");
                // A Content-Range such as "bytes 1000-4999/5000" is cut after its first six
                // characters and split on "-". The server's start offset, here 1000, then replaces
                // the local file length.
                if (rangeOfFile != null) {
                    String splitString = rangeOfFile.substring(6);
                    String[] parts = splitString.split("-");
                    startByte = Long.valueOf(parts[0]);
                }

                // if server has not given content-range but the requested file already exists then delete the old file as there is
                // no value of half download file
                if (rangeOfFile == null && zipFile.exists()) {
                    zipFile.delete();
                    startByte = 0;
                }

                // Content length counts only the bytes still to come, so adding the offset gives
                // the whole size: 1000 + 4000 = 5000.
                long totalSize = startByte + httpURLConnection.getContentLength();
                if (totalSize == -1) {
                    // This should not happen
                    totalSize = 0;
                }

                // Splits the size into whole megabytes and leftover tens of kilobytes. For
                // 5,500,000 bytes: 5 MB, a 257,120-byte remainder, 251 KB, then 25.
                long total_size_in_mbs = totalSize / (1024 * 1024);
                long total_size_kbs = ((totalSize - total_size_in_mbs * 1024 * 1024) / 1024) / 10;

                // Counts only the bytes received in this session, while startByte tracks the
                // absolute position in the file.
                long downloadedBytes = 0;

                InputStream inputStream = httpURLConnection.getInputStream();
                RandomAccessFile randomAccessFile = null;
                try {
                    // Opens read-write and seeks to the offset, so new bytes follow the existing
                    // partial data instead of overwriting it.
                    randomAccessFile = new RandomAccessFile(zipFile, "rw");
                    randomAccessFile.seek(startByte);
                    byte[] buffer = new byte[1024 * 1024];
                    int bufferLength = 0;

                    long downloadSpeed;

                    long downloadedMBAfter = 0;
                    long downloadedKBAfter = 0;
                    while ((bufferLength = inputStream.read(buffer)) != -1) {

                        randomAccessFile.write(buffer, 0, bufferLength);

                        downloadedBytes = downloadedBytes + bufferLength;

                        downloadedMBAfter = downloadedBytes / (1024 * 1024);
                        downloadedKBAfter = (downloadedBytes - downloadedMBAfter * 1024 * 1024) / (1024 * 10);
                        startByte = startByte + bufferLength;

                        // Percent of the whole file written so far, or zero when the size is
                        // unknown. It is multiplied by 10 for the handler's scale, so 2,500 of
                        // 5,000 bytes sends 500.
                        int progress = totalSize > 0 ? (int) (startByte * 100 / totalSize) : 0;
                        if (totalSize > 0) {
                            downloadSpeed = (downloadedBytes * 1000L) / totalSize;
                        } else if (downloadedBytes > 0) {
                            downloadSpeed = (bufferLength / (downloadedBytes));
                        }

                        ProgressBarUpdater(currentAffairSixMonthData, progress * 10, 1, total_size_in_mbs, downloadedMBAfter, total_size_kbs, downloadedKBAfter);

                    }
                } finally {
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                    inputStream.close();
                    httpURLConnection.disconnect();
                }
                // A session that read nothing returns false even if the file on disk is complete.
                // run then falls back on the stored completion flag.
                if (downloadedBytes > 0) {
                    if (startByte < totalSize) {
                        return false;
                    } else {
                        try {
                            editor.putBoolean("is_six_month_zip_download_complete", true);
                            editor.commit();
                        } catch (Exception e) {

                        }
                        return true;
                    }
                } else {
                    return false;
                }

            } catch (Exception e) {

            }
            return false;
        }

        /**
         * Chains the stages: unzip runs only when the download succeeded now or its flag is
         * stored, and insert likewise depends on unzip. Unzip and insert are attempted even when
         * their own flag is already set. That flag only lets the chain continue when the attempt
         * fails. After insertion, a flag keyed by language medium type is stored and -1 is posted.
         * A failed download without its flag posts -2, while a failed unzip or insert ends the run
         * without any event.
         */
        @Override
        public void run() {
            isDownload = downLoadFileFromServer();
            boolean isFullDownloadExist = preferences.getBoolean("is_six_month_zip_download_complete", false);
            if (isDownload || isFullDownloadExist) {
                // 1) unzip the downloaded file
                // 2) inserted the data into database
                boolean isUnzip = unzipFile(currentAffairSixMonthData);
                boolean isUnzipFileExist = preferences.getBoolean("is_six_month_zip_unzipped", false);
                if (isUnzip || isUnzipFileExist) {
                    boolean isInserted = insertIntoDatabase(currentAffairSixMonthData);
                    boolean isInsertedFlagSet = preferences.getBoolean("is_six_month_zip_inserted", false);
                    if (isInserted || isInsertedFlagSet) {
                        editor.putBoolean("is_six_month_zip_download_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), true);
                        editor.commit();
                        EventBusContext eventBusContext = new EventBusContext(IS_SIX_MONTH_ZIP_DOWNLOAD);
                        currentAffairSixMonthData.getEventBus().post(eventBusContext);
                    }
                }

            } else {
                EventBusContext eventBusContext = new EventBusContext(ERROR_WHILE_DOWNLOADING);
                currentAffairSixMonthData.getEventBus().post(eventBusContext);
            }

        }
    }

}
