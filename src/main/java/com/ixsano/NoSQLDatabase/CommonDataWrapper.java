/*
 * Keeps small pieces of app state in the "common_db" SharedPreferences file, plus one launch
 * timestamp in the login token file. Gson turns stored JSON back into model objects. Most methods
 * build a key from a constant and ids such as the exam id, customer id or language medium, then
 * read or write one value; both sides must build the key the same way or the saved value is not
 * found. Readers catch exceptions and fall back to 0, false, "" or null, while writers skip the
 * save. Upcoming-exam data moves from stored JSON, or from a bundled asset, into the
 * UpcomingExamsList singleton.
 */
package com.ixsano.NoSQLDatabase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.model.data.profile.MappingData;
import com.ixsano.model.data.profile.MappingList;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsData;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.payment.Payments;
import com.ixsano.premium.PremiumModel;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.utils.DateTimeHelper;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class CommonDataWrapper
{
    /**
     * Preference keys. Several act as prefixes joined to ids with "_", or joined directly for
     * coach marks and supercharge HTML, so one constant covers many stored entries. Renaming any
     * string here makes values saved under the old string unreachable.
     */
    private static final String CLICK_COUNT_OLD_FOOTER = "click_count_old_footer";
    private static final String AITS_REMINDER = "aits_reminder";
    public static final String HOME_TABS_VERSION_LOCAL = "home_tabs_version_local";
    public static final String NEXT_TAB_TO_OPEN = "next_tab_to_open";
    public static final String SELECTED_UPCOMING_EXAM_ID = "selected_upcoming_exam_id";
    public static final String DEFAULT_PRODUCT_SELECTED_UPCOMING_EXAM_ID = "default_product_selected_upcoming_exam_id";
    public static final String ATTEMPTED_UPCOMING_EXAM_ID = "attempted_upcoming_exam_id";
    public static final String UPCOMING_EXAM_TO_FOLLOW = "upcoming_exam_to_follow";
    public static final String UPCOMING_EXAM_TO_FOLLOW_NAME = "upcoming_exam_to_follow_name";
    public static final String REFUSED_UPCOMINGS = "refused_upcomings";
    public static final String UPCOMING_EXAM_INFO = "upcoming_exam_info";
    public static final String STATE_UPCOMING_EXAM_INFO = "state_upcoming_exam_info";
    /**
     * Only entries written under exactly these suffixed strings are read back; entries saved under
     * any other suffix are ignored.
     */
    public static final String PREMIUM_LANDING_JSON = "premium_landing_json_v2";
    public static final String PAYMENT_OPTIONS = "payment_options_new_v3";
    private static final String SUPERCHARGE_HTML = "supercharge_html";
    public static final String PURCHASE_HISTORY_DATA = "purchase_history_data";
    public static final String YOUTUBE_PLAYLIST_DATA = "youtube_playlist_data";
    public static final String PACKAGE_LIST = "package_list";
    private static final String MOCK_ATTEMPT_COUNT = "mock_attemp_count";
    private static final String NEXT_PAGE_LAUNCH = "next_page_launch";
    private static final String NEXT_ACTIVITY_REMINDER = "next_activity_reminder";
    public static final String PACKAGE_LIST_EXAM = "package_list_exam";
    public static final String COACH_MARKS_SHOWN = "coach_marks_shown";
    public static final String COACH_MARKS_SHOWN_MOCK_TEST = "coach_marks_shown_mock_test";
    private static final String REFERR_DIALOG_SHOWN = "referr_dialog_shown";
    public static final String NIGHT_MODE = "night_mode";
    public static final String FOLLOW_UNFOLLOW_CARD = "follow_unfollow_card";
    public static final String DEFAULT_BUNDLE_FREE_TEST = "default_bundle_free_test";
    public static final String DEFAULT_BUNDLE_FREE_TEST_EXAM_EXPIRY = "default_bundle_free_test_exam_expiry";
    public static final String GOT_MOCK_TEST_IDS = "got_mock_test_ids";
    public static final String DEFAULT_BUNDLE_FREE_TEST_TOPIC_EXPIRY = "default_bundle_free_test_topic_expiry";
    public static final String FEEDBACK_JSON_SAVED = "feedback_json_saved";
    private static final String CURRENT_RUNNING_NEWS_ID = "current_running_news_id";
    public static final String BOTTOM_NAV_DATA = "bottom_nav_data";
    public static final String UPGRADING_USER_PROFILE_SYNCING = "upgrading_user_profile_syncing";
    public static final String MAPPING_LIST = "mapping_list";

    // single ton instance
    private static CommonDataWrapper sInstance = null;

    // database name
    public static final String DATABASE_NAME = "common_db";

    // constructor
    private CommonDataWrapper()
    {

    }

    /**
     * Reads from the login token preferences file, not common_db, and returns 0 when
     * setFirstCAAttemptTime has never run, so 0 means no time has been recorded yet.
     */
    public static long getFirstCAAttemptTime(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE); // 0 - for private mode
        return preferences.getLong("first_time_launch",0);
    }

    // function to store the current time as first CA attempt time
    public static void setFirstCAAttemptTime(Context context)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE).edit(); // 0 - for private mode
        // Stores wall-clock milliseconds since the epoch; every call overwrites the previous
        // value, so calling it again moves the recorded first attempt forward.
        editor.putLong("first_time_launch", System.currentTimeMillis());
        editor.apply();
    }

    // function to check whether the home tabs need to be updated
    public boolean needToUpdateTabs()
    {
        try
        {
            // An unset key reads as 1, so a fresh install reports that tabs need updating; any
            // stored value below 5 does too, while 5 or more gives false.
            int version = IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0)
                    .getInt(HOME_TABS_VERSION_LOCAL, 1);
            if (version<5)
                return true;

        }
        catch(Exception e)
        {

        }
        return false;
    }

    // function to save the current home tabs version
    public void setHomeTabVersion()
    {
        try
        {
            // Writes 5, exactly the threshold needToUpdateTabs compares against, so that check
            // returns false afterwards; the two numbers must move together or the check stays true
            // forever.
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putInt(HOME_TABS_VERSION_LOCAL, 5).apply();
        }
        catch (Exception e)
        {

        }
    }

    // function to get default product for selected exam
    public int getDefaultProductIdForSelectedUpcomingExamId(int selectedExamId)
    {
        try
        {
            // An exam id of 0 means use the exam AccountCommon reports as selected, so the key
            // below contains _0_ only if AccountCommon itself returns 0.
            if(selectedExamId==0)
                selectedExamId= AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext());
            // The key nests the exam id, the upcoming exam currently stored for that exam, and the
            // language medium; e.g. exam 3 with upcoming 7 reads
            // "default_product_selected_upcoming_exam_id_3_7_<medium>". Switching the selected
            // upcoming exam therefore reads a different stored product, and 0 comes back when none
            // was saved for that combination.
            return
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getInt(DEFAULT_PRODUCT_SELECTED_UPCOMING_EXAM_ID+"_"+selectedExamId+"_"+getSelectedUpcomingExamId(selectedExamId)+"_"+ LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()),0);
        }
        catch(Exception e1)
        {

        }
        return 0;
    }

    // function to get selected upcoming exam id
    public int getSelectedUpcomingExamId(int selectedExamId)
    {
        try
        {
            // The key is per exam and per customer, e.g. exam 3 for customer 42 reads
            // "selected_upcoming_exam_id_3_42"; 0 is returned when nothing is stored or the lookup
            // throws.
            return
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getInt(SELECTED_UPCOMING_EXAM_ID+"_"+selectedExamId+"_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()),0);


        }catch(Exception e1)
        {

        }
        return 0;
    }

    // function to save default product for upcoming exam id
    public void setDefaultProductIdForSelectedUpcomingExamId(int selectedExamId,int productId)
    {
        try
        {
            // Same 0-means-current-exam rule as the getter, so both sides build the same key.
            if(selectedExamId==0)
                selectedExamId= AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext());
            // The key embeds the upcoming exam selected at the moment of the call, so
            // setSelectedUpcomingExamId has to run first; saving a product before switching the
            // upcoming exam files it under the previous one.
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putInt(DEFAULT_PRODUCT_SELECTED_UPCOMING_EXAM_ID+"_"+selectedExamId+"_"+getSelectedUpcomingExamId(selectedExamId)+"_"+ LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), productId).apply();
        }
        catch (Exception e)
        {

        }
    }


    // function to set selected upcoming exam
    public void setSelectedUpcomingExamId(int selectedExamId,int upcomingExamId)
    {
        try
        {
            // Written under the same per-exam, per-customer key that getSelectedUpcomingExamId
            // reads.
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putInt(SELECTED_UPCOMING_EXAM_ID+"_"+selectedExamId+"_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), upcomingExamId).apply();

            // The selection is also passed to AccountCommon; this call is skipped if the
            // preference write above throws, since both sit in one try block.
            AccountCommon.setSelectedUpcomingExamId(IxsaNoApp.getCustomAppContext(),selectedExamId,upcomingExamId);
        }
        catch (Exception e)
        {

        }
    }

    // function to get attempted upcoming exam id
    public LinkedHashSet<Integer> getAttemptedUpcomingExamId(int selectedExamId)
    {
        // Starts as an empty set so the method never returns null: a thrown parse leaves this
        // value in place, and a null parse result is replaced below.
        LinkedHashSet<Integer> attemptedUpcomingList = new LinkedHashSet<Integer>();
        try
        {
            // Unlike the selected-exam key, the customer id comes before the exam id here, e.g.
            // "attempted_upcoming_exam_id_42_3" for customer 42 and exam 3; whatever writes this
            // entry must use the same order.
            String upcomingString =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(ATTEMPTED_UPCOMING_EXAM_ID+"_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+selectedExamId,"");
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<LinkedHashSet<Integer>>(){}.getType();
            // Gson yields null for an empty or absent entry, which the check below turns into an
            // empty set; a LinkedHashSet keeps ids in stored order without duplicates.
            attemptedUpcomingList = gson.fromJson(upcomingString, type);
            if(attemptedUpcomingList==null)
                attemptedUpcomingList = new LinkedHashSet<Integer>();
        }
        catch(Exception e)
        {

        }
        return attemptedUpcomingList;
    }

    // function to get mapping list
    public void getMappingList()
    {
        try
        {
            String mappingDataString =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(MAPPING_LIST,"");
             Gson gson = new Gson();
            // An absent entry parses to null, and that null is passed to MappingList as it is;
            // invalid JSON throws and leaves MappingList untouched.
            MappingData mappingData=  gson.fromJson(mappingDataString,MappingData.class);
            MappingList.getInstance().setMappingData(mappingData);
        }catch (Exception e)
        {

        }

    }
    // function to load the saved upcoming exams
    public synchronized void getUpcomingExam()
    {
        try
        {
            // Clears the UpcomingExamsList singleton before rebuilding it; if anything below
            // throws, no data is set on it. The method is synchronized, so two reloads through
            // this instance do not interleave their destroy and set steps.
            UpcomingExamsList.destroyInstance();
            String upcomingDataString =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(UPCOMING_EXAM_INFO,"");
            Gson gson = new Gson();
            UpcomingExamsData upcomingExamsData = gson.fromJson(upcomingDataString,UpcomingExamsData.class);

            // Exams saved with saveStateExam true live under a separate key and are read here so
            // they can be merged into the main set.
            upcomingDataString =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(STATE_UPCOMING_EXAM_INFO,"");
            gson = new Gson();

            UpcomingExamsData upcomingStateExamData = gson.fromJson(upcomingDataString,UpcomingExamsData.class);
            // A missing or empty main list falls back to the bundled asset whether or not
            // onboarding is complete, and that default is written back under the main key; state
            // exams are not merged in this branch.
            if(upcomingExamsData==null||upcomingExamsData.getUpcomingExams()==null||upcomingExamsData.getUpcomingExams().size()<=0)
            {
                if(!AccountCommon.isOnboardingComplete())
                {
                    upcomingExamsData = CommonDataWrapper.getInstance().getDefaultUpcomingFromJson();
                    // Saved with saveStateExam false, so the next call finds a non-empty main list
                    // and skips the asset. If the asset could not be read, null is serialized as
                    // "null", which parses back to null, so the asset is tried again next time.
                    CommonDataWrapper.getInstance().saveUpcomingExam(upcomingExamsData, false);
                }
                else
                {
                    upcomingExamsData = CommonDataWrapper.getInstance().getDefaultUpcomingFromJson();
                    CommonDataWrapper.getInstance().saveUpcomingExam(upcomingExamsData, false);
                }
            }
            else
            {
                // putAll changes the map held by upcomingExamsData; a state exam whose key matches
                // a main entry replaces its value, e.g. main {"1":A,"2":B} plus state {"2":C}
                // gives {"1":A,"2":C}, and key "2" keeps its original position.
                LinkedHashMap<String,UpcomingExamItems> upcomingExamItemses = upcomingExamsData.getUpcomingExams();
                if(upcomingStateExamData!=null&&upcomingStateExamData.getUpcomingExams()!=null)
                    upcomingExamItemses.putAll(upcomingStateExamData.getUpcomingExams());
            }
            // The merged map exists only in memory; the stored JSON under the two keys stays
            // separate.
            UpcomingExamsList.getInstance().setUpcomingExamsData(upcomingExamsData);


        }catch (Exception e)
        {

        }
    }

    // function to set bottom navigation data
    public void setBottomNavData(String currentData)
    {
        try
        {
            // Stores the string as given; getBottomNavData returns it unchanged.
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putString(BOTTOM_NAV_DATA, currentData).apply();
        }
        catch (Exception e)
        {

        }
    }

    // function to get bottom navigation data
    public String getBottomNavData()
    {
        try
        {
            // Returns "" when nothing was saved and null only when the lookup throws, so callers
            // see two different empty results.
            String currentData =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(BOTTOM_NAV_DATA,"");
            return currentData;
        }
        catch(Exception e)
        {

        }
        return  null;
    }

    // function to set current running news id
    public void setCurrentRunningNewsId(int currentNEwsId)
    {
        try
        {
            // Uses commit(), which writes synchronously on the calling thread, unlike the apply()
            // of the other setters, so the value is on disk when this returns.
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putInt(CURRENT_RUNNING_NEWS_ID, currentNEwsId).commit();
        }
        catch (Exception e)
        {

        }
    }

    // function to get current running news id
    public int getCurrentRunningNewsId()
    {
        try
        {
            // 0 is returned both when no id was saved and when reading fails.
            int currentNEwsId =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getInt(CURRENT_RUNNING_NEWS_ID, 0);

            return currentNEwsId;
        }
        catch (Exception e)
        {

        }
  return 0;

    }

    // function to mark the refer dialog as shown
    public void setReferrDialogShownTrue()
    {
        try
        {

            // A one-way flag: nothing in this class sets it back to false.
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putBoolean(REFERR_DIALOG_SHOWN, true).apply();
        }
        catch (Exception e)
        {

        }
    }

    // function to check whether the refer dialog was shown
    public boolean isReferrdialogSHown()
    {
        try
        {
            // False until setReferrDialogShownTrue has run once.
            boolean value =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getBoolean(REFERR_DIALOG_SHOWN, false);
            return value;
        }
        catch (Exception e)
        {

        }
        return false;
    }

    // function to check whether mock test ids were received
    public boolean gotMockTestIds()
    {
        try
        {
            // False until setGotMockTestIds stores true; the flag is global, not per exam or
            // customer.
            boolean value =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getBoolean(GOT_MOCK_TEST_IDS, false);
            return value;
        }
        catch (Exception e)
        {

        }
        return false;
    }


    // function to mark mock test ids as received
    public void setGotMockTestIds()
    {
        try
        {

            // Sets the flag for good; no method here clears it.
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putBoolean(GOT_MOCK_TEST_IDS, true).apply();
        }
        catch (Exception e)
        {

        }
    }

    // function to check whether night mode is enabled
    public boolean isNightModeEnabled()
    {
        try
        {
            // Defaults to false, so night mode is off until setNightMode(true) is called.
            boolean value =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getBoolean(NIGHT_MODE, false);
            return value;
        }
        catch (Exception e)
        {

        }
        return false;
    }
// function to enable or disable night mode
    public void setNightMode(boolean isEnabled)
    {
        try
        {

            // Stored once for the whole app in common_db, not per customer.
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putBoolean(NIGHT_MODE, isEnabled).apply();
        }
        catch (Exception e)
        {

        }
    }

    // function to check whether coach marks were shown
    public boolean isCoachMarksShown(String coachMarkFor)
    {
        try
        {
            // The suffix is appended with no separator, e.g. coachMarkFor "home" reads
            // "coach_marks_shownhome"; passing "_mock_test" reads the same key as
            // isCoachMarksShownMockTestPlayer.
            boolean value =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getBoolean(COACH_MARKS_SHOWN+coachMarkFor, false);
            return value;
        }
        catch (Exception e)
        {

        }
        return false;
    }

    /**
     * Writes true under the same concatenated key isCoachMarksShown reads, so the suffix must
     * match exactly, including letter case.
     */
    public void setCoachMarksShownTrue(String coachMarkFor)
    {
        try
        {

            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putBoolean(COACH_MARKS_SHOWN+coachMarkFor, true).apply();
        }
        catch (Exception e)
        {

        }
    }


    /**
     * A separate flag for the mock test player, false until setCoachMarksShownTrueMockTestPlayer
     * runs.
     */
    public boolean isCoachMarksShownMockTestPlayer()
    {
        try
        {
            boolean value =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getBoolean(COACH_MARKS_SHOWN_MOCK_TEST, false);
            return value;
        }
        catch (Exception e)
        {

        }
        return false;
    }

    /**
     * Counterpart of isCoachMarksShownMockTestPlayer; sets its key to true.
     */
    public void setCoachMarksShownTrueMockTestPlayer()
    {
        try
        {

            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putBoolean(COACH_MARKS_SHOWN_MOCK_TEST, true).apply();
        }
        catch (Exception e)
        {

        }
    }

    // function to check whether next page needs to be launched or not
    public boolean needNextPageLaunch(String category,long timeDifference)
    {
        try
        {
            // When the category has no saved time, this 1970 string is what gets compared.
            String datetime = "1970-01-01 00:00:00";
            datetime =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(NEXT_PAGE_LAUNCH+"_"+category, datetime);

            // True only when the minute difference is strictly greater than timeDifference; e.g.
            // with timeDifference 60, a difference of 60 gives false and 61 gives true. Any
            // exception, including one from a stored string DateTimeHelper cannot read, gives
            // false.
            long diffInMinutes = DateTimeHelper.GetTimeDifferenceinMinutes(datetime);
            if(diffInMinutes>timeDifference)
                return true;

        }catch (Exception e)
        {

        }
        return false;
    }

    // function to set the time of next page launch
    public void setNextPageLaunchExpiry(String category)
    {
        try
        {
            // Records the current time per category in DateTimeHelper's string format, which
            // needNextPageLaunch later reads back for the same category.
            String saveTime = DateTimeHelper.getCurrentDateTime();
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putString(NEXT_PAGE_LAUNCH+"_"+category, saveTime)
                    .apply();
        }
        catch(Exception e)
        {

        }
    }

    // function to check whether next activity reminders need to be shown (once a day)
    public boolean needToShowNextActivityReminders(int pageId)
    {
        try
        {
            // Same per-key timestamp scheme as needNextPageLaunch, but keyed by page id and with a
            // fixed window.
            String datetime = "1970-01-01 00:00:00";
            datetime =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(NEXT_ACTIVITY_REMINDER+"_"+pageId, datetime);

            long diffInMinutes = DateTimeHelper.GetTimeDifferenceinMinutes(datetime);
            // 1440 minutes is 24 hours, so reminders are due once the stored time is more than a
            // day old; exactly 1440 gives false.
            if(diffInMinutes>1440L)
                return true;

        }catch (Exception e)
        {

        }
        return false;
    }

    // function to set the time of next activity reminders
    public void setNextActivityRemindersExpiry(int pageId,String value)
    {
        try
        {
            // Stores the caller's string as it is; it must be in a format
            // GetTimeDifferenceinMinutes can read, or needToShowNextActivityReminders lands in its
            // catch and returns false.
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putString(NEXT_ACTIVITY_REMINDER+"_"+pageId, value)
                    .apply();
        }
        catch(Exception e)
        {

        }
    }

    // function to check whether we need to update mock test count or not
    public boolean needToUpdateMockTestCount(int examId)
    {
        try
        {
            String datetime = "1970-01-01 00:00:00";

            // Keyed only by exam id, e.g. "mock_attemp_count_3"; the 1970 default applies when no
            // refresh time was saved.
            String packageListStr =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(MOCK_ATTEMPT_COUNT+"_"+examId,datetime);
            long diffInMinutes = DateTimeHelper.GetTimeDifferenceinMinutes(packageListStr);
            // Same strictly-greater 1440-minute window as the activity reminders.
            if(diffInMinutes>1440L)
                return true;

        }catch (Exception e)
        {

        }
        return false;
    }

    public void setMockTestCountRefreshTime(int examId,String datetime)
    {
        try
        {
            // The caller supplies the time string, which needToUpdateMockTestCount later passes to
            // DateTimeHelper for comparison.
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putString(MOCK_ATTEMPT_COUNT+"_"+examId,datetime)
                    .apply();
        }catch (Exception e)
        {

        }
    }


    // function to check whether the package list needs to be updated or not
    public boolean needToUpdatePackageList(int examId)
    {
        try
        {
            String datetime = "1970-01-01 00:00:00";

            // Keyed by exam and language medium, e.g. "package_list_3_<medium>" for exam 3, so
            // switching the medium reads a separate stored time.
            String packageListStr =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(PACKAGE_LIST+"_"+examId+"_"+ LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()),datetime);
            // Uses a different DateTimeHelper method from the other checks and treats only a
            // negative result as due; zero or positive returns false, as does any exception.
            long diffInMinutes = DateTimeHelper.GetTimeDifferenceNegative(packageListStr);
            if(diffInMinutes<0)
                return true;

        }catch (Exception e)
        {

        }
        return false;
    }

    public void setCachingTimeForPackageList(int examId,String datetime)
    {
        try
        {
            // The medium is read from LanguageManager at call time here and in
            // needToUpdatePackageList, so a medium change between saving and checking makes the
            // check read a different key.
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putString(PACKAGE_LIST+"_"+examId+"_"+ LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()),datetime)
                    .apply();
        }catch (Exception e)
        {

        }
    }


    // function to get call status for AITS reminder
    public  boolean needAITSTileReminder(int examId)
    {
        try
        {
            // Defaults to true, so each exam's reminder is due until setAITSReminderStatus(examId)
            // stores false; a read failure also reports true.
            return  IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .getBoolean(AITS_REMINDER+"_"+examId, true);
        }catch(Exception e1)
        {

        }
        return true;
    }

    // function to set call status for AITS reminder
    public  void setAITSReminderStatus(int examId)
    {
        try
        {
             // Writes false for this exam only; no method here sets it back to true.
             IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                     .putBoolean(AITS_REMINDER+"_"+examId, false)
                     .apply();

        }catch(Exception e1)
        {

        }
    }

    // function to save mapping list data
    public void saveMappingList(String mappingListString)
    {
        try
        {
             // Stored raw; getMappingList parses it as MappingData JSON, so a string that does not
             // parse is saved but fails on read.
             IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putString(MAPPING_LIST, mappingListString)
                    .apply();
        }catch (Exception e)
        {

        }
    }

    // function to get upcoming exam to follow
    public LinkedHashMap<String,String> getUpcomingExamToFollow()
    {
        LinkedHashMap<String,String> followUpcoming = null;
        try
        {
            // Per-customer key, e.g. "upcoming_exam_to_follow_42"; unlike most getters here this
            // returns null, not an empty map, when nothing was saved or parsing fails.
            String upcomingFollow =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(UPCOMING_EXAM_TO_FOLLOW+"_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()),"");
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<LinkedHashMap<String,String>>(){}.getType();
            followUpcoming = gson.fromJson(upcomingFollow, type);

        }
        catch(Exception e)
        {

        }
        return followUpcoming;
    }

    // function to get id of exam to follow cards
    public int getExamIdForFollowUnfollowCard()
    {
        try
        {
            // 0 when no exam id was saved for the current customer.
            int examId =  IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .getInt(FOLLOW_UNFOLLOW_CARD+"_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), 0);
            return examId;
        }
        catch(Exception e)
        {

        }
        return 0;
    }

    // function to set id of exam to follow cards
    public void setExamIdToHandleFollowUnfollowCard(int examId)
    {
        try
        {
                    // Per customer, so a different customer id reads a different stored exam id.
                    IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .edit()
                            .putInt(FOLLOW_UNFOLLOW_CARD+"_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), examId)
                            .apply();
        }
        catch(Exception e)
        {

        }
    }




    // function to set upcoming exam to follow
    public void setUpcomingIdToFollow(String upcomingIds)
    {
       try
       {
                    // Stored raw under the key getUpcomingExamToFollow reads, where it is parsed
                    // as a JSON object of string keys to string values; any other shape makes that
                    // getter return null.
                    IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .edit()
                            .putString(UPCOMING_EXAM_TO_FOLLOW+"_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()),upcomingIds)
                            .apply();

       }catch(Exception e)
       {

       }
    }

    // function to save refused upcoming ids
    public void setRefusedIds(int upcomingId)
    {
        try
        {
            // Read-modify-write of a JSON list of strings kept per customer.
            java.lang.reflect.Type type = new TypeToken<ArrayList<String>>(){}.getType();
            ArrayList<String> refusedUPcomingExamIds = null;
            String jsonTokenQuiz =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(REFUSED_UPCOMINGS+"_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), "");
            Gson gson = new Gson();
            refusedUPcomingExamIds = gson.fromJson(jsonTokenQuiz, type);
            // An empty or absent entry parses to null and starts a new list.
            if(refusedUPcomingExamIds==null)
                refusedUPcomingExamIds = new ArrayList<String>();
            // Duplicates are kept: with ["5"] stored, adding 7 gives ["5","7"], and adding 5 again
            // gives ["5","7","5"]. Ids are stored as strings.
            refusedUPcomingExamIds.add(String.valueOf(upcomingId));


                        // Saved with apply(), so the in-memory preferences show the new list at
                        // once while the disk write happens later.
                        IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .edit()
                            .putString(REFUSED_UPCOMINGS+"_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), gson.toJson(refusedUPcomingExamIds)).apply();

        }catch(Exception e1)
        {

        }
    }

    // function to get array list of refused examId
    public ArrayList<String> getRefusedIds()
    {
        try
        {
            java.lang.reflect.Type type = new TypeToken<ArrayList<String>>(){}.getType();
            ArrayList<String> refusedUPcomingExamIds = null;
            String jsonTokenQuiz =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(REFUSED_UPCOMINGS+"_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), "");
            Gson gson = new Gson();
            // Never returns null: absent data gives a new empty list here, and a failure gives one
            // through the fallback below.
            refusedUPcomingExamIds = gson.fromJson(jsonTokenQuiz, type);
            if(refusedUPcomingExamIds==null)
                refusedUPcomingExamIds = new ArrayList<String>();
            return refusedUPcomingExamIds;

        }catch (Exception e)
        {

        }
        return new ArrayList<String>();
    }


    // function to get default upcoming exam from json
    public UpcomingExamsData getDefaultUpcomingFromJson()
    {
        UpcomingExamsData upcomingExamsData = null;
        try
        {
            // Reads the onboarding asset bundled with the app; the method returns null if the
            // asset cannot be opened or parsed.
            AssetManager am = IxsaNoApp.getCustomAppContext().getAssets();
            InputStream is = am.open("json/onboarding/upcoming.json");
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // new String(buffer) decodes with the platform default charset, which is UTF-8 on
            // Android.
            String upcomingJson = new String(buffer);

            java.lang.reflect.Type type = new TypeToken<UpcomingExamsData>(){}.getType();
            Gson gson = new Gson();
            // The TypeToken gives the same type as UpcomingExamsData.class, since that class takes
            // no generic parameters.
            upcomingExamsData = gson.fromJson(upcomingJson, type);

        }catch(Exception e)
        {

        }
        return upcomingExamsData;
    }

    public void saveUpcomingExam(UpcomingExamsData upcomingExamsData,boolean saveStateExam)
    {
        try
        {
            Gson gson = new Gson();
            // A null argument is serialized as the text "null", which fromJson later turns back
            // into null.
            String jsonUpcoming = gson.toJson(upcomingExamsData);
            // The flag picks the key: true writes STATE_UPCOMING_EXAM_INFO, whose exams
            // getUpcomingExam merges over the main list, and false replaces the main list. Each
            // call overwrites the whole entry under its key.
            if(saveStateExam)
            {
                IxsaNoApp.getCustomAppContext()
                        .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                        .edit()
                        .putString(STATE_UPCOMING_EXAM_INFO,jsonUpcoming)
                        .apply();
            }
            else
            {
                IxsaNoApp.getCustomAppContext()
                        .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                        .edit()
                        .putString(UPCOMING_EXAM_INFO,jsonUpcoming)
                        .apply();
            }

        }catch(Exception e)
        {

        }
    }

    /**
     * True when the main upcoming list is absent or empty, the same test getUpcomingExam uses;
     * with no try block here, a parse exception reaches the caller.
     */
    public boolean needUpcomingSyncing()
    {
        Gson gson = new Gson();
        String upcomingDataString =
                IxsaNoApp.getCustomAppContext()
                        .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                        .getString(UPCOMING_EXAM_INFO,"");
        UpcomingExamsData upcomingExamsData = gson.fromJson(upcomingDataString, UpcomingExamsData.class);
        if(upcomingExamsData==null||upcomingExamsData.getUpcomingExams()==null||upcomingExamsData.getUpcomingExams().size()==0)
            return true;
        return false;
    }

    // function to get the map of user profiles that need to be synced
    public Map<Integer,Boolean> getMapNeedToBeSyncedUserProfile()
    {
        try
        {
            // Gson writes Integer map keys as JSON strings, e.g. {1:true} becomes {"1":true}, and
            // this TypeToken turns them back into Integer keys on read.
            java.lang.reflect.Type type = new TypeToken<Map<Integer,Boolean>>(){}.getType();
            Map<Integer,Boolean> mapNeedToSyncedUSerProfile = null;
            String jsonMap =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(UPGRADING_USER_PROFILE_SYNCING, "");
            Gson gson = new Gson();
            mapNeedToSyncedUSerProfile = gson.fromJson(jsonMap, type);
            // Null when nothing was saved or on failure, so callers must check before use.
            return mapNeedToSyncedUSerProfile;
        }catch (Exception e)
        {

        }
        return null;
    }

    // function to save the map of user profiles that need to be synced
    public void setMapNeedToBeSyncedUserProfile(Map<Integer,Boolean> mapNeedTeBeSYnced)
    {
        try
        {
             Gson gson = new Gson();
            // A null map is saved as "null" and reads back as null.
            String mapObject = gson.toJson(mapNeedTeBeSYnced);
                     IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putString(UPGRADING_USER_PROFILE_SYNCING, mapObject).apply();
        }
        catch (Exception e)
        {

        }
    }

    // function to save premium json
    public void setPremiumJson(String responseString)
    {
        try
        {
            // The response string is saved as given; getPremiumJson parses it.
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putString(PREMIUM_LANDING_JSON, responseString).apply();

        }catch(Exception e)
        {

        }
    }

    // function to get premium json
    public PremiumModel getPremiumJson()
    {
        // This default object is returned only when an exception is thrown; an absent entry parses
        // to null, and that null is returned from inside the try.
        PremiumModel premiumModel = new PremiumModel();
        try {

            String premiumModelStr =
                        IxsaNoApp.getCustomAppContext()
                           .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(PREMIUM_LANDING_JSON,"");
            Gson gson = new Gson();
            premiumModel = gson.fromJson(premiumModelStr,PremiumModel.class);
            return premiumModel;
        }
        catch(Exception e)
        {

        }
        return premiumModel;
    }
    // function to save next tab to be opened
    public void saveNextTabToOpen(int examId)
    {
        try
        {
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putInt(NEXT_TAB_TO_OPEN, examId).apply();

        }catch(Exception e)
        {

        }
    }

    // function to get next tab to be opened
    public int nextTabToOpen()
    {
        try
        {
           // The stored int defaults to 2 when nothing was saved, and 2 is also the failure
           // fallback.
           int examId =
                    IxsaNoApp.getCustomAppContext()
                           .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getInt(NEXT_TAB_TO_OPEN,2);
            // When isMarathiLanguage is true the stored value is ignored and 1 is returned.
            if(LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext()))
                return 1;
            else
                return examId;
        }
        catch(Exception e)
        {

        }
        return 2;
    }

    // function to save payment options
    public void setPaymentOptions(Payments paymentOptions)
    {
        try
        {
            Gson gson = new Gson();
            // Gson names the JSON fields after the fields of Payments, so renaming those fields
            // stops older saved data from mapping back.
            String paymentOptionsStr = gson.toJson(paymentOptions);
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putString(PAYMENT_OPTIONS, paymentOptionsStr)
                    .apply();

        }catch(Exception e)
        {

        }
    }

    // function to get payment options
    public Payments getPaymentOptions()
    {
       try
       {
           Gson gson = new Gson();
           String paymentOptionsStr =
                   IxsaNoApp.getCustomAppContext()
                           .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                           .getString(PAYMENT_OPTIONS, "");
           // Null when nothing was saved or on failure.
           Payments payments= gson.fromJson(paymentOptionsStr, Payments.class);
           return payments;
       }
       catch(Exception e)
       {

       }
        return null;
    }

    /**
     * Sets a one-way flag; no method here clears it.
     */
    public void setFeedbackJsonSaved()
    {
        try
        {
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putBoolean(FEEDBACK_JSON_SAVED, true)
                    .apply();

        }catch(Exception e)
        {

        }
    }

    /**
     * Reports the flag set by setFeedbackJsonSaved; false until then, or when the read fails.
     */
    public boolean isFeedbackJsonSaved()
    {
        boolean isJsonSaved = false;
        try
        {
            isJsonSaved =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getBoolean(FEEDBACK_JSON_SAVED,false);
            return isJsonSaved;
        }
        catch(Exception e)
        {

        }
        return isJsonSaved;
    }

    // function to save supercharge html
    public void saveSuperchargeHTML(String superchargeHTML,Context context)
    {
        try
        {
            // The text "null", in any letter case, is stored as an empty string, so readers see ""
            // in both cases; a null argument throws here and nothing is saved.
            if(superchargeHTML.equalsIgnoreCase("null"))
                superchargeHTML = "";
            // The medium is appended with no separator and taken from the passed context, while
            // the preferences come from the app context; getSuperchargeHTML has to use the same
            // medium to find the entry.
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putString(SUPERCHARGE_HTML+ LanguageManager.getLanguageMediumType(context), superchargeHTML)
                    .apply();

        }catch(Exception e)
        {

        }
    }

    // function to get supercharge html
    public String getSuperchargeHTML(Context context)
    {
        try
        {
            // "" when nothing is saved for this medium, null only if the read throws.
            String superchargeHTML =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(SUPERCHARGE_HTML+ LanguageManager.getLanguageMediumType(context), "");
            return superchargeHTML;
        }
        catch(Exception e)
        {

        }
        return null;
    }

    // function to save recent purchase data
    public void setRecentPurchaseData(String purchaseData)
    {
        try
        {
            // Same "null"-text rule as saveSuperchargeHTML; a null argument throws and skips the
            // save.
            if(purchaseData.equalsIgnoreCase("null"))
                purchaseData = "";
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putString(PURCHASE_HISTORY_DATA, purchaseData)
                    .apply();

        }catch(Exception e)
        {

        }
    }

    // function to get recent purchase data
    public String getRecentPurchaseData()
    {
        try
        {
            // "" when unset, null on failure.
            String existingPurchaseDataBlock =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(PURCHASE_HISTORY_DATA, "");
            return existingPurchaseDataBlock;
        }
        catch(Exception e)
        {

        }
        return null;
    }

    // function to save youtube playlist data
    public void setYoutubePlayListData(String youtubePlayListData,String playlistId)
    {
        try
        {
            // One entry per playlist id, e.g. "youtube_playlist_data_<playlistId>"; the "null"
            // text becomes "" as in the other setters.
            if(youtubePlayListData.equalsIgnoreCase("null"))
                youtubePlayListData = "";
            IxsaNoApp.getCustomAppContext()
                    .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                    .edit()
                    .putString(YOUTUBE_PLAYLIST_DATA+"_"+playlistId, youtubePlayListData)
                    .apply();

        }catch(Exception e)
        {

        }

    }

    // function to get youtube playlist data
    public String getYoutubePlayListData(String playlistId)
    {
        try
        {
            // "" when no data was saved for this playlist id, null on failure.
            String youtubePlaylistData =
                    IxsaNoApp.getCustomAppContext()
                            .getSharedPreferences(DATABASE_NAME, 0) // 0 - for private mode
                            .getString(YOUTUBE_PLAYLIST_DATA+"_"+playlistId, "");
            return youtubePlaylistData;
        }
        catch(Exception e)
        {

        }
        return null;
    }

    // returning singleton instance
    public static CommonDataWrapper getInstance()
    {
        // Created lazily on the first call and reused afterwards; the class has no instance
        // fields, so all state lives in the preferences files.
        if(sInstance==null)
            sInstance = new CommonDataWrapper();
        return sInstance;
    }

}
