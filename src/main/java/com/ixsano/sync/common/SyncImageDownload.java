/*
 * Keeps a Context and a sync-management database handle, and offers two file operations: recursive
 * deletion of a directory tree and a blocking HTTP GET that saves a URL's body to a local path.
 * The download creates missing parent directories, applies 20-second connect and read timeouts,
 * and copies the stream in 1 MiB chunks. Both methods swallow every exception and return normally,
 * so callers learn the outcome only by checking the file system. The download performs network I/O
 * and so must run off the Android main thread.
 */
package com.ixsano.sync.common;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.presenter.DatabaseCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * class that carry all the method for Downloads purpose.
 */
@SuppressLint("NewApi")
public class SyncImageDownload {

    public Context context;
    public SyncManagementDatabase syncdb = null;
    public static boolean isAlreadyDownloading = false;

    /**
     * The database handle is fetched eagerly here, once per instance, through DatabaseCommon.
     */
    public SyncImageDownload(Context context) {
        this.context = context;
        syncdb = DatabaseCommon.GetSyncManagementDatabase(context);
    }

    /**
     * Depth-first: the children are removed before the directory itself, because File.delete fails
     * on a non-empty directory. A plain file skips the loop and is deleted directly. Failures are
     * ignored, so a partly deleted tree can remain.
     */
    public void DeleteMockTestImages(File dir)
    {
        try {
            if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                for (File child : children) {
                    DeleteMockTestImages(child);
                }
            }
            dir.delete();
        }catch(Exception e)
        {

        }

    }

    public void RunTimeImageDownload(String path, String downloadFile)
    {
        try {
            URL url = null;
            try {
                url = new URL(downloadFile);
            } catch (Exception e) {
                // a malformed address leaves url null and fails at openConnection below
            }

            // The path must contain "/". Otherwise lastIndexOf returns -1, substring throws, and
            // the outer catch returns silently. For example, "a/b/c.png" gives the directory
            // "a/b".
            String dname = path.substring(0, path.lastIndexOf("/"));
            File fmk = new File(dname);
            if (!fmk.exists()) {
                fmk.mkdirs();
            }
            File file = new File(path);

            URLConnection ucon = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            ucon.setConnectTimeout(20000);
            ucon.setReadTimeout(20000);

            // this timeout affects how long it takes for the app to realize there's a connection problem
            HttpURLConnection httpConnection = (HttpURLConnection) ucon;
            httpConnection.setRequestMethod("GET");
            httpConnection.connect();

            //Get Status Code
            httpConnection.getResponseCode();

            // Only 200 leads to a write. Any other status returns without creating the file,
            // although parent directories may already exist.
            if (httpConnection.getResponseCode() == 200) {

                InputStream is = httpConnection.getInputStream();

                FileOutputStream os = null;
                try {
                    os = new FileOutputStream(file);

                    byte[] buffer = new byte[1024 * 1024];
                    int bufferLength = 0;

                    while ((bufferLength = is.read(buffer)) != -1) {
                        os.write(buffer, 0, bufferLength);
                    }

                    // Setting os to null marks success, so the finally block deletes the file only
                    // when writing failed part-way.
                    os.close();
                    os = null;
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception ignored) {
                        }
                        // an incomplete copy is not left behind as an image
                        file.delete();
                    }
                    // The nested try makes sure disconnect runs even if closing the input stream
                    // throws.
                    try {
                        is.close();
                    } finally {
                        httpConnection.disconnect();
                    }
                }

            } else {
                return;
            }
        } catch (Exception e) {
            return;
        }

    }



}
