/*
 * Builds an AppSizeInfoModel from the app version, the OS release, the device's manufacturer and
 * model, and two storage totals: the cache folder and the app's data folder, taken as the parent
 * of its files folder. Sizes are summed recursively and stored as decimal strings of bytes.
 */
package com.ixsano.utils;

import android.content.Context;
import android.os.Build;

import com.ixsano.analytics.packageDump.PackageUtils;
import com.ixsano.model.data.AppSizeInfoModel;

import java.io.File;

/**
 * Measures how much storage the app uses: its cache folder and its data folder, in bytes.
 */
public class AppSizeUtils {

    public AppSizeInfoModel getAppSizeInfoModel(Context context) {
        AppSizeInfoModel model = new AppSizeInfoModel();
        model.setAppVersion(PackageUtils.getAppVersion());
        model.setCacheSize(String.valueOf(folderSize(context.getCacheDir())));
        // Null when the files folder is unavailable, which folderSize counts as 0.
        File dataDir = context.getFilesDir() != null ? context.getFilesDir().getParentFile() : null;
        model.setDataDirSize(String.valueOf(folderSize(dataDir)));
        model.setOsVersion(Build.VERSION.RELEASE);
        model.setDevice(Build.MANUFACTURER + " " + Build.MODEL);
        return model;
    }

    /** bytes of every file under the folder, 0 for none */
    private long folderSize(File folder) {
        if (folder == null || !folder.exists()) {
            return 0;
        }
        if (folder.isFile()) {
            return folder.length();
        }
        long size = 0;
        // listFiles gives null when the folder cannot be read, and that folder then adds nothing;
        // e.g. a 100-byte file plus a subfolder holding 50 bytes totals 150.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? folderSize(file) : file.length();
            }
        }
        return size;
    }
}
