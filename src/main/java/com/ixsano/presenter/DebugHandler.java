/*
 * Gathers log tags, an exception-reporting hook that sends throwables through AnalyticsManager,
 * and the file path for an error snapshot image.
 */
package com.ixsano.presenter;

import android.app.Activity;
import android.content.Context;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.marketing.AnalyticsManager;

import java.io.File;

public class DebugHandler
{
	/**
	 * Tags used as prefixes for log output and exception reports.
	 */
	public static final String LOG_TAG = "otlog"; 
    public static final String LOG_TAG_EXCEPTION = "otlog Exception-";
    public static final String LOG_TAG_FIREBASE_EXCEPTION = "otlog Firebase Exception-";
	public static final String SnapShotName = "error_snapshot.jpg";

	/**
	 * A null context is ignored. If the application context is not an IxsaNoApp, or sending
	 * fails, the exception is swallowed.
	 */
	public static void ReportException(Context context, Throwable throwable)
	{
        if (context == null) {
            return;
        }

        try {
        	AnalyticsManager.sendException((IxsaNoApp) context.getApplicationContext(), throwable);
        }
        catch (Exception e) {

        }

	}

    public static void LogException(Exception e) {
    }

	/**
	 * Joins the temporary folder path from FileManager, the platform file separator and the fixed
	 * snapshot file name.
	 */
	public static String GetErrorSnapshotPath(Activity activity)
	{
		return new StringBuilder().append(FileManager.GetTemporaryFolderPath(activity)).append(File.separator).append(SnapShotName).toString();
	}
	
	public static void Log(String message)
	{
	}

}
