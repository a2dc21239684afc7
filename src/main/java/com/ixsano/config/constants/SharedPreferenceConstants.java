/*
 * Declares public static fields, nearly all String values in lower snake case, with no logic
 * beyond one string built at class initialization. Most are final and set from literals, which
 * makes them compile-time constants that javac copies into every class reading them, so a changed
 * value only takes effect in classes that are recompiled. Several fields are not final; those,
 * along with SHARING_TEXT, are read from this class at run time and can be reassigned by any code
 * in the process. A few values begin or end with an underscore and look like fragments rather than
 * whole names. Two members, SEVEN_DAYS and CALL_FROM_SETTINGS, are numbers rather than strings.
 */
package com.ixsano.config.constants;

/**
 * Has only static members and declares no constructor, so the compiler supplies a public
 * no-argument one; nothing here needs an instance.
 */
public class SharedPreferenceConstants {
    /**
     * Values are matched as exact, case-sensitive strings by String.equals, so editing a value,
     * even only its letter case, yields a string unequal to the old one.
     */
    public static final String NOTIFICATION_JSON = "notification_json";
    public static final String APP_RATER = "apprater";
    public static final String APP_SESSION = "app_session";
    public static final String UpdateDialogTime = "update_dialog_time";
    public static final String SHARED_PREFS_FILE = "shared_prefs_file";
    /**
     * Begins and ends with an underscore, unlike most values here; the class never joins it to
     * other text, so any longer name built from it is formed elsewhere.
     */
    public static final String LAST_IMPORT_DATE_FOR_PRACTICE_FAV = "_last_import_date_for_practice_fav_";
    public static final String LAST_EXPORT_DATE_FOR_PRACTICE_FAV = "_last_export_date_for_practice_fav_";
    /**
     * Pairs with LAST_READ_STATE_TAG_NAME below; both are underscore-bounded and differ only in
     * the id or name part.
     */
    public static final String LAST_READ_STATE_TAG_ID = "_last_read_state_tag_id_";
    public static final String LAST_READ_STATE_TAG_NAME = "_last_read_state_tag_name_";
    public static final String HOME_GROUP_COUNTER = "home_group_counter";

    public static final String FIRST_TIME_LOGIN_TIMESTAMP = "first_time_login_timestamp";
    public static final String FCM_ID_SENT_STATUS = "fcm_id_sent_status";
    public static final String INVITED_CONTACT_STATUS = "invited_contact_status";
    /**
     * Camel-case value, unlike its snake-case neighbours; because matching is case-sensitive,
     * isscratched or is_scratched would not equal it.
     */
    public static final String IS_SCRATCHED = "isScratched";
    /**
     * First of seven underscore-bounded weekday values running Sunday to Saturday; they differ
     * only in the three-letter day between is_practice_on_ and the closing underscore.
     */
    public static final String IS_PRACTICE_ON_SUN = "_is_practice_on_sun_";
    public static final String IS_PRACTICE_ON_MON = "_is_practice_on_mon_";
    public static final String IS_PRACTICE_ON_TUE = "_is_practice_on_tue_";
    public static final String IS_PRACTICE_ON_WED = "_is_practice_on_wed_";
    public static final String IS_PRACTICE_ON_THU = "_is_practice_on_thu_";
    public static final String IS_PRACTICE_ON_FRI = "_is_practice_on_fri_";
    public static final String IS_PRACTICE_ON_SAT = "_is_practice_on_sat_";
    public static final String PRACTICE_TAB_KEY = "practice_tab_key";
	/* Used in Google Calendar */

    public static final String AITS_ID_IN_GOOGLE_CALENDAR = "aits_id_in_google_calender";
    public static final String IS_AITS_MODEL_INFO_FIRST = "is_aits_model_info_first";
    public static final String REGISTERED_FOR_AITS = "registered_for_aits";

	/* For Sync Adapter */

    public static final String LAST_SYNC_ADAPTER_RUN_TIME = "last_sync_adapter_run_time";

	/* Cart Related */

    public static final String NETBANKING_LIST = "netbanking_list";

	/* AppRun Detail */

    public static final String APP_RUN_DETAILS = "app_run_details";

	/* OnBoarding Network Calls */

    public static final String LAST_CALL_DONE_PD_HOME = "last_call_done_pd_home";
    public static final String LAST_CALL_DONE_ONBOARDING = "last_call_done_onboarding";
    public static final String LAST_CALL_DONE_NET_BANKING = "last_call_done_netbanking";

    public static final String STORE_JSON = "store_json";
    public static final String CART_VALUE = "CAR_VALUE";
    /* For Live Test Series */

    public static final String DESTROYED_AITS_MODEL_TEST = "destroyed_aits_model_test_";
    /* For Auto Upload of Result */

    public static final String RESULT_SUBMIT_STATUS = "live_test_result_submit_status";
    /**
     * This and the next two alarm values start with test_series_, while
     * LIVE_TEST_SERIES_DOWNLOAD_ALARM further down starts with live_test_series_, so all four
     * strings are distinct.
     */
    public static final String LIVE_TEST_SERIES_START_ALARM = "test_series_start_alarm";
    public static final String LIVE_TEST_RESULT_DOWNLOAD_ALARM = "test_series_result_download_alarm";
    public static final String LIVE_TEST_RESULT_UPLOAD_ALARM = "test_series_result_upload_alarm";
    public static final String IS_COMING_FROM_AITS = "is_coming_from_aits";
    public static final String NOTIFICATION_SETTINGS = "notification_settings";

    /* User type for Ad */

    public static final String USER_TYPE_AD = "user_type_ad";

    /* User Registered as existing user or not */

    public static final String IS_EXISTING_USER = "is_existting_user";
    public static final String QB_INSTRUCTION_BAR = "mock_test_instruction_bar";
    public static final String MOCK_TEST_INSTRUCTION_BAR = "mock_test_instruction_bar";
    public static final String PAUSED_MOCK_TEST_DETAILS_WITH_LANGUAGE = "paused_mock_test_details_with_language";

    public static final String VIEWED_PRODUCT_TYPE = "viewed_product_type";
    public static final String VIEWED_SAMPLE_TYPE = "viewed_sample_type";


    /* Exam Intention Id */

    public static final String EXAM_INTENTION_ID = "exam_intention_id";

    /* Exam Intention Bar Payment */

    public static final String TRIED_SAMPLE__ITEM_COUNT = "Tried_sample_item_count";
    /**
     * Lower case throughout, whereas TRIED_SAMPLE__ITEM_COUNT just above begins with a capital T;
     * each must be reproduced exactly as written to match.
     */
    public static final String BOOKMARK_ITEM_COUNT = "bookmark_item_count";
    public static final String CART_ITEM_COUNT = "cart_item_count";
    public static final String BOOKMARK_APP_RATER = "bookmark_app_rater";

    /* To achive different launch count */

    public static final String LAUNCH_COUNT = "launch_count";


    /* For Inbox */

    public static final String INBOX_ITEM_COUNT = "inbox_item_count";

    /*
      Live test auto Download from TS
    */
    public static final String LIVE_TEST_SERIES_DOWNLOAD = "live_test_series_auto_download";

    /*

    For Identifying Paused Test

     */

    public static final String PAUSED_MOCK_TEST_DETAILS = "paused_mock_test_details";


    public static final String PERFORMANCE_CARD_VISIBILITY = "performance_card_visibility";
    public static final String PD_CART_JSON = "pd_cart_json";

    public static final String USER_PACKAGES_DUMP = "user_packages_dump";
    /**
     * Holds a name string, not a duration; the only numeric duration in the class is SEVEN_DAYS.
     */
    public static final String HOUR_DELAY_IN_MILLISECONDS = "hour_delay_in_milliseconds";
    public static final String IS_USER_DATA_SYNCED = "is_user_data_synced";
    public static final String PRACTICE_IMPORT_STATUS = "practice_import_status";

    public static final String STACK_UPCOMING_EXAM_DATA = "stack_upcoming_exam_data";
    public static final String STACK_PERFORMANCE_EXAM_DATA = "stack_performance_exam_data";
    public static final String IS_SESSION_EXPIRED = "is_session_expired";
    public static final String LAST_PERFORMANCE_SYNC_TIME = "last_performance_sync_time";

    /*
     * For version 2 of Practice
     */
    public static final String LAST_IMPORT_DATE_FOR_PRACTICE_V2__FAV = "last_export_date_for_practice_v2_fav";
    /**
     * Carries no bounding underscores and includes v2, so its string never equals
     * LAST_EXPORT_DATE_FOR_PRACTICE_FAV near the top of the class.
     */
    public static final String LAST_EXPORT_DATE_FOR_PRACTICE_V2__FAV = "last_export_date_for_practice_v2_fav";
    public static final String INTERESTITIAL_AD_TIME = "interstitial_ad_time_last";
    /**
     * Not final and holding a sentence with spaces rather than a snake-case name; since it is not
     * a compile-time constant, each read goes to this field and sees any reassignment.
     */
    public static String TRY_APP = "Try StudyDesk Exam Prep App";
    /**
     * Built by concatenation with a method call, so it is not a compile-time constant:
     * getAppShareUrl runs once, when this class is first initialized, and the text then stays
     * fixed unless the field is reassigned. The value opens with a newline and has a second one
     * before the link sentence.
     */
    public static String SHARING_TEXT = "\n"+" I am using StudyDesk Exam Prep App. I suggest it to you for better preparation. \n Click on " + AppConstants.getAppShareUrl() + " to install the app.";
    /**
     * Non-final; its value result_submit differs from RESULT_SUBMIT_STATUS, whose string is
     * live_test_result_submit_status.
     */
    public static String RESULT_SUBMIT = "result_submit";
    public static final String IS_DEFAULT_BUNDLE_CONFIGURED = "is_default_bundle_configured";

    public static final String IS_SERVER_CONFIGURED = "is_server_configured";
    public static final String CUSTOM_EVENT_LIST = "custom_event_list";
    public static final String SESSION_START_TIME_IN_MILLIS = "session_start_time_in_millis";
    public static final String LAST_TIME_WHEN_ACTIVITY_DATA_DUMPED = "last_time_when_activity_data_dumped";

    /*
     Variable to record ActivityEvents in last nth time when json string wass fetched
     */
    public static final String LAST_TIME_WHEN_JSON_DATA_FETCHED = "last_time_when_json_data_fetched";
    public static final String PROFILE_INPUT_DISMISSED = "profile_input_dismissed";
    public static final String UPDATE_JSON_PROFILE = "update_json_profile";
    public static final String UPDATE_JSON_PAYMENT = "update_json_payment";
    public static final String MANUFACTURER_CALL_DONE = "manufacturer_call_done";
    public static final String IS_UPDATE_NEEDED_FOR_PROFILE = "is_update_needed_for_profile";
    public static final String IS_UPDATE_NEEDED_FOR_PAYMENT = "is_update_needed_for_payment";
    /**
     * Four related flags follow, each ending in a distinct step word (download, download_complete,
     * unzipped, inserted); the class sets no order among them.
     */
    public static final String IS_SIX_MONTH_ZIP_DOWNLOAD = "is_six_month_zip_download";
    public static final String IS_SIX_MONTH_ZIP_DOWNLOAD_COMPLETE = "is_six_month_zip_download_complete";
    public static final String IS_SIX_MONTH_ZIP_UNZIPPED = "is_six_month_zip_unzipped";
    public static final String IS_SIX_MONTH_ZIP_INSERTED = "is_six_month_zip_inserted";
    public static final String ONBOARDING_COMPLETE = "onboarding_complete";
    public static final String NEED_TO_SYNC_PERFORMANCE = "need_to_sync_performance";
    public static final String LAST_SYNC_DATE_TIME_CURRENT_AFFAIRS = "last_sync_date_time_current_affairs";
    public static final String LAST_SYNC_DATE_TIME_MY_QUESTION_BANK = "last_sync_date_time_my_question_bank";
    public static final String IS_FIRST_LAUNCH = "is_first_launch";
    public static final String IS_FIRST_LOGIN = "is_first_login";
    public static final  String IS_UPDATE_NEEDED_FOR_PERFORMANCE = "is_update_needed_for_performance";
    public static final String OLDEST_MODIFIED_DATE_NOTIFICATIONS = "oldest_modified_date_notifications";
    public static final String NEWEST_MODIFIED_DATE_NOTIFICATIONS = "newest_modified_date_notifications";
    /**
     * This value and the next are upper case and equal to their constant names, so the lower-case
     * forms would not match them.
     */
    public static final String SKIPPED_TRENDING_ACTIVITY_CARD = "SKIPPED_TRENDING_ACTIVITY_CARD";
    public static final String SKIPPED_NEXT_ACTIVITY_CARD = "SKIPPED_NEXT_ACTIVITY_CARD";
    public static final String RESULT_RANKS = "result_ranks";
    public static final String PRACTIVE_V2_INTRO_SHOWN = "practice_v2_intro_shown";
    public static final String WELCOME_SHOWN_V2 = "Welcome_shown_v2";
    /**
     * FORGOT_OTP's value is a prefix of FORGOT_OTP_MOBILE's: Forgot_OTP plus _Mobile gives
     * Forgot_OTP_Mobile. Both are non-final.
     */
    public static String FORGOT_OTP = "Forgot_OTP";
    public static String FORGOT_OTP_MOBILE = "Forgot_OTP_Mobile";
    public static final String TODAY_DATE_AD_COUNTER = "today_date_ad_counter";
    public static final String RECENTLY_VIEWED_PRODUCTS = "recently_viewed_products";
    public static final String RECENTLY_VIEWED_PD_PRODUCTS = "recently_viewed_pd_products";
    public static final String PROFILE_CALL_RUNNING = "profile_call_running";
    public static final String TAG_GROUP_CALL_DONE = "tag_group_call_done";
    /**
     * Non-final and mixed case, so only Customer_Id with that exact capitalization equals it.
     */
    public static String CUSTOMER_ID = "Customer_Id";
    public static String LAST_OPENED_TIME_MOCK_TEST = "last_opened_time_mock_test";
    public static String LAST_OPENED_TIME_MOCK_TEST_ATTEMPT = "last_opened_time_mock_test";
    /**
     * Ends with an underscore, unlike OTP_VALUE on the next line, so it reads as a prefix;
     * appending 3 would give OTP_TRY_3.
     */
    public static String OTP_TRY = "OTP_TRY_";
    public static String OTP_VALUE = "OTP_VALUE";
    public static String VERSION_CODE = "VERSION_CODE";
    public static String SYNC_RESULT_PRODUCT = "sync_result_product";
    public static String QBDB_READY = "qbdbready";

    /* Patch Version */
    public static String PATCH_VERSION = "PATCH_VERSION";
    /**
     * PATCH_VERSION and the three language-specific names are four distinct upper-case strings,
     * all non-final.
     */
    public static String HINDI_PATCH_VERSION = "HINDI_PATCH_VERSION";
    public static String ENGLISH_PATCH_VERSION = "ENGLISH_PATCH_VERSION";
    public static String COMMON_PATCH_VERSION = "COMMON_PATCH_VERSION";


    /* Exam setup */
    public static String EXAM_NAME = "Exam_Name_";
    /**
     * EXAM_NAME, this, PRIORITY and EXAM_D_M end with an underscore, while STATUS, TOTAL_EXAM and
     * IS_GROUP do not; every field in this group is non-final.
     */
    public static String EXAM_ID = "Exam_Id_";
    public static String PRIORITY = "Priority_";
    public static String EXAM_D_M = "Exam_d_m_";
    /**
     * Short and generic; SUB_STATUS below uses sub_status, so the two never match.
     */
    public static String STATUS = "status";
    public static String TOTAL_EXAM = "Total_Exam";
    public static String IS_GROUP = "is_group";

    /* Sub exam setup */
    public static String SUB_EXAM_NAME = "Sub_Exam_Name_";
    /**
     * Each sub-exam value that has an exam counterpart adds Sub_ or sub_ in front of it, for
     * example Sub_ plus Exam_Id_ gives Sub_Exam_Id_, so no sub-exam string equals an exam string.
     */
    public static String SUB_EXAM_ID = "Sub_Exam_Id_";
    public static String SUB_EXAM_D_M = "Sub_Exam_d_m_";
    public static String SUB_TOTAL_EXAM = "Sub_Total_Exam";
    public static String SUB_STATUS = "sub_status";
    public static String SUB_SORT_ORDER = "sub_sort_order";
    public static String EXAM_TYPE_ID_FOR_SUB = "exam_type_id_for_sub";
    public static String SUB_EXAM_POP_UP_TIME = "sub_exam_pop_up_time";
    /**
     * A duration, not a name: 7 × 24 × 3600 × 1000 = 604,800,000 milliseconds. Evaluated left to
     * right, the first three factors give the int 604,800, and the final 1000L widens the product
     * to long, so any arithmetic with this field is done in long.
     */
    public static final long SEVEN_DAYS = 7 * 24 * 3600 * 1000L;

    /* Exam Package JSON */
    public static final String OTHER_EXAM_PACKAGE_JSON = "other_exam_package_json";
    /**
     * Lower case, so it differs from SUB_EXAM_ID's mixed-case Sub_Exam_Id_ even apart from the
     * suffix.
     */
    public static String SUB_EXAM_ID_BEFORE_SETUP = "sub_exam_id_before_setup";

    /**
     * Upper case and equal to its constant name, unlike most values nearby.
     */
    public static final String IS_NEW_MOCK_TEST_ATTEMPT = "IS_NEW_MOCK_TEST_ATTEMPT";


    // Live Test series
    public static String LIVE_TEST_SERIES = "live_test_series";
    public static String RESULT_DOWNLOAD = "live_test_result_download";
    /**
     * Final, while the live test series fields around it are not, so only this one is inlined into
     * reading classes.
     */
    public static final String LIVE_TEST_ID = "live_test_id";
    public static String LIVE_TEST_SERIES_DOWNLOAD_ALARM = "live_test_series_download_alarm";

    // LOG OUT DETAILS
    public static final String LOGOUT_EMAIL = "logout_email";
    public static final String LOGOUT_PHONE = "logout_phone";

    public static final String NOTIFICATION_BOOKMARK = "notification_bookmark";

    public static final String LAST_TIME_C_EVENT_RECORDED = "last_time_custom_event_recorded";
    public static String INSERT_FIRST_TIME_IN_DATABASE = "insert_first_time_in_database";

    public static String DATA_RESET_IN_SETTINGS = "data_reset_in_settings";
    /**
     * An int code rather than a string; being non-final, its value 2 is read from this class at
     * run time and can be reassigned by any code.
     */
    public static int CALL_FROM_SETTINGS = 2;
    /**
     * These three values share the time_in_millis_for_ prefix and differ only in the ending; all
     * are non-final.
     */
    public static String CURRENT_DATE_TIME_IN_MILLIS_FOR_QBANK_STORE = "time_in_millis_for_qbank_store";
    public static String CURRENT_DATE_TIME_IN_MILLIS_FOR_INDIVIDUAL_TAGS = "time_in_millis_for_individual_tags";
    public static String CURRENT_DATE_TIME_IN_MILLIS_FOR_EBOOK_STORE = "time_in_millis_for_ebbok_store";
    public static String TIME_SPENT_IN_READING_TAGGED_QUESTION = "time_spent_in_reading_tagged_question";
    public static String SYNCING_MARKERS = "syncing_markers";



    // GUEST USER IDENTIFATION
    public static final String GuestUserDeviceIdSent = "guest_user_device_id_sent";
    /**
     * The constant names here use camel case while the values stay in lower snake case.
     */
    public static final String GuestUserLoginEnabled = "guest_user_login_enabled";

    // recommended product successfully sync
    public static final String RecommendedProductSync = "recommended_product_sync";
    public static final String RECOMMENDED_PRODUCT_SHOW_POP_UP = "recommend_product_show_pop_up";

    public static final String EXAM_CARASOUSEL_SHOWN = "exam_caraousel_shown";

    public static final String PERFORMANCE_TEST_DATA_INSTANCE = "performance_test_data_instance";

    /**
     * Its value test_series_auto_download is a suffix of LIVE_TEST_SERIES_DOWNLOAD's
     * live_test_series_auto_download, but the two strings are not equal.
     */
    public static final String RESULT_AUTO_DOWNLOAD = "test_series_auto_download";
    /**
     * A trailing-underscore prefix: show_image_ plus total_count equals SHOW_IMAGE_TOTAL_COUNT on
     * the next line, so a name built from this prefix with that ending would coincide with it.
     */
    public static final String SHOW_IMAGE = "show_image_";
    public static final String SHOW_IMAGE_TOTAL_COUNT = "show_image_total_count";
    /**
     * Ends with an underscore, like SHOW_IMAGE, so it reads as a prefix rather than a whole name.
     */
    public static final String SESSION_COUNT_FOR_ZOOM_IMAGE = "session_count_for_zoom_image_";
    public static final String NOTIFICATION_KEY_COUNTER = "notfiication_key_counter";


    public static final String LOCAL_FIREBASE_PREMIUM_JSON_VERSION = "local_firebase_premium_json_version";

    // Product Cart
    public static final String PRODUCT_CART = "product_cart";


    public static final String CaAttemptData = "ca_attempt_data";

    public static final String ASK_ANSWER_LIKE = "ask_answer_like";
    public static final String ASK_LIKE = "ask_like";
    public static final String ASK_BOOKMARK = "ask_bookmark";
    public static final String NOTIFICATION_KEY_LAST_VISITED_TIME = "notfiication_key_last_visited_time";
    public static final String SHORTLIST_COUNT = "shortlist_count";
    /**
     * Upper case and equal to its constant name, so the lower-case form would not match.
     */
    public static final String MOCK_TEST_ATTEMPT_COUNT_DATA = "MOCK_TEST_ATTEMPT_COUNT_DATA";

    public static final String LAUNCH_TIME_IN_A_DAY = "launch_time_in_a_day";
    /**
     * Camel-case value, unlike the snake-case strings around it.
     */
    public static final String ATTMEPTED_NO_OF_AIT_USER = "attemptedNoOfAitUser";
    public static final String IS_UPCOMING_EXAM_CHANGED = "is_upcoming_exam_changed";
    public static final String IS_UPDATE_NEEDED_FOR_DELETE_UPCOMING = "is_update_needed_for_delete_upcoming";

    public static final String LAST_CALL_DONE_UPCOMING_EXAM = "last_call_done_upcoming_exam";
}
