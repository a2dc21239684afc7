/*
 * Central static configuration: build flags, version numbers, file and folder names, numeric ids
 * for product categories, searches and feeds, and the app's endpoint URLs. The getters build base
 * URLs from the private host fields. Those that check EnableLocalMachine switch to a local IP, and
 * the rest always return fixed strings. The language-dependent download getters read the current
 * language through LanguageManager, using IxsaNoApp.getCustomAppContext(), so their result follows
 * the app's language setting. Several public fields are not final and can be reassigned at
 * runtime, and every later read then sees the new value.
 */
package com.ixsano.config.constants;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.LanguageManager;

public class AppConstants {

    /**
     * Compile-time constant, so javac can drop code guarded by it when false.
     */
    public static final boolean EnableLogging = false;

    /**
     * Day counts for the date filters; a month is a flat 30 days, so six months is 180 rather than
     * six calendar months.
     */
    public static final int FilterConstantForWeek = 7;
    public static final int FilterConstantForMonth = 30;
    public static final int FilterConstantForSixMonth = 180;

    /**
     * Both are false, so getPayUEnvironment returns 0. As static final primitives their values are
     * inlined by javac, so changing one needs a rebuild of every class that reads it.
     */
    public static final boolean EnableStage = false;
    public static final boolean EnableTest = false;

    /**
     * Not final, and the value carries a space on each side, so anything that trims or compares it
     * must allow for that.
     */
    public static String NEW_TAG = " New ";

    /**
     * Private and read only by getWriteJavaAnalyticsUrl, which does not consult
     * EnableLocalMachine.
     */
    private static String AnalyticsHost = "analytics-m1.examprep.example";

    public static final String AppVersion = "16.5.6";
    public static final int AppVersionCode = 791;

    public static final String MainDBFileName = "common_data_v1.sqlite";
    public static final String LocalCustomerDatabaseFileName = "otcustomersettings.sqlite";

    public static final int ChangePasswordConstant = 5;
    public static final int ChangeImageConstant = 6;

    public static final int PatchVersion = 7;

    public static final boolean ENABLE_CALENDER_CARD_HOME_SCREEN = true;
    public static final boolean ENABLE_PROGRESS_FEATURE = true;

    public static final int DynamicCardVersion = 18;

    public static final String ImagesFolder = "images";
    /**
     * The download paths from here to PracticeQuestionDownloadPath start and end with '/', unlike
     * the bare folder names ImagesFolder, MainDBFolder, PrivateFolder and TempFolder.
     */
    public static final String NotificationFolder = "/notification/";
    public static final String StateQuestionBankDownloadPath = "/question_bank/tags_name/";
    public static final String QuestionBankDownloadPath = "/question_bank/tag_group/";
    public static final String QBankProductDownloadPath = "/images/question_collection/";
    public static final String PracticeJsonDownloadPath = "/json/";
    public static final String PracticeDefaultJsonDownloadPath = "/def_json/";
    public static final String PracticeQuestionDownloadPath = "/practice/";
    public static final String MainDBFolder = "databases";
    public static final String PrivateFolder = "private";
    public static final String TempFolder = "OTTemp";

    public static final String ErrorCodeResposnse1 = "OT001";
    public static final String ErrorCodeResponse = "OT000";
    public static final String ErrorCodeResponse2 = "OT002";
    public static final String ErrorCodeResponse3 = "OT003";

    public static final String TagName = "ExamPrep";

    public static final String InstallAppUrl = "https://www.examprep.example/install-app.php";
    public static final String HIRATION_RESUME_URL="https://examprep.example/resume-builder/";
    public static final String manu_logo = "_manufacturer_logo.jpg";

    /**
     * Ends with '/' and has the same value as getDownloadCdnUrl(); it is also the prefix of
     * EXAM_ELIGIBILITY_CALCULATOR_URL.
     */
    public static final String DownloadMockTestImageHost = "http://download.examprep.example/";

    public static final String MockTestImagesPath = "/images/mocktest/";

    /**
     * Not final, so a reassignment changes the limit for every later reader.
     */
    public static int Question_Limit = 25;

    /**
     * All three environment values are 3, so getDynamicCardEnvironment returns 3 whichever of them
     * it picks.
     */
    public static final int DynamicCardEnvironmentStage = 3;
    public static final int DynamicCardEnvironmentLive = 3;
    public static final int DynamicCardEnvironmentTest = 3;

    public static final int CloudFrontApiVersion = 1;

    public static final int HomeTabsUpgradeVersion = 5;

    /**
     * Each of these path segments ends with '/' and none starts with one.
     * UpcomingExamPackageListCloudFront alone is not final.
     */
    public final static String UpcomingExamCloudFront = "upcmg_ex/";
    public static String UpcomingExamPackageListCloudFront = "upcmg/list/";
    public final static String AitLiveInfoCloudFront = "live/";
    public final static String AitUpcomingInfoCloudFront = "upcoming/";
    public final static String ProductCategoriesCloudFront = "nprodc/";
    public final static String ProductInfoCloudFront = "nprodd/";
    public final static String ProductFilterCloudFront = "nprodfd/";
    public final static String ProductFilterForTrendingToppaidCloudFront = "nprodtbffd/";
    public final static String ProductListingCategoryCloudFront = "nprodtbf/";
    public final static String PRODUCT_IMAGE_FOLDER = "158x221/";
    public final static String PRODUCT_IMAGE_FOLDER_LARGE = "250x350/";
    public final static String ProductListingCloudFront = "nprodl/";
    public final static String PerformanceDataTagGroupStorePath = "/performance/tag_group/";


    public final static String FIREBASE_SENDER_ID = "YOUR_FIREBASE_SENDER_ID";
    public final static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Not final, so other code can replace the archive name at runtime.
     */
    public static String sixMonthZipNameForTest = "1_en_c6v_2.zip";

    public static final int PLUS_SUBSCRIPTION_DEFAULT_MONTH = 12;

    /**
     * Values repeat across groups: 21 is TRENDY_PRODUCT, RECOMMENDED_NOTIFICATIONS and
     * TRENDING_SUGGESTION. A value is therefore only meaningful together with the group it came
     * from.
     */
    public static final int FEATURED_PRODUCT = 27;
    public static final int LATEST_PRODUCT = 25;
    public static final int TRENDY_PRODUCT = 21;
    public static final int RECOMMENDED_PRODUCT = 22;
    public static final int TOPPAID_PRODUCT = 26;
    public static final int REVIEWS_PRODUCT_INFO = 24;
    public static final int SIMILAR_PRODUCT_INFO = 23;
    public static final int RECOMMENDED_NOTIFICATIONS = 21;
    public static final int RECOMMENDED_NOTIFICATIONS_NEW_API = 22;
    public static final int COMMUNITY_QS = 6;

    public static final int TRENDING_SUGGESTION = 21;
    public static final int NORMAL_SUGGESTION = 20;

    public static final int PRACTICE_QUESTION_TYPE = 69;

    /**
     * Content format ids from 1 to 4.
     */
    public static final int EPUB = 1;
    public static final int PDF = 2;
    public static final int EPUB_IMAGE = 3;
    public static final int EPUB_HTML = 4;

    /**
     * Storage ids: 1 is the SD card and 2 is internal storage. The value 0 is PROFILE, not a
     * storage id.
     */
    public static final int PROFILE = 0;
    public static final int INTERNAL_STORAGE_ID = 2;
    public static final int SD_CARD_STORAGE_ID = 1;

    //Product Category Constants
    public static final int PRODUCT_CATEGORY_RECENTLY_VIEWED = 59;
    public static final int PRODUCT_CATEGORY_MOCK_TESTS = 61;
    public static final int PRODUCT_CATEGORY_QUESTION_BANK = 62;
    public static final int PRODUCT_CATEGORY_EBOOK = 63;
    public static final int PRODUCT_CATEGORY_LIVE_TESTS = 64;
    public static final int PRODUCT_CATEGORY_PHYSICAL_BOOKS = 68;


    /**
     * Search categories 61 to 63, and SEARCH_PHYSICAL_BOOK_CATEGORY (68), reuse the product
     * category ids, so one number serves both. SEARCH_ALL (100) and SEARCH_NOTIFICATIONS (0) fall
     * outside that set.
     */
    public static final int SEARCH_PRODUCTS = 60;
    public static final int SEARCH_NOTIFICATIONS = 0;
    public static final int SEARCH_MOCKTEST_CATEGORY = 61;
    public static final int SEARCH_QB_CATEGORY = 62;
    public static final int SEARCH_EBOOK_CATEGORY = 63;
    public static final int SEARCH_PHYSICAL_BOOK_CATEGORY = PRODUCT_CATEGORY_PHYSICAL_BOOKS;
    public static final int SEARCH_ALL = 100;

    // Search Caller CONstants
    public static final int SEARCH_FROM_HOME = 1;
    public static final int SEARCH_FROM_STORE = 2;
    public static final int SEARCH_FROM_SEARCH_RESULT = 3;
    public static final int SEARCH_FROM_PHYSICAL_STORE = 4;

    public static final int ACTIVITY_QUESTIONBANK = 6;
    public static final int ACTIVITY_MOCKTEST = 7;

    /**
     * COMPLETE_PRODUCT_INFO shares the value 100 with SEARCH_ALL, so check which group a value
     * belongs to before comparing.
     */
    public static final int COMPLETE_PRODUCT_INFO = 100;
    public static final int ONLY_PRODUCT_INFO = 101;

    public static final int CA_ALERT = 117;
    public static final int ARTICLE_ALERT = 17;

    // Exam Constant
    public static final int GATE_EXAM_ID = 68;
    public static final int DEFAULT_1970_PRODUCT = 1111;
    /**
     * STATE_LEVEL_EXAM_ID shares 70 with the NOTIFICATIONS feed category below.
     */
    public static final int STATE_LEVEL_EXAM_ID = 70;

    // Feed Categories
    public static final int CURRENT_AFFAIRS = 71;
    public static final int NOTIFICATIONS = 70;
    public static final int STUDENT_COMMUNITY = 72;

    public static final String ASK_ANSWER_BOOKMARK = "ask_answer_bookmark";
    public static final String NOTIFICATION_BOOKMARK = "notification_bookmark";
    public static final String NotificationJson = "notification_json";
    //Notification Channels
    public static final String NotificationChannelId = "ChannelOne";
    public static final String NotificationChannelName = "All Notifications";

    public static final String DeveloperEmail = "support@examprep.example";

    /**
     * The stage PHP hosts hold the same names as MainWritePhpHost and MainReadPhpHost.
     */
    private static String TestHost = "test.examprep.example";
    private static String StageJavaHost = "stage.examprep.example";
    private static String StageWritePhpHost = "secure-data.examprep.example";
    private static String StageReadPhpHost = "secure-sync.examprep.example";

    /**
     * The getters add a scheme to these private hosts; only getMainHost returns one directly,
     * without a scheme.
     */
    private static String MainHost = "www.examprep.example";
    private static String MainWriteJavaHost = "wapi.examprep.example";
    private static String MainReadJavaHost = "rapi.examprep.example";
    private static String MainWritePhpHost = "secure-data.examprep.example";
    private static String MainReadPhpHost = "secure-sync.examprep.example";


    /**
     * When true, the getters that check this flag use LocalMachineIp instead. The Java APIs get
     * http on port 8585 under /ot/v1/, the PHP APIs get http with /ot/, and the site URLs get
     * https with /ot. It is private and this class never assigns it, so the host branches are the
     * ones that run.
     */
    private static boolean EnableLocalMachine = false;
    private static String LocalMachineIp = "10.10.2.73";

    public static final String MOENGAGE_APP_ID = "YOUR_MOENGAGE_APP_ID";
    /**
     * Not final. getOTHttpsWithourWWWUrl and getPayementHttpUrl both read it on each call, so
     * reassigning it changes both results.
     */
    public static String MainHostWithoutWww = "examprep.example";

    //Exam Eligibility Calaculater
    public static final String EXAM_ELIGIBILITY_CALCULATOR_URL = DownloadMockTestImageHost + "static/app/files/Eligibility-Criteria.csv";

    public static String getWritePHPApiUrl() {
        if (EnableLocalMachine) {
            return "http://" + LocalMachineIp + "/ot/";
        } else {
            return "https://" + MainWritePhpHost;
        }
    }

    public static String getReadPHPApiUrl() {
        if (EnableLocalMachine) {
            return "http://" + LocalMachineIp + "/ot/";
        } else {
            return "https://" + MainReadPhpHost;
        }
    }

    public static String getWriteJavaApiUrl() {
        if (EnableLocalMachine) {
            return "http://" + LocalMachineIp + ":8585/ot/v1/api/";
        } else {
            return "https://" + MainWriteJavaHost + "/ot/v1/api/";
        }
    }

    /**
     * Differs from getWriteJavaApiUrl only in its last segment, /ot/v1/app/ instead of
     * /ot/v1/api/.
     */
    public static String getWriteJavaApiUrlNew() {
        if (EnableLocalMachine) {
            return "http://" + LocalMachineIp + ":8585/ot/v1/app/";
        } else {
            return "https://" + MainWriteJavaHost + "/ot/v1/app/";
        }
    }

    public static String getWriteJavaAnalyticsUrl() {
        // for writing analytics data
        return "https://" + AnalyticsHost + ":8089/ot/v1/";
    }

    public static String getJavaReadApiUrl() {
        if (EnableLocalMachine) {
            return "http://" + LocalMachineIp + ":8585/ot/v1/api/";
        } else {
            return "https://" + MainReadJavaHost + "/ot/v1/api/";
        }
    }

    public static String getAppShareUrl() {
        return getOTHttpUrl() + "/reward/appshare.php";
    }

    /**
     * Same value as getOTHttpUrl's remote branch, but it never switches to the local IP.
     */
    public static String getOTHttpSUrl() {
        return "https://" + MainHost;
    }

    /**
     * Both branches return https, and neither adds a trailing slash.
     */
    public static String getOTHttpUrl() {
        if (EnableLocalMachine) {
            return "https://" + LocalMachineIp + "/ot";
        } else {
            return "https://" + MainHost;
        }
    }

    public static String GetProductImageUrl() {
        return "https://product-images.examprep.example/";
    }

    public static String getMainHost() {
        return MainHost;
    }

    /**
     * Same host as getOTCdnUrl, but over plain http.
     */
    public static String getCdnSubdomainUrl() {
        return "http://cdn.examprep.example/";
    }

    /** the CDN subdomain over https */
    public static String getOTCdnUrl() {
        return "https://cdn.examprep.example/";
    }

    /**
     * Ends with '/aits/'. The AitLiveInfoCloudFront and AitUpcomingInfoCloudFront segments also
     * end with '/' and have no leading slash.
     */
    public static String getAitCloudFrontUrl() {
        // for Live And Upcoming AITS
        return "https://display-data.examprep.example/aits/";
    }

    public static String getPracticeJsonDownloadURL() {
        // Marathi is checked before Hindi, and any other language falls back to the English
        // packet. The answer is read from the app context on each call, so it can change when the
        // language changes.
        if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
            return "http://download.examprep.example/images/global/packet_mr.json.zip";
        }

        if (LanguageManager.isHindiLanguage(IxsaNoApp.getCustomAppContext())) {
            return "http://download.examprep.example/images/global/packet_hi.json.zip";
        }

        return "http://download.examprep.example/images/global/packet_en.json.zip";
    }

    public static String getSixMonthZipUrl() {
        // getLanguageMediumType is called once per comparison. Marathi gets the 104_en archive,
        // Hindi gets 1_hi, and any other id gets 1_en.
        if (LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())
                == MarathiLangConstants.LANG_ID) {
            return "http://download.examprep.example/images/question_collection/104_en/104_en_c6v.zip";
        } else if (LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())
                == HindiLangConstants.LANG_ID) {
            return "http://download.examprep.example/images/question_collection/1_hi/1_hi_c6v.zip";
        }
        return "http://download.examprep.example/images/question_collection/1_en/1_en_c6v.zip";
    }


    /**
     * These three current-affairs archives ignore the language setting, so the caller must pick
     * the getter that matches the language.
     */
    public static String getCAEnglishDownloadUrl() {
        return "http://download.examprep.example/images/question_collection/1_en/1_en_v_58.zip";
    }

    public static String getCAHindiDownloadUrl() {
        return "http://download.examprep.example/images/question_collection/1_hi/1_hi_v_55.zip";
    }

    public static String getCAMarathiDownloadUrl() {
        return "http://download.examprep.example/images/question_collection/104_en/104_en_v_23.zip";
    }

    /**
     * Serves the CDN under the main host's /cdn/ path rather than from a subdomain.
     */
    public static String getAlternateOTCdnUrl() {
        return "https://examprep.example/cdn/";
    }

    //for home page OnBoarding
    public static String getOnBoardingUrl() {
        return "https://display-data.examprep.example/onboard/configdata/1-ew0KIm5hbWVzcGFjZSI6Im9uYm9hcmRfY29uZmlnX2RhdGEiDQp9";
    }

    public static String getOTHttpsWithourWWWUrl() {
        if (EnableLocalMachine) {
            return "https://" + LocalMachineIp + "/ot";
        } else {
            return "https://" + MainHostWithoutWww;
        }
    }

    public static String getPayementHttpUrl() {
        if (EnableLocalMachine) {
            return "https://" + LocalMachineIp + "/ot";
        } else {
            return "https://" + MainHostWithoutWww;
        }
    }

    /**
     * Unlike getPayementHttpUrl, this never checks EnableLocalMachine and always targets the
     * display-data host.
     */
    public static String getPaymentJsonUrl() {
        return "https://display-data.examprep.example/payment/getpaymentmethods/1-eyJuYW1lc3BhY2UiOiJvdF9wYXltZW50X21ldGhvZHMiLCJ2ZXIiOiIzIn0NCg==";
    }

    public static String getCurrentAffairDigestLinkCloudFrontUrl() {
        return "https://display-data.examprep.example/currentaffair/monthlydownloadlinks/";
    }

    /**
     * Plain http. getMockTestProfileS3Url differs only in ending with '/test/' instead of
     * '/user/'.
     */
    public static String getUserProfileS3Url() {
        return "http://benchmark.examprep.example/user/";
    }

    public static String getMockTestProfileS3Url() {
        return "http://benchmark.examprep.example/test/";
    }

    /**
     * Each display-data URL from here down ends with '/', except the fixed strings with a final
     * token segment.
     */
    public static String getFreeTestListForTopicsCloudFrontUrl() {
        return "https://display-data.examprep.example/pkgs/topic/freemocktestlist/";
    }

    public static String getFreeTestListForUpcomingsCloudFrontUrl() {
        return "https://display-data.examprep.example/pkgs/exam/upcmg/freemocktestlist/";
    }

    public static String getPackageListByTypeCloudFrontUrl() {
        return "https://display-data.examprep.example/pkgs/exam/prolist/";
    }

    public static String getPackageListCloudFrontUrl() {
        return "https://display-data.examprep.example/pkgs/upcmg/prolist/";
    }

    //for video player listing
    public static String getPlaylistDataFromCloudFrontUrl() {
        return "https://display-data.examprep.example/youtube/playlist/1-ewoKIm5hbWVzcGFjZSI6Im90X3lvdXR1YmVfcGxheWxpc3QiCgp9";
    }

    public static String getLiveVideoDataFromCloudFrontUrl() {
        return "https://display-data.examprep.example/youtube/getlivevideoitems/";
    }

    public static String getPlayListVideoDataFromCloudFrontUrl() {
        return "https://display-data.examprep.example/youtube/getplaylistitems/";
    }

    public static String getPracticeTabMetaDataUrl() {
        return "https://display-data.examprep.example/exam/practice/metadata/";
    }

    public static String getPracticeV2MetaDataCloudFrontUrl() {
        return "https://display-data.examprep.example/practicetab/json/";
    }

    /**
     * Not the same path as the UpcomingExamCloudFront segment: this base ends at '/exam/'.
     */
    public static String getUpcomingExamCloudFrontUrl() {
        return "https://display-data.examprep.example/exam/";
    }

    public static String getUpcomingExamPackageListCloudFrontUrl() {
        return "https://display-data.examprep.example/pkgs/";
    }

    public static String getProductCloudFrontUrl() {
        return "https://display-data.examprep.example/product/";
    }

    public static String getDownloadCdnUrl() {
        return "http://download.examprep.example/";
    }

    public static String getPremiumJson() {
        return "https://display-data.examprep.example/premium/examdata/1-eyJuYW1lc3BhY2UiOiJvdF9wcmVtaXVtX3BhZ2UiLCJ2ZXJzaW9uIjoiMiJ9";
    }

    public static String getRecentPurchaseDataFronCloudFrontURL() {
        return "https://display-data.examprep.example/premium/user/1-ewoibmFtZXNwYWNlIiA6ImdldF9sYXRlc3Rfb3RfcGx1c191c2VycyIKfQ==";
    }

    /**
     * Always returns DynamicCardEnvironmentTest, whose value 3 equals the stage and live values.
     */
    public static int getDynamicCardEnvironment() {
        return DynamicCardEnvironmentTest;
    }

    public static String getExamEligibilityMappingCloudFrontURL() {
        return "https://display-data.examprep.example/profile/recomendedexam/";
    }

    public static String getSuperChargeHTMl() {
        return "https://display-data.examprep.example/superchargeV2/";
    }

    public static String fetchQueDetailByBaseQIdCDNUrl() {
        return "https://display-data.examprep.example/question/info/";
    }


    /** the PayU merchant key; it is not kept in the source */
    public static String getPayUKey() {
        return "";
    }

    /** the PayU environment: staging (2) for test builds, production (0) otherwise */
    public static int getPayUEnvironment() {
        // Both flags are false here, so this yields 0. Setting either one to true yields 2.
        return (EnableTest || EnableStage) ? 2 : 0;
    }
}
