/*
 * Keeps lazily created, process-wide database handles and hands them out through getters that
 * build a missing one on demand. Local content and offline question-bank databases each keep a
 * Hindi and an English instance, chosen by the current language. Setup methods are synchronized
 * and recheck their field, so concurrent first calls create one instance. Close methods clear the
 * field so the next getter builds a fresh one. Two SharedPreferences checks report whether the
 * question-bank database is ready or an older offline patch version is stored.
 */
package com.ixsano.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.model.databases.CommonContentDatabase;
import com.ixsano.model.databases.EnglishContentDatabase;
import com.ixsano.model.databases.HindiContentDatabase;
import com.ixsano.model.databases.LocalCommunityDatabase;
import com.ixsano.model.databases.LocalContentCommonDatabase;
import com.ixsano.model.databases.LocalContentDatabase;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.model.databases.SyncManagementDatabase;

/** Here Handling the common stuff associated with opening the main db and qb db
 *
 */
public class DatabaseCommon
{
	/**
	 * Static handles live for the whole process. Each Setup method builds at most one instance per
	 * field, and most Close methods only drop the reference.
	 */
	private static CommonContentDatabase _maindb = null;
	/**
	 * Hindi and English offline question-bank databases; SetupQBDatabase creates both together.
	 */
	private static EnglishContentDatabase _engdb = null;
	private static HindiContentDatabase _hindidb = null;
	private static SyncManagementDatabase syncdb = null;

    /**
     * Local content is kept per language medium. Only the instance for the medium current at
     * request time is created.
     */
    private static LocalContentCommonDatabase localcontentcommondb = null;
    private static LocalContentDatabase _hindilocalcontentdb = null;
    private static LocalContentDatabase _englocalcontentdb = null;

    // Local community database
    private static LocalCommunityDatabase localcommunitydb = null;

    private static LocalCustomerDatabase localcustomerdb = null;

    // Get the LocalCommunityDatabase object
    public static LocalCommunityDatabase GetLocalCommunityDatabase(Context context) {

        // A null context skips setup and returns the current field, which may be null.
        if (localcommunitydb == null && context != null) {

            SetupLocalCommunityDatabase(context);
        }

        return localcommunitydb;
    }

    // The language id is not used; the database is set up for the current language medium
    public static LocalCommunityDatabase GetLocalCommunityDatabase(Context context, int languageId) {

        if (localcommunitydb == null && context != null) {

            SetupLocalCommunityDatabase(context);
        }

        return localcommunitydb;
    }

    public static LocalCustomerDatabase GetLocalCustomerDatabase(Context context) {

        // Unlike the other getters, this does not check the context before setup. A constructor
        // exception is swallowed by setup, leaving the field null.
        if (localcustomerdb == null) {
            setupLocalCustomerDatabase(context);
        }

        return localcustomerdb;
    }

    public static SyncManagementDatabase GetSyncManagementDatabase(Context context) {

        if (syncdb == null && context != null) {

            SetupSyncManagementDatabase(context);
        }

        return syncdb;
    }

    public static LocalContentDatabase GetLocalContentDatabase(Context context) {

        // The medium is read on each call, so after a medium switch the other language's instance
        // is returned, created if needed. The earlier one stays open until closed.
        if (LanguageManager.getLanguageMediumType(context) == HindiLangConstants.LANG_ID) {

            if (_hindilocalcontentdb == null && context != null) {

                // Setup reads the medium again itself. If the constructor throws, the exception is
                // swallowed and this returns null.
                setupLocalContentDatabase(context);
            }

            return _hindilocalcontentdb;
        }
        else {

            if (_englocalcontentdb == null && context != null) {

                setupLocalContentDatabase(context);
            }

            return _englocalcontentdb;
        }

    }

    public static LocalContentCommonDatabase GetLocalContentCommonDatabase(Context context) {

        if (localcontentcommondb == null && context != null) {

            SetupLocalContentCommonDatabase(context);
        }

        return localcontentcommondb;
    }

    public static SQLiteDatabase GetMainDatabase(Context context)
    {
        // SetupMainDatabase has no try, so a constructor failure propagates to the caller instead
        // of yielding null.
        if (_maindb == null)
            SetupMainDatabase(context);

        return _maindb.getWritableDatabase();
    }

    public static SQLiteDatabase GetQBDatabase(Context context)
    {
        // Language is chosen here with isHindiLanguage, not the medium type used for local
        // content.
        if (LanguageManager.isHindiLanguage(context))
        {
            // Setup builds both language instances, so the first call for either language also
            // prepares the other.
            if (_hindidb == null)
                SetupQBDatabase(context);

            return _hindidb.getWritableDatabase();
        }
        else
        {
            if (_engdb == null)
                SetupQBDatabase(context);

            return _engdb.getWritableDatabase();
        }
    }
    /**
     * Closes and drops both offline instances. If a close throws, the catch still drops both
     * references so the next getter rebuilds them.
     */
    public static void TryCloseOfflineDatabase()
    {
        try
        {
            if (_hindidb != null) {
                _hindidb.close();
                _hindidb = null;
            }
            if (_engdb != null) {
                _engdb.close();
                _engdb = null;
            }

        }
        catch (Exception e)
        {
            _hindidb = null;
            _engdb = null;
        }
    }

    /**
     * Closes both local content instances and ignores any close failure.
     */
    public static void TryCloseLocalContentDatabase()
    {
        try
        {
            if (_hindilocalcontentdb != null)
                _hindilocalcontentdb.close();
            if (_englocalcontentdb != null)
                _englocalcontentdb.close();
        }
        catch (Exception e)
        {

        }

        //always set it to null
        _hindilocalcontentdb = null;
        _englocalcontentdb = null;
    }

    /**
     * Returns true when the question-bank database is ready, or when the stored common patch
     * version is between 1 and 6 inclusive. A missing version reads as 0 and gives false. For
     * example, version 3 gives true and version 7 gives false.
     */
    public static boolean isUpgradedFromLegacyOfflineDbs(Context context)
    {

        if(isQBDatabaseReady(context))
        {
            return true;
        }

        SharedPreferences patchSharedPreferences = context.getSharedPreferences(SharedPreferenceConstants.PATCH_VERSION, 0);
        int OFFLINE_UPDATE_VERSION = patchSharedPreferences.getInt(SharedPreferenceConstants.COMMON_PATCH_VERSION, 0);
        if (OFFLINE_UPDATE_VERSION > 0 && OFFLINE_UPDATE_VERSION < 7)
                return true;

        return false;

    }

    /**
     * The preferences file and the key share the QBDB_READY name. Only a stored long of exactly 1
     * counts as ready; a missing value reads as -1.
     */
    public static Boolean isQBDatabaseReady(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceConstants.QBDB_READY, 0);
        long isReady = sharedPreferences.getLong(SharedPreferenceConstants.QBDB_READY, -1);
        if(isReady == 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The field is checked again inside the lock because the getters' checks run unsynchronized.
     */
    public static synchronized void SetupMainDatabase(Context context)
    {

        if (_maindb == null)
            _maindb = new CommonContentDatabase(context);
    }

    public static synchronized void SetupQBDatabase(Context context)
    {
        if (_hindidb == null)
            _hindidb = new HindiContentDatabase(context);

        if (_engdb == null)
            _engdb = new EnglishContentDatabase(context);
    }

    public synchronized static void SetupLocalContentCommonDatabase(Context context)
    {
        try
        {
            if (localcontentcommondb != null)
                return;

            localcontentcommondb = new LocalContentCommonDatabase(context);

        }
        catch (Exception e)
        {
        }
    }

    // Setup LocalCommunityDatabase
    public synchronized static void SetupLocalCommunityDatabase(Context context)
    {
        try {

            if (localcommunitydb != null)
                return;

            // The medium is fixed at creation. A later medium change does not affect this instance
            // until it is closed and rebuilt.
            localcommunitydb = new LocalCommunityDatabase(context, LanguageManager.getLanguageMediumType(context));

        }
        catch (Exception e)
        {

        }
    }

    public synchronized static void setupLocalContentDatabase(Context context)
    {
        try
        {

            // Creates only the instance for the current medium; the other stays null until that
            // medium is active.
            if (LanguageManager.getLanguageMediumType(context) == HindiLangConstants.LANG_ID) {
                if (_hindilocalcontentdb != null)
                    return;

                _hindilocalcontentdb = new LocalContentDatabase(context, HindiLangConstants.LANG_ID);
            }
            else {

                if (_englocalcontentdb != null)
                    return;

                _englocalcontentdb = new LocalContentDatabase(context, EnglishLangConstants.LANG_ID);
            }

        }
        catch (Exception e)
        {
        }
    }

    public synchronized static void setupLocalCustomerDatabase(Context context)
    {
        try
        {

            if (localcustomerdb != null)
                return;

            localcustomerdb = new LocalCustomerDatabase(context);

        }
        catch (Exception e)
        {
        }
    }

    public synchronized static void SetupSyncManagementDatabase(Context context)
    {
        try
        {
            if (syncdb != null)
                return;

            syncdb = new SyncManagementDatabase(context);

        }
        catch (Exception e)
        {
        }
    }

    /**
     * The local content and community Close methods call close() before dropping the reference;
     * the others only drop it. The next getter creates a new instance.
     */
    public synchronized static void CloseLocalContentDatabase()
    {
        if (_hindilocalcontentdb != null)
        {
            _hindilocalcontentdb.close();
            _hindilocalcontentdb = null;
        }
        if (_englocalcontentdb != null)
        {
            _englocalcontentdb.close();
            _englocalcontentdb = null;
        }

    }

    public synchronized static void CloseLocalContentCommonDatabase()
    {
        if (localcontentcommondb != null)
        {
            localcontentcommondb = null;
        }
    }

    // Close the Local Community Database
    public synchronized static void CloseLocalCommunityDatabase()
    {
        if (localcommunitydb != null)
        {
            localcommunitydb.close();
            localcommunitydb = null;
        }
    }

    public synchronized static void CloseLocalCustomerDatabase()
    {
        if (localcustomerdb != null)
        {
            localcustomerdb = null;
        }
    }

    public synchronized static void CloseSyncManagementDatabase()
    {
        if (syncdb != null)
        {
            syncdb = null;
        }
    }
}
