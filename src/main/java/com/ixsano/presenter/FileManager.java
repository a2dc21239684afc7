/*
 * Builds and creates the folder and file paths the app stores data in, and holds a few storage
 * helpers. The shared storage root comes from GetDataStorageLocation. It reads a directory cached
 * in shared preferences. If that value is empty or the folder is gone, it picks either
 * app-specific external storage or the internal files folder, depending on
 * AccountCommon.GetInstallLocation, and saves the choice. Most getters append a subfolder to that
 * root or to the private root (internal files folder plus "private") and create it with
 * CheckOrCreatePath before returning. Other helpers report free space, detect a removable card and
 * delete files or directory trees.
 */
package com.ixsano.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.utils.Utils;

import java.io.File;

public class FileManager {

    /**
     * Used both as the name of the shared preferences file and as the key of the single entry
     * inside it.
     */
    private static final String InstallDirKey = "InstallDirKey";

    //Method - finds default location of where to store data, stores it in setting,then gives from there
    public static String GetDataStorageLocation(Context ctx) {
        // Gives "" when nothing is stored or reading fails, which sends control into the selection
        // below.
        String val = GetInstallDirFromSettings(ctx);
        // Check whether folder exists
        if (val == "" || new File(val).exists() == false) {
            // When GetInstallLocation returns 1 but external storage is not mounted or
            // getExternalFilesDir gives null, nothing is saved and the internal files folder is
            // returned for this call only.
            if (AccountCommon.GetInstallLocation(ctx) == 1) {
                // External storage is used and saved only when its state reads mounted and the app
                // directory is not null.
                if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                    File paths = null;
                    paths = ctx.getExternalFilesDir(null);
                    if (paths != null) {
                        String folderPath = paths.getAbsolutePath();
                        SetInstallDirSettings(ctx, folderPath);
                        return folderPath;
                    }
                }
                val = ctx.getFilesDir().getAbsolutePath();
            } else {
                val = ctx.getFilesDir().getAbsolutePath();
                // Saving the internal folder here means later calls reuse it while the folder
                // still exists, instead of re-checking the install location.
                SetInstallDirSettings(ctx, val);
            }
        }
        // Reached with the cached directory, or with the internal fallback from the branch above.
        return val;
    }

    public static String GetPrivateDataStorageLocation(Context ctx) {
        // Always under internal storage, whatever the install location setting. The folder is not
        // created here; subfolder getters create it through mkdirs, which also makes missing
        // parents.
        String privateDirLocation = ctx.getFilesDir().getAbsolutePath();
        privateDirLocation = new StringBuilder().append(privateDirLocation).append(File.separator)
                .append("private").toString();
        return privateDirLocation;
    }

    public static String GetSqlLiteMainDatabaseFolderPath(Context ctx) {
        String sqlLiteDatabasePath = new StringBuilder(GetDataStorageLocation(ctx)).append(File.separator)
                .append("databases").toString();
        // Creating this folder also creates a missing storage root, since mkdirs builds every
        // parent.
        CheckOrCreatePath(ctx, sqlLiteDatabasePath);
        return sqlLiteDatabasePath;
    }

    public static String GetSqlLiteMainDatabaseFilePath(Context ctx) {
        // The folder getter creates the folder, but the database file itself is not created here.
        return new StringBuilder().append(GetSqlLiteMainDatabaseFolderPath(ctx)).append(File.separator)
                .append("common_data_v1.sqlite").toString();
    }

    public static String GetPrivateSqlLiteCommonDatabaseFolderPath(Context ctx) {
        String sqlLiteDatabasePath = new StringBuilder(GetPrivateDataStorageLocation(ctx)).append(File.separator)
                .append("databases").toString();
        CheckOrCreatePath(ctx, sqlLiteDatabasePath);
        return sqlLiteDatabasePath;
    }

    public static String getLocalImageUrl(Context ctx) {
        // Gives the same value as GetImagesFolderPath, including the folder creation.
        return GetImagesFolderPath(ctx);
    }

    public static String GetImagesFolderPath(Context ctx) {
        String imageFolderPath = new StringBuilder(GetDataStorageLocation(ctx)).append(File.separator).append("images").toString();
        CheckOrCreatePath(ctx, imageFolderPath);
        return imageFolderPath;
    }

    /**
     * The ebook folder under the storage root, "ebooks" or "ebooks/sample" for samples, ending with
     * a separator because relative ebook paths are appended to it as they are. The folder is
     * created if missing.
     */
    public static String GetEbookDir(Context ctx, boolean sample) {
        // For a root of "/data/x/files" and sample true, this builds
        // "/data/x/files/ebooks/sample/"; with sample false it builds "/data/x/files/ebooks/".
        String ebookFolderPath = new StringBuilder(GetDataStorageLocation(ctx)).append(File.separator).append("ebooks")
                .append(sample ? File.separator + "sample" : "").append(File.separator).toString();
        CheckOrCreatePath(ctx, ebookFolderPath);
        return ebookFolderPath;
    }

    public static String GetPrivateSqlLiteDatabaseFolderPath(Context ctx) {
        // LanguageManager picks the subfolder name from the context, so the result can differ
        // between calls if that selection changes.
        String path = new StringBuilder(GetPrivateDataStorageLocation(ctx)).append(File.separator).append(LanguageManager.getSqlLiteSDCardFolder(ctx)).toString();
        CheckOrCreatePath(ctx, path);
        return path;
    }

    public static String GetPrivateSqlLiteDatabaseFolderPath(Context ctx, int dbVersion) {
        // Same as the overload above, but the folder name also depends on dbVersion.
        String path = new StringBuilder(GetPrivateDataStorageLocation(ctx)).append(File.separator).append(LanguageManager.getSqlLiteSDCardFolder(ctx, dbVersion)).toString();
        CheckOrCreatePath(ctx, path);
        return path;
    }

    public static String GetTemporaryFolderPath(Context ctx) {
        String temporaryFolder = new StringBuilder(GetDataStorageLocation(ctx)).append(File.separator).append("OTTemp").toString();
        CheckOrCreatePath(ctx, temporaryFolder);
        return temporaryFolder;
    }

    public static String GetSyncDatabaseFolderPath(Context ctx) {
        String tempPath = new StringBuilder(
                GetPrivateDataStorageLocation(ctx)).append(File.separator).append(LanguageManager.getSyncSDCardFolder(ctx)).toString();
        CheckOrCreatePath(ctx, tempPath);
        return tempPath;
    }

    public static String GetLocalContentCommonDatabaseFolderPath(Context ctx) {
        String tempPath = new StringBuilder(
                GetPrivateDataStorageLocation(ctx)).append(File.separator).append(LanguageManager.getCommonDatabaseSDCardFolder(ctx)).toString();
        CheckOrCreatePath(ctx, tempPath);
        return tempPath;
    }

    public static String GetEngSqlLiteDatabaseFilePath(Context ctx) {
        // Unlike the folder getters, nothing is created here, so the returned path may name a
        // folder or file that does not exist yet.
        String tempPath = new StringBuilder(GetDataStorageLocation(ctx)).append(File.separator).append(
                EnglishLangConstants.SqlLiteSDCardFolder).append("/").append(
                EnglishLangConstants.DatabaseFileName).toString();
        return tempPath;
    }

    public static String GetHindiSqlLiteDatabaseFilePath(Context ctx) {
        String tempPath = (new StringBuilder(GetDataStorageLocation(ctx)).append(File.separator).append(
                HindiLangConstants.SqlLiteSDCardFolder).append("/").append(
                HindiLangConstants.DatabaseFileName)).toString();
        return tempPath;
    }

    public static long getFreeSpaceinMB(Context ctx, String filePath) {
        File f = new File(filePath);
        // Integer division rounds down, so 1572864 free bytes gives 1. File.getFreeSpace returns 0
        // for a path that names no partition, so a missing path reports 0.
        return (f.getFreeSpace() / (1024 * 1024));
    }

    /**
     * Returns true, if external SD card is available
     *
     * @return true, if external SD card is available
     */
    @SuppressLint("NewApi")
    public static boolean isExternalSDCardAvailable(Context ctx) {
        try {
            // Before KitKat, a mounted external storage state is the only test.
            if (Utils.IsBelowAPILevel(android.os.Build.VERSION_CODES.KITKAT)) {
                return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
            } else {

                if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                    return false;
                }

                // getExternalFilesDirs gives one entry per storage volume, and an entry can be
                // null when that volume is not available. Paths containing "emulate" are taken as
                // emulated primary storage and skipped, so only another volume counts as a card.
                File[] fileArray = ctx.getExternalFilesDirs(null);
                if (fileArray != null && fileArray.length > 0) {
                    for (File file : fileArray) {
                        if (file != null && !file.getAbsolutePath().toLowerCase().contains("emulate")) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception exp) {
            // Any failure while querying storage is reported as no card.
            return false;
        }

        return false;
    }

    private static void CheckOrCreatePath(Context ctx, String path) {
        File file = new File(path);
        // The result of mkdirs is not checked, so callers still get the path back if creation
        // fails.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    //Method - checks if the getdatastorage has this value stored as setting
    public static String GetInstallDirFromSettings(Context ctx) {
        String res = "";
        try {
            // Any exception leaves res as "", which callers treat the same as no stored value.
            res = ctx.getSharedPreferences(InstallDirKey,
                    Context.MODE_PRIVATE).getString(InstallDirKey, "");
        } catch (Exception ex) {
        }
        return res;
    }

    //Method - stores the data storage location as setting
    public static void SetInstallDirSettings(Context ctx, String val) {
        SharedPreferences pre = ctx.getSharedPreferences(InstallDirKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pre.edit();
        ed.putString(InstallDirKey, val);
        // commit writes synchronously before returning, so a read that follows sees the new value.
        ed.commit();
    }

    public static void DeleteFile(Context ctx, String path) {
        // File.delete removes only files or empty directories, and its false result on failure is
        // dropped.
        try {
            (new File(path)).delete();
        } catch (Exception e) {

        }
    }

    /**
     * Delete a directory recursively
     *
     * @param dir - directory to delete
     * @return true if successful
     */
    public static boolean deleteDirectory(Context ctx, String dir) {
        File path = new File(dir);

        // Delete the contents first
        if (path.exists()) {
            File[] files = path.listFiles();

            // listFiles gives null for a path that is not a directory or that cannot be read, and
            // the method then returns true at once.
            if (files == null) {
                return true;
            }

            for (int i = 0; i < files.length; i++) {

                if (files[i].isDirectory()) {
                    // Recurse in subdirectory
                    deleteDirectory(ctx, files[i].getAbsolutePath());
                } else {
                    files[i].delete();
                }
            }
        }

        // Also returns false when the path did not exist, since there is nothing to delete.
        return (path.delete());
    }

    /**
     * @return Returns the external file location if sd card is available
     */
    @SuppressLint("NewApi")
    public static String getExternalFileLocation(Context ctx) {
        String foldername = null;
        String externalLocation = "";

        try {
            // Before KitKat only the primary app directory is checked, falling back to the root of
            // external storage when it is null.
            if (Utils.IsBelowAPILevel(android.os.Build.VERSION_CODES.KITKAT)) {
                File externalDir = ctx.getExternalFilesDir(null);
                if (externalDir != null) {
                    foldername = externalDir.getAbsolutePath();
                } else {
                    foldername = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            } else {
                // The first non-null entry whose path lacks "emulate" is chosen; otherwise the
                // primary external storage root is used.
                File[] fileArray = ctx.getExternalFilesDirs(null);
                if (fileArray != null) {
                    for (File file : fileArray) {
                        if (file != null && !file.getAbsolutePath().toLowerCase().contains("emulate")) {
                            externalLocation = file.getAbsolutePath();
                            break;
                        }
                    }
                }

                if (!externalLocation.isEmpty()) {
                    foldername = externalLocation;
                } else {
                    foldername = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            }
        } catch (Exception exp) {
            // Any exception makes the caller get null rather than a path.
            return null;
        }
        return foldername;
    }
}
