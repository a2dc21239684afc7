/*
 * Turns the chosen language id into the resource names, server URLs, content ids and locale the
 * rest of the app uses, and performs the switch between languages. A change goes through
 * setLanguageType, which has to run before changeAppLanguage, because the locale step reads the
 * new id back from the preference. Methods that take an explicit id let callers fetch another
 * language's resources without touching the current choice. Each lookup is a chain of comparisons
 * against the English, Hindi and Marathi LANG_ID constants with a fixed fallback. That fallback
 * differs from method to method, so check each one before adding a language.
 */
package com.ixsano.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.utils.LocaleHelper;

import java.util.Locale;

/**
 * Maps the numeric language id to per-language resources: database files, SD card folders, web
 * service URLs, content ids and download paths. The language is read from two places. Some methods
 * read the "Lang_Medium_type" preference. Others read IxsaNoApp.getLangType(), which only
 * setLanguageType updates alongside the preference. Any context passed in must have an
 * IxsaNoApp application context, or the cast throws ClassCastException.
 */
public class LanguageManager
{
    /**
     * Only acts when the id differs from the stored preference, so an unchanged id leaves
     * IxsaNoApp, the open databases and the preference untouched. The comparison is against the
     * preference, not IxsaNoApp.getLangType(), so if the preference already holds langType while
     * IxsaNoApp holds something else, IxsaNoApp is not updated.
     */
    public static void setLanguageType(Context context, int langType)
    {
        if(LanguageManager.getLanguageMediumType(context) != langType)
        {
            // The in-memory id is set first, so by the time the databases are closed, every
            // IxsaNoApp-based getter below, such as getDatabaseFileName, already answers for the
            // new language.
            IxsaNoApp ixsanoApp = (IxsaNoApp) context.getApplicationContext();
            ixsanoApp.setLangType(langType);

            // Close the offline Sqlite database and the LocalContentDatabase
            DatabaseCommon.TryCloseOfflineDatabase();
            DatabaseCommon.TryCloseLocalContentDatabase();

            // Mode 0 is Context.MODE_PRIVATE. Every read in this class uses the same
            // "Account_preferences" file and key names, so changing either name here would split
            // the stored language from what the getters see.
            SharedPreferences settings = context.getSharedPreferences("Account_preferences", 0);
            SharedPreferences.Editor editPatient = settings.edit();
            editPatient.putInt("Lang_Medium_type", langType);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so getLanguageMediumType sees langType as soon as this returns, even
            // before the write finishes.
            editPatient.apply();
        }
    }

    /**
     * Stores a second, separate language id under "Local_App_Lang_Medium_type". It does not touch
     * IxsaNoApp or the databases, and within this class only getLocalAppLanguageType reads it
     * back.
     */
    public static void setLocalAppLanguageType(Context context, int langType)
    {
        if(getLocalAppLanguageType(context) != langType)
        {
            SharedPreferences settings = context.getSharedPreferences("Account_preferences", 0);
            SharedPreferences.Editor editPatient = settings.edit();
            editPatient.putInt("Local_App_Lang_Medium_type", langType);
            // commit() writes synchronously and blocks the calling thread until the disk write
            // ends, unlike the apply() used in setLanguageType.
            editPatient.commit();
        }
    }

    /**
     * Each branch calls getLanguageMediumType again, so the preference is read up to three times.
     * An id matching none of the three constants yields the Hindi display name.
     */
    public static String getLanguageString(Context context)
    {
        if (LanguageManager.getLanguageMediumType(context) == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.DisplayName;
        }
        else if (LanguageManager.getLanguageMediumType(context) == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.DisplayNameNew;
        }
        else if (LanguageManager.getLanguageMediumType(context) == MarathiLangConstants.LANG_ID)
        {
            return MarathiLangConstants.DisplayNameNew;
        }

        return HindiLangConstants.DisplayNameNew;
    }

    /**
     * Maps the stored preference to the analytics label. An unmatched id reports English, whereas
     * getLanguageString falls back to Hindi.
     */
    public static String getAppLanguageLocalytics(Context context)
    {
        if (LanguageManager.getLanguageMediumType(context) == EnglishLangConstants.LANG_ID)
        {
            return AnalyticsConstants.ENGLISH;
        }
        else if (LanguageManager.getLanguageMediumType(context) == HindiLangConstants.LANG_ID)
        {
            return AnalyticsConstants.HINDI;
        }
        else if (LanguageManager.getLanguageMediumType(context) == MarathiLangConstants.LANG_ID)
        {
            return AnalyticsConstants.MARATHI;
        }

        return AnalyticsConstants.ENGLISH;
    }

    /**
     * Same mapping and Hindi fallback as getLanguageString, but driven by the id argument instead
     * of the preference, so any language can be labelled without changing the current one.
     */
    public static String getLanguageStringById(Context context, int id)
    {
        if (id == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.DisplayName;
        }
        else if (id == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.DisplayNameNew;
        }
        else if (id == MarathiLangConstants.LANG_ID)
        {
            return MarathiLangConstants.DisplayNameNew;
        }

        return HindiLangConstants.DisplayNameNew;
    }

    /**
     * Reads IxsaNoApp.getLangType(), not the preference. Only English and Hindi have their own
     * database file; Marathi and any other id get the English file name.
     */
    public static String getDatabaseFileName(Context context)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.DatabaseFileName;
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.DatabaseFileName;
        }

        // Default return English Sqlite
        return EnglishLangConstants.DatabaseFileName;
    }

    /**
     * Same two-way mapping as getDatabaseFileName: Marathi and unmatched ids resolve to the
     * English sync database name.
     */
    public static String getSyncManagementDatabaseFileName(Context context)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.SyncDatabaseName;
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.SyncDatabaseName;
        }

        return EnglishLangConstants.SyncDatabaseName;
    }

    /**
     * Marathi and unmatched ids use the English sync folder, as with the database names above.
     */
    public static String getSyncSDCardFolder(Context context)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.SyncSDCardFolder;
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.SyncSDCardFolder;
        }

        return EnglishLangConstants.SyncSDCardFolder;
    }

    /**
     * Three-way mapping on the in-memory id. An id matching none of the three gets the Hindi sync
     * URL, unlike the English fallback of the file-name getters above.
     */
    public static String getPublicSyncWSUrl(Context context)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.SyncWSUrl;
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.SyncWSUrl;
        }
        else if(onlinetyariapp.getLangType() == MarathiLangConstants.LANG_ID)
        {
            return MarathiLangConstants.SyncWSUrl;
        }

        return HindiLangConstants.SyncWSUrl;
    }

    public static String getWSSecureUrl(Context context)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.WSSecureUrl;
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.WSSecureUrl;
        }
        else if(onlinetyariapp.getLangType() == MarathiLangConstants.LANG_ID)
        {
            return HindiLangConstants.WSSecureUrl;
        }

        return HindiLangConstants.WSSecureUrl;
    }

    /**
     * Each of the three languages has its own private data URL, and unmatched ids get the Hindi
     * one.
     */
    public static String getPrivateDataWSUrl(Context context)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.DataWSUrl;
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.DataWSUrl;
        }
        else if(onlinetyariapp.getLangType() == MarathiLangConstants.LANG_ID)
        {
            return MarathiLangConstants.DataWSUrl;
        }

        return HindiLangConstants.DataWSUrl;
    }

    /**
     * Marathi and unmatched ids use the English local content database name.
     */
    public static String getLocalContentDatabaseFileName(Context context)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.LocalContentDatabaseName;
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.LocalContentDatabaseName;
        }

        return EnglishLangConstants.LocalContentDatabaseName;
    }

    /**
     * Every branch returns the same literal, so the common database name is shared by all
     * languages. The IxsaNoApp cast still runs and still needs an IxsaNoApp application context.
     */
    public static String getLocalContentCommonDatabaseFileName(Context context)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return "localcontentcommon.db";
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return "localcontentcommon.db";
        }

        return "localcontentcommon.db";
    }

    /**
     * Like the common database name, the folder is the same relative "databases/" path for every
     * language. The trailing slash means a file name can be appended directly.
     */
    public static String getCommonDatabaseSDCardFolder(Context context)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return "databases/";
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return "databases/";
        }

        return "databases/";
    }

    /**
     * Marathi and unmatched ids use the English SQLite folder. The overload further down takes the
     * id as an argument instead of reading IxsaNoApp.
     */
    public static String getSqlLiteSDCardFolder(Context context)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.SqlLiteSDCardFolder;
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.SqlLiteSDCardFolder;
        }

        return EnglishLangConstants.SqlLiteSDCardFolder;
    }

    /**
     * Content id for current affairs in the in-memory language; unmatched ids use the Hindi value.
     */
    public static int getCurrentAffairsCID(Context context)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.CurrentAffairsCID;
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.CurrentAffairsCID;
        }
        else if(onlinetyariapp.getLangType() == MarathiLangConstants.LANG_ID)
        {
            return MarathiLangConstants.CurrentAffairsCID;
        }

        return HindiLangConstants.CurrentAffairsCID;
    }

    /**
     * An unmatched id yields the English value here, whereas getCurrentAffairsCID yields the Hindi
     * one for the same id.
     */
    public static int getCurrentAffairsQCID(Context context)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.CurrentAffairsQCID;
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.CurrentAffairsQCID;
        }
        else if(onlinetyariapp.getLangType() == MarathiLangConstants.LANG_ID)
        {
            return MarathiLangConstants.CurrentAffairsQCID;
        }

        return EnglishLangConstants.CurrentAffairsQCID;
    }

    /**
     * Builds a server-relative folder from the product id and a language suffix. For product 25 in
     * Hindi, the result is "/images/question_collection/25_hi/". Marathi uses the "_en" folder and
     * unmatched ids use the "_hi" one.
     */
    public static String getQBankProductImageDownloadPath(Context context, int product_id)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return "/images/question_collection/" + product_id + "_en/";
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return "/images/question_collection/" + product_id + "_hi/";
        }
        else if(onlinetyariapp.getLangType() == MarathiLangConstants.LANG_ID)
        {
            return "/images/question_collection/" + product_id + "_en/";
        }

        return "/images/question_collection/" + product_id + "_hi/";
    }

    /**
     * For product 25 in Marathi, the result is "/practice/25_mr/". Unmatched ids use the "_en"
     * folder.
     */
    public static String getPracticeQuestionDownloadPath(Context context, int product_id)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return "/practice/" + product_id + "_en/";
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return "/practice/" + product_id + "_hi/";
        }
        else if(onlinetyariapp.getLangType() == MarathiLangConstants.LANG_ID)
        {
            return "/practice/" + product_id + "_mr/";
        }

        return "/practice/" + product_id + "_en/";
    }

    /**
     * Returns only the folder name, without the "/images/mocktest/" prefix that
     * getMockTestImageDownloadPathByLangId adds. Test 42 gives "42_hi/".
     */
    public static String getMockTestImageDownloadPathForHindi(Context context, int test_id)
    {
        return (test_id) + "_hi/";
    }

    /**
     * Marathi form of the bare folder name; test 42 gives "42_mr/".
     */
    public static String getMockTestImageDownloadPathForMarathi(Context context, int test_id)
    {
        return (test_id) + "_mr/";
    }

    /**
     * English form of the bare folder name; test 42 gives "42_en/".
     */
    public static String getMockTestImageDownloadPathForEnglish(Context context, int test_id)
    {
        return (test_id) + "_en/";
    }

    /**
     * The Hindi pairing is chosen only when both hindi_id and test_id are positive; otherwise eid
     * is paired with the Marathi prefix. For test_id 42 and hindi_id 7, the path is
     * "/images/mocktest/en_42_hi_7/". With hindi_id 0 and eid 9, it is
     * "/images/mocktest/en_42_mr_9/". A test_id of 0 sends even a positive hindi_id down the
     * Marathi branch.
     */
    public static String getBilingualMockTestImageDownloadPath(Context context, int test_id, int hindi_id, int eid)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();

        if(hindi_id > 0 && test_id > 0)
        {
            return "/images/mocktest/" + "en_" + test_id + "_" + "hi_" + hindi_id + "/";
        }
        else
        {
            return "/images/mocktest/" + "en_" + test_id + "_" + "mr_" + eid + "/";
        }
    }

    /**
     * Collapses the preference to two values: the Hindi id when the stored language is Hindi, and
     * the English id for everything else, Marathi included.
     */
    public static int getDBLanguageMediumType(Context context)
    {
        try
        {
            if(isHindiLanguage(context))
            {
                return HindiLangConstants.LANG_ID;
            }

            return EnglishLangConstants.LANG_ID;
        }
        catch(Exception e)
        {

        }

        return 0;
    }

    /**
     * A key that was never written reads as 0, which is also the value returned when reading the
     * preferences throws, so callers cannot tell the two cases apart.
     */
    public static int getLanguageMediumType(Context context)
    {
        try
        {
            SharedPreferences settings = context.getSharedPreferences("Account_preferences", 0);
            int languagemedium_type = settings.getInt("Lang_Medium_type", 0);

            return languagemedium_type;
        }
        catch(Exception e)
        {

        }

        return 0;
    }

    /**
     * This check and the Hindi and English ones below all read the preference through
     * getLanguageMediumType, so they reflect setLanguageType immediately. None of them is true
     * when the stored id matches no constant.
     */
    public static boolean isMarathiLanguage(Context context)
    {
        int langType = getLanguageMediumType(context);
        if(langType == MarathiLangConstants.LANG_ID)
        {
            return true;
        }

        return false;
    }

    public static boolean isHindiLanguage(Context context)
    {
        int langType = getLanguageMediumType(context);
        if(langType == HindiLangConstants.LANG_ID)
        {
            return true;
        }

        return false;
    }

    public static boolean isEnglishLanguage(Context context)
    {
        int langType = getLanguageMediumType(context);
        if(langType == EnglishLangConstants.LANG_ID)
        {
            return true;
        }

        return false;
    }

    /**
     * Unlike getLanguageMediumType there is no try/catch here, so an exception from the
     * preferences reaches the caller. A missing key reads as 0.
     */
    public static int getLocalAppLanguageType(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences("Account_preferences", 0);
        int languagemedium_type = settings.getInt("Local_App_Lang_Medium_type", 0);

        return languagemedium_type;
    }

    /**
     * Applies the stored language to the locale in three steps: LocaleHelper.setLocale with the
     * language code, then the JVM-wide default locale, then the resources' configuration. English
     * and any unmatched id keep the "en" default.
     */
    public static void changeAppLanguage(Context context)
    {
        int languageMediumType = getLanguageMediumType(context);

        // init app default locale
        Locale systemLocale = new Locale("en"); // DEFAULT language
        String localeAbbr = "en";   // DEFAULT language

        if (languageMediumType == HindiLangConstants.LANG_ID)
        {
            systemLocale = new Locale(HindiLangConstants.HINDI_LANGUAAGE_CODE);
            localeAbbr = HindiLangConstants.HINDI_LANGUAAGE_CODE;
        }

        if (languageMediumType == MarathiLangConstants.LANG_ID)
        {
            systemLocale = new Locale(MarathiLangConstants.MARATHI_LANGUAAGE_CODE);
            localeAbbr = MarathiLangConstants.MARATHI_LANGUAAGE_CODE;
        }

        LocaleHelper.setLocale(context, localeAbbr);
        Locale.setDefault(systemLocale);
        // A fresh Configuration carries only the new locale. updateConfiguration applies it to
        // this context's Resources, so strings loaded afterwards from those Resources use the new
        // language.
        Configuration config = new Configuration();
        config.locale = systemLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Runs the same steps as changeAppLanguage on the same preference, so both give the same
     * locale for a given stored id.
     */
    public static void changeAppLanguageFromSetting(Context context)
    {
        int languageMediumType = getLanguageMediumType(context);

        // init app default locale
        Locale systemLocale = new Locale("en"); // DEFAULT language
        String localeAbbr = "en";   // DEFAULT language

        if (languageMediumType == HindiLangConstants.LANG_ID)
        {
            systemLocale = new Locale(HindiLangConstants.HINDI_LANGUAAGE_CODE);
            localeAbbr = HindiLangConstants.HINDI_LANGUAAGE_CODE;
        }

        if (languageMediumType == MarathiLangConstants.LANG_ID)
        {
            systemLocale = new Locale(MarathiLangConstants.MARATHI_LANGUAAGE_CODE);
            localeAbbr = MarathiLangConstants.MARATHI_LANGUAAGE_CODE;
        }

        LocaleHelper.setLocale(context, localeAbbr);
        Locale.setDefault(systemLocale);
        Configuration config = new Configuration();
        config.locale = systemLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Compares case-insensitively: English against its display name, Hindi and Marathi against
     * their language codes. A null argument throws NullPointerException on the first
     * equalsIgnoreCase call.
     */
    public static boolean isLanguageName(String languageDisplayName)
    {
        if (languageDisplayName.equalsIgnoreCase(EnglishLangConstants.DisplayName))
        {
            return true;
        }
        else if (languageDisplayName.equalsIgnoreCase(HindiLangConstants.HINDI_LANGUAAGE_CODE))
        {
            return true;
        }
        else if (languageDisplayName.equalsIgnoreCase(MarathiLangConstants.MARATHI_LANGUAAGE_CODE))
        {
            return true;
        }

        return false;
    }

    /**
     * Appends the review endpoint to the language's sync URL. An unmatched id uses the English
     * base, whereas getPublicSyncWSUrl falls back to Hindi.
     */
    public static String getReviewUrl(Context context)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.SyncWSUrl + "/webservices/product/save_review.php";
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.SyncWSUrl + "/webservices/product/save_review.php";
        }
        else if(onlinetyariapp.getLangType() == MarathiLangConstants.LANG_ID)
        {
            return MarathiLangConstants.SyncWSUrl + "/webservices/product/save_review.php";
        }

        return EnglishLangConstants.SyncWSUrl + "/webservices/product/save_review.php";
    }

    /**
     * Takes the language as an argument. Test 42 with the Marathi id gives
     * "/images/mocktest/42_mr/", and an unmatched id gives the "_hi" folder.
     */
    public static String getMockTestImageDownloadPathByLangId(Context context, int test_id, int lang_id)
    {
        if(lang_id == EnglishLangConstants.LANG_ID)
        {
            return "/images/mocktest/" + (test_id) + "_en/";
        }
        else if(lang_id == HindiLangConstants.LANG_ID)
        {
            return "/images/mocktest/" + (test_id) + "_hi/";
        }
        else if(lang_id == MarathiLangConstants.LANG_ID)
        {
            return "/images/mocktest/" + (test_id) + "_mr/";
        }

        return "/images/mocktest/" + (test_id) + "_hi/";
    }

    /**
     * The result depends only on langId, not on the app's current language. Unmatched ids get the
     * Hindi sync URL.
     */
    public static String getPublicSyncWSUrlForMockTestZip(Context context, int langId)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(langId == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.SyncWSUrl;
        }
        else if(langId == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.SyncWSUrl;
        }
        else if(langId == MarathiLangConstants.LANG_ID)
        {
            return MarathiLangConstants.SyncWSUrl;
        }

        return HindiLangConstants.SyncWSUrl;
    }

    /**
     * Every branch returns "community.db", so the community database is shared across languages
     * whatever langId is.
     */
    public static String getLocalCommunityDatabaseFileName(Context context, int langId)
    {
        if(langId == EnglishLangConstants.LANG_ID)
        {
            return "community.db";
        }
        else if(langId == HindiLangConstants.LANG_ID)
        {
            return "community.db";
        }

        return "community.db";
    }

    /**
     * Same mapping as the no-argument overload, but on an explicit id, so another language's
     * folder can be found without switching.
     */
    public static String getSqlLiteSDCardFolder(Context context, int langTypeId)
    {
        if(langTypeId == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.SqlLiteSDCardFolder;
        }
        else if(langTypeId == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.SqlLiteSDCardFolder;
        }

        return EnglishLangConstants.SqlLiteSDCardFolder;
    }

    /**
     * Explicit-id form of getPublicSyncWSUrl, with the same Hindi fallback.
     */
    public static String getPublicSyncWSUrl(Context context, int langTypeId)
    {
        if(langTypeId == EnglishLangConstants.LANG_ID)
        {
            return EnglishLangConstants.SyncWSUrl;
        }
        else if(langTypeId == HindiLangConstants.LANG_ID)
        {
            return HindiLangConstants.SyncWSUrl;
        }
        else if(langTypeId == MarathiLangConstants.LANG_ID)
        {
            return MarathiLangConstants.SyncWSUrl;
        }

        return HindiLangConstants.SyncWSUrl;
    }

    /**
     * Builds the test site base. English uses the plain AppConstants.getOTHttpUrl() value, Hindi
     * and Marathi append "/hindi" or "/marathi", and unmatched ids use the plain value.
     */
    private static String getTestUrl(Context context, int langTypeId)
    {
        if(langTypeId == EnglishLangConstants.LANG_ID)
        {
            return AppConstants.getOTHttpUrl();
        }
        else if(langTypeId == HindiLangConstants.LANG_ID)
        {
            return AppConstants.getOTHttpUrl() + "/hindi";
        }
        else if(langTypeId == MarathiLangConstants.LANG_ID)
        {
            return AppConstants.getOTHttpUrl() + "/marathi";
        }

        return AppConstants.getOTHttpUrl();
    }

    /**
     * Same mapping as the overload above, but driven by IxsaNoApp.getLangType().
     */
    private static String getTestUrl(Context context)
    {
        IxsaNoApp onlinetyariapp = (IxsaNoApp) context.getApplicationContext();
        if(onlinetyariapp.getLangType() == EnglishLangConstants.LANG_ID)
        {
            return AppConstants.getOTHttpUrl();
        }
        else if(onlinetyariapp.getLangType() == HindiLangConstants.LANG_ID)
        {
            return AppConstants.getOTHttpUrl() + "/hindi";
        }
        else if(onlinetyariapp.getLangType() == MarathiLangConstants.LANG_ID)
        {
            return AppConstants.getOTHttpUrl() + "/marathi";
        }

        return AppConstants.getOTHttpUrl();
    }

    /** the current affairs product id of the app's language; unknown languages use English */
    public static int getCurrentAffairsPID(Context context)
    {
        // Reads the preference, unlike getCurrentAffairsCID and getCurrentAffairsQCID, which read
        // IxsaNoApp.getLangType(). setLanguageType writes both sources when the language changes.
        int language = getLanguageMediumType(context);
        if (language == HindiLangConstants.LANG_ID) {
            return HindiLangConstants.CurrentAffairsPID;
        }
        if (language == MarathiLangConstants.LANG_ID) {
            return MarathiLangConstants.CurrentAffairsPID;
        }
        return EnglishLangConstants.CurrentAffairsPID;
    }
}
